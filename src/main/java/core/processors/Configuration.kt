/*
 * Holds the mapper-wide MapperStrategy read from a Mapper annotation.
 */
package core.processors

import core.annotations.MapperStrategy

class Configuration(
    val strategy: MapperStrategy
)
