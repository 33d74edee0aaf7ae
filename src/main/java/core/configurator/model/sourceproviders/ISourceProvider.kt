/*
 * Source providers describe where a value comes from as an access expression string.
 */
package core.configurator.model.sourceproviders

interface ISourceProvider {
    val accessString: String
}
