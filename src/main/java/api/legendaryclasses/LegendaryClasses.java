/*
 * Plugin entry point. On enable it registers the player listener and both command names, copies
 * config values into Config, connects to MongoDB when enabled, and builds the class list. One
 * delayed task later it installs the ClassHelper and loads every online player. On disable it
 * saves each online player's data and closes the database client.
 */
package api.legendaryclasses;

import api.aimandev.utils.ADUtils;
import api.legendaryclasses.commands.LCCommand;
import api.legendaryclasses.listeners.PlayerListener;
import api.legendaryclasses.player.ClassHelper;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class LegendaryClasses extends JavaPlugin {

    private static LegendaryClasses instance;

    /**
     * Set only when USE_DB is on; otherwise it stays null, which onDisable checks.
     */
    public DBInfo dbInfo;


    @Override
    public void onEnable() {
        instance = this;

        getServer().getPluginManager().registerEvents(new PlayerListener(), instance);

        getCommand("lc").setExecutor(new LCCommand());
        getCommand("legendaryclasses").setExecutor(new LCCommand());
        // Writes the bundled default config if the data folder has none, before any value is read.
        saveDefaultConfig();
        Config.DISABLE_TEST_CLASS = getConfig().getBoolean("DISABLE_TEST_CLASS");
        Config.SHOW_MENU_AGAIN_IF_PLAYER_CLOSE = getConfig().getBoolean("SHOW_MENU_AGAIN_IF_PLAYER_CLOSE");
        Config.SHOW_MENU_ON_PLAYER_JOIN = getConfig().getBoolean("SHOW_MENU_ON_PLAYER_JOIN");
        Config.USE_DB = getConfig().getBoolean("USE_DB");
        Config.db_ip = getConfig().getString("db_ip");
        Config.db_port = getConfig().getInt("db_port");
        Config.db_user = getConfig().getString("db_user");
        Config.db_password = getConfig().getString("db_password");
        Config.db_name = getConfig().getString("db_name");
        Config.db_collection = getConfig().getString("db_collection");

        if(Config.USE_DB) {
            dbInfo = new DBInfo();
            dbInfo.connect();
        }

        // Must follow the config copy, because the constructor reads DISABLE_TEST_CLASS.
        new ClassList();



        // Delay of 20 ticks; the helper is installed here, so any call to ADUtils.getClassHelper
        // before this task runs gets null.
        Bukkit.getScheduler().runTaskLater(getInstance(), new Runnable() {
            public void run(){
                ADUtils.setClassHelper(new ClassHelper());
                for(Player player : Bukkit.getOnlinePlayers()){
                    ADUtils.getClassHelper().loadPlayer(player);
                }

            }
        }, 20L);

    }

    public void onDisable() {

        getLogger().info(ChatColor.GOLD + "Updating player data...");
        for(Player player : Bukkit.getOnlinePlayers()){
            // The helper is set by the delayed task in onEnable; before it, no class has changed
            // since it was saved.
            if(ADUtils.getClassHelper() != null) ADUtils.getClassHelper().savePlayerData(player);
        }
        if(dbInfo != null) dbInfo.disconnect();
        getLogger().info(ChatColor.GREEN + "All player data updated!");
    }

    public static LegendaryClasses getInstance() {
        return instance;
    }

    /**
     * Both log through the plugin's logger, so they need onEnable to have set the instance first.
     */
    public static void warning(String warn){getInstance().getLogger().warning(warn);}
    public static void info(String inf){getInstance().getLogger().info(inf);}



}
