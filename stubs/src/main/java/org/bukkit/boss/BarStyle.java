package org.bukkit.boss;

/** Stand-in for the server API (not the real one): boss bar styles. */
public enum BarStyle {
    SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20
}
