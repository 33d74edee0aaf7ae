/*
 * Yields parameterName.propertyName, e.g. parameter src and property id give src.id.
 */
package core.configurator.model.sourceproviders

class ParameterPropertyProvider(val parameterName: String, val propertyName: String) : ISourceProvider {
    override val accessString: String
        get() = StringBuilder().append(parameterName).append('.').append(propertyName).toString()
}
