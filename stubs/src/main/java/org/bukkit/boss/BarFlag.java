package org.bukkit.boss;

/** Stand-in for the server API (not the real one): boss bar flags; the plugin passes none. */
public enum BarFlag {
}
