/*
 * Supplies tab suggestions for the plugin command. The first argument completes against four
 * subcommand names. The second argument after setdestination completes against the current zone
 * names from ExtractionManager. Any other position gets an empty list.
 */
package com.rendazo.ultraextraction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class ExtractionTabCompleter implements TabCompleter {
    private final UltraExtraction plugin;

    public ExtractionTabCompleter(UltraExtraction plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            // copyPartialMatches keeps the candidates that start with the typed text, ignoring
            // case.
            return StringUtil.copyPartialMatches(args[0], Arrays.asList("wand", "create", "setdestination", "reload"), new ArrayList<>());
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("setdestination")) {
            List<String> zoneNames = plugin.getExtractionManager().getZones().stream()
                    .map(ExtractionZone::getName).collect(Collectors.toList());
            return StringUtil.copyPartialMatches(args[1], zoneNames, new ArrayList<>());
        }
        return Collections.emptyList();
    }
}
