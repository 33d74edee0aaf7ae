/*
 * Signals a method that has no configured strategy.
 */
package core.exceptions.configurator

import core.processors.MapperInfo
import core.processors.MapperMethodInfo

class StrategyNotConfiguredException(
        mapper: MapperInfo,
        method: MapperMethodInfo
) : MethodConfigurationException(mapper, method) {
    /**
     * Rebuilt on each read from the inherited mapper's interface name and the method name.
     */
    override val message: String
        get() {
            return "Strategy is not configured for method ${mapper.superInterface.toFQNString()}.${method.name}"
        }
}
