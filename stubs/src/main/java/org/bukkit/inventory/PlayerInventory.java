package org.bukkit.inventory;

import org.bukkit.entity.Player;

/** Stand-in for the server API (not the real one): prints what a player gets; the first item goes into an empty hand. */
public class PlayerInventory {
    private final Player owner;
    private ItemStack itemInMainHand;

    public PlayerInventory(Player owner) {
        this.owner = owner;
    }

    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            if (itemInMainHand == null) itemInMainHand = item;
            owner.show("gets item " + item);
        }
    }

    /** Null while the hand is empty. */
    public ItemStack getItemInMainHand() {
        return itemInMainHand;
    }
}
