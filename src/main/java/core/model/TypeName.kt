package core.model

//TODO: this class can possibly throw generics info away
data class TypeName(val packageName: String, val simpleName: String) {
    /**
     * An empty package gives a leading dot, e.g. ".Foo".
     */
    fun toFQNString() = "$packageName.$simpleName"
}
