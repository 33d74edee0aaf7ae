/*
 * Pairs a target name with the name of the mapper chosen for it.
 */
package core.processors

class TargetMappingConfiguration(
    val name: String,
    val mapperName: String
)
