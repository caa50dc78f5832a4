/*
 * Loads messages.yml from the data folder, copying the bundled file on first use. It then writes
 * any missing default keys back, so the file on disk lists every default. getMessage returns the
 * colorized text with the prefix; getRawMessage returns it without the prefix.
 */
package com.rendazo.ultraextraction;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageManager {

    private final UltraExtraction plugin;
    private FileConfiguration messages;
    private File messagesFile;

    public MessageManager(UltraExtraction plugin) {
        this.plugin = plugin;
        loadMessages();
    }

    public void loadMessages() {
        // The file is resolved once and reused on later reloads.
        if (messagesFile == null) {
            messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        }
        if (!messagesFile.exists()) {
            plugin.saveResource("messages.yml", false);
        }

        messages = YamlConfiguration.loadConfiguration(messagesFile);

        // Add defaults if missing
        addDefault("prefix", "&8[&6UltraExtraction&8] ");
        addDefault("no-permission", "&cYou do not have permission.");
        addDefault("only-players", "&cOnly players can use this command.");
        addDefault("wand-received", "&aYou have received the selection wand.");
        addDefault("pos1-set", "&ePosition 1 set to: &f%x%, %y%, %z%");
        addDefault("pos2-set", "&ePosition 2 set to: &f%x%, %y%, %z%");
        addDefault("select-points", "&cYou must select two points first.");
        addDefault("zone-created", "&aZone &f%zone% &acreated in &f%file%");
        addDefault("zone-not-found", "&cZone not found.");
        addDefault("destination-set", "&aDestination set for &f%zone%&a.");
        addDefault("reload-success", "&aConfiguration and zones reloaded.");
        addDefault("wand-name", "&6Extraction Selection Wand");
        addDefault("cannot-extract-combat", "&cYou cannot extract while in combat!");

        // Saved after the defaults are filled in. A failure is only logged, and the defaults still
        // apply in memory.
        try {
            messages.save(messagesFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save messages.yml!");
        }
    }

    private void addDefault(String path, String value) {
        if (!messages.contains(path)) {
            messages.set(path, value);
        }
    }

    public String getMessage(String path) {
        // A missing key yields a visible "Missing message: path" text instead of null, and a
        // missing prefix counts as empty.
        String msg = messages.getString(path, "Missing message: " + path);
        String prefix = messages.getString("prefix", "");
        return ColorUtils.formatColors(prefix + msg);
    }

    public String getRawMessage(String path) {
        // Gives an empty string when the key is missing, and adds no prefix.
        return ColorUtils.formatColors(messages.getString(path, ""));
    }
}
