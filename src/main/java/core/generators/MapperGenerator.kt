/*
 * Generates the Kotlin source of a class that implements a configured mapper interface. The class
 * holds one property for each mapper it depends on, looked up in the registry, and one overriding
 * function for each configured method. Each function declares the method's parameters, builds a
 * local `result` in the way the method's mapping kind dictates, and returns it. Every dependent
 * mapper must already be in the registry when generation runs, or generation throws.
 */
package core.generators

import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeName
import com.squareup.kotlinpoet.TypeSpec

import core.configurator.ConfiguredMappersRegistry
import core.configurator.model.MapperConfig
import core.configurator.model.MapperMethod
import core.configurator.model.mappings.ConstructorMapping
import core.configurator.model.mappings.PropertiesMirrorMapping
import core.configurator.model.mappings.SingleValueAssignment

class MapperGenerator(val configuredMappersRegistry: ConfiguredMappersRegistry) {
    fun generateMapper(mapper: MapperConfig): FileSpec {
        // The file and the class are both named after the interface's simple name plus "Impl", in
        // the interface's package, so `com.x.UserMapper` yields `com.x.UserMapperImpl`.
        return FileSpec.builder(mapper.superInterfaceTypeName.packageName, mapper.superInterfaceTypeName.simpleName + "Impl")
                .addType(TypeSpec.classBuilder(mapper.superInterfaceTypeName.simpleName + "Impl")
                        .addSuperinterface(ClassName(mapper.superInterfaceTypeName.packageName, mapper.superInterfaceTypeName.simpleName))
                        .addProperties(mapper.mappers.map { generateMapperProperty(it) })
                        .addFunctions(mapper.methods.map { generateMapperMethod(it) })
                        .build()).build()
    }

    private fun generateMapperProperty(dependantMapper: core.model.TypeName): PropertySpec {
        val mapperConfig = configuredMappersRegistry.query(dependantMapper) ?: throw Exception() //this has to be found in registry
        // The property name is the whole interface simple name lowercased, so `UserMapper` becomes
        // `usermapper`. Its initializer calls a no-argument constructor named by the config's
        // `name`.
        return PropertySpec.builder(mapperConfig.superInterfaceTypeName.simpleName.lowercase(), mapperConfig.superInterfaceTypeName.toTypeName())
                .initializer(mapperConfig.name + "()").build()
    }

    fun generateMapperMethod(mapperMethod: MapperMethod): FunSpec {
        return FunSpec.builder(mapperMethod.name).apply {
            addModifiers(KModifier.OVERRIDE)
            mapperMethod.parameters.forEach {
                addParameter(ParameterSpec.builder(it.name, it.sourceType.typeName.toTypeName()).build())
            }
            // Each branch declares a local named `result`, which the shared return statement below
            // relies on.
            when (val mapping = mapperMethod.mapping) {
                is PropertiesMirrorMapping  -> {
                    // The target is created through a no-argument constructor and then filled one
                    // property at a time. It is referenced by simple name only.
                    addStatement("val result = ${mapperMethod.targetType.typeName.simpleName}()")
                    mapping.mirrors.forEach { addStatement("result.${it.targetProperty} = ${it.source.accessString}") }
                }
                is ConstructorMapping       -> {
                    // The access strings are joined in the order of `mapping.args`, so `a.x` and
                    // `b` produce `Target(a.x,b)`.
                    val args = mapping.args.map { it.accessString }.joinToString(",")
                    addStatement("val result = ${mapperMethod.targetType.typeName.simpleName}($args)")
                }
                is SingleValueAssignment    -> {
                    addStatement("val result = ${mapping.source.accessString}")
                }
            }
            addStatement("return result")
            returns(mapperMethod.targetType.typeName.toTypeName())
        }.build()
    }

    /**
     * Only the package and the simple name carry over into the KotlinPoet `ClassName`.
     */
    fun core.model.TypeName.toTypeName(): TypeName {
        return ClassName(packageName, simpleName)
    }
}
