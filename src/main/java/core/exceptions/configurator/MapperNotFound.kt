/*
 * Signals a referenced mapper class that cannot be found, naming it and the failing method.
 */
package core.exceptions.configurator

import core.processors.MapperInfo
import core.processors.MapperMethodInfo

class MapperNotFound(
        mapper: MapperInfo,
        method: MapperMethodInfo,
        private val mapperClass: String
) : MethodConfigurationException(mapper, method) {
    /**
     * Computed on each read from the inherited mapper and method, e.g. class X, interface a.I and
     * method map give Cannot found mapper `X` at a.I.map.
     */
    override val message: String
        get() {
            return StringBuilder()
                    .append("Cannot found mapper `")
                    .append(mapperClass)
                    .append("` at ")
                    .append(mapper.superInterface.toFQNString())
                    .append('.')
                    .append(method.name)
                    .toString()
        }
}
