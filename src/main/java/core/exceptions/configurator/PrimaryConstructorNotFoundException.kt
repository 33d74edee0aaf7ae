/*
 * Signals that no primary constructor was found while configuring a method.
 */
package core.exceptions.configurator

import core.processors.MapperInfo
import core.processors.MapperMethodInfo

class PrimaryConstructorNotFoundException(
        mapper: MapperInfo,
        method: MapperMethodInfo
) : MethodConfigurationException(mapper, method) {
    /**
     * Built on each read, e.g. interface a.I and method map give No primary constructor found at
     * a.I.map.
     */
    override val message: String
        get() {
            return StringBuilder()
                    .append("No primary constructor found at ")
                    .append(mapper.superInterface.toFQNString())
                    .append('.')
                    .append(method.name)
                    .toString()
        }
}
