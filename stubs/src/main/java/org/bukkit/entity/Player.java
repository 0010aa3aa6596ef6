// Stand-in for Bukkit's Player: what an online player receives is printed on the console with the player's name.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        show(": " + message);
    }

    /** A player has no permission unless made op; an op has every one. */
    @Override
    public boolean hasPermission(String permission) {
        return Bukkit.getServer().isOp(name);
    }

    /** A player object stays offline once its player quits; a join makes a new one. */
    public boolean isOnline() {
        return Bukkit.getPlayer(name) == this;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        show(" teleported to " + location);
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The item in inventory slot 0, or null when there is none. */
    public ItemStack getItemInHand() {
        return inventory.getContents().stream().findFirst().orElse(null);
    }

    public boolean performCommand(String command) {
        return Bukkit.dispatchCommand(this, command);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    private void show(String text) {
        if (isOnline()) {
            Bukkit.getServer().print(name + text);
        }
    }

    public class Spigot {

        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            show(" [" + type + "]: " + BaseComponent.toPlainText(components));
        }
    }
}
