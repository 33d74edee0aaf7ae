/*
 * Declares the source and target classes and the annotated mapper interfaces from which
 * MappersTest's implementations are generated. Constructor-built targets take arguments named like
 * the source properties, the mirrored view has mutable properties, and CarMapper relies on
 * EngineMapper and WheelMapper being declared as mappers here.
 */
package core.factory

import core.annotations.MapTarget
import core.annotations.Mapper
import core.annotations.MapperStrategy
import core.annotations.Mapping

class Person(val name: String, val age: Int)
class PersonDto(val name: String, val age: Int)
/**
 * Has no constructor arguments, which the mirror strategy requires.
 */
class PersonView {
    var name: String = ""
    var age: Int = 0
}
class Id(val id: Int)
class Counter(val value: Int)
class Tag(val value: String)

class Engine(val power: Int)
class EngineDto(val power: Int)
class Wheel(val size: Int)
class WheelDto(val size: Int)
class Car(val model: String, val engine: Engine, val wheel: Wheel)
class CarDto(val model: String, val engine: EngineDto, val wheel: WheelDto)

@Mapper(strategy = MapperStrategy.PRIMARY_CONSTRUCTOR_CALL)
interface PersonMapper {
    fun toDto(person: Person): PersonDto
    /**
     * The parameter is named id to match Id's constructor argument; a different name would leave
     * no source for it.
     */
    fun toId(id: Int): Id

    @Mapping(strategy = MapperStrategy.PROPERTY_MIRROR)
    fun toView(person: Person): PersonView
}

@Mapper(strategy = MapperStrategy.PROPERTY_MIRROR)
interface ViewMapper {
    fun toView(person: Person): PersonView
}

@Mapper(strategy = MapperStrategy.PRIMITIVE_VALUE_ASSIGNMENT)
interface CountMapper {
    fun count(counter: Counter): Int
    /**
     * Unlike count and label, the source here is the built-in value itself.
     */
    fun same(number: Int): Int
    fun label(tag: Tag): String
    /**
     * Long is covered to show the strategy is not limited to Int.
     */
    fun wide(number: Long): Long
}

@Mapper(strategy = MapperStrategy.PRIMARY_CONSTRUCTOR_CALL)
interface EngineMapper {
    fun map(engine: Engine): EngineDto
}

@Mapper(strategy = MapperStrategy.PRIMARY_CONSTRUCTOR_CALL)
interface WheelMapper {
    fun map(wheel: Wheel): WheelDto
}

@Mapper(strategy = MapperStrategy.PRIMARY_CONSTRUCTOR_CALL)
interface CarMapper {
    /**
     * Each MapTarget needs a registered mapper with a method from the source property's type to
     * the target's type, such as Engine to EngineDto.
     */
    @MapTarget(name = "engine", mapBy = EngineMapper::class)
    @MapTarget(name = "wheel", mapBy = WheelMapper::class)
    fun map(car: Car): CarDto
}
