/*
 * Tests how MapperRegistry resolves a mapper by qualified name when two registered mappers share
 * that name. Both mappers map Engine to EngineDto and differ only in how many sources their method
 * takes, so registration order alone decides whether the query finds a match.
 */
package core.registry

import core.annotations.MapperStrategy
import core.model.TypeName
import core.processors.Configuration
import core.processors.MapperInfo
import core.processors.MapperMethodInfo
import core.processors.MethodConfiguration
import core.processors.SourceType
import core.processors.TargetType
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class MapperRegistryTest {

    private val engine = TypeName("shop", "Engine")
    private val engineDto = TypeName("shop", "EngineDto")

    /**
     * Builds a mapper always named shop.EngineMapper, with one map method to EngineDto whose
     * sources are those given.
     */
    private fun engineMapper(vararg sources: SourceType) = MapperInfo(
        TypeName("shop", "EngineMapper"),
        listOf(MapperMethodInfo("map", TargetType(emptyList(), engineDto, emptyList()), sources.toList(), MethodConfiguration(null, null))),
        Configuration(MapperStrategy.PRIMARY_CONSTRUCTOR_CALL)
    )

    @Test
    fun `the first mapper of a name is the only one searched, for a method of one source`() {
        val source = SourceType("engine", emptyList(), engine)
        // Passing the same source twice gives the method two parameters, so it cannot serve a
        // single-source query.
        val twoSources = engineMapper(source, source)
        val oneSource = engineMapper(source)

        val registry = MapperRegistry()
        registry.register(listOf(twoSources, oneSource))
        // The query returns null because only the first mapper named shop.EngineMapper is
        // searched, even though the second one would match.
        assertNull(registry.query("shop.EngineMapper", engineDto, engine))

        val reversed = MapperRegistry()
        reversed.register(listOf(oneSource, twoSources))
        // With the order reversed, the match is the registered instance itself, not a copy.
        assertSame(oneSource, reversed.query("shop.EngineMapper", engineDto, engine)!!.mapper)
    }
}
