/*
 * Lacks value(), asDouble.
 */
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's MetadataValue. */
public interface MetadataValue {

    JavaPlugin getOwningPlugin();

    int asInt();

    String asString();
}
