/*
 * Shared state for configuring one mapper, passed through every method step.
 */
package core.configurator

import core.configurator.model.DependantMappers
import core.processors.MapperInfo
import core.processors.MapperMethodInfo

class MapperConfigurationContext(
        val mapperInfo: MapperInfo,
        val dependantMappers: DependantMappers) {

    /**
     * Each strategy sets this before any lookup that reports errors against the current method.
     */
    lateinit var currentMethod: MapperMethodInfo

}
