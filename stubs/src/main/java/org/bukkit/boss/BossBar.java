package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/** Stand-in for the server API (not the real one): a boss bar holds its title, progress and players, and prints each change for each player. */
public class BossBar {
    private final List<Player> players = new ArrayList<>();
    private final BarColor color;
    private final BarStyle style;
    private String title;
    private double progress = 1.0;

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public void addPlayer(Player player) {
        players.add(player);
        show(player, "shown");
    }

    public void setTitle(String title) {
        this.title = title;
        players.forEach(player -> show(player, "changed"));
    }

    public void setProgress(double progress) {
        this.progress = progress;
        players.forEach(player -> show(player, "changed"));
    }

    public void removeAll() {
        players.forEach(player -> show(player, "removed"));
        players.clear();
    }

    private void show(Player player, String what) {
        player.show("boss bar " + what + ": " + title + " | " + progress + " " + color + " " + style);
    }
}
