package org.bukkit;

/** Stand-in for the server API (not the real one): the item types that the plugin names. */
public enum Material {
    BLAZE_ROD
}
