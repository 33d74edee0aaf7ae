/*
 * Tests MapperConfigurator on MapperInfo models built by hand rather than from annotated code.
 * Each test describes source and target types with the helpers below, registers the mapper under
 * test and any mappers it refers to, and then checks the configured mapping, the thrown exception
 * with its message, or the warnings. Java proxies stand in for the processing environment, and
 * every warning the configurator sends is recorded in the test's list.
 */
package core.configurator

import core.annotations.MapperStrategy
import core.annotations.MapperStrategy.PRIMARY_CONSTRUCTOR_CALL
import core.annotations.MapperStrategy.PRIMITIVE_VALUE_ASSIGNMENT
import core.annotations.MapperStrategy.PROPERTY_MIRROR
import core.configurator.model.MapperConfig
import core.configurator.model.mappings.ConstructorMapping
import core.configurator.model.mappings.PropertiesMirrorMapping
import core.exceptions.configurator.MapperNotFound
import core.exceptions.configurator.PrimaryConstructorNotFoundException
import core.exceptions.configurator.SourceCandidateNotFoundException
import core.model.TypeName
import core.processors.Configuration
import core.processors.Constructor
import core.processors.ConstructorArg
import core.processors.MapperInfo
import core.processors.MapperMethodInfo
import core.processors.MethodConfiguration
import core.processors.Property
import core.processors.SourceType
import core.processors.TargetMappingConfiguration
import core.processors.TargetType
import core.registry.MapperRegistry
import java.lang.reflect.Proxy
import javax.annotation.processing.Messager
import javax.annotation.processing.ProcessingEnvironment
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

private val INT = TypeName("kotlin", "Int")
private val STRING = TypeName("kotlin", "String")

/**
 * Puts every test type in the shop package, so error messages name methods as
 * shop.PersonMapper.map.
 */
private fun type(simpleName: String) = TypeName("shop", simpleName)

private fun source(parameterName: String, typeName: TypeName, vararg properties: Property) =
    SourceType(parameterName, properties.toList(), typeName)

/**
 * A target built by one constructor, with a property for each of its arguments unless others are
 * given.
 */
private fun target(
    typeName: TypeName,
    vararg args: ConstructorArg,
    isPrimary: Boolean = true,
    properties: List<Property> = args.map { Property(it.name, it.typeName) }
) = TargetType(listOf(Constructor(isPrimary, args.size, args.toList())), typeName, properties)

/**
 * Every method built here has exactly one source parameter, and the given target configurations go
 * into its MethodConfiguration.
 */
private fun method(name: String, target: TargetType, source: SourceType, vararg mapBy: TargetMappingConfiguration) =
    MapperMethodInfo(name, target, listOf(source), MethodConfiguration(null, mapBy.toList()))

private fun mapper(simpleName: String, strategy: MapperStrategy, vararg methods: MapperMethodInfo) =
    MapperInfo(type(simpleName), methods.toList(), Configuration(strategy))

class MapperConfiguratorTest {

    // JUnit creates a new instance of the class for each test, so the list starts empty in every
    // test, and the exact-list check in the warning test depends on that.
    private val warnings = mutableListOf<String>()

    // The configurator uses the processing environment only for the messager's warnings.
    private val messager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Messager::class.java)) { _, _, args ->
        warnings.add("${args[0]}: ${args[1]}")
        // Messager's print methods return void, so the handler has nothing to return. It records
        // the first two arguments, the kind and the message, which produces text such as "WARNING:
        // Selected constructor has no arguments at ...".
        null
    } as Messager
    // Whichever environment method is called, the handler returns the messager.
    private val env = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProcessingEnvironment::class.java)) { _, _, _ ->
        messager
    } as ProcessingEnvironment

    // A new registry for each call holds the mapper under test plus the others, so a map target's
    // lookup sees only the mappers of that test.
    private fun configure(mapper: MapperInfo, vararg others: MapperInfo): MapperConfig {
        val registry = MapperRegistry()
        registry.register(listOf(mapper) + others)
        return MapperConfigurator(registry, env).configureMapper(mapper)
    }

    @Test
    fun `a target with no source of its name and type names the target and the method`() {
        // The person has both names, but as strings.
        val person = source("person", type("Person"), Property("age", STRING), Property("value", STRING))
        // Each case names the target the strategy fails on. Both constructor call and mirror look
        // for age, and primitive value assignment looks for value; the source has both names, but
        // with type String instead of Int.
        val cases = listOf(
            Triple(PRIMARY_CONSTRUCTOR_CALL, target(type("Card"), ConstructorArg("age", INT)), "age"),
            Triple(PROPERTY_MIRROR, target(type("Form"), properties = listOf(Property("age", INT))), "age"),
            Triple(PRIMITIVE_VALUE_ASSIGNMENT, target(INT, ConstructorArg("value", INT)), "value")
        )
        cases.forEach { (strategy, target, missing) ->
            val error = assertThrows<SourceCandidateNotFoundException> {
                configure(mapper("PersonMapper", strategy, method("map", target, person)))
            }
            // The message names the target in backticks and then the mapper's qualified name
            // followed by the method name.
            assertEquals("No source found for target `$missing` at shop.PersonMapper.map", error.message)
        }
        // A constructor argument takes a parameter of its type only when the names match too.
        assertThrows<SourceCandidateNotFoundException> {
            // The parameter number has the right type, Int, but its name does not match the
            // argument id, so no source is found.
            configure(mapper("IdMapper", PRIMARY_CONSTRUCTOR_CALL, method("map", target(type("Id"), ConstructorArg("id", INT)), source("number", INT))))
        }
    }

    @Test
    fun `a map target whose mapper is missing or has no method for the types is not found`() {
        val car = source("car", type("Car"), Property("engine", type("Engine")))
        val carMapper = mapper(
            "CarMapper", PRIMARY_CONSTRUCTOR_CALL,
            method("map", target(type("CarDto"), ConstructorArg("engine", type("EngineDto"))), car, TargetMappingConfiguration("engine", "shop.EngineMapper"))
        )
        // EngineMapper is never registered, so the lookup named in the target configuration fails.
        val error = assertThrows<MapperNotFound> { configure(carMapper) }
        assertEquals("Cannot found mapper `shop.EngineMapper` at shop.CarMapper.map", error.message)

        val engineMapperOfWheels = mapper("EngineMapper", PRIMARY_CONSTRUCTOR_CALL, method("map", target(type("EngineDto")), source("wheel", type("Wheel"))))
        // EngineMapper is now registered, but its only method maps Wheel rather than Engine, so it
        // still does not count as found.
        assertThrows<MapperNotFound> { configure(carMapper, engineMapperOfWheels) }
    }

    @Test
    fun `a target configuration wins over a source property of the same name and type`() {
        val engine = Property("engine", type("Engine"))
        val car = source("car", type("Car"), engine)
        val byEngineMapper = TargetMappingConfiguration("engine", "shop.EngineMapper")
        val engineMapper = mapper("EngineMapper", PRIMARY_CONSTRUCTOR_CALL, method("map", target(type("Engine")), source("engine", type("Engine"))))

        // Although car.engine already has the target's type, the configuration routes it through
        // EngineMapper. The access string calls that mapper by its lower-cased simple name, and
        // the mapper appears in the config's set of mappers.
        val call = configure(mapper("CarMapper", PRIMARY_CONSTRUCTOR_CALL, method("map", target(type("Car"), ConstructorArg("engine", type("Engine"))), car, byEngineMapper)), engineMapper)
        assertEquals("enginemapper.map(car.engine)", (call.methods[0].mapping as ConstructorMapping).args.single().accessString)
        assertEquals(setOf(type("EngineMapper")), call.mappers)

        // The mirror strategy applies the same routing to a property.
        val mirror = configure(mapper("CarMapper", PROPERTY_MIRROR, method("map", target(type("Car"), properties = listOf(engine)), car, byEngineMapper)), engineMapper)
        assertEquals("enginemapper.map(car.engine)", (mirror.methods[0].mapping as PropertiesMirrorMapping).mirrors.single().source.accessString)
    }

    @Test
    fun `a primary constructor with no arguments is called with a warning`() {
        // Empty has a primary constructor with no arguments, so configuring succeeds, produces no
        // arguments and adds exactly one warning.
        val config = configure(mapper("EmptyMapper", PRIMARY_CONSTRUCTOR_CALL, method("map", target(type("Empty")), source("person", type("Person")))))

        assertEquals(listOf("WARNING: Selected constructor has no arguments at shop.EmptyMapper.map"), warnings)
        assertEquals(emptyList<Any>(), (config.methods[0].mapping as ConstructorMapping).args)
    }

    @Test
    fun `a target that the strategy cannot build is rejected`() {
        val person = source("person", type("Person"), Property("age", INT))
        // Both targets have only a non-primary constructor, so both constructor call and primitive
        // value assignment reject them with the same message.
        listOf(PRIMARY_CONSTRUCTOR_CALL to target(type("Card"), isPrimary = false), PRIMITIVE_VALUE_ASSIGNMENT to target(INT, ConstructorArg("value", INT), isPrimary = false)).forEach { (strategy, target) ->
            val error = assertThrows<PrimaryConstructorNotFoundException> { configure(mapper("PersonMapper", strategy, method("map", target, person))) }
            assertEquals("No primary constructor found at shop.PersonMapper.map", error.message)
        }
        // Only a target whose primary constructor takes no arguments is mirrored.
        assertThrows<Exception> { configure(mapper("PersonMapper", PROPERTY_MIRROR, method("map", target(type("Card"), ConstructorArg("age", INT)), person))) }
    }
}
