/*
 * A Mapping whose result is the single value the source provider yields.
 */
package core.configurator.model.mappings

import core.configurator.model.sourceproviders.ISourceProvider

class SingleValueAssignment(val source: ISourceProvider) : Mapping
