// Stand-in for Bukkit's BukkitRunnable: a task that schedules and cancels itself on the stand-in Server.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    private BukkitTask task;

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        task = Bukkit.getServer().schedule(this, delay, -1);
        return task;
    }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        task = Bukkit.getServer().schedule(this, delay, period);
        return task;
    }

    public void cancel() {
        task.cancel();
    }
}
