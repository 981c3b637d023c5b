/*
 * Routes Bukkit events into the class system. Joining schedules a delayed load of the player's
 * class, and quitting stops regeneration and stores the class. Combat and death events go to the
 * player's class hooks, and clicks in the class menu go to the UI and are cancelled. Each hook
 * fires only for players whose class can be resolved through hasClass, which reads metadata first
 * and stored data otherwise.
 */
package api.legendaryclasses.listeners;

import api.aimandev.interfaces.legendaryclasses.IPlayerClass;
import api.aimandev.utils.ADUtils;
import api.legendaryclasses.LegendaryClasses;
import api.legendaryclasses.UI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {

	@EventHandler
	public void onPlayerJoin(final PlayerJoinEvent event) {
		// The class is loaded 40 ticks (two seconds at 20 ticks per second) after joining. The
		// event is captured and read only when the task fires; a player who has left by then is
		// not loaded.
		Bukkit.getScheduler().runTaskLater(LegendaryClasses.getInstance(), new Runnable() {
			@Override
			public void run() {
				Player player = event.getPlayer();
				if (player.isOnline())
					ADUtils.getClassHelper().loadPlayer(player);
			}
		}, 40);
	}

	// ON PLAYER EXIT
	@EventHandler
	public void onPlayerExit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		// stopRegen cancels the energy task and removes the bars. When a regen task was recorded,
		// it also clears the class metadata, so savePlayerData then resolves the class through
		// loadClass from the stored file or database.
		ADUtils.getClassHelper().stopRegen(player);

		ADUtils.getClassHelper().savePlayerData(player);
		ADUtils.getClassHelper().clearMeta(player);
		UI.stopReOpen(player);
	}

	@EventHandler
	// ON PLAYER ATTACK ENTITY
	public void onPlayerAttackEntity(EntityDamageByEntityEvent event) {
		Entity damager = event.getDamager();
		Entity damaged = event.getEntity();
		// Only direct hits by the player pass this check; arrows and other projectiles have their
		// own entity type and are ignored.
		if (damager.getType().equals(EntityType.PLAYER)) {
			Player player = (Player) damager;
			if (damaged instanceof LivingEntity) {
				LivingEntity livingEntity = (LivingEntity) damaged;
				if (ADUtils.getClassHelper().hasClass(player)) {
					IPlayerClass playerClass = ADUtils.getClassHelper().getClassByPlayer(player);
					playerClass.onPlayerAttackEntity(player, livingEntity);
				}
			}
		}
	}

	// ON PLAYER DAMAGED
	@EventHandler
	public void onPlayerDamaged(EntityDamageEvent event) {
		Entity damaged = event.getEntity();
		EntityDamageEvent.DamageCause damageCause = event.getCause();
		if (damaged.getType().equals(EntityType.PLAYER)) {
			Player player = (Player) damaged;
			if (ADUtils.getClassHelper().hasClass(player)) {
				IPlayerClass playerClass = ADUtils.getClassHelper().getClassByPlayer(player);
				playerClass.onPlayerDamaged(player, damageCause);
			}
		}
	}

	// ON PLAYER DEATH
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		Player player = event.getEntity();
		if (ADUtils.getClassHelper().hasClass(player)) {
			IPlayerClass playerClass = ADUtils.getClassHelper().getClassByPlayer(player);
			playerClass.onPlayerDeath(player);
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		Inventory inventory = event.getInventory();
		// The menu is recognised by its title alone, so any inventory with that title is treated
		// as the class menu.
		if (inventory.getTitle().equals(UI.TITLE)) {
			if (event.getCurrentItem() != null) {
				if (!event.getCurrentItem().getType().equals(Material.AIR)) {
					ItemStack itemStack = event.getCurrentItem();
					if (itemStack.hasItemMeta()) {
						UI.interact((Player) event.getWhoClicked(), event.getCurrentItem());
					}
				}
			}
			// Every click in the menu is cancelled, including clicks on empty slots and items
			// without meta, so nothing can be taken out or moved; only items with meta reach
			// UI.interact.
			event.setCancelled(true);
		}
	}
}
