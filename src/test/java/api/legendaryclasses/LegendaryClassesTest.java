/*
 * Drives the plug-in end to end through the Server class in stubs. Each test starts it with an
 * optional config, feeds console lines such as joins, quits, clicks and waits counted in ticks,
 * then checks class, energy, boss bar, open menu and the per-player YAML files. Most tests open
 * with "wait 20", a join and "wait 40" because of two delays they rely on: the class helper exists
 * only 20 ticks after enable, and a joining player's class is loaded 40 ticks after the join.
 */
package api.legendaryclasses;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import api.aimandev.utils.ADUtils;
import api.legendaryclasses.player.PlayerClass;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.inventivetalent.bossbar.BossBar;
import org.inventivetalent.bossbar.BossBarAPI;
import org.junit.Test;

public class LegendaryClassesTest extends ServerTest {

    /**
     * The two lines a successful change produces: CHANGED goes to whoever ran the command or
     * clicked, and TOLD goes to the player whose class changed. Both are compared exactly, colour
     * codes included.
     */
    private static final String CHANGED = ChatColor.GREEN + "Class successfully changed!";
    private static final String TOLD = ChatColor.GRAY + "[LegendaryClasses]" + ChatColor.GREEN + " You class changed to TestClass.";

    /**
     * Finds the energy bar by its coloured title; null when the player has none.
     */
    private static BossBar energyBar(Player player) {
        return helper().getBossBar(ChatColor.GRAY + "Energy", player);
    }

    @Test
    public void enableReadsConfigAndLoadsOnlinePlayersASecondLater() throws Exception {
        // Both statics are reset first, so the asserts below prove that enable itself reads
        // config.yml (db_collection becomes its default "players") and that the helper is not set
        // at enable time.
        ADUtils.setClassHelper(null);
        Config.db_collection = "unread";
        start(null);
        assertTrue(file("config.yml").exists());
        assertEquals("players", Config.db_collection);
        assertNull(ADUtils.getClassHelper());
        // The helper comes 20 ticks after enable and loads who is online, before Steve's own 40.
        run("join Steve", "wait 20");
        assertNotNull(ADUtils.getClassHelper());
        assertTrue(seesMenu(player("Steve")));
        // A reload: the new plug-in loads Steve again, at full energy.
        run("legendaryclasses set TestClass Steve");
        // Energy is lowered before the reload so that the 20 read afterwards can only come from
        // the new plug-in loading Steve again.
        helper().setEnergy(5, player("Steve"));
        run("reload", "wait 20");
        assertEquals(20, helper().getEnergy(player("Steve")));
    }

    @Test
    public void joinGivesNewPlayersFarmerAndTheMenuAndReturningOnesTheirClass() throws Exception {
        start(null);
        // Files written before the joins make Alex and Bob returning players; Bob still sees the
        // menu, because a stored Farmer is treated like no class picked.
        write("Alex.yml", "class: TestClass\n");
        write("Bob.yml", "class: Farmer\n");
        run("wait 20", "join Steve", "join Alex", "join Bob", "wait 40");
        Player steve = player("Steve");
        assertEquals("Farmer", className(steve));
        // A new Farmer starts with 0 energy, while a returning TestClass player starts at its
        // maximum of 20.
        assertEquals(0, helper().getEnergy(steve));
        assertTrue(seesMenu(steve));
        Player alex = player("Alex");
        assertEquals("TestClass", className(alex));
        assertEquals(20, helper().getEnergy(alex));
        assertNotNull(energyBar(alex));
        assertEquals(1.0f, alex.getWalkSpeed(), 0);
        assertFalse(seesMenu(alex));
        assertTrue(seesMenu(player("Bob")));
    }

    @Test
    public void menuListsClassesAndEveryClickInItIsCancelled() throws Exception {
        start(null);
        run("wait 20", "join Steve", "wait 40");
        Player steve = player("Steve");
        Inventory menu = steve.getOpenInventory();
        // The menu has 36 slots, and the first class sits at slot 11.
        assertEquals(36, menu.getSize());
        ItemStack item = menu.getItem(11);
        assertEquals(Material.BEDROCK, item.getType());
        // The expected name is written with raw § codes rather than ChatColor constants, so it
        // must match the item's display name character for character.
        assertEquals("§a§lTestClass", item.getItemMeta().getDisplayName());
        List<String> lore = item.getItemMeta().getLore();
        assertEquals(ChatColor.GRAY + "Maximum energy: " + ChatColor.GREEN + 20, lore.get(0));
        assertEquals("Test class with maximum speed!", lore.get(4));
        // Farmer's material is AIR: no item, no slot.
        assertNull(menu.getItem(12));

        // A click on an empty slot of the menu is still cancelled and does not change the class.
        InventoryClickEvent empty = new InventoryClickEvent(steve, 0);
        server.callEvent(empty);
        assertTrue(empty.isCancelled());
        assertEquals("Farmer", className(steve));

        // Another plug-in's nickname changes the display name, not the name the click sets the class for.
        steve.setDisplayName(ChatColor.RED + "Sir Steve");
        InventoryClickEvent click = new InventoryClickEvent(steve, 11);
        server.callEvent(click);
        assertTrue(click.isCancelled());
        assertEquals("TestClass", className(steve));
        // Steve is both the clicker and the target, so he receives both lines in order.
        assertEquals(asList(CHANGED, TOLD), steve.messages);

        // Outside the menu clicks are left alone.
        run("close Steve");
        InventoryClickEvent own = new InventoryClickEvent(steve, 0);
        server.callEvent(own);
        assertFalse(own.isCancelled());
    }

    @Test
    public void lcSetGivesAnOnlinePlayerTheClassAtFullEnergy() throws Exception {
        start(null);
        run("wait 20", "join Steve", "wait 40", "close Steve");
        Player steve = player("Steve");
        // A permitted sender that answers true to every permission check.
        Sender admin = new Sender(true);
        Bukkit.dispatchCommand(admin, "lc set TestClass Steve");
        assertEquals(asList(CHANGED), admin.messages);
        assertEquals(asList(TOLD), steve.messages);
        assertEquals(20, helper().getEnergy(steve));
        assertNotNull(energyBar(steve));
        assertEquals(1.0f, steve.getWalkSpeed(), 0);
        assertEquals("class: TestClass\n", read("Steve.yml"));

        Bukkit.dispatchCommand(admin, "legendaryclasses set Knight Steve");
        Bukkit.dispatchCommand(admin, "lc set TestClass Nobody");
        // The unknown class and the offline target together add just one red line after the
        // earlier CHANGED.
        assertEquals(asList(CHANGED, ChatColor.RED + "Couldn't find class. Maybe have mistakes?"), admin.messages);

        assertFalse(seesMenu(steve));
        Bukkit.dispatchCommand(admin, "lc set Farmer Steve");
        // Setting Farmer by command opens the menu again, just as joining as a Farmer does.
        assertTrue(seesMenu(steve));
    }

    @Test
    public void lcUiOpensTheMenuForAPlayerOnly() throws Exception {
        start(null);
        run("wait 20", "join Steve", "wait 40", "close Steve", "as Steve lc ui");
        assertTrue(seesMenu(player("Steve")));
        Sender console = new Sender(true);
        assertTrue(Bukkit.dispatchCommand(console, "lc ui"));
        // From the console, "lc ui" is accepted (true) but sends nothing and opens nothing.
        assertEquals(asList(), console.messages);
    }

    @Test
    public void wrongUsageAndNoPermissionGetRedLines() throws Exception {
        start(null);
        Sender admin = new Sender(true);
        Bukkit.dispatchCommand(admin, "lc set TestClass");
        Bukkit.dispatchCommand(admin, "lc");
        String usage = ChatColor.RED + "Wrong command usage! Example of command: /lc set Farmer PlayerName";
        // A missing argument and a bare "lc" give the same usage line.
        assertEquals(asList(usage, usage), admin.messages);
        Sender guest = new Sender(false);
        Bukkit.dispatchCommand(guest, "lc ui");
        assertEquals(asList(ChatColor.RED + "You haven't permission for use commands!"), guest.messages);
    }

    @Test
    public void energyRegeneratesWithinZeroAndTheMaximum() throws Exception {
        // The class is built before start so the plug-in knows it: maximum 10, a regen of -3 every
        // 2 seconds, and a red bar.
        new PlayerClass("Drainer").setMaxEnergy(10).setEnergyRegen(-3).setRegenTime(2).setColor(BossBarAPI.Color.RED);
        start(null);
        run("wait 20", "join Steve", "wait 40", "lc set TestClass Steve");
        Player steve = player("Steve");
        // The trace starts from TestClass at its maximum of 20. Adding 1 fails at the cap.
        // Subtracting 15 gives 5. Subtracting 6 fails rather than go below 0 and leaves 5, so the
        // bar shows 5/20 = 0.25. Adding 15 reaches exactly 20 and succeeds.
        assertFalse(helper().addEnergy(1, steve));
        assertTrue(helper().subtractEnergy(15, steve));
        assertFalse(helper().subtractEnergy(6, steve));
        assertEquals(5, helper().getEnergy(steve));
        assertEquals(0.25f, energyBar(steve).getProgress(), 0);
        assertTrue(helper().addEnergy(15, steve));
        helper().setEnergy(10, steve);
        run("wait 20");
        // One regen step in 20 ticks takes 10 to 11, so the bar shows 11/20 = 0.55.
        assertEquals(11, helper().getEnergy(steve));
        assertEquals(0.55f, energyBar(steve).getProgress(), 0.001);

        // A negative regen drains, every regenTime seconds, and stops short of 0.
        run("lc set Drainer Steve", "wait 20");
        assertEquals(BossBarAPI.Color.RED, energyBar(steve).getColor());
        // The set fills energy to 10, and the drains then fall at ticks 20, 60 and 100 after it
        // (40 ticks apart): 10→7, 7→4 (still 4 at tick 99), 4→1. At tick 140 a further 3 would go
        // below 0, so energy stays 1 and the bar shows 1/10 = 0.1.
        assertEquals(7, helper().getEnergy(steve));
        run("wait 79");
        assertEquals(4, helper().getEnergy(steve));
        run("wait 1");
        assertEquals(1, helper().getEnergy(steve));
        run("wait 40");
        assertEquals(1, helper().getEnergy(steve));
        assertEquals(0.1f, energyBar(steve).getProgress(), 0.001);

        // Farmer's regen is 0: its task stops on its first run.
        run("lc set Farmer Steve");
        // The regen task's metadata is set at once on a class change and is removed only when the
        // task runs, 20 ticks later.
        assertTrue(steve.hasMetadata("regenTask"));
        run("wait 20");
        assertFalse(steve.hasMetadata("regenTask"));

        // Without its bar, cleared by another plug-in, the task stops instead of failing every tick.
        run("lc set TestClass Steve");
        // Removing every bar of the player, as another plug-in could, must end the task at its
        // next run.
        helper().clearBars(steve);
        run("wait 20");
        assertFalse(steve.hasMetadata("regenTask"));
    }

    @Test
    public void yamlFileHoldsTheClassWrittenOnChangeAndQuit() throws Exception {
        start(null);
        run("wait 20", "join Steve", "join Alex", "wait 40", "lc set TestClass Steve", "quit Alex");
        // Steve's file is written on the class change, and Alex's on his quit.
        assertEquals("class: TestClass\n", read("Steve.yml"));
        assertEquals("class: Farmer\n", read("Alex.yml"));
        // The file is the player's name, whatever display name another plug-in gives.
        player("Steve").setDisplayName(ChatColor.RED + "Sir Steve");
        run("lc set Farmer Steve");
        assertEquals("class: Farmer\n", read("Steve.yml"));
    }

    @Test
    public void quitStopsRegenSavesAndClearsThePlayer() throws Exception {
        start(null);
        run("wait 20", "join Steve", "wait 40", "lc set TestClass Steve");
        Player steve = player("Steve");
        // Energy is lowered before the quit so that an unchanged 10 after 40 more ticks shows that
        // no regen task still runs.
        helper().setEnergy(10, steve);
        run("quit Steve");
        assertFalse(steve.isOnline());
        assertEquals("class: TestClass\n", read("Steve.yml"));
        assertFalse(steve.hasMetadata("class"));
        assertFalse(steve.hasMetadata("regenTask"));
        assertTrue(BossBarAPI.getBossBars(steve).isEmpty());
        run("wait 40");
        assertEquals(10, helper().getEnergy(steve));

        // Steve comes back and leaves before his class is loaded: it isn't loaded then.
        run("join Steve", "quit Steve", "wait 40");
        assertFalse(steve.hasMetadata("regenTask"));
    }

    @Test
    public void menuReopensWhenClosedUntilAClassIsPicked() throws Exception {
        // Alex never closes his menu, so only Steve's close starts the reopening.
        start("SHOW_MENU_AGAIN_IF_PLAYER_CLOSE: true\n");
        run("wait 20", "join Steve", "join Alex", "wait 40", "close Steve");
        Player steve = player("Steve");
        Player alex = player("Alex");
        assertFalse(seesMenu(steve));
        run("wait 60");
        // The closed menu is back within 60 ticks and reopens again after the second close, until
        // the click picks a class.
        assertTrue(seesMenu(steve));
        run("close Steve", "wait 60", "click Steve 11");
        assertEquals("TestClass", className(steve));
        assertFalse(seesMenu(steve));
        // Six hundred ticks with no reopening shows that picking a class ends it for good.
        run("wait 600");
        assertFalse(seesMenu(steve));
        run("quit Alex");
        assertFalse(alex.hasMetadata("reopen"));
    }

    @Test
    public void disableSavesEveryOnlinePlayer() throws Exception {
        start(null);
        // Bob joined under two seconds ago and has no class yet.
        run("wait 20", "join Alex", "wait 40", "join Bob", "join Steve", "lc set TestClass Steve");
        file("Steve.yml").delete();
        server.disable();
        assertEquals("class: TestClass\n", read("Steve.yml"));
        assertEquals("class: Farmer\n", read("Alex.yml"));
    }
}
