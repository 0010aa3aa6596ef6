/*
 * Compares the "version" value in the messages and config files with the versions the plugin
 * expects. For each file that differs, it starts a repeating severe log warning.
 */
package me.rendavia.timedwarps.Utils;

import me.rendavia.timedwarps.TimedWarpsPlugin;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class FilesUpdater {
    private final TimedWarpsPlugin plugin;

    public FilesUpdater(TimedWarpsPlugin plugin) {
        this.plugin=plugin;
    }

    public void check() {
        // Any difference counts, whether the file's version is older or newer.
        if(plugin.getMessageYml().getDouble("version") != plugin.messageVersion()) {
            warnOutdated("messages");
        }

        if(plugin.getConfigYml().getDouble("version") != plugin.configVersion()) {
            warnOutdated("config");
        }

    }

    private void warnOutdated(String type) {
        new BukkitRunnable() {
            @Override
            public void run() {
                Bukkit.getLogger().severe("Your %t%.yml is outdated!".replace("%t%",type));
                Bukkit.getLogger().severe("Please regen it!");
            }
        }.runTaskTimer(plugin,1,100);
    }
}
