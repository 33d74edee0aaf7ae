/*
 * Describes one mapper function: its name, target, sources and method configuration.
 */
package core.processors

class MapperMethodInfo(
    val name: String,
    val targetType: TargetType,
    val sourceTypes: List<SourceType>,
    val configuration: MethodConfiguration
)
