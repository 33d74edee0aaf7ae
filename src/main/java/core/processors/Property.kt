/*
 * Pairs a property's name with a type name built from Kotlin metadata.
 */
package core.processors

import com.squareup.kotlinpoet.metadata.ImmutableKmProperty
import com.squareup.kotlinpoet.metadata.KotlinPoetMetadataPreview
import core.model.TypeName

class Property(
    val name: String,
    val typeName: TypeName
) {
    companion object {
        /**
         * Only the classifier of the return type is converted, so type arguments and nullability
         * are not carried into typeName.
         */
        @KotlinPoetMetadataPreview
        fun of(kmProperty: ImmutableKmProperty) = Property(
            name = kmProperty.name,
            typeName = kmProperty.returnType.classifier.toTypeName()
        )
    }
}
