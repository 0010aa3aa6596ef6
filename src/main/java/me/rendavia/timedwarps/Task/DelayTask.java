/*
 * Runs when a timed warp expires. It clears the player's warp state and, if the player is online,
 * drops their stored quit location. Config flags then decide whether the player is teleported to
 * the end location, whether a debug line is logged, and whether each "end" command is run for the
 * player through utils.perf.
 */
package me.rendavia.timedwarps.Task;

import me.rendavia.timedwarps.Files.Config;
import me.rendavia.timedwarps.TimedWarpsPlugin;
import me.rendavia.timedwarps.Utils.utils;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class DelayTask extends BukkitRunnable {

    private final TimedWarpsPlugin plugin;
    private final Location endlocation;
    private final Player player;
    private final Config config;

    public DelayTask(TimedWarpsPlugin plugin, Location endlocation, Player player) {
        this.plugin=plugin;
        this.endlocation=endlocation;
        this.player=player;
        config=plugin.getConfigYml();
    }

    @Override
    public void run() {
        plugin.getTimeWarpManager().removeWarping(player);
        // An offline player keeps the stored location, which PlayerListener.onJoin uses to move
        // them when they return.
        if (player.isOnline()) {
            plugin.getLocationData().remove(player.getName());
        }
        if(config.getBoolean("save_player_location"))player.teleport(endlocation);

        if(config.getBoolean("debug"))utils.debug(utils.prefix()+ "timedwarp expired for player $1".replace("$1",player.getName()));
        // The "end" list is read only when it is non-null, and its commands run only when
        // "enable_end_command" is true.
        if(config.getStringList("end") != null && config.getBoolean("enable_end_command")) {
            for(String command : config.getStringList("end")) {
                utils.perf(player,command);
            }
        }
    }
}
