package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Bukkit's static entry point, over the stand-in Server that runs now. */
public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(server.online.values());
    }

    /** The online player of that name, in any case. */
    public static Player getPlayer(String name) {
        return server.online.get(name.toLowerCase());
    }

    public static Player getPlayer(UUID uuid) {
        for (Player player : server.online.values()) {
            if (player.getUniqueId().equals(uuid)) return player;
        }
        return null;
    }

    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }

    /** Runs a command line of a plugin.yml command, its words split on spaces, as the sender. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = server.getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
