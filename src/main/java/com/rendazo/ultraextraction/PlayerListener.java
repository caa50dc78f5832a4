/*
 * Stops a player's running extraction when they quit, clearing its timer, boss bar and glow and
 * running its cancel effects.
 */
package com.rendazo.ultraextraction;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    private final UltraExtraction plugin;

    public PlayerListener(UltraExtraction plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.getExtractionManager().stopExtraction(event.getPlayer());
    }
}
