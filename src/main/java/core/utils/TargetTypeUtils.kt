/*
 * Extensions that inspect a TargetType's primary constructor; callers need TargetTypeUtils in
 * scope.
 */
package core.utils

import core.processors.Constructor
import core.processors.TargetType

object TargetTypeUtils {
    fun TargetType.hasNoArgPrimaryCtor(): Boolean {
        return this.constructors.any {
            it.isPrimary && it.argsLength == 0
        }
    }

    fun TargetType.getPrimaryCtor(): Constructor? {
        // If several constructors are flagged primary, the first one is returned; null if none.
        return this.constructors.find { it.isPrimary }
    }
}
