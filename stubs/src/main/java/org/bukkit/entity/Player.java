package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's Player. The server keeps one per name, so its metadata, like Bukkit's,
 * stays across quit and join; the UUID is the one an offline-mode server derives from the name.
 */
public class Player implements LivingEntity, CommandSender {

    /** What the plug-in sent this player, in order. */
    public final List<String> messages = new ArrayList<>();

    private final String name;
    private String displayName;
    private final UUID uuid;
    private final Map<String, Map<String, MetadataValue>> metadata = new LinkedHashMap<>();
    private final Inventory own = new Inventory(36, "Crafting");
    private Inventory open;
    private float walkSpeed = 0.2f;

    public Player(String name) {
        this.name = name;
        this.displayName = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public EntityType getType() {
        return EntityType.PLAYER;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** What another plug-in does for a nickname or a coloured name. */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(uuid) == this;
    }

    public boolean hasPermission(String permission) {
        return Bukkit.getServer().defaultPermissions.contains(permission);
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    /** The inventory on screen: the one opened last, or the player's own. */
    public Inventory getOpenInventory() {
        return open != null ? open : own;
    }

    public void openInventory(Inventory inventory) {
        open = inventory;
    }

    public void closeInventory() {
        open = null;
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float walkSpeed) {
        this.walkSpeed = walkSpeed;
    }

    // Metadata: per key, one value for each owning plug-in.

    public void setMetadata(String key, MetadataValue value) {
        metadata.computeIfAbsent(key, k -> new LinkedHashMap<>()).put(value.getOwningPlugin().getName(), value);
    }

    public List<MetadataValue> getMetadata(String key) {
        return new ArrayList<>(metadata.getOrDefault(key, new LinkedHashMap<>()).values());
    }

    public boolean hasMetadata(String key) {
        return !getMetadata(key).isEmpty();
    }

    public void removeMetadata(String key, JavaPlugin owner) {
        metadata.getOrDefault(key, new LinkedHashMap<>()).remove(owner.getName());
    }
}
