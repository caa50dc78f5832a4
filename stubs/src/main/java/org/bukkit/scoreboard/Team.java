package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;

/** Stand-in for the server API (not the real one): a team's entries and colour; an entry is on one team of a scoreboard at most. */
public class Team {
    private final String name;
    private final Scoreboard scoreboard;
    private final Set<String> entries = new HashSet<>();
    private ChatColor color;

    Team(String name, Scoreboard scoreboard) {
        this.name = name;
        this.scoreboard = scoreboard;
    }

    public String getName() { return name; }
    public ChatColor getColor() { return color; }
    public void setColor(ChatColor color) { this.color = color; }
    public boolean hasEntry(String entry) { return entries.contains(entry); }
    public boolean removeEntry(String entry) { return entries.remove(entry); }

    public void addEntry(String entry) {
        scoreboard.teams.values().forEach(team -> team.entries.remove(entry));
        entries.add(entry);
    }

    public void unregister() {
        scoreboard.teams.remove(name);
    }
}
