package me.rendavia.timedwarps.Utils;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class utils {

    /**
     * Translates the & colour codes.
     */
    public static String colora(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Already coloured, and fixed: it is read before any file is loaded.
     */
    public static String prefix() {
        return "§8[§6TimedWarps§8] §r";
    }

    /**
     * Sends the coloured line to the console; callers decide when to call it.
     */
    public static void debug(String message) {
        Bukkit.getConsoleSender().sendMessage(colora(message));
    }

    public static boolean isValidPlayer(String name) {
        return Bukkit.getPlayer(name) != null;
    }

    public static boolean isValidInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Runs the command as the console.
     */
    public static void dispatch(String command) {
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
    }

    /**
     * The player performs the command.
     */
    public static void perf(Player player, String command) {
        player.performCommand(command);
    }

    public static void sendActionbar(Player player, String message) {
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
    }

    /**
     * Seconds as mm:ss, e.g. 75 gives "01:15".
     */
    public static String getTimeLeftFormatted(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
