package org.bukkit.event.block;

/** Stand-in for the server API (not the real one): how a player clicked. */
public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
