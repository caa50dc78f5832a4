package org.bukkit.plugin;

/** Stand-in for the server API (not the real one): a plugin that the server enables and disables. */
public interface Plugin {
    void onEnable();

    void onDisable();
}
