package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

/** Stand-in for Bukkit's JavaPlugin: a loaded plug-in's name, data folder plugins/NAME/, config.yml and logger. */
public class JavaPlugin {

    private String name;
    private File dataFolder;
    private ClassLoader loader;
    private Logger logger;
    private YamlConfiguration config;

    /** Called by the server once it has made the plug-in from its plugin.yml. */
    public void init(String name, File dataFolder, ClassLoader loader) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.loader = loader;
        this.logger = Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Command getCommand(String name) {
        return getServer().getPluginCommand(name);
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    /** Copies the jar's config.yml into the data folder when that has none. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try {
            dataFolder.mkdirs();
            Files.copy(loader.getResourceAsStream("config.yml"), file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The data folder's config.yml over the jar's, read on the first call. */
    public YamlConfiguration getConfig() {
        if (config == null) {
            config = new YamlConfiguration();
            config.load(new InputStreamReader(loader.getResourceAsStream("config.yml"), StandardCharsets.UTF_8));
            config.load(new File(dataFolder, "config.yml"));
        }
        return config;
    }
}
