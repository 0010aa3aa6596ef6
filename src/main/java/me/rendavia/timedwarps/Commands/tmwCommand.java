/*
 * Handles the /tmw command by branching on its first argument to show help or stats, reload files,
 * give vouchers, toggle an action bar, or start, cancel or leave a timed warp. Every branch except
 * stats first checks a permission and answers with the no_permission message when it fails. State
 * changes go through the TimeWarpManager, VoucherManager and LocationData taken from the plugin at
 * construction. A forced warp schedules two tasks, registers them with the manager, records the
 * player's location, and then dispatches the configured warp command, in that order.
 */
package me.rendavia.timedwarps.Commands;

import me.rendavia.timedwarps.Database.LocationData;
import me.rendavia.timedwarps.Files.Config;
import me.rendavia.timedwarps.Task.ActionBarStats;
import me.rendavia.timedwarps.Task.DelayTask;
import me.rendavia.timedwarps.Task.TimerTask;
import me.rendavia.timedwarps.TimeWarpManager;
import me.rendavia.timedwarps.TimeWarpVoucher;
import me.rendavia.timedwarps.TimedWarpsPlugin;
import me.rendavia.timedwarps.Utils.utils;
import me.rendavia.timedwarps.VoucherManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

/**
 * Executor registered for the "tmw" command in the plugin's onEnable.
 */
public class tmwCommand implements CommandExecutor {

    private final TimedWarpsPlugin plugin;
    private final Config messages;
    private final VoucherManager voucherManager;
    private final TimeWarpManager timeWarpManager;
    private final LocationData locationData;

    public tmwCommand(TimedWarpsPlugin plugin) {
        this.plugin = plugin;
        messages = plugin.getMessageYml();
        voucherManager = plugin.getVoucherManager();
        timeWarpManager = plugin.getTimeWarpManager();
        locationData = plugin.getLocationData();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // A bare /tmw only gets the args_error message, shown with the prefix.
        if (args.length == 0) {
            sender.sendMessage(utils.prefix() + utils.colora(messages.getString("args_error")));
            return true;
        }
        // Sub-command names are lower-cased, so "Reload" and "reload" match the same case.
        switch (args[0].toLowerCase()) {
            case "help":
                // Help is gated by the same tmw.stats permission as stats, with no tmw.admin
                // fallback.
                if (sender.hasPermission("tmw.stats")) {
                    String pv = plugin.getDescription().getVersion();
                    sender.sendMessage("§8§l§n___________________________________________");
                    sender.sendMessage("");
                    sender.sendMessage("§f§lRunning §6§lTimed§e§lWarps §r§7- V" + pv);
                    messages.getStringList("help").forEach((msg) -> {
                        sender.sendMessage(utils.colora(msg));
                    });
                    sender.sendMessage("§6Get §esupport at: §f§nhttps://support.example/discord");
                    sender.sendMessage("§8§l§n___________________________________________");
                    sender.sendMessage(utils.colora(""));
                } else {
                    sender.sendMessage(utils.colora(messages.getString("no_permission")));
                }
                return true;

            case "stats":
                // Without either permission this branch sends nothing and still returns true.
                if (sender.hasPermission("tmw.stats") || sender.hasPermission("tmw.admin")) {
                    String pv = plugin.getDescription().getVersion();
                    sender.sendMessage("§8§l§n___________________________________________");
                    sender.sendMessage("");
                    sender.sendMessage("§f§lRunning §6§lTimed§e§lWarps §r§7- V" + pv);
                    sender.sendMessage(utils.colora("&eLoadedVouchers&f " + voucherManager.getLoadedVouchers().size()));
                    sender.sendMessage(utils.colora("&ePlayer in warp&f " + timeWarpManager.getTotalWarping()));
                    // Counts the players whose locations are currently held in LocationData.
                    sender.sendMessage(utils.colora("&eQuit During TimedWarp&f " + plugin.getLocationData().size()));
                    sender.sendMessage("§6Get §esupport at: §f§nhttps://support.example/discord");
                    sender.sendMessage("§8§l§n___________________________________________");
                    sender.sendMessage(utils.colora(""));
                }
                return true;

            case "reload":
                // Sub-commands from here on accept their own permission or tmw.admin.
                if (!sender.hasPermission("tmw.reload") && !sender.hasPermission("tmw.admin")) {
                    sender.sendMessage(utils.colora(messages.getString("no_permission")));
                    return true;
                }
                // Reloads the config, message and voucher files and rebuilds the voucher list; the
                // location data is left as it is.
                plugin.reload();
                sender.sendMessage(utils.colora(utils.prefix() + "&aReload Complete!"));
                return true;
            case "givevoucher":
                if (!sender.hasPermission("tmw.give") && !sender.hasPermission("tmw.admin")) {
                    sender.sendMessage(utils.colora(messages.getString("no_permission")));
                    return true;
                }
                // Usage is /tmw givevoucher <player> <voucherId> <amount>; any other argument
                // count or a failed check falls through to args_error.
                if (args.length == 4 && utils.isValidPlayer(args[1]) && voucherManager.isValidVoucherId(args[2]) && utils.isValidInteger(args[3])) {
                    TimeWarpVoucher voucher = voucherManager.getVoucherFromId(args[2]);
                    ItemStack voucheritem = voucher.build();
                    // The amount is applied to one stack; addItem returns any overflow that does
                    // not fit, and that return value is not used here.
                    voucheritem.setAmount(Integer.parseInt(args[3]));
                    Bukkit.getPlayer(args[1]).getInventory().addItem(voucheritem);
                    sender.sendMessage(utils.colora(utils.prefix() + messages.getString("voucher_give").replace("%p%", Bukkit.getPlayer(args[1]).getName()).replace("%v%", voucher.getName())));
                    Bukkit.getPlayer(args[1]).sendMessage(utils.colora(utils.prefix() + messages.getString("voucher_receive")).replace("%p%", sender.getName()).replace("%v%", utils.colora(voucher.getName())));
                    return true;
                }
                sender.sendMessage(utils.colora(messages.getString("args_error")));
                return true;

            case "toggle":
                if (!sender.hasPermission("tmw.toggle") && !sender.hasPermission("tmw.admin")) {
                    sender.sendMessage(utils.colora(messages.getString("no_permission")));
                    return true;
                }
                if (sender instanceof Player) {
                    Player p = (Player) sender;
                    // Membership in the manager's list is the toggle state, so a second call turns
                    // it off.
                    if (!timeWarpManager.getActionbartoggled().contains(p)) {
                        timeWarpManager.getActionbartoggled().add(p);
                        // Starts an ActionBarStats task that runs every tick, beginning one tick
                        // from now.
                        new ActionBarStats(plugin, p).runTaskTimer(plugin, 1L, 1L);
                        sender.sendMessage(utils.colora(utils.prefix() + "&bActionbar toggled &cOn"));
                    } else {
                        // Turning off only removes the player from the list; the task started at
                        // toggle-on is not cancelled in this branch.
                        timeWarpManager.getActionbartoggled().remove(p);
                        sender.sendMessage(utils.colora(utils.prefix() + "&bActionBar toggled &cOff"));
                    }
                }
                return true;

            case "force":
                if (!sender.hasPermission("tmw.force") && !sender.hasPermission("tmw.admin")) {
                    sender.sendMessage(utils.colora(messages.getString("no_permission")));
                    return true;
                }
                // Usage is /tmw force <player> <warp> <seconds>; the warp name is not checked
                // against any list.
                if (args.length == 4 && utils.isValidPlayer(args[1]) && utils.isValidInteger(args[3])) {
                    Player p = Bukkit.getPlayer(args[1]);
                    // A player already in a warp is refused, so the manager never holds two task
                    // pairs for one player.
                    if (!timeWarpManager.isInWarp(p)) {
                        // Seconds are converted to ticks at 20 per second, so 30 gives a delay of
                        // 600 ticks before DelayTask runs with the pre-warp location.
                        BukkitTask task1 = new DelayTask(plugin, p.getLocation(), p).runTaskLater(plugin, 20L * Integer.parseInt(args[3]));
                        // TimerTask starts at once and repeats every 20 ticks, getting the same
                        // number of seconds.
                        BukkitTask task2 = new TimerTask(plugin, p, Integer.parseInt(args[3])).runTaskTimer(plugin, 0L, 20L);
                        // The delay task becomes the pair's key and the timer its value;
                        // cancelWarp cancels both of them.
                        plugin.getTimeWarpManager().addWarping(p, args[2], task1, task2);
                        // Saved before the warp command runs, so the stored location is where the
                        // player stood when forced.
                        locationData.add(p.getName(), p.getLocation());
                        // Fills %warpname% and %player% in the warp_command config entry and hands
                        // the result to utils.dispatch.
                        utils.dispatch(plugin.getConfigYml().getString("warp_command").replace("%warpname%", args[2]).replace("%player%", p.getName()));
                    } else
                        p.sendMessage(utils.colora(utils.prefix() + messages.getString("is_in")));
                    return true;
                }
                sender.sendMessage(utils.colora(messages.getString("args_error")));
                return true;

            case "cancel":

                if (!sender.hasPermission("tmw.cancel") && !sender.hasPermission("tmw.admin")) {
                    sender.sendMessage(utils.colora(messages.getString("no_permission")));
                    return true;
                }
                // Cancels another player's warp; an unknown name, a missing argument or a player
                // who is not warping all give args_error.
                Player player = args.length > 1 ? Bukkit.getPlayer(args[1]) : null;
                if (player != null && plugin.getTimeWarpManager().isInWarp(player)) {
                    plugin.getTimeWarpManager().cancelWarp(player);
                } else {
                    sender.sendMessage(utils.colora(utils.prefix() + messages.getString("args_error")));
                }
                return true;

            case "leave":

                if (!sender.hasPermission("tmw.leave") && !sender.hasPermission("tmw.admin")) {
                    sender.sendMessage(utils.colora(messages.getString("no_permission")));
                    return true;
                }
                // Only a player can leave, and only their own warp; console senders get
                // args_error.
                Player pla = sender instanceof Player ? (Player) sender : null;
                if (pla != null && plugin.getTimeWarpManager().isInWarp(pla)) {
                    plugin.getTimeWarpManager().cancelWarp(pla);
                } else {
                    sender.sendMessage(utils.colora(utils.prefix() + messages.getString("args_error")));
                }
                return true;
        }
        // Unknown sub-commands return false, which makes Bukkit show the command's usage text.
        return false;
    }
}
