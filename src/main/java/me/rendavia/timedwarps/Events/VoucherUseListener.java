/*
 * Turns a right-click with a voucher item into a timed warp. The voucher manager first checks the
 * held item, and then the item is compared with each loaded voucher's built item. On a match, the
 * warp starts through the "tmw force" console-style command with the player's name, the warp name
 * and the time, and one item is taken from the stack. A player who is already warping gets the
 * "cannot_use" message instead, and the interaction is cancelled.
 */
package me.rendavia.timedwarps.Events;

import me.rendavia.timedwarps.Files.Config;
import me.rendavia.timedwarps.TimeWarpManager;
import me.rendavia.timedwarps.TimeWarpVoucher;
import me.rendavia.timedwarps.TimedWarpsPlugin;
import me.rendavia.timedwarps.Utils.utils;
import me.rendavia.timedwarps.VoucherManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class VoucherUseListener implements Listener {
    private final VoucherManager voucherManager;
    private final TimeWarpManager timeWarpManager;
    private final Config messages;

    public VoucherUseListener(TimedWarpsPlugin plugin) {
        this.voucherManager=plugin.getVoucherManager();
        this.timeWarpManager=plugin.getTimeWarpManager();
        this.messages=plugin.getMessageYml();
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // Only right-click actions count, so left clicks and physical interactions fall through
        // untouched.
        if ((event.getAction().equals(Action.RIGHT_CLICK_AIR)) || (event.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
            if (voucherManager.isValidVoucherItemStack(player.getItemInHand())) {
                for (TimeWarpVoucher voucher : voucherManager.getLoadedVouchers()) {
                    // isSimilar ignores stack size, so a held stack of several vouchers still
                    // matches a single built voucher.
                    if (voucher.build().isSimilar(player.getItemInHand())) {
                        if (!timeWarpManager.isInWarp(player)) {
                            int time = voucher.getTime();
                            String warpName = voucher.getWarpname();
                            // The placeholders are filled as $3, then $2, then $1. For player
                            // "p1", warp "arena" and time 60, the result is "tmw force p1 arena
                            // 60".
                            String command = "tmw force $1 $2 $3";
                            utils.dispatch(command.replace("$3",""+time).replace("$2",warpName).replace("$1",player.getName()));
                            // Takes one voucher from the held stack.
                            player.getItemInHand().setAmount(player.getItemInHand().getAmount()-1);
                        } else {
                            player.sendMessage(utils.colora(utils.prefix()+messages.getString("cannot_use")));
                            event.setCancelled(true);
                        }

                    }
                }
            }
        }
    }
}
