/*
 * Runs one player's countdown in a zone. start shows the optional boss bar, the glow and the start
 * title, then schedules a timer that fires every 20 ticks (one second). On each run the player
 * must still be online and inside the zone; otherwise the manager's stopExtraction cancels the
 * session. When remaining reaches 0, complete() tears down the UI and hands off to
 * completeExtraction. stop and complete both cancel the task and remove the bar and glow, but only
 * stop sends the cancel message and sound.
 */
package com.rendazo.ultraextraction;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ExtractionSession {

    private final UltraExtraction plugin;
    private final Player player;
    private final ExtractionZone zone;
    /**
     * Seconds left. It counts down from total and is read by placeholders through
     * getRemainingTime.
     */
    private int remaining;
    private final int total;
    private BukkitRunnable task;
    private BossBar bossBar;

    public ExtractionSession(UltraExtraction plugin, Player player, ExtractionZone zone) {
        this.plugin = plugin;
        this.player = player;
        this.zone = zone;
        this.total = zone.getTime();
        this.remaining = total;
    }

    public void start() {
        if (!zone.getBossBarTitle().isEmpty()) {
            bossBar = Bukkit.createBossBar(ColorUtils.formatColors(zone.getBossBarTitle()
                            .replace("%zone%", zone.getName())
                            .replace("%remaining%", String.valueOf(remaining))), 
                    zone.getBossBarColor(), zone.getBossBarStyle());
            bossBar.addPlayer(player);
        }

        if (zone.isGlowEnabled()) {
            plugin.getGlowManager().setGlowing(player, zone.getGlowColor());
        }

        // Initial Start Title
        if (!zone.getStartTitle().isEmpty() || !zone.getStartSubtitle().isEmpty()) {
            player.sendTitle(ColorUtils.formatColors(zone.getStartTitle()), 
                             ColorUtils.formatColors(zone.getStartSubtitle()), 10, 40, 10);
        }

        task = new BukkitRunnable() {
            @Override
            public void run() {
                // Going through the manager instead of calling stop() directly also removes this
                // session from the manager's map.
                if (!player.isOnline() || !zone.contains(player.getLocation())) {
                    plugin.getExtractionManager().stopExtraction(player);
                    return;
                }

                // Example with time 10: the run at 0 s shows 10, the runs at 1 to 9 s show 9 down
                // to 1, and the run at 10 s sees 0 and completes. The bar therefore never shows 0.
                if (remaining <= 0) {
                    complete();
                    return;
                }

                updateUI();
                if (zone.getLoopSound() != null) {
                    player.playSound(player.getLocation(), zone.getLoopSound(), 1.0f, 1.0f);
                }
                remaining--;
            }
        };
        task.runTaskTimer(plugin, 0L, 20L);
    }

    private void updateUI() {
        // A time of 0 or less completes on the first run before reaching this line, so total is
        // positive here.
        double progress = (double) remaining / total;

        if (bossBar != null) {
            // Clamped because BossBar.setProgress rejects values outside 0 to 1.
            bossBar.setProgress(Math.max(0.0, Math.min(1.0, progress)));
            bossBar.setTitle(ColorUtils.formatColors(zone.getBossBarTitle()
                    .replace("%zone%", zone.getName())
                    .replace("%remaining%", String.valueOf(remaining))));
        }

        if (!zone.getActionBarMessage().isEmpty()) {
            String actionMsg = zone.getActionBarMessage().replace("%remaining%", String.valueOf(remaining));
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ColorUtils.formatColors(actionMsg)));
        }
    }

    public void stop() {
        if (task != null) task.cancel();
        if (bossBar != null) bossBar.removeAll();
        // Runs whether or not glow was enabled for the zone.
        plugin.getGlowManager().removeGlowing(player);
        
        if (!zone.getCancelMessage().isEmpty()) {
            player.sendMessage(ColorUtils.formatColors(zone.getCancelMessage()));
        }
        if (zone.getCancelSound() != null) {
            player.playSound(player.getLocation(), zone.getCancelSound(), 1.0f, 1.0f);
        }
    }

    private void complete() {
        if (task != null) task.cancel();
        if (bossBar != null) bossBar.removeAll();
        plugin.getGlowManager().removeGlowing(player);
        // complete() does not remove the session from the map itself; completeExtraction does
        // that.
        plugin.getExtractionManager().completeExtraction(player, zone);
    }

    public int getRemainingTime() {
        return remaining;
    }
}
