/*
 * Repeating task that shows one player an action bar with the number of players currently warping
 * and the number of stored quit locations. Each instance serves one player. It stops itself once
 * that player leaves the manager's toggled set or goes offline.
 */
package me.rendavia.timedwarps.Task;

import me.rendavia.timedwarps.Database.LocationData;
import me.rendavia.timedwarps.TimeWarpManager;
import me.rendavia.timedwarps.TimedWarpsPlugin;
import me.rendavia.timedwarps.Utils.utils;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ActionBarStats extends BukkitRunnable {
    private final TimedWarpsPlugin plugin;
    private final TimeWarpManager manager;
    private final LocationData locationData;
    private final Player player;


    public ActionBarStats(TimedWarpsPlugin plugin,Player player) {
        this.plugin=plugin;
        this.manager=plugin.getTimeWarpManager();
        this.locationData =plugin.getLocationData();
        this.player =player;
    }

    @Override
    public void run() {
        // cancel() stops future runs only, so the code below still runs this time.
        if(!manager.getActionbartoggled().contains(player) || !player.isOnline()) {
            cancel();
        }
        int quitCount=locationData.size();
        int inwarp=manager.getTotalWarping();
        // "$1" becomes the warping count and "$2" the stored-location count; both are replaced
        // after colouring and after the prefix is added.
        utils.sendActionbar(player,utils.colora(utils.prefix()+plugin.getMessageYml().getString("stats_bar")).replace("$2", String.valueOf(quitCount)).replace("$1", String.valueOf(inwarp)));
    }
}
