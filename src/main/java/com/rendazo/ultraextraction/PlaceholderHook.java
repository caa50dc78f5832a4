/*
 * Registers with PlaceholderAPI under the ultraextraction identifier, so a param such as remaining
 * resolves in %ultraextraction_remaining%. Each request reads live state from ExtractionManager.
 * Zone lookups use the player's current location, and session values come from the running
 * countdown. persist returning true keeps the expansion registered across PlaceholderAPI reloads.
 */
package com.rendazo.ultraextraction;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlaceholderHook extends PlaceholderExpansion {

    private final UltraExtraction plugin;

    public PlaceholderHook(UltraExtraction plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "ultraextraction";
    }

    @Override
    public @NotNull String getAuthor() {
        return "PluginAuthor";
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        // Requests without a player get an empty string.
        if (player == null) return "";

        switch (params.toLowerCase()) {
            case "time":
                // Returns the total time of the zone the player is standing in
                ExtractionZone zone = plugin.getExtractionManager().getZoneAt(player.getLocation());
                return zone != null ? String.valueOf(zone.getTime()) : "0";

            case "remaining":
                // Returns the remaining seconds of the current extraction
                ExtractionSession session = plugin.getExtractionManager().getSession(player);
                return session != null ? String.valueOf(session.getRemainingTime()) : "0";

            case "remaining_formatted":
                // Returns MM:SS format
                ExtractionSession sess = plugin.getExtractionManager().getSession(player);
                if (sess == null) return "00:00";
                int s = sess.getRemainingTime();
                // Example: 75 seconds gives "01:15".
                return String.format("%02d:%02d", s / 60, s % 60);

            case "zone":
            case "zone_name":
                ExtractionZone z = plugin.getExtractionManager().getZoneAt(player.getLocation());
                return z != null ? z.getName() : "";
                
            case "cooldown":
                long remaining = plugin.getExtractionManager().getRemainingCooldown(player);
                return String.valueOf(remaining);
        }

        // An unknown param returns null, which PlaceholderAPI treats as unhandled, leaving the
        // placeholder text as it was.
        return null;
    }
}
