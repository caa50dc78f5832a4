package com.rendazo.ultraextraction;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Glow uses the main scoreboard, with one team per color named prefix plus color name. The team
 * color sets the glow tint.
 */
public class GlowManager {

    private final Scoreboard scoreboard;
    private final String TEAM_PREFIX = "UE_GLOW_";

    public GlowManager(UltraExtraction plugin) {
        this.scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
    }

    /**
     * Makes a player glow with a specific color using scoreboard teams.
     */
    public void setGlowing(Player player, ChatColor color) {
        String teamName = TEAM_PREFIX + color.name();
        Team team = scoreboard.getTeam(teamName);
        if (team == null) {
            team = scoreboard.registerNewTeam(teamName);
            team.setColor(color);
        }
        // A name can be on only one team per scoreboard, so adding it here moves the player out of
        // any team they were in.
        team.addEntry(player.getName());
        player.setGlowing(true);
    }

    /**
     * Removes the glowing effect from a player.
     */
    public void removeGlowing(Player player) {
        player.setGlowing(false);
        
        // Find which team they are in and remove them
        for (Team team : scoreboard.getTeams()) {
            if (team.getName().startsWith(TEAM_PREFIX) && team.hasEntry(player.getName())) {
                team.removeEntry(player.getName());
            }
        }
    }

    /**
     * Unregisters all glow teams.
     */
    public void cleanup() {
        // Teams are created on first use per color. This removes every team carrying the prefix.
        for (Team team : scoreboard.getTeams()) {
            if (team.getName().startsWith(TEAM_PREFIX)) {
                team.unregister();
            }
        }
    }
}
