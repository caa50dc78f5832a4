package org.bukkit.scoreboard;

/** Stand-in for the server API (not the real one): holds the main scoreboard. */
public class ScoreboardManager {
    private final Scoreboard mainScoreboard = new Scoreboard();

    public Scoreboard getMainScoreboard() {
        return mainScoreboard;
    }
}
