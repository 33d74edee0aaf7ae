/*
 * Holds a found source property with the method parameter whose type declares it.
 */
package core.utils

import core.configurator.model.MapperMethodParameter
import core.processors.Property

data class SourcePropertyPair(val mapperMethodParameter: MapperMethodParameter, val property: Property)
