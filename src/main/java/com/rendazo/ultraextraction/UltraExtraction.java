/*
 * Plugin entry point that wires the extraction feature together and handles its admin command.
 * onEnable builds the managers and the combat hook, then registers the command executor, tab
 * completer and listeners. It also starts a once-per-second task that hands each online player
 * standing in a zone to the extraction manager, and registers placeholders when the placeholder
 * plugin is loaded. The inner command class writes zone definitions into YAML files under the data
 * folder's extractions directory, then reloads zones so edits take effect without a restart. Each
 * manager is given this plugin, and the getters expose them.
 */
package com.rendazo.ultraextraction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class UltraExtraction extends JavaPlugin {

    private SelectionManager selectionManager;
    private ExtractionManager extractionManager;
    private MessageManager messageManager;
    private GlowManager glowManager;
    private PvPHook pvPHook;

    @Override
    public void onEnable() {
        // Initialize managers
        this.messageManager = new MessageManager(this);
        this.selectionManager = new SelectionManager(this);
        this.glowManager = new GlowManager(this);
        this.pvPHook = new PvPHook(this);
        this.extractionManager = new ExtractionManager(this);

        // Commands & Tab Completer
        getCommand("ultraextraction").setExecutor(new Commands());
        getCommand("ultraextraction").setTabCompleter(new ExtractionTabCompleter(this));

        // Listeners
        getServer().getPluginManager().registerEvents(this.selectionManager, this);
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);

        // Tasks
        new BukkitRunnable() {
            @Override
            public void run() {
                // Runs on the main thread every 20 ticks, after an initial 20-tick delay, and
                // calls startExtraction again on each pass for as long as the player stays inside
                // a zone.
                for (Player player : Bukkit.getOnlinePlayers()) {
                    ExtractionZone zone = extractionManager.getZoneAt(player.getLocation());
                    if (zone != null) {
                        extractionManager.startExtraction(player, zone);
                    }
                }
            }
        }.runTaskTimer(this, 20L, 20L);

        // PlaceholderAPI integration
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // Registered only when that plugin is loaded.
            new PlaceholderHook(this).register();
        }

        getLogger().info("UltraExtraction enabled!");
    }

    @Override
    public void onDisable() {
        // Relies on onEnable having assigned the glow manager.
        this.glowManager.cleanup();
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public ExtractionManager getExtractionManager() {
        return extractionManager;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public GlowManager getGlowManager() {
        return glowManager;
    }

    public PvPHook getPvPHook() {
        return pvPHook;
    }

    /**
     * Handles every subcommand of the admin command. Every branch returns true, so the server
     * never prints the command's usage text, and unknown subcommands or missing arguments get no
     * reply.
     */
    private class Commands implements CommandExecutor {
        @Override
        public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
            if (!(sender instanceof Player)) {
                // Non-player senders get the raw message variant and are rejected, since each
                // subcommand uses the sender's location or inventory.
                sender.sendMessage(messageManager.getRawMessage("only-players"));
                return true;
            }

            Player player = (Player) sender;

            // One permission gates every subcommand, including wand and reload.
            if (!player.hasPermission("ultraextraction.admin")) {
                player.sendMessage(messageManager.getMessage("no-permission"));
                return true;
            }

            if (args.length == 0) {
                player.sendMessage(ColorUtils.formatColors("&#FFD700--- UltraExtraction ---"));
                player.sendMessage(ColorUtils.formatColors("&e/ue wand - &7Get selection tool"));
                player.sendMessage(ColorUtils.formatColors("&e/ue create <name> - &7Create a new zone"));
                player.sendMessage(ColorUtils.formatColors("&e/ue setdestination <name> - &7Set extraction destination"));
                player.sendMessage(ColorUtils.formatColors("&e/ue reload - &7Reload configuration"));
                return true;
            }

            if (args[0].equalsIgnoreCase("wand")) {
                player.getInventory().addItem(selectionManager.getWand());
                player.sendMessage(messageManager.getMessage("wand-received"));
                return true;
            }

            // Without a name argument this branch is skipped, and the call ends at the final
            // return with no reply.
            if (args[0].equalsIgnoreCase("create") && args.length >= 2) {
                String zoneName = args[1];
                // The zone name doubles as file name and top-level YAML key, so "create spawn"
                // writes section spawn into extractions/spawn.yml.
                String fileName = zoneName + ".yml";
                Location[] sel = selectionManager.getSelection(player);

                // Both corners must be set; a missing selection or either null corner stops here
                // before any file is touched.
                if (sel == null || sel[0] == null || sel[1] == null) {
                    player.sendMessage(messageManager.getMessage("select-points"));
                    return true;
                }

                File file = new File(getDataFolder(), "extractions/" + fileName);
                // Loading an absent file yields an empty configuration, so the file is created on
                // save, while other sections already in an existing file are kept.
                YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
                
                ConfigurationSection section = config.createSection(zoneName);
                // The world is taken from where the player stands when running the command, and
                // the two corners are stored as raw coordinates in the order selected.
                section.set("world", player.getWorld().getName());
                section.set("pos1.x", sel[0].getX());
                section.set("pos1.y", sel[0].getY());
                section.set("pos1.z", sel[0].getZ());
                section.set("pos2.x", sel[1].getX());
                section.set("pos2.y", sel[1].getY());
                section.set("pos2.z", sel[1].getZ());
                // Default settings for a new zone, editable in the file afterwards; no destination
                // is written here, since setdestination adds it later.
                section.set("time", 10);
                section.set("cooldown", 0);
                section.set("combat-allowed", false);
                section.set("bossbar-color", "GREEN");
                section.set("bossbar-style", "SOLID");
                section.set("glow-enabled", true);
                section.set("glow-color", "RED");

                ConfigurationSection msg = section.createSection("messages");
                // Placeholders such as %zone% and %remaining% are stored unresolved in the file.
                msg.set("bossbar-title", "&eExtracting from &6%zone% &7(&f%remaining%s&7)");
                msg.set("actionbar-message", "&6Extraction in progress... &e%remaining%s");
                msg.set("start-title", "&6&lEXTRACTION");
                msg.set("start-subtitle", "&7Stay within the zone");
                msg.set("finish-title", "&a&lEXTRACTED");
                msg.set("finish-subtitle", "&7You have successfully left");
                msg.set("finish-message", "&aYou have been successfully extracted!");
                msg.set("teleport-message", "&6Teleporting to safety...");
                msg.set("cannot-extract-combat", "&cYou cannot extract while in combat!");
                msg.set("cooldown-message", "&cYou must wait %remaining%s before extracting again!");
                msg.set("cancel-message", "&cExtraction cancelled!");

                ConfigurationSection sounds = section.createSection("sounds");
                sounds.set("loop", "BLOCK_NOTE_BLOCK_HAT");
                sounds.set("finish", "ENTITY_PLAYER_LEVELUP");
                sounds.set("cancel", "BLOCK_NOTE_BLOCK_BELL");

                List<String> actionsList = new ArrayList<>();
                actionsList.add("give %player-name% emerald 1");
                section.set("actions", actionsList);

                try {
                    // Saving comes before reloading so the reload reads the new section; if saving
                    // throws, zones are not reloaded and the previous set stays active.
                    config.save(file);
                    extractionManager.loadZones();
                    player.sendMessage(messageManager.getMessage("zone-created")
                            .replace("%zone%", zoneName)
                            .replace("%file%", fileName));
                } catch (IOException e) {
                    player.sendMessage(ChatColor.RED + "Error saving the file.");
                }
                return true;
            }

            if (args[0].equalsIgnoreCase("setdestination") && args.length >= 2) {
                String zoneName = args[1];
                // The zone must already be loaded, so a zone written to a file but not yet
                // reloaded is reported as not found.
                ExtractionZone zone = extractionManager.getZone(zoneName);
                
                if (zone == null) {
                    player.sendMessage(messageManager.getMessage("zone-not-found"));
                    return true;
                }

                // Find which file contains this zone
                File dir = new File(getDataFolder(), "extractions");
                // listFiles returns null when the extractions folder is missing or unreadable, and
                // nothing is written then.
                File[] files = dir.listFiles((d, name) -> name.endsWith(".yml"));
                if (files != null) {
                    for (File f : files) {
                        YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
                        // contains matches the top-level key, so the first file holding a section
                        // with this exact name gets the destination and the command returns; if no
                        // file does, the command ends with no reply.
                        if (config.contains(zoneName)) {
                            // Coordinates, yaw and pitch are all copied from the player's current
                            // location.
                            config.set(zoneName + ".destination.world", player.getWorld().getName());
                            config.set(zoneName + ".destination.x", player.getLocation().getX());
                            config.set(zoneName + ".destination.y", player.getLocation().getY());
                            config.set(zoneName + ".destination.z", player.getLocation().getZ());
                            config.set(zoneName + ".destination.yaw", player.getLocation().getYaw());
                            config.set(zoneName + ".destination.pitch", player.getLocation().getPitch());
                            try {
                                config.save(f);
                                // Reloading after saving lets the loaded zone pick up the new
                                // destination.
                                extractionManager.loadZones();
                                player.sendMessage(messageManager.getMessage("destination-set").replace("%zone%", zoneName));
                            } catch (IOException e) {
                                player.sendMessage(ChatColor.RED + "Error saving destination.");
                            }
                            return true;
                        }
                    }
                }
                return true;
            }

            if (args[0].equalsIgnoreCase("reload")) {
                // Messages are reloaded before zones and before the confirmation, so the reply
                // already uses the new message text.
                messageManager.loadMessages();
                extractionManager.loadZones();
                player.sendMessage(messageManager.getMessage("reload-success"));
                return true;
            }

            return true;
        }
    }
}
