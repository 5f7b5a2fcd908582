// Stand-in for the Bukkit 1.12 API: a task that can cancel itself.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    private BukkitScheduler.Task task;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        task = plugin.getServer().getScheduler().schedule(this, delay, Math.max(1, period));
    }

    public void cancel() {
        task.cancelled = true;
    }
}
