/*
 * Looks up the newest plugin version from the plain-text address in config update_url, logs on the
 * console when it differs from the running version, and tells joining holders of tmw.admin. Both
 * paths read the static newestVersion that check writes, so joins see only what the most recent
 * check found.
 */
package me.rendavia.timedwarps.Utils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import me.rendavia.timedwarps.TimedWarpsPlugin;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Updater implements Listener {

    // onEnable makes one Updater that checks and another that listens, so what check() found is shared.
    private static String newestVersion;
    private final TimedWarpsPlugin plugin;

    public Updater(TimedWarpsPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Reads the newest version, as plain text, from config "update_url"; an empty url checks nothing.
     */
    public void check() {
        // Cleared first, so a skipped or failed check leaves no result from an earlier one.
        newestVersion = null;
        String url = plugin.getConfigYml().getString("update_url");
        if (url == null || url.isEmpty()) {
            return;
        }
        try (InputStream in = new URL(url).openStream()) {
            // trim drops the trailing newline, so a body of 9.9 and a line break gives 9.9.
            newestVersion = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            Bukkit.getLogger().warning("Could not check for updates: " + e);
            return;
        }
        if (isOutdated()) {
            utils.debug(message());
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        if (isOutdated() && event.getPlayer().hasPermission("tmw.admin")) {
            event.getPlayer().sendMessage(utils.colora(message()));
        }
    }

    private boolean isOutdated() {
        // Any difference counts, not only a higher number: 2.0 against a running 2.1 is reported
        // too.
        return newestVersion != null && !newestVersion.equals(plugin.getDescription().getVersion());
    }

    private String message() {
        return utils.prefix() + "&eA new version is out: &f" + newestVersion + " &e(this is " + plugin.getDescription().getVersion() + ")";
    }
}
