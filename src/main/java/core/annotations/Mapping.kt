package core.annotations

/**
 * Sets the strategy of one mapper method, overriding the mapper's.
 */
@Target(AnnotationTarget.FUNCTION)
annotation class Mapping(val strategy: MapperStrategy)
