/*
 * The model built from one mapper interface: its type, methods and configuration.
 */
package core.processors

import core.model.TypeName

class MapperInfo(
    val superInterface: TypeName,
    val methodsInfo: List<MapperMethodInfo>,
    val configuration: Configuration
)
