package org.bukkit.command;

import java.util.List;

/** Stand-in for the server API (not the real one): completes a plugin's command. */
public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
