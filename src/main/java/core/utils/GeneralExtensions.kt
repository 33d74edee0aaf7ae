/*
 * Lookup helpers over a mapper method's configuration and parameter list, each returning the first
 * match in list order or null. Property searches walk the parameters in order and, within each,
 * its source type's properties. So when two parameters both expose a matching property, the
 * earlier parameter wins.
 */
package core.utils

import core.configurator.model.MapperMethodParameter
import core.model.TypeName
import core.processors.MethodConfiguration
import core.processors.Property
import core.processors.TargetMappingConfiguration

fun MethodConfiguration.findTargetConfigByName(name: String): TargetMappingConfiguration? {
    // Null both when no target configuration list exists and when no entry has this name.
    return targetMappingConfiguration?.firstOrNull { it.name == name }
}

fun List<MapperMethodParameter>.findSourceParamAndPropertyByName(
    name: String
): SourcePropertyPair? {
    // Matches on name alone, so a same-named property of a different type is still returned.
    this.forEach { mapperMethodParam ->
        val sourceProp = mapperMethodParam.sourceType.properties.firstOrNull { sourceProp ->
            sourceProp.name == name
        }
        if (sourceProp != null) {
            return SourcePropertyPair(mapperMethodParam, sourceProp)
        }
    }
    return null
}

fun List<MapperMethodParameter>.findSourceParamAndPropertyByNameAndType(
    name: String,
    typeName: TypeName
): SourcePropertyPair? {
    // Requires both name and TypeName to match, so a name clash with a different type is skipped.
    this.forEach { mapperMethodParam ->
        val sourceProp = mapperMethodParam.sourceType.properties.firstOrNull { sourceProp ->
            sourceProp.name == name && sourceProp.typeName == typeName
        }
        if (sourceProp != null) {
            return SourcePropertyPair(mapperMethodParam, sourceProp)
        }
    }
    return null
}

fun List<MapperMethodParameter>.findSourceParamAndPropertyByTargetProperty(property: Property): SourcePropertyPair? {
    // Finds the source property that shares both name and type with the given target property.
    return findSourceParamAndPropertyByNameAndType(property.name, property.typeName)
}

fun List<MapperMethodParameter>.findParamByType(
    typeName: TypeName
): MapperMethodParameter? {
    // Compares TypeName with ==, unlike the registry's string comparison, and ignores the
    // parameter name.
    return firstOrNull { it.sourceType.typeName == typeName }
}

fun List<MapperMethodParameter>.findParamByNameAndType(
    name: String,
    typeName: TypeName
): MapperMethodParameter? {
    return firstOrNull { it.sourceType.typeName == typeName && it.name == name }
}
