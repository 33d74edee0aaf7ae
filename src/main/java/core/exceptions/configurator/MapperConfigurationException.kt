/*
 * Base exception for configuration errors, keeping the mapper that failed.
 */
package core.exceptions.configurator

import core.processors.MapperInfo

open class MapperConfigurationException(
        val mapper: MapperInfo
) : Exception()
