package core.annotations

/**
 * Marks an interface whose implementation the processor generates, with the strategy its methods
 * use unless they name their own.
 */
@Target(AnnotationTarget.CLASS)
annotation class Mapper(val strategy: MapperStrategy)
