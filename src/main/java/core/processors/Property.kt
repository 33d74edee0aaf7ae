package core.processors

import com.squareup.kotlinpoet.metadata.ImmutableKmProperty
import core.model.TypeName

class Property(
    val name: String,
    val typeName: TypeName
) {
    companion object {
        /**
         * Only the return type's classifier is kept; type arguments and nullability are not
         * carried over.
         */
        fun of(kmProperty: ImmutableKmProperty) = Property(
            name = kmProperty.name,
            typeName = toTypeName(kmProperty.returnType.classifier)
        )
    }
}
