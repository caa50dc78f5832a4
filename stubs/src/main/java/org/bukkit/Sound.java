package org.bukkit;

/** Stand-in for the server API (not the real one): the sounds that the plugin names. */
public enum Sound {
    BLOCK_NOTE_BLOCK_HAT, BLOCK_NOTE_BLOCK_BELL, ENTITY_PLAYER_LEVELUP
}
