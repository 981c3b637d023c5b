/*
 * asInt only casts; Bukkit's parses strings too, else 0.
 */
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's FixedMetadataValue: a value owned by a plug-in. */
public class FixedMetadataValue implements MetadataValue {

    private final JavaPlugin owner;
    private final Object value;

    public FixedMetadataValue(JavaPlugin owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    public JavaPlugin getOwningPlugin() {
        return owner;
    }

    public int asInt() {
        return ((Number) value).intValue();
    }

    public String asString() {
        return String.valueOf(value);
    }
}
