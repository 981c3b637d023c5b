/*
 * Describes an item ability triggered by a sequence of left and right clicks, with an energy cost,
 * a name and description lines, run through execute.
 */
package api.aimandev.interfaces.legendaryitems;

import api.aimandev.enums.legendaryitems.EnumClickType;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface ICombo {
    void execute(Player player, Block clickedBlock, ItemStack item, Entity clickedEntity);
    ICombo setSubtractEnergy(int subtractEnergy);
    int getSubtractEnergy();
    EnumClickType[] getClicks();
    String getComboName();
    String[] getDescription();
}
