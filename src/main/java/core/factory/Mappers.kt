package core.factory

import kotlin.reflect.full.primaryConstructor

object Mappers {
    fun <T> of(clazz: Class<T>): T? {
        // The implementation class must be in the interface's package, named with an "Impl"
        // suffix.
        val implClass = clazz.classLoader.loadClass(clazz.canonicalName + "Impl")
        val primaryConstructor = implClass.kotlin.primaryConstructor
        return primaryConstructor?.call() as T? //Generated implementations are instantiated through a no-argument constructor
    }
}
