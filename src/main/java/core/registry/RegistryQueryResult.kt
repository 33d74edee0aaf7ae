/*
 * Pairs the mapper found by MapperRegistry.query with its matching method.
 */
package core.registry

import core.processors.MapperInfo
import core.processors.MapperMethodInfo

data class RegistryQueryResult(
    val mapper: MapperInfo,
    val method: MapperMethodInfo
)
