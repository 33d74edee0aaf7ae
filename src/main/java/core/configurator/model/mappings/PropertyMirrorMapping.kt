/*
 * Fills the named target property from whatever the source provider yields.
 */
package core.configurator.model.mappings

import core.configurator.model.sourceproviders.ISourceProvider

class PropertyMirrorMapping(val source: ISourceProvider, val targetProperty: String) : Mapping
