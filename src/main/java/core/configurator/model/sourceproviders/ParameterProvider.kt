/*
 * Yields the bare parameter name, so the whole parameter is the source.
 */
package core.configurator.model.sourceproviders

class ParameterProvider(val parameterName: String) : ISourceProvider {
    override val accessString: String
        get() = parameterName
}
