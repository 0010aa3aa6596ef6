/*
 * Turns a Location into one config text line and back, keeping world name, x, y, z, yaw and pitch
 * in that order.
 */
package me.rendavia.timedwarps.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * A location as "world,x,y,z,yaw,pitch". It holds no ';', which LocationData uses between entries' parts.
 */
public class LocationParser {

    private final Location location;

    public LocationParser(Location location) {
        this.location = location;
    }

    public String toConfigString() {
        // A player at 0, 64, 0 in world facing 0, 0 gives world,0.0,64.0,0.0,0.0,0.0.
        return location.getWorld().getName() + "," + location.getX() + "," + location.getY() + "," + location.getZ() + ","
                + location.getYaw() + "," + location.getPitch();
    }

    public static Location fromString(String text) {
        // Fewer than six comma parts throw, and an unknown world name gives a Location whose world
        // is null.
        String[] parts = text.split(",");
        return new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]),
                Double.parseDouble(parts[3]), Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
    }
}
