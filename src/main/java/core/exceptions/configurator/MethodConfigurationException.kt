/*
 * Adds the failing method to the mapper-level error, giving subclasses both for their messages.
 */
package core.exceptions.configurator

import core.processors.MapperInfo
import core.processors.MapperMethodInfo

open class MethodConfigurationException(
        mapper: MapperInfo,
        val method: MapperMethodInfo
) : MapperConfigurationException(mapper)
