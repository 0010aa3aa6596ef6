package me.rendavia.timedwarps.Files;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import me.rendavia.timedwarps.TimedWarpsPlugin;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One <name>.yml in the plugin's data folder, copied from the jar's resource of that name when missing.
 */
public class Config {

    private final File file;
    private YamlConfiguration config;

    public Config(TimedWarpsPlugin plugin, String name) {
        file = new File(plugin.getDataFolder(), name + ".yml");
        if (!file.exists()) {
            plugin.saveResource(name + ".yml", false);
        }
        reload();
    }

    /**
     * Reads the file again in place, so holders of this Config see the new values.
     */
    public void reload() {
        config = YamlConfiguration.loadConfiguration(file);
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public YamlConfiguration asBukkitConfig() {
        return config;
    }

    public String getString(String path) {
        return config.getString(path);
    }

    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }

    public boolean getBoolean(String path) {
        return config.getBoolean(path);
    }

    public int getInt(String path) {
        return config.getInt(path);
    }

    public double getDouble(String path) {
        return config.getDouble(path);
    }
}
