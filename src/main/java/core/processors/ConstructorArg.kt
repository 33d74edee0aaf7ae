/*
 * Describes one constructor parameter by its name and type.
 */
package core.processors

import core.model.TypeName

class ConstructorArg(
    val name: String,
    val typeName: TypeName
)
