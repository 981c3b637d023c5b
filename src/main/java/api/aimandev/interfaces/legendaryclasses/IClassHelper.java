/*
 * Declares the service that tracks each player's class and energy. It reads and saves per-player
 * YAML data files, assigns a default or chosen class, adjusts energy and runs its regeneration
 * shown on boss bars, and applies class attributes to the player. ADUtils holds the one shared
 * instance that the rest of the code calls.
 */
package api.aimandev.interfaces.legendaryclasses;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.inventivetalent.bossbar.BossBar;

public interface IClassHelper {

    IPlayerClass getClassByPlayer(Player p);
    File getPlayerData(Player p);
    YamlConfiguration getPlayerConfig(Player p);
    void savePlayerData(Player p);
    boolean hasClass(Player p);
    void setToPlayerDefaultClass(Player p);
    void setToPlayerClass(IPlayerClass playerClass,Player p);
    IPlayerClass loadClass(Player p);
    int getEnergy(Player p);
    void setEnergy(int energy,  Player p);
    boolean addEnergy(int energy, Player p);
    boolean subtractEnergy(int energy, Player p);
    void startRegen(Player p);
    BossBar getBossBar(String name, Player p);
    void stopRegen(Player p);
    void clearMeta(Player p);
    void clearBars(Player p);
    IPlayerClass getClass(String className);
    void loadPlayer(Player p);
    void updatePlayerAttributes(Player p);


}
