/*
 * Holds one player class's settings: energy maximum, regeneration amount and interval, bar colour,
 * walk speed, menu material and lore, all read by the class helper and menu. The constructor
 * registers the instance in ClassList.list under its name, and each setter returns the same
 * instance so settings can be chained.
 */
package api.legendaryclasses.player;

import api.aimandev.interfaces.legendaryclasses.IPlayerClass;
import api.legendaryclasses.ClassList;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.inventivetalent.bossbar.BossBarAPI;

public class PlayerClass implements IPlayerClass {

	private String name;
	private int maxEnergy;
	private int energyRegen;
	private int regenTime;
	private BossBarAPI.Color color;
	private float playerSpeed;
	private Material materialUI;
	private String[] lore;

	public PlayerClass(String name) {
		this.name = name;

		// SETTING FOR LOAD

		setColor(BossBarAPI.Color.GREEN);
		// With these defaults of 0 energy and 0 regen, startRegen's task for an unconfigured class
		// stops itself on its first run. The 0.25 speed passes the positive-speed check in
		// updatePlayerAttributes.
		setMaxEnergy(0);
		setEnergyRegen(0);
		setRegenTime(0);
		setPlayerSpeed(0.25f);
		setMatForUI(Material.AIR);
		
		// PUT TO LIST

		ClassList.list.put(name, this);
	}

	@Override
	public void onPlayerAttackEntity(Player player, LivingEntity livingEntity) {
	}

	@Override
	public void onPlayerDamaged(Player player, EntityDamageEvent.DamageCause damageCause) {
	}

	@Override
	public void onPlayerDeath(Player player) {
	}

	@Override
	public IPlayerClass setMaxEnergy(int maxEnergy) {
		this.maxEnergy = maxEnergy;
		return this;
	}

	@Override
	public int getMaxEnergy() {
		return this.maxEnergy;
	}

	@Override
	public IPlayerClass setEnergyRegen(int regen) {
		this.energyRegen = regen;
		return this;
	}

	@Override
	public int getEnergyRegen() {
		return this.energyRegen;
	}

	@Override
	public IPlayerClass setRegenTime(int time) {
		this.regenTime = time;
		return this;
	}

	@Override
	public BossBarAPI.Color getColor() {
		return this.color;
	}

	@Override
	public IPlayerClass setColor(BossBarAPI.Color color) {
		this.color = color;
		return this;
	}

	@Override
	public int getRegenTime() {
		return this.regenTime;
	}

	@Override
	public String getClassName() {
		return this.name;
	}

	@Override
	public IPlayerClass setPlayerSpeed(float speed) {
		this.playerSpeed = speed;
		return this;
	}

	@Override
	public float getPlayerSpeed() {
		return this.playerSpeed;
	}

	@Override
	public IPlayerClass setMatForUI(Material material) {
		this.materialUI = material;
		return this;
	}

	@Override
	public Material getMatForUI() {
		return this.materialUI;
	}

	@Override
	public IPlayerClass setLore(String[] lore) {
		// The array is stored and returned as it is, not copied; lore stays null until this is
		// called.
		this.lore = lore;
		return this;
	}

	@Override
	public String[] getLore() {
		return this.lore;
	}
}
