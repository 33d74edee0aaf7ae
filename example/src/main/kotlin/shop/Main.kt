/*
 * Declares customer, score and order classes with annotated mapper interfaces, and main runs
 * implementations of those interfaces obtained through Mappers.of, printing each result.
 * CustomerMapper builds a card through its primary constructor, while FormMapper copies properties
 * onto a form and, for points, overrides its own strategy. OrderMapper builds a shipment but hands
 * its address and contact to AddressMapper and ContactMapper, so those two interfaces must be
 * mappers too.
 */
package shop

import core.annotations.MapTarget
import core.annotations.Mapper
import core.annotations.MapperStrategy
import core.annotations.Mapping
import core.factory.Mappers

data class Customer(val name: String, val age: Int)
data class CustomerCard(val name: String, val age: Int)
/**
 * Has only a no-argument constructor and mutable properties, which is the shape the
 * PROPERTY_MIRROR strategy needs: it creates the form and then sets each property.
 */
class CustomerForm {
    var name: String = ""
    var age: Int = 0
}
data class Score(val value: Int)

data class Address(val city: String, val zip: Int)
data class AddressLabel(val city: String, val zip: Int)
data class Contact(val email: String)
data class ContactLabel(val email: String)
data class Order(val id: Int, val address: Address, val contact: Contact)
data class Shipment(val id: Int, val address: AddressLabel, val contact: ContactLabel)

@Mapper(strategy = MapperStrategy.PRIMARY_CONSTRUCTOR_CALL)
interface CustomerMapper {
    fun toCard(customer: Customer): CustomerCard
}

@Mapper(strategy = MapperStrategy.PROPERTY_MIRROR)
interface FormMapper {
    fun toForm(customer: Customer): CustomerForm

    /**
     * Overrides the mapper's strategy: the result is the score's value.
     */
    @Mapping(strategy = MapperStrategy.PRIMITIVE_VALUE_ASSIGNMENT)
    fun points(score: Score): Int
}

@Mapper(strategy = MapperStrategy.PRIMARY_CONSTRUCTOR_CALL)
interface AddressMapper {
    fun toLabel(address: Address): AddressLabel
}

@Mapper(strategy = MapperStrategy.PRIMARY_CONSTRUCTOR_CALL)
interface ContactMapper {
    fun toLabel(contact: Contact): ContactLabel
}

@Mapper(strategy = MapperStrategy.PRIMARY_CONSTRUCTOR_CALL)
interface OrderMapper {
    /**
     * Each target named here is mapped by the given mapper's method from the Order property of the
     * same name, for example Address("Oslo", 150) becomes AddressLabel("Oslo", 150).
     */
    @MapTarget(name = "address", mapBy = AddressMapper::class)
    @MapTarget(name = "contact", mapBy = ContactMapper::class)
    fun toShipment(order: Order): Shipment
}

fun main() {
    // Mappers.of returns a nullable type, so the !! turns a failed lookup into an exception here,
    // before any mapping runs.
    val customerMapper = Mappers.of(CustomerMapper::class.java)!!
    val formMapper = Mappers.of(FormMapper::class.java)!!
    val orderMapper = Mappers.of(OrderMapper::class.java)!!

    listOf(Customer("Ann", 31), Customer("Bob", 42)).forEach { customer ->
        println(customerMapper.toCard(customer))
        val form = formMapper.toForm(customer)
        // CustomerForm is not a data class and has no generated toString, so its fields are
        // printed by hand.
        println("CustomerForm(name=${form.name}, age=${form.age})")
    }
    // Prints 7 and 12, the value of each score.
    listOf(Score(7), Score(12)).forEach { println("points of $it: ${formMapper.points(it)}") }
    listOf(
        Order(1, Address("Oslo", 150), Contact("ann@example.org")),
        Order(2, Address("Lyon", 69001), Contact("bob@example.org"))
    ).forEach { println(orderMapper.toShipment(it)) }
}
