/*
 * Builds and manages the class selection menu. buildUI opens a 36-slot inventory with one icon per
 * class in ClassList.list. It can also start a repeating task that reopens the menu whenever the
 * player is looking at something else, keeping the task id in the player's reopen metadata. A
 * clicked icon passed to interact selects the class by its name, runs the lc set command as that
 * player and stops the reopening.
 */
package api.legendaryclasses;

import api.aimandev.interfaces.legendaryclasses.IPlayerClass;
import api.aimandev.utils.ADUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;

public class UI {

    /**
     * Also serves as the key the reopen task compares against the open view's title to tell
     * whether the menu is showing.
     */
    public static final String TITLE = ChatColor.GREEN + "§lChoose you class";

    @SuppressWarnings("deprecation")
    public static void buildUI(Player player){

        Inventory inventory = Bukkit.createInventory(null, 36, TITLE);

        Iterator<Map.Entry<String, IPlayerClass>> iterator = ClassList.list.entrySet().iterator();
        // Icons fill consecutive slots from 11, the third slot of the second row. A class with an
        // AIR icon is skipped without using a slot, so with three classes where the second is AIR,
        // the icons land in slots 11 and 12.
        int slot = 11;
        while (iterator.hasNext()){
            Map.Entry<String, IPlayerClass> entry = iterator.next();
            IPlayerClass playerClass = entry.getValue();
            Material material = playerClass.getMatForUI();
            if(material.equals(Material.AIR)) continue;

            ItemStack itemClass = new ItemStack(material);

            ItemMeta meta = itemClass.getItemMeta();
            meta.setDisplayName(ChatColor.GREEN + "§l" + playerClass.getClassName());

            // Lore order: energy cap, regen amount per interval, speed, a blank separator, then
            // the class's own lines.
            List<String> lore = new ArrayList<>();
            lore.add(ChatColor.GRAY + "Maximum energy: " + ChatColor.GREEN + playerClass.getMaxEnergy());
            lore.add(ChatColor.GRAY + "Energy regeneration: " + ChatColor.GREEN + playerClass.getEnergyRegen() +
            ChatColor.GRAY + " energy points in " + ChatColor.GREEN + playerClass.getRegenTime() + ChatColor.GRAY + " seconds.");
            lore.add(ChatColor.GRAY + "Player speed: " + ChatColor.GREEN + playerClass.getPlayerSpeed());
            lore.add("");
            String[] classLore = playerClass.getLore();
            for(String line : classLore){
                lore.add(line);
            }

            meta.setLore(lore);
            itemClass.setItemMeta(meta);
            inventory.setItem(slot, itemClass);
            slot++;
        }
        player.openInventory(inventory);

        // One reopen task per player: the running one also calls buildUI.
        if(Config.SHOW_MENU_AGAIN_IF_PLAYER_CLOSE && !player.hasMetadata("reopen"))
            startTaskWithReOpen(player);
    }

    private static void startTaskWithReOpen(Player player){

        // Runs at once and then every 60 ticks; the first run sees the menu that was just opened
        // and does nothing.
        int task = Bukkit.getScheduler().runTaskTimer(LegendaryClasses.getInstance(), new Runnable() {
            public void run(){
                if(!player.getOpenInventory().getTitle().equals(TITLE)) {
                    buildUI(player);
                }
            }
        }, 0L, 60L).getTaskId();

        player.setMetadata("reopen", new FixedMetadataValue(LegendaryClasses.getInstance(), task));

    }

    public static void stopReOpen(Player player){
        if(player.hasMetadata("reopen")) {
            // The metadata holds the scheduler task id stored by startTaskWithReOpen.
            int task = player.getMetadata("reopen").get(0).asInt();
            Bukkit.getScheduler().cancelTask(task);
            player.removeMetadata("reopen", LegendaryClasses.getInstance());
            player.closeInventory();
        }
    }

    public static void interact(Player player, ItemStack itemStack){
        ItemMeta meta = itemStack.getItemMeta();
        // Icon names are green plus bold plus the class name, so removing both codes yields the
        // plain name; for example §a§lFarmer becomes Farmer.
        String name = meta.getDisplayName().replace("§l", "").replace("§a", "");
        IPlayerClass playerClass = ADUtils.getClassHelper().getClass(name);
        if(playerClass != null){
            Bukkit.dispatchCommand(player, "lc set " + name + " " + player.getName());
            stopReOpen(player);
        }
    }
}
