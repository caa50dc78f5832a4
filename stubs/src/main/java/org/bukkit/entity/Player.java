package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Team;

/**
 * Stand-in for the server API (not the real one): a player has a name, UUID, location, inventory,
 * op (which holds every permission) and an online state; each effect on the player is printed as
 * one line that starts with the name in brackets.
 */
public class Player implements CommandSender {
    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Spigot spigot = new Spigot();
    private Location location;
    private boolean op;
    private boolean online = true;

    public Player(String name, Location location) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uniqueId; }
    public PlayerInventory getInventory() { return inventory; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public boolean hasPermission(String permission) { return op; }
    public boolean isOnline() { return online; }
    public Spigot spigot() { return spigot; }

    /** The server's own moves and quits; they print nothing. */
    public void setLocation(Location location) { this.location = location; }
    public void setOnline(boolean online) { this.online = online; }

    /** Prints an effect on this player, as a line that starts with the name in brackets. */
    public void show(String effect) {
        Bukkit.getServer().print("[" + name + "] " + effect);
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + title + " | subtitle: " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound: " + sound);
    }

    public boolean teleport(Location location) {
        this.location = location;
        show("teleported to " + location);
        return true;
    }

    public void setGlowing(boolean glowing) {
        Team team = Bukkit.getScoreboardManager().getMainScoreboard().getEntryTeam(name);
        show(glowing ? "glowing on, team colour " + (team == null ? "none" : team.getColor().name()) : "glowing off");
    }

    /** The part of the player that takes chat components. */
    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent component) {
            show(position + ": " + component.toPlainText());
        }
    }
}
