/*
 * Exposes PlaceholderAPI placeholders under the "tmw" identifier that read live counts from the
 * plugin's TimeWarpManager through the static plugin instance.
 */
package me.rendavia.timedwarps;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlaceholderHook extends PlaceholderExpansion {

    @Override
    public @NotNull String getIdentifier() {
        return "tmw";
    }

    @Override
    public @NotNull String getAuthor() {
        return "WarpAuthor";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.0";
    }

    @Override
    public @Nullable String onPlaceholderRequest(Player player, @NotNull String params) {
        // %tmw_totalwarping% gives the number of players currently in any warp.
        if (params.equals("totalwarping")) {
            return String.valueOf((TimedWarpsPlugin.getTimedWarpsPlugin().getTimeWarpManager().getTotalWarping()));
        }
        // %tmw_warping_<warp>% counts the players in that warp; the name is only the second "_"
        // segment, so "warping_spawn_2" counts "spawn", and a bare "warping" hits a missing index
        // and returns "0".
        if (params.startsWith("warping")) {
            try {
                String[] arr = params.split("_");
                return String.valueOf((TimedWarpsPlugin.getTimedWarpsPlugin().getTimeWarpManager().getPlayerInAWarp(arr[1])));
            } catch (Exception e) {
                return "0";
            }
        }
        // Parameters that match neither form resolve to an empty string.
        return "";
    }

}
