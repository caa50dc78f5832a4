/*
 * Keeps the zones read from the YAML files in the extractions folder, and tracks at most one
 * running session and one cooldown per player UUID. startExtraction checks for a running session,
 * a pending cooldown and combat state before it creates and starts an ExtractionSession. The
 * session then calls back either stopExtraction on cancel or completeExtraction on success, and
 * both of these drop the player's entry from activeSessions. completeExtraction records the
 * cooldown, clears the combat tag, teleports the player, plays the effects and runs the zone's
 * commands as console.
 */
package com.rendazo.ultraextraction;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ExtractionManager {

    private final UltraExtraction plugin;
    /**
     * Keyed by the top-level YAML key, so a key repeated in another file replaces the zone loaded
     * before it.
     */
    private final Map<String, ExtractionZone> zones = new HashMap<>();
    private final Map<UUID, ExtractionSession> activeSessions = new HashMap<>();
    /**
     * Holds the absolute expiry time in epoch milliseconds. startExtraction drops an entry only
     * when it finds that entry expired.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    public ExtractionManager(UltraExtraction plugin) {
        this.plugin = plugin;
        loadZones();
    }

    /**
     * Clears and rebuilds the map. Sessions already running keep the ExtractionZone object they
     * were created with.
     */
    public void loadZones() {
        zones.clear();
        File folder = new File(plugin.getDataFolder(), "extractions");
        if (!folder.exists()) folder.mkdirs();

        File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));
        // listFiles gives null when the folder cannot be listed, for example if mkdirs failed.
        if (files == null) return;

        for (File file : files) {
            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
            for (String key : config.getKeys(false)) {
                ConfigurationSection section = config.getConfigurationSection(key);
                if (section == null) continue;
                zones.put(key, new ExtractionZone(key, section));
            }
        }
        plugin.getLogger().info("Loaded " + zones.size() + " extraction zones.");
    }

    public ExtractionZone getZone(String name) {
        return zones.get(name);
    }

    /**
     * Returns the first match in HashMap iteration order, so where zones overlap, which one wins
     * is not fixed. Returns null when no zone matches.
     */
    public ExtractionZone getZoneAt(Location loc) {
        for (ExtractionZone zone : zones.values()) {
            if (zone.contains(loc)) return zone;
        }
        return null;
    }

    public void startExtraction(Player player, ExtractionZone zone) {
        if (activeSessions.containsKey(player.getUniqueId())) return;

        if (cooldowns.containsKey(player.getUniqueId())) {
            // Example: an expiry 2500 ms ahead gives 2 and blocks the start. An expiry 800 ms
            // ahead gives 0, which counts as expired and clears the entry.
            long remaining = (cooldowns.get(player.getUniqueId()) - System.currentTimeMillis()) / 1000;
            if (remaining > 0) {
                if (!zone.getCooldownMessage().isEmpty()) {
                    player.sendMessage(ColorUtils.formatColors(zone.getCooldownMessage().replace("%remaining%", String.valueOf(remaining))));
                }
                return;
            } else {
                cooldowns.remove(player.getUniqueId());
            }
        }

        // The combat check runs only when the zone forbids combat. A zone-specific message takes
        // priority over the global one from messages.yml.
        if (!zone.isCombatAllowed() && plugin.getPvPHook().isInCombat(player)) {
            if (!zone.getCannotExtractCombat().isEmpty()) {
                player.sendMessage(ColorUtils.formatColors(zone.getCannotExtractCombat()));
            } else {
                player.sendMessage(plugin.getMessageManager().getMessage("cannot-extract-combat"));
            }
            return;
        }

        ExtractionSession session = new ExtractionSession(plugin, player, zone);
        // This entry is what blocks a second concurrent session, and it is what getSession and
        // stopExtraction look up.
        activeSessions.put(player.getUniqueId(), session);
        session.start();
    }

    public void stopExtraction(Player player) {
        // Removing the entry first means a repeated call for the same player finds nothing, so the
        // cancel effects fire at most once.
        ExtractionSession session = activeSessions.remove(player.getUniqueId());
        if (session != null) {
            session.stop();
        }
    }

    public void completeExtraction(Player player, ExtractionZone zone) {
        // The session's complete() has already cancelled its timer and removed the boss bar and
        // glow, so only the map entry is left to clear here.
        activeSessions.remove(player.getUniqueId());

        if (zone.getCooldown() > 0) {
            // Example: a cooldown of 30 stores now plus 30000 ms.
            cooldowns.put(player.getUniqueId(), System.currentTimeMillis() + (zone.getCooldown() * 1000L));
        }

        plugin.getPvPHook().untag(player);

        if (zone.getDestination() != null) {
            player.teleport(zone.getDestination());
            if (!zone.getTeleportMessage().isEmpty()) {
                player.sendMessage(ColorUtils.formatColors(zone.getTeleportMessage()));
            }
        }

        Sound finishSound = zone.getFinishSound();
        if (finishSound != null) {
            player.playSound(player.getLocation(), finishSound, 1.0f, 1.0f);
        }

        for (String action : zone.getActions()) {
            // %player-name% is replaced first. Other placeholders are expanded only while
            // PlaceholderAPI is enabled.
            String command = action.replace("%player-name%", player.getName());
            if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                command = PlaceholderAPI.setPlaceholders(player, command);
            }
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
        }

        if (!zone.getFinishTitle().isEmpty() || !zone.getFinishSubtitle().isEmpty()) {
            // Timings are in ticks: a 0.5 s fade-in, a 2 s stay and a 0.5 s fade-out.
            player.sendTitle(ColorUtils.formatColors(zone.getFinishTitle()), 
                             ColorUtils.formatColors(zone.getFinishSubtitle()), 10, 40, 10);
        }
        if (!zone.getFinishMessage().isEmpty()) {
            player.sendMessage(ColorUtils.formatColors(zone.getFinishMessage().replace("%zone%", zone.getName())));
        }
    }

    public ExtractionSession getSession(Player player) {
        return activeSessions.get(player.getUniqueId());
    }

    /**
     * Clamped at 0. Unlike startExtraction, it leaves expired entries in place.
     */
    public long getRemainingCooldown(Player player) {
        if (!cooldowns.containsKey(player.getUniqueId())) return 0;
        long remaining = (cooldowns.get(player.getUniqueId()) - System.currentTimeMillis()) / 1000;
        return Math.max(0, remaining);
    }

    /**
     * A live view of the map, so it reflects later reloads.
     */
    public Collection<ExtractionZone> getZones() {
        return zones.values();
    }
}
