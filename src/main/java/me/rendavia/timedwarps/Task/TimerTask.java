/*
 * Counts a warp timer down by one each run and shows the time left on the player's action bar.
 */
package me.rendavia.timedwarps.Task;

import me.rendavia.timedwarps.TimeWarpManager;
import me.rendavia.timedwarps.TimedWarpsPlugin;
import me.rendavia.timedwarps.Utils.utils;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TimerTask extends BukkitRunnable {
    private final TimedWarpsPlugin plugin;
    private final Player player;
    private int timer;
    private final TimeWarpManager timeWarpManager;

    public TimerTask(TimedWarpsPlugin plugin, Player p, int timer) {
        this.plugin=plugin;
        this.player=p;
        this.timer=timer;
        timeWarpManager=plugin.getTimeWarpManager();
    }

    @Override
    public void run() {
        // With timer 2, the first run shows 1. On the second run timer is 1, so the task is
        // cancelled and the warp removed, then timer drops to 0 and 0 is shown.
        if(timer<=1) {
            cancel();
            timeWarpManager.removeWarping(player);
        }
        timer--;
        // replaceAll treats "%timer%" as a regex, which matches literally here because it has no
        // special characters.
        utils.sendActionbar(player,utils.colora(plugin.getMessageYml().getString("actionbartimer").replaceAll("%timer%",utils.getTimeLeftFormatted(timer))));
    }
}
