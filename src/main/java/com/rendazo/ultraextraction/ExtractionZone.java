/*
 * Holds one extraction area read from a YAML section: a world, an axis-aligned box built from two
 * corners, an optional teleport destination, timings, combat and glow flags, UI texts, sounds and
 * console commands. Every field is set once in the constructor and never changes. Edits to the
 * file therefore take effect only when ExtractionManager rebuilds its zones. Sessions use contains
 * to test whether the player is still inside, and placeholders use it to find the zone at a
 * location.
 */
package com.rendazo.ultraextraction;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.util.Vector;

public class ExtractionZone {

    private final String name;
    /**
     * Null if the named world is not loaded when the zone is built. In that case contains always
     * returns false.
     */
    private final World world;
    private final Vector min;
    private final Vector max;
    private final Location destination;
    private final int time;
    private final int cooldown;
    private final boolean combatAllowed;
    private final boolean glowEnabled;
    private final ChatColor glowColor;
    
    // UI Settings
    private final String bossBarTitle;
    private final BarColor bossBarColor;
    private final BarStyle bossBarStyle;
    private final String actionBarMessage;
    private final String startTitle;
    private final String startSubtitle;
    private final String finishTitle;
    private final String finishSubtitle;
    private final String finishMessage;
    private final String teleportMessage;
    private final String cannotExtractCombat;
    private final String cooldownMessage;
    private final String cancelMessage;

    // Sounds
    private final Sound loopSound;
    private final Sound finishSound;
    private final Sound cancelSound;

    private final List<String> actions;

    public ExtractionZone(String name, ConfigurationSection section) {
        this.name = name;
        this.world = Bukkit.getWorld(section.getString("world", "world"));

        Vector pos1 = new Vector(
                section.getDouble("pos1.x"),
                section.getDouble("pos1.y"),
                section.getDouble("pos1.z")
        );
        Vector pos2 = new Vector(
                section.getDouble("pos2.x"),
                section.getDouble("pos2.y"),
                section.getDouble("pos2.z")
        );
        this.min = Vector.getMinimum(pos1, pos2);
        // Example: corner x values 10 and 12 give min 10 and max 13, so the whole blocks 10 to 12
        // lie inside.
        this.max = Vector.getMaximum(pos1, pos2).add(new Vector(1, 1, 1));

        // Without a destination section this is null, and an extraction then teleports nowhere.
        // Missing keys inside it give 0, 0, 0 in the world named "world".
        this.destination = section.contains("destination") ? new Location(
                Bukkit.getWorld(section.getString("destination.world", "world")),
                section.getDouble("destination.x"),
                section.getDouble("destination.y"),
                section.getDouble("destination.z"),
                (float) section.getDouble("destination.yaw"),
                (float) section.getDouble("destination.pitch")
        ) : null;

        // time is counted in seconds, because the session's timer runs once a second. The manager
        // multiplies cooldown by 1000, so it is also in seconds.
        this.time = section.getInt("time", 10);
        this.cooldown = section.getInt("cooldown", 0);
        this.combatAllowed = section.getBoolean("combat-allowed", false);
        this.glowEnabled = section.getBoolean("glow-enabled", true);
        // The value is a ChatColor constant name. Any other name falls back to RED.
        this.glowColor = parseGlowColor(section.getString("glow-color", "RED"));

        // Each text is read first from messages.<key>, then from the flat key at the top of the
        // section, and otherwise is empty, which switches that text off. Only the boss bar title
        // is trimmed, so a title made only of whitespace counts as empty.
        this.bossBarTitle = section.getString("messages.bossbar-title", section.getString("bossbar-title", "")).trim();
        this.bossBarColor = parseBarColor(section.getString("bossbar-color", "GREEN"));
        this.bossBarStyle = parseBarStyle(section.getString("bossbar-style", "SOLID"));
        this.actionBarMessage = section.getString("messages.actionbar-message", section.getString("actionbar-message", ""));
        
        this.startTitle = section.getString("messages.start-title", section.getString("start-title", ""));
        this.startSubtitle = section.getString("messages.start-subtitle", section.getString("start-subtitle", ""));
        this.finishTitle = section.getString("messages.finish-title", section.getString("finish-title", ""));
        this.finishSubtitle = section.getString("messages.finish-subtitle", section.getString("finish-subtitle", ""));
        this.finishMessage = section.getString("messages.finish-message", section.getString("finish-message", ""));
        this.teleportMessage = section.getString("messages.teleport-message", section.getString("teleport-message", ""));
        this.cannotExtractCombat = section.getString("messages.cannot-extract-combat", section.getString("cannot-extract-combat", ""));
        this.cooldownMessage = section.getString("messages.cooldown-message", section.getString("cooldown-message", ""));
        this.cancelMessage = section.getString("messages.cancel-message", section.getString("cancel-message", ""));

        // The loop and finish sounds accept either sounds.<key> or a flat *-sound key. The cancel
        // sound is read only from sounds.cancel.
        String loopName = section.getString("sounds.loop", section.getString("loop-sound", ""));
        this.loopSound = loopName.isEmpty() ? null : parseSound(loopName);
        String finishName = section.getString("sounds.finish", section.getString("finish-sound", ""));
        this.finishSound = finishName.isEmpty() ? null : parseSound(finishName);
        String cancelName = section.getString("sounds.cancel", "");
        this.cancelSound = cancelName.isEmpty() ? null : parseSound(cancelName);
        
        // Bukkit gives an empty list when the key is missing, so completion then runs no commands.
        this.actions = section.getStringList("actions");
    }

    /**
     * Unknown names fall back to GREEN, SOLID and RED instead of failing the load.
     */
    private BarColor parseBarColor(String name) {
        try { return BarColor.valueOf(name.toUpperCase()); } catch (Exception e) { return BarColor.GREEN; }
    }

    private BarStyle parseBarStyle(String name) {
        try { return BarStyle.valueOf(name.toUpperCase()); } catch (Exception e) { return BarStyle.SOLID; }
    }

    private ChatColor parseGlowColor(String name) {
        try { return ChatColor.valueOf(name.toUpperCase()); } catch (Exception e) { return ChatColor.RED; }
    }

    /**
     * Unlike the other parsers, an unknown name gives null, which callers treat as no sound.
     */
    private Sound parseSound(String name) {
        try { return Sound.valueOf(name.toUpperCase()); } catch (Exception e) { return null; }
    }

    public boolean contains(Location loc) {
        // Both bounds are inclusive, and the comparisons use the exact double position.
        if (world == null || loc.getWorld() == null || !loc.getWorld().equals(world)) return false;
        Vector v = loc.toVector();
        return v.getX() >= min.getX() && v.getX() <= max.getX() &&
               v.getY() >= min.getY() && v.getY() <= max.getY() &&
               v.getZ() >= min.getZ() && v.getZ() <= max.getZ();
    }

    public String getName() { return name; }
    public World getWorld() { return world; }
    public Location getDestination() { return destination; }
    public int getTime() { return time; }
    public int getCooldown() { return cooldown; }
    public boolean isCombatAllowed() { return combatAllowed; }
    public boolean isGlowEnabled() { return glowEnabled; }
    public ChatColor getGlowColor() { return glowColor; }
    public String getBossBarTitle() { return bossBarTitle; }
    public BarColor getBossBarColor() { return bossBarColor; }
    public BarStyle getBossBarStyle() { return bossBarStyle; }
    public String getActionBarMessage() { return actionBarMessage; }
    public String getStartTitle() { return startTitle; }
    public String getStartSubtitle() { return startSubtitle; }
    public String getFinishTitle() { return finishTitle; }
    public String getFinishSubtitle() { return finishSubtitle; }
    public String getFinishMessage() { return finishMessage; }
    public String getTeleportMessage() { return teleportMessage; }
    public String getCannotExtractCombat() { return cannotExtractCombat; }
    public String getCooldownMessage() { return cooldownMessage; }
    public String getCancelMessage() { return cancelMessage; }
    public Sound getLoopSound() { return loopSound; }
    public Sound getFinishSound() { return finishSound; }
    public Sound getCancelSound() { return cancelSound; }
    public List<String> getActions() { return actions; }
}
