package org.bukkit.entity;

/** Stand-in for Bukkit's EntityType: a player, and the mob that the console's `attack` hits. */
public enum EntityType {
    PLAYER, ZOMBIE
}
