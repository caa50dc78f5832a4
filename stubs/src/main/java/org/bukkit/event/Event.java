package org.bukkit.event;

/** Stand-in for the server API (not the real one): something that happens on the server, handed to listeners. */
public abstract class Event {
}
