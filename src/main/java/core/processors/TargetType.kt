/*
 * Describes a mapping target by its constructors, type name and properties.
 */
package core.processors

import core.model.TypeName

class TargetType(
    val constructors: List<Constructor>,
    val typeName: TypeName,
    val properties: List<Property>
)
