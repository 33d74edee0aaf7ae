/*
 * Stores mapper descriptions in registration order and finds a single-source mapping method by
 * mapper interface name plus target and source types, returning the mapper and method together or
 * null.
 */
package core.registry

import core.model.TypeName
import core.processors.MapperInfo

class MapperRegistry {
    private val mappers = mutableListOf<MapperInfo>()

    fun register(info: MapperInfo) {
        mappers.add(info)
    }

    fun register(infoList: Collection<MapperInfo>) {
        mappers.addAll(infoList)
    }

    fun query(
        mapperName: String,
        targetTypeName: TypeName,
        sourceTypeName: TypeName
    ): RegistryQueryResult? {
        // The first mapper whose interface matches wins, so if one interface is registered twice,
        // only the earlier entry is searched.
        val mapper = mappers.firstOrNull {
            it.superInterface.toFQNString() == mapperName
        } ?: return null

        // Only methods with exactly one source parameter qualify, and types are compared by fully
        // qualified name string rather than by TypeName equality.
        val method = mapper.methodsInfo.firstOrNull { methodInfo ->
            methodInfo.targetType.typeName.toFQNString() == targetTypeName.toFQNString()
                    && methodInfo.sourceTypes.size == 1
                    && methodInfo.sourceTypes[0].typeName.toFQNString() == sourceTypeName.toFQNString()
        } ?: return null

        return RegistryQueryResult(mapper, method)
    }
}
