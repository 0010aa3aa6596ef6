/*
 * Plugin entry point, which builds and holds the configuration files, managers and location store,
 * and exposes them through getters and a static instance. onEnable sets the static instance first,
 * since other classes read it, then loads the config, message and database files and checks them.
 * If that check throws, enabling stops early and a warning repeats in the console every second.
 * Otherwise it loads vouchers and saved locations, registers the command, the listeners and the
 * placeholder hook, and starts bStats metrics.
 */
package me.rendavia.timedwarps;

import me.rendavia.timedwarps.Commands.tmwCommand;
import me.rendavia.timedwarps.Database.LocationData;
import me.rendavia.timedwarps.Events.PlayerListener;
import me.rendavia.timedwarps.Events.VoucherUseListener;
import me.rendavia.timedwarps.Files.Config;
import me.rendavia.timedwarps.Utils.FilesUpdater;
import org.bstats.bukkit.Metrics;
import me.rendavia.timedwarps.Utils.Updater;
import me.rendavia.timedwarps.Utils.utils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class TimedWarpsPlugin extends JavaPlugin {

    private Config config;
    private Config message;
    private Config timewarpvoucher;
    private Config database;
    private TimeWarpManager timeWarpManager;
    private VoucherManager voucherManager;
    private LocationData data;
    /**
     * Assigned at the very start of onEnable; TimeWarpManager and PlaceholderHook read it through
     * getTimedWarpsPlugin.
     */
    private static TimedWarpsPlugin timedWarpsPlugin;

    @Override
    public void onEnable() {
        timedWarpsPlugin = this;
        utils.debug(utils.prefix() + "&aChecking Files");
        FilesUpdater filesUpdater = new FilesUpdater(this);
        utils.debug(utils.prefix() + "&aCheck Completed");
        utils.debug(utils.prefix() + "&bLoading Datas");
        config = new Config(this, "config");
        message = new Config(this, "message");
        database = new Config(this, "database");
        try {
            // On failure the method returns here, so the voucher file, the managers, the location
            // data, the command and the listeners are never set up.
            filesUpdater.check();
        } catch (Exception e) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    // Repeats every 20 ticks, once a second, starting one second after enable, and
                    // is not cancelled anywhere in this class.
                    Bukkit.getConsoleSender().sendMessage(utils.colora(utils.prefix()) + "§cRegen Your Files! They are Outdated!");
                }
            }.runTaskTimer(this, 20L, 20L);
            return;
        }
        // Loaded before VoucherManager is built, because its constructor reads this file through
        // getTimeWarpVoucherYml.
        timewarpvoucher = new Config(this, "timevouchers");
        timeWarpManager = new TimeWarpManager(this);
        utils.debug(utils.prefix() + "&aLoaded PlayerListener");
        new Metrics(this, 10242);
        utils.debug(utils.prefix() + "&abStats Loaded!");
        voucherManager = new VoucherManager(this);
        voucherManager.load();
        data = new LocationData(this);
        data.load();
        getCommand("tmw").setExecutor(new tmwCommand(this));
        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
        Bukkit.getPluginManager().registerEvents(new VoucherUseListener(this), this);
        // One Updater instance runs the check and a separate instance is registered as an event
        // listener.
        Updater updater = new Updater(this);
        updater.check();
        Bukkit.getPluginManager().registerEvents(new Updater(this), this);
        try {
            // Any Exception thrown while registering is ignored, and enabling goes on without
            // placeholders.
            new PlaceholderHook().register();
        }catch (Exception ignored){

        }
        utils.debug(utils.prefix() + "&aEnabled");
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        Bukkit.getConsoleSender().sendMessage("§CPlugin Disabling..");
        // Hands the location store its shutdown step while the plugin is disabled.
        data.unload();
    }

    public double configVersion() {
        return 2.1;
    }

    public double messageVersion() {
        return 2.1;
    }

    public Config getConfigYml() {
        return config;
    }

    public Config getMessageYml() {
        return message;
    }

    public Config getTimeWarpVoucherYml() {
        return timewarpvoucher;
    }

    public TimeWarpManager getTimeWarpManager() {
        return timeWarpManager;
    }

    public VoucherManager getVoucherManager() {
        return voucherManager;
    }

    public LocationData getLocationData() {
        return data;
    }
    public void reload(){
        config.reload();
        message.reload();
        timewarpvoucher.reload();
        // The list is cleared before loading again, because load appends and would otherwise
        // duplicate every voucher.
        voucherManager.getLoadedVouchers().clear();
        voucherManager.load();

    }

    public static TimedWarpsPlugin getTimedWarpsPlugin() {
        return timedWarpsPlugin;
    }

    public Config getDatabase() {
        return database;
    }
}
