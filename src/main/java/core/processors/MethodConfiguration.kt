/*
 * Mutable holder for a mapper method's strategy and its per-target mapping settings; either may be
 * null.
 */
package core.processors

import core.annotations.MapperStrategy

class MethodConfiguration(
    var strategy: MapperStrategy?,
    var targetMappingConfiguration: List<TargetMappingConfiguration>?
)
