package org.bukkit.boss;

/** Stand-in for the server API (not the real one): boss bar colours. */
public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
