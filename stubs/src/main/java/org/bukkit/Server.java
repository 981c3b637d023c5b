/*
 * Unlike Bukkit's Server, an interface the host implements, this class loads one plug-in itself
 * from plugin.yml, calls its listeners by reflection, and advances the scheduler only when told
 * to, so each run repeats exactly.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.inventivetalent.bossbar.BossBar;
import org.inventivetalent.bossbar.BossBarAPI;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server (the host program, not rebuilt): it loads one plug-in by its
 * plugin.yml, passes it events, runs its commands, and runs ticks only when told to (`wait`), so a
 * run repeats. main is the console server: it loads the jar in plugins/ and reads console words.
 */
public class Server implements PluginManager {

    /** Permissions that plugin.yml gives every player (`default: true`); the console has all. */
    public final Set<String> defaultPermissions = new HashSet<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println(ChatColor.stripColor(message));
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };
    final BukkitScheduler scheduler = new BukkitScheduler();
    final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final File folder;
    private final URL pluginUrl;
    private JavaPlugin plugin;

    /** A server in that folder, whose plug-in is the jar (or class folder) at that URL. */
    public Server(File folder, URL pluginUrl) {
        this.folder = folder;
        this.pluginUrl = pluginUrl;
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    /**
     * The plug-in argument is ignored; listeners are kept in one list in registration order.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Passes the event to each registered @EventHandler method whose parameter takes it. */
    public void callEvent(Object event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                // Any @EventHandler method whose first parameter accepts the event is called, in
                // listener order, ignoring the priority order Bukkit keeps.
                if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + plugin.getName(), e.getCause());
                }
            }
        }
    }

    /** Loads the plug-in by its plugin.yml, in a class loader of its own, and enables it. */
    @SuppressWarnings("unchecked")
    public void enable() throws ReflectiveOperationException {
        ClassLoader loader = new URLClassLoader(new URL[] {pluginUrl}, Server.class.getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(name, new Command());
        }
        ((Map<String, Map<String, Object>>) description.get("permissions")).forEach((permission, settings) -> {
            if (Boolean.TRUE.equals(settings.get("default"))) defaultPermissions.add(permission);
        });
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name), loader);
        plugin.onEnable();
    }

    /** onDisable, then the plug-in's tasks, listeners and commands are gone. */
    public void disable() {
        try {
            plugin.onDisable();
        } catch (RuntimeException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
        }
        scheduler.cancelTasks(plugin);
        listeners.clear();
        commands.clear();
    }

    /** Runs one console line: a word of the stand-in's own, else a command as the console. */
    public void console(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split(" ");
        String key = words.length > 1 ? words[1].toLowerCase() : "";
        Player player = players.get(key);
        switch (words[0]) {
            case "join":
                player = players.computeIfAbsent(key, k -> new Player(words[1]));
                online.put(key, player);
                callEvent(new PlayerJoinEvent(player));
                break;
            case "quit":
                callEvent(new PlayerQuitEvent(player));
                online.remove(key);
                player.closeInventory();
                break;
            case "wait":
                // Ticks run only here, one per count, unlike a real server that ticks on its own
                // about 20 times a second.
                for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) scheduler.tick();
                break;
            case "click":
                callEvent(new InventoryClickEvent(player, Integer.parseInt(words[2])));
                break;
            case "close":
                player.closeInventory();
                break;
            case "attack":
                callEvent(new EntityDamageByEntityEvent(player, (LivingEntity) () -> EntityType.ZOMBIE, DamageCause.ENTITY_ATTACK));
                break;
            case "hurt":
                callEvent(new EntityDamageEvent(player, DamageCause.valueOf(words[2])));
                break;
            case "die":
                callEvent(new PlayerDeathEvent(player));
                break;
            case "as":
                Bukkit.dispatchCommand(player, line.trim().split(" ", 3)[2]);
                break;
            case "look":
                look(player);
                break;
            case "reload":
                disable();
                enable();
                break;
            default:
                Bukkit.dispatchCommand(console, line.trim());
        }
    }

    private void look(Player player) {
        Inventory inventory = player.getOpenInventory();
        StringBuilder seen = new StringBuilder(player.getDisplayName() + " sees " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                seen.append("\n  slot " + slot + ": " + item.getType() + " " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore());
            }
        }
        for (BossBar bar : BossBarAPI.getBossBars(player)) {
            seen.append("\n  boss bar " + bar.getMessage() + " " + bar.getColor() + " " + bar.getProgress());
        }
        seen.append("\n  walk speed " + player.getWalkSpeed());
        System.out.println(ChatColor.stripColor(seen.toString()));
    }

    /** The console server: the jar in ./plugins, then console lines until `stop` or the end of input. */
    public static void main(String[] args) throws Exception {
        System.setErr(System.out);
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        Server server = new Server(new File("."), jars[0].toURI().toURL());
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.console(line);
            } catch (Exception e) {
                Bukkit.getLogger().log(Level.SEVERE, "Console line failed: " + line, e);
            }
        }
        server.disable();
        System.exit(0);
    }
}
