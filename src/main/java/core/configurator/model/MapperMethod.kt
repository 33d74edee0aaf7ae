/*
 * One mapper method: name, target type, source parameters and the Mapping that builds its result.
 */
package core.configurator.model

import core.configurator.model.mappings.Mapping
import core.processors.TargetType

class MapperMethod(
        val name: String,
        val targetType: TargetType,
        val parameters: List<MapperMethodParameter>,
        val mapping: Mapping
)
