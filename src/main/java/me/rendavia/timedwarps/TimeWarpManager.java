/*
 * Tracks which players are in a timed warp, which warp each is in, and the delay and timer task
 * pair for each one, all keyed by Player. tmwCommand's force branch fills both maps through
 * addWarping, and cancelWarp tears a warp down by cancelling the tasks, optionally teleporting the
 * player back, running end commands and clearing the entries.
 */
package me.rendavia.timedwarps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.rendavia.timedwarps.Files.Config;
import me.rendavia.timedwarps.Utils.utils;
import me.rendavia.timedwarps.objects.Pair;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class TimeWarpManager {

    /**
     * Read from the static instance, so the manager has to be created after onEnable has set it;
     * the constructor's argument is not used.
     */
    private final TimedWarpsPlugin plugin = TimedWarpsPlugin.getTimedWarpsPlugin();
    private final Map<Player, String> playersinwarp;
    private final Map<Player, Pair<BukkitTask, BukkitTask>> taskMap;
    /**
     * Players who switched the stats action bar on; tmwCommand changes this list directly through
     * the getter.
     */
    private final List<Player> actionbartoggled;

    public TimeWarpManager(TimedWarpsPlugin plugin) {
        playersinwarp = new HashMap<>();
        taskMap = new HashMap<>();
        actionbartoggled = new ArrayList<>();
    }

    /**
     * Expects at least two tasks: the first is stored as the pair's key and the second as its
     * value, and fewer than two throws an index exception.
     */
    public void addWarping(Player player, String warpName, BukkitTask... task) {
        playersinwarp.put(player, warpName);
        taskMap.put(player, new Pair<>(task[0], task[1]));
    }

    public int getTotalWarping() {
        return playersinwarp.size();
    }

    /**
     * Clears the warp entry and the player's task entry; the tasks themselves are not cancelled.
     */
    public void removeWarping(Player player) {
        playersinwarp.remove(player);
        taskMap.remove(player);
    }

    public int getPlayerInAWarp(String warpname) {
        // Matching ignores case, so "Spawn" and "spawn" count as the same warp.
        return (int) playersinwarp.entrySet().stream().filter(entry -> entry.getValue().equalsIgnoreCase(warpname)).count();
    }

    public List<Player> getActionbartoggled() {
        return actionbartoggled;
    }

    public boolean isInWarp(Player p) {
        return playersinwarp.containsKey(p);
    }

    /**
     * Used for both /tmw cancel and /tmw leave.
     */
    public void cancelWarp(Player p) {
        Config config = plugin.getConfigYml();
        Pair<BukkitTask, BukkitTask> task = taskMap.get(p);
        if (task != null) {
            task.getValue().cancel();
            task.getKey().cancel();
            taskMap.remove(p);
        }
        if (config.getBoolean("save_player_location")) {
            // Teleports to whatever LocationData holds for the player, which the force branch
            // recorded before the warp command ran.
            p.teleport(plugin.getLocationData().getLocationFromPlayer(p));
        }
        // The saved location is dropped only for online players.
        if (p.isOnline()) {
            plugin.getLocationData().remove(p.getName());
        }
        if (config.getBoolean("debug")) {
            utils.debug(utils.prefix() + "timedwarp expired for player $1".replace("$1", p.getName()));
        }
        // End commands run only when the list exists and enable_end_command is true; each one goes
        // to utils.perf with the player.
        if (config.getStringList("end") != null && config.getBoolean("enable_end_command")) {
            for (String c : config.getStringList("end")) {
                utils.perf(p, c);
            }
        }
        // Removing the warp last keeps isInWarp true while the steps above run.
        plugin.getTimeWarpManager().removeWarping(p);
    }

}
