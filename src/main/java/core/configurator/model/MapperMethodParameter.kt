/*
 * A named method parameter together with the source type it carries.
 */
package core.configurator.model

import core.processors.SourceType

class MapperMethodParameter(val name: String, val sourceType: SourceType)
