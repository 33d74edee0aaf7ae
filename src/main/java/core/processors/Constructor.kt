package core.processors

import com.squareup.kotlinpoet.metadata.ImmutableKmConstructor
import com.squareup.kotlinpoet.metadata.KotlinPoetMetadataPreview
import com.squareup.kotlinpoet.metadata.isPrimary

/**
 * When built by of, argsLength always equals args.size. The synthetic built-in type constructor also
 * sets both to one.
 */
class Constructor(
    val isPrimary: Boolean,
    val argsLength: Int,
    val args: List<ConstructorArg>
) {
    companion object {
        /**
         * Copies the primary flag and every value parameter, in declaration order.
         */
        @KotlinPoetMetadataPreview
        fun of(kmConstructor: ImmutableKmConstructor): Constructor {
            return Constructor(
                isPrimary = kmConstructor.isPrimary,
                argsLength = kmConstructor.valueParameters.size,
                args = kmConstructor.valueParameters.map { it.toArg() },
            )
        }
    }
}
