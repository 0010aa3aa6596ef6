/*
 * Links player join, quit and death events to timed warps. A joining player who has a stored
 * location is teleported there about one second later, and the entry is then removed. A player who
 * quits while warping is removed from the warp manager. When "cancel_on_death" is set, dying
 * during a warp cancels it.
 */
package me.rendavia.timedwarps.Events;

import me.rendavia.timedwarps.Database.LocationData;
import me.rendavia.timedwarps.TimeWarpManager;
import me.rendavia.timedwarps.TimedWarpsPlugin;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerListener implements Listener {
    private final TimedWarpsPlugin plugin;
    private final LocationData locationData;
    private final TimeWarpManager timeWarpManager;

    public PlayerListener(TimedWarpsPlugin plugin) {
        this.plugin=plugin;
        this.locationData=plugin.getLocationData();
        this.timeWarpManager=plugin.getTimeWarpManager();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        final Player player = event.getPlayer();
        // runTaskLater waits 20 ticks, about one second at the normal tick rate, and the location
        // is looked up only when the task runs.
        if(locationData.isPresent(player.getName())) new BukkitRunnable() {
            public void run() {
                player.teleport(locationData.getLocationFromPlayer(player));
                // Removing the entry after the teleport means each stored location is used for one
                // return only.
                locationData.remove(player.getName());
            }
        }.runTaskLater(plugin,20);

    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Only players the manager reports as warping are removed.
        if(timeWarpManager.isInWarp(player)) {
            timeWarpManager.removeWarping(player);
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        if(plugin.getConfigYml().getBoolean("cancel_on_death"))
            if(plugin.getTimeWarpManager().isInWarp(event.getEntity())) plugin.getTimeWarpManager().cancelWarp(event.getEntity());
    }
}
