package org.bukkit;

/** Stand-in for the server API (not the real one): a world is a name; the server holds one per name. */
public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
