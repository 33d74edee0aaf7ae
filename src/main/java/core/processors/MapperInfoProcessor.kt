/*
 * Builds a MapperInfo model for a Mapper-annotated interface by reading its Kotlin metadata during
 * annotation processing. processMapperInterface turns the annotation strategy into a Configuration
 * and sends every metadata function through processMapperMethod. That method resolves the return
 * type into a TargetType and the first parameter into a SourceType. It also reads the Mapping and
 * MapTarget annotations of the same-named element into a MethodConfiguration. Built-in value types
 * and String skip class lookup and get synthetic descriptions.
 */
package core.processors

import com.squareup.kotlinpoet.classinspector.elements.ElementsClassInspector
import com.squareup.kotlinpoet.metadata.ImmutableKmFunction
import com.squareup.kotlinpoet.metadata.ImmutableKmType
import com.squareup.kotlinpoet.metadata.ImmutableKmValueParameter
import com.squareup.kotlinpoet.metadata.KotlinPoetMetadataPreview
import com.squareup.kotlinpoet.metadata.specs.ClassInspector
import com.squareup.kotlinpoet.metadata.toImmutableKmClass

import core.annotations.MapTarget
import core.annotations.Mapper
import core.annotations.Mapping
import core.model.TypeName

import javax.annotation.processing.ProcessingEnvironment
import javax.lang.model.element.ExecutableElement
import javax.lang.model.element.TypeElement
import javax.lang.model.type.MirroredTypeException
import javax.lang.model.util.Elements
import javax.lang.model.util.Types

import kotlinx.metadata.KmClassifier

@KotlinPoetMetadataPreview
class MapperInfoProcessor(
        env: ProcessingEnvironment
) {
    private var inspector: ClassInspector = ElementsClassInspector.create(env.elementUtils, env.typeUtils)
    /**
     * Resolves fully qualified names to the TypeElements whose metadata is read below.
     */
    private var elements: Elements = env.elementUtils
    private var types: Types = env.typeUtils

    fun processMapperInterface(typeElement: TypeElement): MapperInfo {
        // getAnnotation yields null when the interface lacks Mapper, so the strategy read below
        // then fails; only annotated interfaces should be passed.
        val mapperAnnotation = typeElement.getAnnotation(Mapper::class.java)

        val configuration = Configuration(mapperAnnotation.strategy)

        val mapperTypeName = typeElement.toTypeName()

        // Yields one MapperMethodInfo per metadata function, in metadata order.
        val mapperMethods = typeElement.toImmutableKmClass().functions.map {
            processMapperMethod(it, typeElement, configuration)
        }

        return MapperInfo(
            superInterface = mapperTypeName,
            methodsInfo = mapperMethods,
            configuration = configuration
        )
    }

    private fun processMapperMethod(
        method: ImmutableKmFunction,
        typeElement: TypeElement,
        configuration: Configuration
    ): MapperMethodInfo {
        val returnType = processReturnType(method.returnType)

        // Only the first parameter becomes a source, and any further parameters are ignored. A
        // function without parameters throws NoSuchElementException here.
        val sourceTypes = listOf(processSourceType(method.valueParameters.first()))

        // Matched by simple name alone, so with overloads the first enclosed method of that name
        // supplies the annotations.
        val methodElem = typeElement.enclosedElements.find {
            it is ExecutableElement && it.simpleName.toString() == method.name
        }

        // Starts from two null arguments; the fields below change only when a matching element
        // exists.
        val methodConfiguration = MethodConfiguration(null, null)

        if (methodElem != null) {
            val mapping = methodElem.getAnnotation(Mapping::class.java)

            val mapByAnnotations = methodElem.getAnnotationsByType(MapTarget::class.java)

            // Null when the method has no Mapping annotation.
            methodConfiguration.strategy = mapping?.strategy
            // getAnnotationsByType returns every MapTarget, repeated ones included. With none it
            // returns an empty array, giving an empty list rather than null.
            methodConfiguration.targetMappingConfiguration = mapByAnnotations.map {
                // Class values of annotations are not loadable during processing; fall back to the type mirror
                val mapperName = try {
                    // qualifiedName is null for local or anonymous classes, so the assertion
                    // throws for them.
                    it.mapBy.qualifiedName!!
                } catch (e: MirroredTypeException) {
                    e.typeMirror.toString()
                }
                TargetMappingConfiguration(it.name, mapperName)
            }
        }

        return MapperMethodInfo(
            name = method.name,
            targetType = returnType,
            sourceTypes = sourceTypes,
            configuration = methodConfiguration
        )
    }


    /**
     * A Kotlin built-in value type counts as primitive here. It gets one synthetic primary
     * constructor with a single arg named "value" and no properties.
     */
    private fun processReturnType(returnType: ImmutableKmType): TargetType {
        // Classifiers that are not classes, such as type parameters, throw ClassCastException
        // inside toTypeName.
        val returnTypeName = returnType.classifier.toTypeName()

        // For example, a kotlin.Int return gives one primary constructor taking value: Int and no
        // properties.
        if (returnTypeName.isKotlinPrimitive()) {
            val constructors = listOf(
                Constructor(
                    isPrimary = true,
                    argsLength = 1,
                    args = listOf(
                        ConstructorArg(
                            name = "value",
                            typeName = returnTypeName
                        )
                    )
                )
            )
            return TargetType(
                constructors = constructors,
                typeName = returnTypeName,
                properties = emptyList()
            )
        }

        val typeElement = elements.getTypeElement(returnTypeName.toFQNString())
        val returnTypeClass = typeElement.toImmutableKmClass()


        // Every metadata constructor is kept along with its primary flag.
        val returnTypeConstructors = returnTypeClass.constructors.map { Constructor.of(it) }
        val returnTypeProperties = returnTypeClass.properties.map { Property.of(it) }

        return TargetType(
            typeName = returnTypeName,
            constructors = returnTypeConstructors,
            properties = returnTypeProperties
        )
    }

    private fun processSourceType(sourceType: ImmutableKmValueParameter): SourceType {
        // The non-null assertion throws if the parameter has no type in metadata.
        val sourceTypeName = sourceType.type?.classifier?.toTypeName()!!
        // For example, id: Long gives SourceType id of kotlin.Long with no properties.
        if (sourceTypeName.isKotlinPrimitive()) {
            return SourceType(
                parameterName = sourceType.name,
                typeName = sourceTypeName,
                properties = emptyList()
            )
        }
        // Looked up like return types, but only properties are read, not constructors.
        val sourceTypeElem = elements.getTypeElement(sourceTypeName.toFQNString())
        val sourceTypeProperties = sourceTypeElem.toImmutableKmClass().properties.map { Property.of(it) }
        return SourceType(
            parameterName = sourceType.name,
            typeName = sourceTypeName,
            properties = sourceTypeProperties
        )
    }
}

@KotlinPoetMetadataPreview
fun ImmutableKmValueParameter.toArg(): ConstructorArg {
    return ConstructorArg(
        name = this.name,
        typeName = this.type?.classifier?.toTypeName()!!
    )
}

fun KmClassifier.toTypeName(): TypeName {
    // The cast throws for type parameter or type alias classifiers. Metadata names use slashes for
    // packages, so com/ex/User gives package com.ex and simple name User, and com/ex/Outer.Inner
    // keeps Outer.Inner as the simple name.
    this as KmClassifier.Class
    return TypeName(
        packageName = this.name.split("/").dropLast(1).joinToString("."),
        simpleName = this.name.split("/").last()
    )
}

fun TypeElement.toTypeName(): TypeName {
    // Splits the source-level name on dots, so com.ex.Outer.Inner gives package com.ex.Outer and
    // simple name Inner.
    return TypeName(
        packageName = this.qualifiedName.split(".").dropLast(1).joinToString("."),
        simpleName = this.qualifiedName.split(".").last()
    )
}

/**
 * True for the Kotlin built-in value types and kotlin.String, which have no class element to read.
 */
fun TypeName.isKotlinPrimitive(): Boolean {
    // Only these nine names in package kotlin match. kotlin.Unit and kotlin.collections.List
    // return false and are looked up as class elements.
    if (this.packageName == "kotlin" && this.simpleName in listOf("Boolean", "Byte", "Short", "Int", "Long", "Float", "Double", "Char", "String")) return true

    return false
}
