/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    private BukkitTask task;

    /** First runs after delay ticks, then every period ticks (a period under 1 means every tick). */
    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = Bukkit.getServer().schedule(this, delay, Math.max(1, period));
        return task;
    }

    public BukkitTask runTaskLater(JavaPlugin plugin, long delay) {
        task = Bukkit.getServer().schedule(this, delay, 0);
        return task;
    }

    public void cancel() {
        // Unscheduled, NullPointerException here; Bukkit throws IllegalStateException.
        task.cancel();
    }
}
