package core.configurator.model

import core.model.TypeName

/**
 * Represents a set of mappers that mapper depends on
 */
class DependantMappers : HashSet<TypeName>()
