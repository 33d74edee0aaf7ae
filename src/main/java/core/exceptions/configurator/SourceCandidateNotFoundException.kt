/*
 * Signals that no source could be found for a named target while configuring a method.
 */
package core.exceptions.configurator

import core.processors.MapperInfo
import core.processors.MapperMethodInfo

class SourceCandidateNotFoundException(
        mapper: MapperInfo,
        method: MapperMethodInfo,
        private val targetName: String
) : MethodConfigurationException(mapper, method) {
    /**
     * For example, target id on interface a.I, method map gives No source found for target `id` at
     * a.I.map.
     */
    override val message: String
        get() {
            return StringBuilder()
                    .append("No source found for target `")
                    .append(targetName)
                    .append("` at ")
                    .append(mapper.superInterface.toFQNString())
                    .append('.')
                    .append(method.name)
                    .toString()
        }

}
