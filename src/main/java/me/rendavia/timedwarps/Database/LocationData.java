/*
 * Keeps an in-memory table from player name to a saved Location and persists it in the plugin's
 * database config under the "data" list. load() reads that list into the table, and unload()
 * writes the whole table back and saves the file. Between those two calls, other classes add,
 * query and remove entries by player name.
 */
package me.rendavia.timedwarps.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.rendavia.timedwarps.Files.Config;
import me.rendavia.timedwarps.TimedWarpsPlugin;
import me.rendavia.timedwarps.Utils.LocationParser;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class LocationData {
    /**
     * Keyed by player name rather than by Player object, so an entry outlives a quit and rejoin;
     * adding an existing name replaces its earlier location.
     */
    private final Map<String, Location> QuitDuringTimedWarpPlayers;
    private final Config database;

    public LocationData(TimedWarpsPlugin plugin) {
        this.database=plugin.getDatabase();
        QuitDuringTimedWarpPlayers=new HashMap<>();
    }

    public void load() {
        // entries are stored by unload() as "player;location" strings
        for (String entry : database.asBukkitConfig().getStringList("data")) {
            // parts[0] is the player name and parts[1] is the location text that LocationParser
            // turns back into a Location.
            String[] parts = entry.split(";");
            add(parts[0],LocationParser.fromString(parts[1]));
        }

    }

    public void unload() {
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String,Location> entry : QuitDuringTimedWarpPlayers.entrySet()) {
            lines.add(entry.getKey() + ";" + new LocationParser(entry.getValue()).toConfigString());
        }
        // The new list replaces the whole "data" key, so an empty table writes an empty list.
        database.asBukkitConfig().set("data", lines);
        database.save();
    }

    public void add(String player, Location location) {
        QuitDuringTimedWarpPlayers.put(player,location);
    }

    public void remove(String player) {
        QuitDuringTimedWarpPlayers.remove(player);
    }

    /**
     * Looks the player up by name and returns null when no entry exists.
     */
    public Location getLocationFromPlayer(Player player) {
        if(QuitDuringTimedWarpPlayers.containsKey(player.getName())) {
            return QuitDuringTimedWarpPlayers.get(player.getName());
        }
        return null;
    }

    public boolean isPresent(String player) {
        return QuitDuringTimedWarpPlayers.containsKey(player);
    }

    public int size() {
        return QuitDuringTimedWarpPlayers.size();
    }
}
