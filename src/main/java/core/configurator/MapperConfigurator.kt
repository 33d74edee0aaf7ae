/*
 * Turns the analysed description of a mapper interface into a MapperConfig that describes the
 * implementation to generate. configureMapper creates one context, then for each method picks a
 * strategy (the method's own, else the mapper's) and dispatches through strategyMap. Each strategy
 * records the current method in the context and resolves every target slot, whether a property or
 * a constructor argument, to a source provider: another mapper named in the method's target
 * configuration, a property of a parameter, or a whole parameter. Other mappers used along the way
 * collect in the context's DependantMappers and are returned with the config. Any slot that cannot
 * be resolved throws a processor exception.
 */
package core.configurator

import core.annotations.MapperStrategy
import core.configurator.model.DependantMappers
import core.configurator.model.MapperConfig
import core.configurator.model.MapperMethod
import core.configurator.model.MapperMethodParameter
import core.configurator.model.mappings.ConstructorMapping
import core.configurator.model.mappings.Mapping
import core.configurator.model.mappings.PropertiesMirrorMapping
import core.configurator.model.mappings.PropertyMirrorMapping
import core.configurator.model.mappings.SingleValueAssignment
import core.configurator.model.sourceproviders.ISourceProvider
import core.configurator.model.sourceproviders.MappingSourceProvider
import core.configurator.model.sourceproviders.ParameterPropertyProvider
import core.configurator.model.sourceproviders.ParameterProvider
import core.exceptions.configurator.MapperNotFound
import core.exceptions.configurator.PrimaryConstructorNotFoundException
import core.exceptions.configurator.SourceCandidateNotFoundException
import core.exceptions.configurator.StrategyNotConfiguredException
import core.logger.Logger
import core.model.TypeName
import core.processors.ConstructorArg
import core.processors.MapperInfo
import core.processors.MapperMethodInfo
import core.processors.Property
import core.processors.TargetMappingConfiguration
import core.registry.MapperRegistry
import core.utils.TargetTypeUtils.getPrimaryCtor
import core.utils.TargetTypeUtils.hasNoArgPrimaryCtor
import core.utils.findParamByNameAndType
import core.utils.findParamByType
import core.utils.findSourceParamAndPropertyByName
import core.utils.findSourceParamAndPropertyByNameAndType
import core.utils.findSourceParamAndPropertyByTargetProperty
import core.utils.findTargetConfigByName

import javax.annotation.processing.ProcessingEnvironment

/**
 * The registry answers lookups for other mappers named in target configurations; processingEnv is
 * used here only for logging warnings.
 */
class MapperConfigurator(private val registry: MapperRegistry,
                         private val processingEnv: ProcessingEnvironment) {

    // Each strategy resolves to the function that builds its mapping
    private val strategyMap = mapOf(
            MapperStrategy.PROPERTY_MIRROR to ::configurePropertyMirrorStrategy,
            MapperStrategy.PRIMARY_CONSTRUCTOR_CALL to ::configurePrimaryConstructorCallStrategy,
            MapperStrategy.PRIMITIVE_VALUE_ASSIGNMENT to ::configurePrimitiveValueAssignmentStrategy
    )

    fun configureMapper(mapperInfo: MapperInfo): MapperConfig {
        // A single context spans all methods, so dependencies found in any method accumulate in
        // the same DependantMappers.
        val context = MapperConfigurationContext(mapperInfo, DependantMappers())

        // For example, an interface named UserMapper yields UserMapperImpl.
        val name = mapperInfo.superInterface.simpleName + "Impl"
        val methods = mapperInfo.methodsInfo.map { configureMapperMethods(it, context) }

        return MapperConfig(
                name, mapperInfo.superInterface,
                methods, context.dependantMappers
        )
    }

    private fun configureMapperMethods(methodInfo: MapperMethodInfo, context: MapperConfigurationContext): MapperMethod {
        // A method-level strategy overrides the mapper-level one; a null or unmapped strategy
        // misses strategyMap and raises StrategyNotConfiguredException.
        val strategy = methodInfo.configuration.strategy ?: context.mapperInfo.configuration.strategy
        val strategyFunction = strategyMap[strategy] ?: throw StrategyNotConfiguredException(context.mapperInfo, methodInfo)
        // Each parameter takes its name from the source type's parameterName, and providers later
        // refer to parameters by that name.
        val parameters = methodInfo.sourceTypes.map { MapperMethodParameter(it.parameterName, it) }
        return MapperMethod(
                methodInfo.name, methodInfo.targetType,
                parameters,
                strategyFunction.invoke(methodInfo, parameters, context)
        )
    }

    private fun configurePropertyMirrorStrategy(methodInfo: MapperMethodInfo, parameters: List<MapperMethodParameter>, context: MapperConfigurationContext): Mapping {
        // Must precede resolution, because configureDependantMapperMapping reads currentMethod
        // when it throws.
        context.currentMethod = methodInfo
        // Mirroring is attempted only for targets with a no-arg primary constructor, and each
        // target property gets its own source.
        return if (methodInfo.targetType.hasNoArgPrimaryCtor()) {
            PropertiesMirrorMapping(methodInfo.targetType.properties.map { findMirrorProperty(methodInfo, parameters, it, context) })
        } else {
            throw Exception()
        }
    }

    private fun configurePrimaryConstructorCallStrategy(methodInfo: MapperMethodInfo, parameters: List<MapperMethodParameter>, context: MapperConfigurationContext): Mapping {
        context.currentMethod = methodInfo
        // A target without a primary constructor cannot be built this way and is reported against
        // this method.
        val constructor = methodInfo.targetType.getPrimaryCtor() ?: throw PrimaryConstructorNotFoundException(context.mapperInfo, methodInfo)

        // An empty constructor only triggers a warning, and the resulting ConstructorMapping has
        // no arguments.
        if(constructor.argsLength == 0){
            Logger.warn(processingEnv,"Selected constructor has no arguments", methodInfo, context.mapperInfo)
        }

        // Arguments are resolved in constructor order, so the providers line up with the
        // constructor's parameter positions.
        return ConstructorMapping(constructor.args.map { findArgMapping(it, methodInfo, parameters, context) })
    }


    private fun configurePrimitiveValueAssignmentStrategy(methodInfo: MapperMethodInfo, parameters: List<MapperMethodParameter>, context: MapperConfigurationContext): Mapping {
        context.currentMethod = methodInfo
        val primaryConstructor = methodInfo.targetType.getPrimaryCtor()

        // Exactly one constructor argument is accepted; a missing primary constructor gives
        // PrimaryConstructorNotFoundException.
        val ctorArg: ConstructorArg = primaryConstructor?.args?.let { if (it.size == 1) it.first() else throw Exception() }
                ?: throw PrimaryConstructorNotFoundException(context.mapperInfo, methodInfo)

        val targetConfig = methodInfo.configuration.findTargetConfigByName(ctorArg.name)

        // Resolution order: an explicit target configuration first, then a parameter property
        // matching name and type, then a whole parameter.
        return if (targetConfig != null) {
            SingleValueAssignment(configureDependantMapperMapping(ctorArg.name, ctorArg.typeName, parameters, targetConfig, context))
        } else {
            val sourceInfo = parameters.findSourceParamAndPropertyByNameAndType(ctorArg.name, ctorArg.typeName)
            if (sourceInfo != null) {
                SingleValueAssignment(ParameterPropertyProvider(sourceInfo.mapperMethodParameter.name, sourceInfo.property.name))
            } else {
                // Unlike findArgMapping, this last fallback matches by type alone, so a parameter
                // with any name qualifies.
                val paramByType = parameters.findParamByType(ctorArg.typeName)
                if (paramByType != null) {
                    SingleValueAssignment(ParameterProvider(paramByType.name))
                } else {
                    throw SourceCandidateNotFoundException(context.mapperInfo, methodInfo, ctorArg.name)
                }
            }
        }
    }

    /**
     * Resolves one constructor argument with the same order as the primitive strategy, except that
     * the whole-parameter fallback must match both name and type.
     */
    private fun findArgMapping(constructorArg: ConstructorArg, methodInfo: MapperMethodInfo, parameters: List<MapperMethodParameter>, context: MapperConfigurationContext): ISourceProvider {
        val targetConfig = methodInfo.configuration.findTargetConfigByName(constructorArg.name)

        return if (targetConfig != null) {
            configureDependantMapperMapping(constructorArg.name, constructorArg.typeName, parameters, targetConfig, context)
        } else {
            val sourceInfo = parameters.findSourceParamAndPropertyByNameAndType(constructorArg.name, constructorArg.typeName)
            if (sourceInfo != null) {
                ParameterPropertyProvider(sourceInfo.mapperMethodParameter.name, sourceInfo.property.name)
            } else {
                val paramByNameAndType = parameters.findParamByNameAndType(constructorArg.name, constructorArg.typeName)
                if (paramByNameAndType != null) {
                    ParameterProvider(paramByNameAndType.name)
                } else {
                    throw SourceCandidateNotFoundException(context.mapperInfo, methodInfo, constructorArg.name)
                }
            }
        }
    }

    private fun configureDependantMapperMapping(targetName: String, targetTypeName: TypeName, parameters: List<MapperMethodParameter>, configuration: TargetMappingConfiguration, context: MapperConfigurationContext) : ISourceProvider{
        // The source property is found by name only; its type is passed to the registry instead of
        // being compared with the target type.
        val (parameter, property) = parameters.findSourceParamAndPropertyByName(targetName) ?: throw SourceCandidateNotFoundException(context.mapperInfo, context.currentMethod, targetName)
        // For example, a target address of type AddressDto fed from a property address of type
        // Address asks the registry for the configured mapper that converts Address to AddressDto.
        val (dependantMapper, dependantMapperMethod) = registry.query(configuration.mapperName, targetTypeName, property.typeName)
                ?: throw MapperNotFound(context.mapperInfo, context.currentMethod, configuration.mapperName)

        // Recorded in the shared context so the dependency appears in this mapper's MapperConfig.
        context.dependantMappers.add(dependantMapper.superInterface)

        // The provider calls the other mapper's method, named by its interface's simple name, on
        // the value read from the parameter property.
        return MappingSourceProvider(dependantMapper.superInterface.simpleName, dependantMapperMethod.name, ParameterPropertyProvider(parameter.name, property.name))
    }

    /**
     * Picks the source for one target property: a configured dependant mapper if present,
     * otherwise a parameter property matched against the target property, throwing if none is
     * found.
     */
    private fun findMirrorProperty(methodInfo: MapperMethodInfo, parameters: List<MapperMethodParameter>, property: Property, context: MapperConfigurationContext): PropertyMirrorMapping {

        val targetConfig = methodInfo.configuration.findTargetConfigByName(property.name)
        return if (targetConfig != null) {
            PropertyMirrorMapping(configureDependantMapperMapping(property.name, property.typeName, parameters, targetConfig, context), property.name)
        } else {
            val (parameter, sourceProperty) = parameters.findSourceParamAndPropertyByTargetProperty(property) ?: throw SourceCandidateNotFoundException(context.mapperInfo, context.currentMethod, property.name)
            PropertyMirrorMapping(ParameterPropertyProvider(parameter.name, sourceProperty.name), property.name)
        }
    }
}
