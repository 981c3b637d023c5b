/*
 * Describes a selectable player class: combat and death callbacks, plus energy capacity,
 * regeneration amount and interval, boss bar colour, movement speed, menu icon and lore. Setters
 * return an IPlayerClass so definitions can be chained, as ClassList does, and UI reads the
 * getters to build each class's menu icon.
 */
package api.aimandev.interfaces.legendaryclasses;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.inventivetalent.bossbar.BossBarAPI;

public interface IPlayerClass {


    void onPlayerAttackEntity(Player damager, LivingEntity damaged);
    void onPlayerDamaged(Player player, EntityDamageEvent.DamageCause cause);
    void onPlayerDeath(Player player);
    IPlayerClass setMaxEnergy(int energy);
    int getMaxEnergy();
    IPlayerClass setEnergyRegen(int energy);
    int getEnergyRegen();
    IPlayerClass setRegenTime(int time);
    BossBarAPI.Color getColor();
    IPlayerClass setColor(BossBarAPI.Color color);
    int getRegenTime();
    String getClassName();
    IPlayerClass setPlayerSpeed(float speed);
    float getPlayerSpeed();
    IPlayerClass setMatForUI(Material mat);
    Material getMatForUI();
    IPlayerClass setLore(String[] lore);
    String[] getLore();
}
