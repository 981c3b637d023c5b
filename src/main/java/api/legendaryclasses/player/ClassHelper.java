/*
 * Keeps each player's class, energy and energy bar, using player metadata as live state and a
 * per-player YAML file or the database as storage. getClassByPlayer looks in the "class" metadata
 * first and falls back to loadClass. setToPlayerClass writes the metadata, saves, shows a notched
 * bar and starts a repeating regeneration task whose id is kept in "regenTask" metadata. stopRegen
 * cancels that task and clears bars and metadata. addEnergy and subtractEnergy both go through
 * setEnergy, which also moves the bar.
 */
package api.legendaryclasses.player;

import api.aimandev.interfaces.legendaryclasses.IClassHelper;
import api.aimandev.interfaces.legendaryclasses.IPlayerClass;
import api.aimandev.utils.ADUtils;
import api.legendaryclasses.ClassList;
import api.legendaryclasses.Config;
import api.legendaryclasses.LegendaryClasses;
import api.legendaryclasses.UI;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.inventivetalent.bossbar.BossBar;
import org.inventivetalent.bossbar.BossBarAPI;

public class ClassHelper implements IClassHelper {

	// GET AND FIND
	// GET METHODS

	// ------------------------------------
	// GETTING CLASS METHODS

	// GET CLASS BY PLAYER
	@Override
	public IPlayerClass getClassByPlayer(Player player) {
		// Checking metadata first means lookups during play need no file or database read; after
		// clearMeta the same call falls back to loadClass.
		if (player.hasMetadata("class")) {
			String className = player.getMetadata("class").get(0).asString();
			// A stored name that is no longer registered gives null, and hasClass then reports no
			// class.
			return getClass(className);
		} else {
			return loadClass(player);
		}
	}

	// GET PLAYER FILE
	@Override
	public File getPlayerData(Player player) {
		// The file is named after the player's name, e.g. "Steve" → "Steve.yml" in the plugin data
		// folder; a nickname or coloured display name from another plugin does not change it.
		String fileName = player.getName() + ".yml";
		File pluginFolder = LegendaryClasses.getInstance().getDataFolder();

		return new File(pluginFolder, fileName);
	}

	// GET PLAYER CONFIGURATION
	@Override
	public YamlConfiguration getPlayerConfig(Player player) {
		File playerData = getPlayerData(player);
		// Returns null rather than an empty configuration when the player has no file yet;
		// savePlayerData creates one in that case.
		if (playerData.exists()) {
			return YamlConfiguration.loadConfiguration(playerData);
		}
		return null;
	}

	// ------------------------------------
	// SAVE DATA METHODS

	// SAVE PLAYER DATA
	@Override
	public void savePlayerData(Player player) {
		IPlayerClass playerClass = getClassByPlayer(player);
		// A player who joined under two seconds ago may have no class yet: nothing to save.
		if (playerClass == null)
			return;
		// With the database enabled, only the UUID is passed. The file branch edits the loaded
		// config rather than a fresh one, so it writes the "class" key and keeps any other keys
		// already in the file.
		if (Config.USE_DB) {
			LegendaryClasses.getInstance().dbInfo.updatePlayer(player.getUniqueId());
		} else {
			File playerData = getPlayerData(player);
			YamlConfiguration config = getPlayerConfig(player);

			if (config == null)
				config = new YamlConfiguration();

			config.set("class", playerClass.getClassName());

			try {
				config.save(playerData);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// CHECK METHODS

	// ------------------------------------
	// CHECK HAS PLAYER CLASS
	@Override
	public boolean hasClass(Player player) {
		return getClassByPlayer(player) != null;
	}

	// SET METHODS

	// ------------------------------------
	// SET PLAYER TO DEFAULT CLASS
	@Override
	public void setToPlayerDefaultClass(Player player) {
		// Writes only metadata: unlike setToPlayerClass, it does no save, starts no regeneration
		// task and shows no bar.
		IPlayerClass playerClass = ClassList.farmer;
		player.setMetadata("class", new FixedMetadataValue(LegendaryClasses.getInstance(), playerClass.getClassName()));
		player.setMetadata("energy", new FixedMetadataValue(LegendaryClasses.getInstance(), playerClass.getMaxEnergy()));
	}

	// ------------------------------------
	// SET PLAYER TO NECESSARY CLASS
	@Override
	public void setToPlayerClass(IPlayerClass playerClass, Player player) {
		// The old task and bars are removed first. Because stopRegen may clear the class metadata,
		// the new class and full energy are written only after it.
		stopRegen(player);
		clearBars(player);
		player.setMetadata("class", new FixedMetadataValue(LegendaryClasses.getInstance(), playerClass.getClassName()));
		player.setMetadata("energy", new FixedMetadataValue(LegendaryClasses.getInstance(), playerClass.getMaxEnergy()));
		// Saving and starting regeneration both read the class back from the metadata just set, so
		// they must come after it.
		savePlayerData(player);
		startRegen(player);
		updatePlayerAttributes(player);

		if (playerClass.getClassName().equals(ClassList.farmer.getClassName())) {
			UI.buildUI(player);
		}
	}

	// ------------------------------------
	// LOAD CLASS WITH PLAYER CONFIGURATION
	@Override
	public IPlayerClass loadClass(Player player) {
		if (Config.USE_DB) {
			return LegendaryClasses.getInstance().dbInfo.readPlayer(player.getUniqueId());
		} else {
			YamlConfiguration config = getPlayerConfig(player);
			if (config != null) {
				String className = config.getString("class");
				return getClass(className);
			}
		}
		return null;
	}

	// ------------------------------------
	// GET ENERGY METHOD
	@Override
	public int getEnergy(Player player) {
		return player.getMetadata("energy").get(0).asInt();
	}

	// ------------------------------------
	// SET ENERGY METHOD
	@Override
	public void setEnergy(int energy, Player player) {
		player.setMetadata("energy", new FixedMetadataValue(LegendaryClasses.getInstance(), energy));
		IPlayerClass playerClass = getClassByPlayer(player);
		BossBar bossBar = getBossBar(ChatColor.GRAY + "Energy", player);
		int maxEnergy = playerClass.getMaxEnergy();
		// Float division gives the bar fraction; for example, 30 energy of a 100 maximum is 0.3.
		float progress = (float) energy / maxEnergy;
		bossBar.setProgress(progress);
	}

	// ------------------------------------
	// ADD ENERGY METHOD
	@Override
	public boolean addEnergy(int add, Player player) {
		IPlayerClass playerClass = getClassByPlayer(player);
		int energy = getEnergy(player);
		int maxEnergy = playerClass.getMaxEnergy();

		int finalEnergy = energy + add;
		// Energy is not clamped. With 95 of 100 and add 10, the sum of 105 exceeds the maximum, so
		// false is returned and energy stays at 95.
		if (finalEnergy <= maxEnergy) {
			setEnergy(finalEnergy, player);
			return true;
		}
		return false;
	}

	// ------------------------------------
	// SUBTRACT ENERGY METHOD
	@Override
	public boolean subtractEnergy(int subtract, Player player) {
		int energy = getEnergy(player);

		int finalEnergy = energy - subtract;
		// Likewise, with 3 energy and subtract 5, the result of -2 is rejected, false is returned
		// and energy stays at 3.
		if (finalEnergy >= 0) {
			setEnergy(finalEnergy, player);
			return true;
		}
		return false;
	}

	// ------------------------------------
	// START REGEN TASK BY INTERVAL
	// TASK WORKS METHODS
	@Override
	public void startRegen(final Player player) {
		final IPlayerClass playerClass = getClassByPlayer(player);
		final int regen = playerClass.getEnergyRegen();
		// Regen time is given in seconds and converted to ticks; for example, 3 seconds is 60
		// ticks between runs. The first run comes after 20 ticks.
		final int regenTime = playerClass.getRegenTime() * 20;

		BossBarAPI.addBar(player,
				new TextComponent(ChatColor.GRAY + "Energy"), playerClass.getColor(), BossBarAPI.Style.NOTCHED_20, 0f);

		int task = Bukkit.getScheduler().runTaskTimer(LegendaryClasses.getInstance(), new Runnable() {
			@Override
			public void run() {
				BossBar bossBar = getBossBar(ChatColor.GRAY + "Energy", player);
				// With regen 0, or once the Energy bar has been removed, the task cancels itself
				// through stopRegen, which also clears the bars and metadata.
				if (regen == 0 || bossBar == null) {
					stopRegen(player);
					return;
				} else if (regen > 0) {
					addEnergy(regen, player);
				} else if (regen < 0) {
					subtractEnergy(-regen, player);
				}
				float maxEnergy = playerClass.getMaxEnergy();
				float energy = getEnergy(player);

				float progress = energy / maxEnergy;
				bossBar.setProgress(progress);
			}
		}, 20, regenTime).getTaskId();
		// Keeping the task id in metadata is what lets stopRegen find and cancel the task later.
		player.setMetadata("regenTask", new FixedMetadataValue(LegendaryClasses.getInstance(), task));
	}

	@SuppressWarnings("deprecation")
	public BossBar getBossBar(String name, Player player){
		Collection<BossBar> collection = BossBarAPI.getBossBars(player);
		for(BossBar bossBar : collection){
			// Quotes, colons, braces and the word "text" are stripped before comparing, so
			// {"text":"X"} becomes X. A wanted name containing any of these would not match.
			String bossbarName = bossBar.getMessage().replace("\"", "").replace("text", "").replace(":", "").replace("{", "").replace("}", "");
			if(bossbarName.equals(name)){
				return bossBar;
			}
		}
		return null;
	}

	// ------------------------------------
	// STOP REGEN METHOD
	@Override
	public void stopRegen(Player player) {
		// Without a recorded task, this returns at once and leaves the bars and class metadata in
		// place.
		if(!player.hasMetadata("regenTask")){
			return;
		}
		List<MetadataValue> metadata = player.getMetadata("regenTask");
		if(metadata.size() > 0) {
			int task = metadata.get(0).asInt();
			Bukkit.getScheduler().cancelTask(task);
		}
		clearBars(player);
		clearMeta(player);
	}

	// ------------------------------------
	// CLEAR META METHOD
	@Override
	public void clearMeta(Player player) {
		if (player.hasMetadata("class")) {
			player.removeMetadata("class", LegendaryClasses.getInstance());
		}
		if (player.hasMetadata("regenTask")) {
			player.removeMetadata("regenTask", LegendaryClasses.getInstance());
		}

		clearBars(player);
	}

	// ------------------------------------
	// CLEAR BARS METHOD
	@Override
	public void clearBars(Player player) {
		BossBarAPI.removeAllBars(player);
	}

	// GET FROM LIST METHODS

	// ------------------------------------
	// GET PLAYER CLASS BY STRING NAME METHOD
	@Override
	public IPlayerClass getClass(String className) {
		// Returns null for a name that is not a key of ClassList.list, where each PlayerClass
		// registers itself.
		if (ClassList.list.containsKey(className)) {
			return ClassList.list.get(className);
		}
		return null;
	}

	// LOAD PLAYER
	@Override
	public void loadPlayer(final Player player) {
		// Clearing first means a player loaded twice does not keep an old task running alongside
		// the new one.
		ADUtils.getClassHelper().stopRegen(player);
		if (ADUtils.getClassHelper().hasClass(player)) {
			IPlayerClass playerClass = ADUtils.getClassHelper().getClassByPlayer(player);
			ADUtils.getClassHelper().setToPlayerClass(playerClass, player);
		} else {
			// A player with no stored class gets the farmer class in metadata only; it is not
			// saved here.
			ADUtils.getClassHelper().setToPlayerDefaultClass(player);
		}
		if (Config.SHOW_MENU_ON_PLAYER_JOIN) {
			if (ADUtils.getClassHelper().hasClass(player)) {
				IPlayerClass playerClass = ADUtils.getClassHelper().getClassByPlayer(player);
				if (playerClass.getClassName().equals(ClassList.farmer.getClassName())) {
					UI.buildUI(player);
				}
			}
		}
	}

	// UPDATE PLAYER ATTRIBUTES
	@Override
	public void updatePlayerAttributes(Player player) {
		if (ADUtils.getClassHelper().hasClass(player)) {
			IPlayerClass playerClass = ADUtils.getClassHelper().getClassByPlayer(player);
			float speed = playerClass.getPlayerSpeed();
			// Only positive speeds are applied, so a class with a speed of 0 or less leaves the
			// current walk speed unchanged.
			if (speed > 0) {
				player.setWalkSpeed(speed);
			}
		}
	}
}
