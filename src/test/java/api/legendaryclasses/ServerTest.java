/*
 * Gives each test a fresh temporary folder, writes any config into it, and starts a new server
 * there that loads the plug-in from target/classes. Tests then drive that server with console
 * lines and inspect it through static helpers that go through Bukkit and the plug-in's class
 * helper. The file() helper assumes that plugin.yml names the plug-in LegendaryClasses, since the
 * server gives a plug-in the folder plugins/<name>.
 */
package api.legendaryclasses;

import api.aimandev.interfaces.legendaryclasses.IClassHelper;
import api.aimandev.utils.ADUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the plug-in as a server loads it: by the plugin.yml in target/classes, in a stand-in server
 * whose folder is a new temporary one.
 */
public abstract class ServerTest {

    /**
     * The rule creates a new folder before each test and deletes it after, so no file or config
     * carries over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Server server;

    /** Starts the server; config, unless null, is written as the data folder's config.yml first. */
    protected void start(String config) throws Exception {
        if (config != null) {
            write("config.yml", config);
        }
        // The path target/classes is relative to the working directory, so the plug-in must be
        // built before tests run; each new Server also becomes the one Bukkit's static calls
        // reach.
        server = new Server(folder.getRoot(), new File("target/classes").toURI().toURL());
        server.enable();
    }

    protected void run(String... lines) throws Exception {
        for (String line : lines) {
            server.console(line);
        }
    }

    /**
     * Finds only online players, by name in any case; after a quit this gives null, so tests keep
     * the Player they fetched earlier.
     */
    protected static Player player(String name) {
        return Bukkit.getPlayer(name);
    }

    protected static IClassHelper helper() {
        return ADUtils.getClassHelper();
    }

    protected static String className(Player player) {
        return helper().getClassByPlayer(player).getClassName();
    }

    protected static boolean seesMenu(Player player) {
        // The menu is recognised by its title alone, so any inventory with UI.TITLE counts.
        return player.getOpenInventory().getTitle().equals(UI.TITLE);
    }

    protected File file(String name) {
        return new File(folder.getRoot(), "plugins/LegendaryClasses/" + name);
    }

    protected String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    protected void write(String name, String text) throws IOException {
        // The parent folders are made here because config may be written before the plug-in has
        // created its data folder.
        file(name).getParentFile().mkdirs();
        Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A command sender that keeps what it is told. */
    protected static class Sender implements CommandSender {

        /**
         * Tests read this list directly and compare it, in order, with the lines they expect.
         */
        final List<String> messages = new ArrayList<>();
        private final boolean permitted;

        Sender(boolean permitted) {
            this.permitted = permitted;
        }

        public void sendMessage(String message) {
            messages.add(message);
        }

        /**
         * The same answer for every permission, so one Sender is either an admin or a guest.
         */
        public boolean hasPermission(String permission) {
            return permitted;
        }
    }
}
