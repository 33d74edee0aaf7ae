package core.configurator.model.mappings

/**
 * A way to map source into target
 */
interface Mapping
