package org.bukkit;

/** Stand-in for Bukkit's Material: the item types the plug-in names. */
public enum Material {
    AIR, BEDROCK
}
