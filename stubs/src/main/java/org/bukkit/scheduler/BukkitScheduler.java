package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's scheduler: tasks run on the ticks that the server runs, 20 a second. */
public class BukkitScheduler {

    private final Map<Integer, BukkitTask> tasks = new LinkedHashMap<>();
    private int lastId;
    private long tick;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable runnable, long delay) {
        return runTaskTimer(plugin, runnable, delay, -1);
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        // As in Bukkit, a delay or period of 0 means the next tick.
        BukkitTask task = new BukkitTask(++lastId, plugin, runnable, tick + Math.max(delay, 1), period);
        tasks.put(task.id, task);
        return task;
    }

    public void cancelTask(int id) {
        tasks.remove(id);
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.values().removeIf(task -> task.owner == plugin);
    }

    /** Runs one tick: every task due now, in the order they were scheduled. */
    public void tick() {
        tick++;
        for (BukkitTask task : new ArrayList<>(tasks.values())) {
            if (task.next != tick || !tasks.containsKey(task.id)) continue;
            if (task.period < 0) tasks.remove(task.id);
            else task.next = tick + Math.max(task.period, 1);
            try {
                task.runnable.run();
            } catch (Throwable e) {
                Bukkit.getLogger().log(Level.SEVERE, "Task #" + task.id + " generated an exception", e);
            }
        }
    }
}
