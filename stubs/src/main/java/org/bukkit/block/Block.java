package org.bukkit.block;

/** Stand-in for Bukkit's Block: only named by the item interfaces. */
public interface Block {
}
