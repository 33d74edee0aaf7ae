/*
 * Wraps another provider's expression in a call to a dependent mapper's method, so providers can
 * nest.
 */
package core.configurator.model.sourceproviders

class MappingSourceProvider(
        val mapperName: String,
        val mapperMethod: String,
        val provider: ISourceProvider
) : ISourceProvider {
    /**
     * Lowercases the whole mapper name: UserMapper, method map and inner expression src give
     * usermapper.map(src).
     */
    override val accessString: String
        get() = StringBuilder()
                .append(mapperName.lowercase())
                .append('.')
                .append(mapperMethod)
                .append('(')
                .append(provider.accessString)
                .append(')')
                .toString()

}
