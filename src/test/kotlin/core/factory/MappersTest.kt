/*
 * Runs the generated implementations of the TestMappers interfaces, fetched through Mappers.of,
 * with one test for each strategy, one for a method-level override and one for map targets. Each
 * test feeds in concrete objects and compares the fields of the result.
 */
package core.factory

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * Runs the mappers that kapt generated from TestMappers.kt, as a user's build does.
 */
class MappersTest {

    @Test
    fun `primary constructor call takes arguments from source properties and from the parameter`() {
        val mapper = Mappers.of(PersonMapper::class.java)!!
        val dto = mapper.toDto(Person("Ann", 31))
        assertEquals(listOf("Ann", 31), listOf(dto.name, dto.age))
        // Id's only argument is named id, as is toId's Int parameter, so the 7 passes straight
        // through.
        assertEquals(7, mapper.toId(7).id)
    }

    @Test
    fun `property mirror sets each property from the source property of the same name`() {
        val view = Mappers.of(ViewMapper::class.java)!!.toView(Person("Bob", 42))
        assertEquals(listOf("Bob", 42), listOf(view.name, view.age))
    }

    @Test
    fun `primitive value assignment reads the value property or the parameter, for built-in types besides Int too`() {
        val mapper = Mappers.of(CountMapper::class.java)!!
        assertEquals(5, mapper.count(Counter(5)))
        // same's Int parameter has no value property, so the parameter itself is returned.
        assertEquals(9, mapper.same(9))
        assertEquals("x", mapper.label(Tag("x")))
        assertEquals(8L, mapper.wide(8L))
    }

    @Test
    fun `a method's strategy overrides the mapper's`() {
        // toView is declared on a constructor-call mapper, yet it fills PersonView by mirroring
        // properties.
        val view = Mappers.of(PersonMapper::class.java)!!.toView(Person("Cid", 27))
        assertEquals(listOf("Cid", 27), listOf(view.name, view.age))
    }

    @Test
    fun `two map targets hand their targets to two other mappers`() {
        // model is copied directly, while Engine(150) and Wheel(17) go through EngineMapper and
        // WheelMapper.
        val dto = Mappers.of(CarMapper::class.java)!!.map(Car("Volt", Engine(150), Wheel(17)))
        assertEquals(listOf("Volt", 150, 17), listOf(dto.model, dto.engine.power, dto.wheel.size))
    }
}
