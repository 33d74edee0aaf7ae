/*
 * Keeps mapper configurations in registration order and looks one up by the interface it
 * implements.
 */
package core.configurator

import core.configurator.model.MapperConfig
import core.model.TypeName

class ConfiguredMappersRegistry {

    private val mappers = mutableListOf<MapperConfig>()

    fun register(info: MapperConfig) {
        mappers.add(info)
    }

    fun register(infoList: Collection<MapperConfig>) {
        mappers.addAll(infoList)
    }

    fun query(typeName: TypeName) : MapperConfig? {
        // Duplicates are kept and the earliest match wins; no match gives null.
        return mappers.firstOrNull { it.superInterfaceTypeName == typeName }
    }

}
