/*
 * Describes a custom weapon or tool. It reacts to attacks and shots, builds its ItemStack from a
 * material or from an existing stack, and holds combos that are looked up by click sequence. It
 * also carries damage values, a blood flag and the class needed to use it. Setters return an
 * IRPGItem so they can be chained.
 */
package api.aimandev.interfaces.legendaryitems;

import api.aimandev.enums.legendaryitems.EnumClickType;
import api.aimandev.interfaces.legendaryclasses.IPlayerClass;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface IRPGItem {

    double onEntityAttack(LivingEntity damaged, Player damager);
    boolean onShoot(Entity entity, Player shooter);
    ItemStack getItem(Material material);
    ItemStack getItem(ItemStack mcItem);
    IRPGItem addCombo(ICombo combo);
    ICombo getByClicks(EnumClickType[] enumClickTypes);
    IRPGItem setBlood(boolean blood);
    boolean getBlood();
    IRPGItem setDamage(int damage);
    int getDamage();
    int getMaxCombo();
    IRPGItem setItemDamage(int itemDamage);
    IRPGItem setNeededClass(IPlayerClass neededClass);
    IPlayerClass getNeededClass();
    Material getStandartMaterial();
    short getItemDamage();

}
