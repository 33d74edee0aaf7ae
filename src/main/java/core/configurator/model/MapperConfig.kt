/*
 * Describes one mapper: its name, implemented interface, methods and the other mappers it depends
 * on.
 */
package core.configurator.model

import core.model.TypeName

class MapperConfig(
        val name: String,
        val superInterfaceTypeName: TypeName,
        val methods: List<MapperMethod>,
        val mappers: DependantMappers
)
