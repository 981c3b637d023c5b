/*
 * Defines the built-in classes when constructed: a Farmer with no energy and, unless the config
 * disables it, a test class with empty callbacks. Each construction replaces the static fields, so
 * the latest instance wins.
 */
package api.legendaryclasses;

import api.aimandev.interfaces.legendaryclasses.IPlayerClass;
import api.legendaryclasses.player.PlayerClass;

import com.google.common.collect.Maps;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;

public class ClassList {

    /**
     * Maps class name to class; UI iterates this map to fill the selection menu.
     */
    public static final HashMap<String, IPlayerClass> list = Maps.newHashMap();
    public static IPlayerClass farmer;
    public static IPlayerClass testClass;

    public ClassList(){
        farmer = new PlayerClass("Farmer").setMaxEnergy(0).setEnergyRegen(0).setRegenTime(0);
        // Reads Config, so this constructor must run after the config values are loaded, as
        // LegendaryClasses does.
        if(!Config.DISABLE_TEST_CLASS){
            testClass = new PlayerClass("TestClass") {
                @Override
                public void onPlayerAttackEntity(Player damager, LivingEntity damaged) {

                }

                @Override
                public void onPlayerDamaged(Player player, EntityDamageEvent.DamageCause cause) {

                }

                @Override
                public void onPlayerDeath(Player player) {

                }
            }.setMaxEnergy(20).setEnergyRegen(1).setRegenTime(1).setPlayerSpeed(1.0F).setMatForUI(Material.BEDROCK).
                    setLore(new String[]{ "Test class with maximum speed!"});
        }
    }

}
