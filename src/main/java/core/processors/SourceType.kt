/*
 * Describes a mapping source by its parameter name, properties and type name.
 */
package core.processors

import core.model.TypeName

class SourceType(
    val parameterName: String,
    val properties: List<Property>,
    val typeName: TypeName
)
