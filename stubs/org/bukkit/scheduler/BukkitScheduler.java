// Stand-in for the Bukkit 1.12 API: runs tasks on the ticks that the server drives. A task is
// first run on a later tick, one tick on at the least, so a delay of 0 means the next tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    static final class Task {
        private final Runnable runnable;
        private final long period;
        private long nextTick;
        boolean cancelled;

        private Task(Runnable runnable, long nextTick, long period) {
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /** A period of 0 or less runs the task once. */
    Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable runnable, long delay) {
        schedule(runnable, delay, 0);
    }

    /** Runs one server tick. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.cancelled && task.nextTick == currentTick) {
                task.runnable.run();
                if (task.period > 0) {
                    task.nextTick += task.period;
                } else {
                    task.cancelled = true;
                }
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    public void cancelTasks() {
        for (Task task : tasks) {
            task.cancelled = true;
        }
        tasks.clear();
    }
}
