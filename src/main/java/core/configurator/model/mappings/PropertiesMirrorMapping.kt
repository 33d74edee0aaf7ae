/*
 * A Mapping made of per-property mirrors, each filling one target property.
 */
package core.configurator.model.mappings

class PropertiesMirrorMapping(val mirrors: List<PropertyMirrorMapping>) : Mapping
