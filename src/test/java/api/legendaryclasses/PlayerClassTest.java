/*
 * Registers an anonymous PlayerClass subclass before the plug-in starts, as another plug-in would,
 * with TestClass disabled and the join menu turned off. It then checks that this class alone fills
 * the menu and that its three hooks run, in order, for the player holding it on attack, damage and
 * death.
 */
package api.legendaryclasses;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import api.legendaryclasses.player.PlayerClass;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.junit.Test;

/** A class of another plug-in's; in a JVM of its own, as ClassList.list is static. */
public class PlayerClassTest extends ServerTest {

    /**
     * Records each hook call as text, so the final assert checks both which hooks ran and their
     * order.
     */
    private final List<String> hooks = new ArrayList<>();

    @Test
    public void anotherPluginsClassIsInTheMenuAndGetsItsHooks() throws Exception {
        new PlayerClass("Knight") {
            @Override
            public void onPlayerAttackEntity(Player damager, LivingEntity damaged) {
                // The expected strings use "Steve", and nothing in this test sets another display
                // name.
                hooks.add(damager.getDisplayName() + " hits " + damaged.getType());
            }

            @Override
            public void onPlayerDamaged(Player player, EntityDamageEvent.DamageCause cause) {
                hooks.add(player.getDisplayName() + " hurt by " + cause);
            }

            @Override
            public void onPlayerDeath(Player player) {
                hooks.add(player.getDisplayName() + " dies");
            }
        }.setMatForUI(Material.BEDROCK).setLore(new String[] {"Sword and shield"});
        // With the menu off on join, Steve sees it only after running "lc ui" himself.
        start("DISABLE_TEST_CLASS: true\nSHOW_MENU_ON_PLAYER_JOIN: false\n");
        run("wait 20", "join Steve", "wait 40");
        Player steve = player("Steve");
        assertFalse(seesMenu(steve));

        // TestClass is disabled: the Knight alone is in the menu.
        run("as Steve lc ui");
        assertEquals("§a§lKnight", steve.getOpenInventory().getItem(11).getItemMeta().getDisplayName());
        assertNull(steve.getOpenInventory().getItem(12));
        // The console lines fire the player hitting a zombie, fall damage and death; the class
        // must be picked first so that the hooks go to the Knight.
        run("click Steve 11", "attack Steve", "hurt Steve FALL", "die Steve");
        assertEquals("Knight", className(steve));
        assertEquals(asList("Steve hits ZOMBIE", "Steve hurt by FALL", "Steve dies"), hooks);
    }
}
