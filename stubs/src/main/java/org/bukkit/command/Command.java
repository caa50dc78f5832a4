package org.bukkit.command;

/** Stand-in for the server API (not the real one): a command that the server runs. */
public abstract class Command {
}
