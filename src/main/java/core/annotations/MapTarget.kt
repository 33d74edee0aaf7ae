package core.annotations

import kotlin.reflect.KClass

/**
 * Hands the target named [name] to the mapper [mapBy], which maps it from the source property of
 * the same name.
 */
@Target(AnnotationTarget.FUNCTION)
@Repeatable
annotation class MapTarget(val name: String, val mapBy: KClass<*>)
