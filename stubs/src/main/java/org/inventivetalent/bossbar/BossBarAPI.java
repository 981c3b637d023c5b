/*
 * Nothing is sent to clients; bars are removed only all together.
 */
package org.inventivetalent.bossbar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/** Stand-in for the boss-bar library (org.inventivetalent.bossbar): each player's bars, kept in memory. */
public class BossBarAPI {

    public enum Color {
        GREEN, RED
    }

    public enum Style {
        NOTCHED_20
    }

    private static final Map<Player, List<BossBar>> bars = new HashMap<>();

    /**
     * The style argument is ignored.
     */
    public static BossBar addBar(Player player, TextComponent message, Color color, Style style, float progress) {
        BossBar bar = new BossBar(message, color, progress);
        bars.computeIfAbsent(player, p -> new ArrayList<>()).add(bar);
        return bar;
    }

    public static Collection<BossBar> getBossBars(Player player) {
        return new ArrayList<>(bars.getOrDefault(player, new ArrayList<>()));
    }

    public static void removeAllBars(Player player) {
        bars.remove(player);
    }
}
