/*
 * Lists the three ways a generated mapper method can build its target value.
 */
package core.annotations

enum class MapperStrategy {
    PROPERTY_MIRROR,
    PRIMARY_CONSTRUCTOR_CALL,
    PRIMITIVE_VALUE_ASSIGNMENT
}
