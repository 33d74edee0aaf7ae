package core.configurator.model.mappings

import core.configurator.model.sourceproviders.ISourceProvider

/**
 * Call of the constructor of some object with the given parameters
 */
class ConstructorMapping(val args: List<ISourceProvider>) : Mapping
