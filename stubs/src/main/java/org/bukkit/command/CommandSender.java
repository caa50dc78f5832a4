package org.bukkit.command;

/** Stand-in for the server API (not the real one): who runs a command: a player or the console. */
public interface CommandSender {
    void sendMessage(String message);
}
