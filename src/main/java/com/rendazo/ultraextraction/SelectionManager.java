package com.rendazo.ultraextraction;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Hands out the selection wand and keeps each player's two corners. With the wand, a left-click on
 * a block sets corner 1 and a right-click sets corner 2.
 */
public class SelectionManager implements Listener {

    private final UltraExtraction plugin;
    private final Map<UUID, Location[]> selections = new HashMap<>();

    public SelectionManager(UltraExtraction plugin) {
        this.plugin = plugin;
    }

    public ItemStack getWand() {
        ItemStack wand = new ItemStack(Material.BLAZE_ROD);
        ItemMeta meta = wand.getItemMeta();
        meta.setDisplayName(plugin.getMessageManager().getRawMessage("wand-name"));
        wand.setItemMeta(meta);
        return wand;
    }

    /**
     * The two corners, either of which may be null, or null when the player selected nothing.
     */
    public Location[] getSelection(Player player) {
        return selections.get(player.getUniqueId());
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Action action = event.getAction();
        if ((action != Action.LEFT_CLICK_BLOCK && action != Action.RIGHT_CLICK_BLOCK) || !getWand().isSimilar(event.getItem())) {
            return;
        }
        // Cancelled so the clicked block stays.
        event.setCancelled(true);
        int corner = action == Action.LEFT_CLICK_BLOCK ? 0 : 1;
        Block block = event.getClickedBlock();
        Player player = event.getPlayer();
        selections.computeIfAbsent(player.getUniqueId(), id -> new Location[2])[corner] = block.getLocation();
        player.sendMessage(plugin.getMessageManager().getMessage(corner == 0 ? "pos1-set" : "pos2-set")
                .replace("%x%", String.valueOf(block.getX()))
                .replace("%y%", String.valueOf(block.getY()))
                .replace("%z%", String.valueOf(block.getZ())));
    }
}
