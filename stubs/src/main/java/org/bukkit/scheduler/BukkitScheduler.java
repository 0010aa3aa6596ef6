// Stand-in for Bukkit's BukkitScheduler, as bStats calls it; the stand-in Server is the scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    BukkitTask runTask(Plugin plugin, Runnable task);
}
