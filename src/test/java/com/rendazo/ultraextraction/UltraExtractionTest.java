/*
 * Checks the plugin end to end: each test builds a fresh Server over a JUnit temporary folder,
 * feeds it console lines, and asserts on the colour-stripped lines it printed and on the YAML
 * files written under plugins/UltraExtraction. Most tests first replay ZONE, which leaves an op
 * named Steve with a zone called spawn and a destination. The helper edit then changes one key of
 * that zone's file and reloads. The first group covers the commands and the extraction as a player
 * sees them; the second pins down the rules underneath, such as bounds, fallbacks, tick timing and
 * cooldown rounding.
 */
package com.rendazo.ultraextraction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin in the stand-in server, loaded by its plugin.yml from target/classes, and drives
 * it with the server's console lines; "wait" ticks the scheduler at once.
 */
class UltraExtractionTest {

    /** Steve, an op, selects 10 64 10 to 12 65 12, creates the zone spawn and sets its destination. */
    private static final String[] ZONE = {"join Steve op", "as Steve /ue wand", "click Steve left 10 64 10",
            "click Steve right 12 65 12", "as Steve /ue create spawn", "move Steve world 100 64 100 90 0",
            "as Steve /ue setdestination spawn"};

    /**
     * JUnit gives each test its own empty folder, so message and zone files never carry over
     * between tests.
     */
    @TempDir
    File folder;
    private Server server;
    private UltraExtraction plugin;

    /**
     * The plugins named through loadStandIn are enabled before UltraExtraction, so they are
     * already present when its onEnable runs; the new Server also becomes the static Bukkit
     * server.
     */
    private void start(String... standIns) throws Exception {
        server = new Server(folder, false);
        for (String name : standIns) server.loadStandIn(name);
        // Reads the compiled classes, so the build must have produced target/classes and its
        // plugin.yml first.
        plugin = (UltraExtraction) server.loadPlugin(new File("target/classes"));
    }

    private void run(String... lines) {
        for (String line : lines) server.handle(line);
    }

    private File file(String path) {
        return new File(folder, "plugins/UltraExtraction/" + path);
    }

    /** Sets one value of the zone spawn in its file, and reloads. */
    private void edit(String path, Object value) throws IOException {
        // Goes through the file rather than the zone object, so a change only takes effect through
        // the reload that follows; a null value, as in edit("destination", null), removes the key.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file("extractions/spawn.yml"));
        config.set("spawn." + path, value);
        config.save(file("extractions/spawn.yml"));
        run("as Steve /ue reload");
    }

    private List<String> printed() {
        // Colour codes are stripped so that expectations can be written as plain text; every call
        // reads the whole output again.
        return server.output.stream().map(ChatColor::stripColor).collect(Collectors.toList());
    }

    private void saw(String... lines) {
        // Needs an exact whole-line match; the failure message lists everything printed, to show
        // what came out instead.
        for (String line : lines) assertTrue(printed().contains(line), line + " is not among:\n" + String.join("\n", printed()));
    }

    private boolean printedPart(String part) {
        // A substring match, used mostly to assert that something did not happen.
        return printed().stream().anyMatch(line -> line.contains(part));
    }

    // The jobs

    @Test
    void startWritesFilesRegistersEverythingAndStopRemovesGlowTeams() throws Exception {
        // Both named plugins are loaded so that the PvPManager hook line and the expansion
        // registration line appear at start-up.
        start("PlaceholderAPI", "PvPManager");
        assertTrue(file("messages.yml").isFile());
        assertTrue(file("extractions").isDirectory());
        saw("INFO [UltraExtraction] PvPManager hook initialized (Direct).",
                "PlaceholderAPI registered the expansion ultraextraction");
        // A bare "ue" line has no known first word, so handle passes it to the console sender,
        // which the plugin refuses.
        run("ue");
        saw("CONSOLE: Only players can use this command.");
        run(ZONE);
        // 11 64 11 lies inside the 10 64 10 to 12 65 12 box; 1.5 seconds is 30 ticks, enough for
        // the countdown to begin.
        run("move Steve world 11 64 11", "wait 1.5");
        saw("[Steve] glowing on, team colour RED");
        // stop runs each plugin's onDisable, and the main scoreboard must then hold no teams, so
        // the glow team is gone.
        server.stop();
        assertTrue(Bukkit.getScoreboardManager().getMainScoreboard().getTeams().isEmpty());
    }

    @Test
    void helpNeedsAPlayerWithThePermission() throws Exception {
        start();
        run("join Alex", "as Alex /ue", "as Alex /ue wand", "join Steve op", "as Steve /ultraextraction");
        // Both the bare /ue and /ue wand are refused for Alex, who is not an op, hence two
        // identical lines.
        assertEquals(2, printed().stream().filter("[Alex] [UltraExtraction] You do not have permission."::equals).count());
        assertFalse(printedPart("[Alex] gets item"));
        saw("[Steve] --- UltraExtraction ---", "[Steve] /ue reload - Reload configuration");
    }

    @Test
    void wandGoesIntoTheInventory() throws Exception {
        start();
        run("join Steve op", "as Steve /ue wand");
        saw("[Steve] gets item BLAZE_ROD named Extraction Selection Wand",
                "[Steve] [UltraExtraction] You have received the selection wand.");
    }

    @Test
    void wandClicksSetTheCornersAndOtherItemsDoNot() throws Exception {
        start();
        // Steve holds no wand yet, so this click must not set a corner.
        run("join Steve op", "click Steve left 1 2 3");
        assertFalse(printedPart("Position"));
        // The -4 checks that a negative block coordinate is reported as given.
        run("as Steve /ue wand", "click Steve left 1 2 3", "click Steve right -4 5 6");
        saw("[Steve] [UltraExtraction] Position 1 set to: 1, 2, 3", "[Steve] [UltraExtraction] Position 2 set to: -4, 5, 6");
    }

    @Test
    void createNeedsBothCornersThenWritesAndLoadsTheZone() throws Exception {
        start();
        // The first create comes with no corners and the second with only corner 1, hence the
        // count of two refusals.
        run("join Steve op", "as Steve /ue wand", "as Steve /ue create spawn", "click Steve left 12 65 12", "as Steve /ue create spawn");
        assertEquals(2, printed().stream().filter("[Steve] [UltraExtraction] You must select two points first."::equals).count());
        // The corners are clicked high first, then low: the file keeps them as clicked, pos1 at 12
        // and pos2 at 10, rather than sorted.
        run("click Steve right 10 64 10", "as Steve /ue create spawn");
        saw("[Steve] [UltraExtraction] Zone spawn created in spawn.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file("extractions/spawn.yml"));
        assertEquals(12.0, config.getDouble("spawn.pos1.x"));
        assertEquals(10.0, config.getDouble("spawn.pos2.x"));
        // A new file also carries defaults: a 10 second time, a cancel message and one reward
        // action.
        assertEquals(10, config.getInt("spawn.time", 0));
        assertEquals("&cExtraction cancelled!", config.getString("spawn.messages.cancel-message", null));
        assertEquals(List.of("give %player-name% emerald 1"), config.getStringList("spawn.actions"));
        assertNotNull(plugin.getExtractionManager().getZone("spawn"));
    }

    @Test
    void setDestinationStoresPositionAndFacing() throws Exception {
        start();
        run(ZONE);
        saw("[Steve] [UltraExtraction] Destination set for spawn.");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file("extractions/spawn.yml"));
        // Position and yaw come from the move in ZONE to 100 64 100 facing 90.
        assertEquals(100.0, config.getDouble("spawn.destination.x"));
        assertEquals(90.0, config.getDouble("spawn.destination.yaw"));
        assertEquals(100.0, plugin.getExtractionManager().getZone("spawn").getDestination().getZ());
        run("as Steve /ue setdestination nowhere");
        saw("[Steve] [UltraExtraction] Zone not found.");
    }

    @Test
    void reloadRereadsMessagesAndZones() throws Exception {
        start();
        run("join Steve op");
        Files.writeString(file("messages.yml").toPath(), "reload-success: Fresh\n");
        // A second file next to spawn.yml; its top-level key north must load as a zone even with
        // the glow colour violet.
        Files.writeString(file("extractions/more.yml").toPath(), "north: {world: world, glow-color: violet}\n");
        run("as Steve /ue reload");
        saw("[Steve] [UltraExtraction] Fresh");
        assertNotNull(plugin.getExtractionManager().getZone("north"));
    }

    @Test
    void tabCompletesSubcommandsThenZoneNames() throws Exception {
        start();
        run(ZONE);
        // Names starting with "s" give the one subcommand, and "SP" matches the zone spawn
        // regardless of case, while create offers no zone names.
        run("tab Steve /ue s", "tab Steve /ue setdestination SP", "tab Steve /ue create sp");
        saw("[Steve] tab: [setdestination]", "[Steve] tab: [spawn]", "[Steve] tab: []");
    }

    @Test
    void extractionCountsDownThenTeleportsAndRunsTheActions() throws Exception {
        start("PlaceholderAPI");
        run(ZONE);
        // Moves into the zone facing yaw 45 and sets the destination there, so the teleport line
        // shows that position and facing.
        run("move Steve world 11 64 11 45 0", "as Steve /ue setdestination spawn");
        // The action mixes the plugin's own %player-name% with a PlaceholderAPI placeholder, which
        // the expansion fills with the zone name.
        edit("actions", List.of("say %player-name% in %ultraextraction_zone%"));
        // 12 seconds of ticks cover the start, the 10 second countdown and the completing tick.
        run("wait 12");
        saw("[Steve] title: EXTRACTION | subtitle: Stay within the zone",
                "[Steve] boss bar shown: Extracting from spawn (10s) | 1.0 GREEN SOLID",
                "[Steve] ACTION_BAR: Extraction in progress... 10s",
                "[Steve] sound: BLOCK_NOTE_BLOCK_HAT",
                "[Steve] glowing on, team colour RED",
                "[Steve] teleported to world 11.0 64.0 11.0 facing 45.0 0.0",
                "[Steve] Teleporting to safety...",
                "[Steve] sound: ENTITY_PLAYER_LEVELUP",
                "console runs /say Steve in spawn (no plugin registers it: not run)",
                "[Steve] title: EXTRACTED | subtitle: You have successfully left",
                "[Steve] You have been successfully extracted!");
    }

    @Test
    void leavingTheWorldOrQuittingCancels() throws Exception {
        start();
        run(ZONE);
        // Alex quits 1.5 seconds into his extraction and gets the cancel message, while Steve's
        // goes on until he moves to the nether.
        run("join Alex", "move Steve world 11 64 11", "move Alex world 11 64 11", "wait 1.5", "quit Alex");
        saw("[Alex] Extraction cancelled!");
        run("move Steve nether 11 64 11", "wait 1");
        saw("[Steve] Extraction cancelled!", "[Steve] sound: BLOCK_NOTE_BLOCK_BELL", "[Steve] glowing off");
        assertTrue(printedPart("[Steve] boss bar removed"));
        // Both extractions were cancelled before completing, so nobody is teleported.
        assertFalse(printedPart("teleported"));
    }

    @Test
    void cooldownRefusesAComebackWithTheSecondsLeft() throws Exception {
        start();
        run(ZONE);
        edit("cooldown", 30);
        run("move Steve world 11 64 11", "wait 12");
        // Clearing the output leaves only the second attempt for the checks below.
        server.output.clear();
        run("move Steve world 11 64 11", "wait 1.5");
        // The cooldown is measured on the wall clock while ticks take almost no time, so the
        // seconds left may read as 29 or 30.
        assertTrue(printed().contains("[Steve] You must wait 29s before extracting again!")
                || printed().contains("[Steve] You must wait 30s before extracting again!"), printed().toString());
        assertFalse(printedPart("boss bar shown"));
    }

    @Test
    void combatTagBlocksExtractionAndExtractionUntags() throws Exception {
        start("PvPManager");
        run(ZONE);
        // Steve is tagged before entering, so the refusal comes in place of a boss bar.
        run("combat Steve on", "move Steve world 11 64 11", "wait 1.5");
        saw("[Steve] You cannot extract while in combat!");
        assertFalse(printedPart("boss bar shown"));
        // The tag is lifted long enough for the countdown to start, then set again mid-countdown;
        // completing the extraction must clear it.
        run("combat Steve off", "wait 2", "combat Steve on");
        server.output.clear();
        run("wait 10");
        saw("[Steve] combat tag off", "[Steve] You have been successfully extracted!");
    }

    @Test
    void placeholdersDescribeTheCountdown() throws Exception {
        start("PlaceholderAPI");
        run(ZONE);
        // 2.5 seconds in, the remaining time reads 8; nope is unknown to the expansion, so
        // PlaceholderAPI.setPlaceholders leaves it as typed.
        run("move Steve world 11 64 11", "wait 2.5", "papi Steve %ultraextraction_time% %ultraextraction_remaining% "
                + "%ultraextraction_remaining_formatted% %ultraextraction_zone% %ultraextraction_zone_name% "
                + "%ultraextraction_cooldown% %ultraextraction_nope%");
        saw("[Steve] papi: 10 8 00:08 spawn spawn 0 %ultraextraction_nope%");
    }

    // The rules the jobs rest on

    @Test
    void zoneBoundsTakeCornersInEitherOrderAndTheFarBlockInOneWorld() throws Exception {
        start();
        YamlConfiguration config = new YamlConfiguration();
        config.set("pos1.x", 12);
        config.set("pos1.y", 65);
        config.set("pos1.z", 12);
        config.set("pos2.x", 10);
        config.set("pos2.y", 64);
        config.set("pos2.z", 10);
        // The corners are given high first; the box still runs from 10 to 12 and includes the
        // whole far block, so 12.9 is inside while x 9.9 or y 63.5 is out.
        ExtractionZone zone = new ExtractionZone("box", config);
        assertTrue(zone.contains(new Location(Bukkit.getWorld("world"), 10, 64, 10)));
        assertTrue(zone.contains(new Location(Bukkit.getWorld("world"), 12.9, 65.9, 12.9)));
        assertFalse(zone.contains(new Location(Bukkit.getWorld("world"), 9.9, 64, 10)));
        assertFalse(zone.contains(new Location(Bukkit.getWorld("world"), 11, 63.5, 11)));
        // The same coordinates in another world are outside.
        assertFalse(zone.contains(new Location(server.createWorld("nether"), 11, 64, 11)));
    }

    @Test
    void zoneTextsAreNestedThenFlatAndUnknownNamesFallBack() throws Exception {
        start();
        YamlConfiguration config = new YamlConfiguration();
        // start-title is set both nested and flat, and the nested one must win; finish-title
        // exists only flat, and cancel-message nowhere, giving an empty string.
        config.set("messages.start-title", "nested");
        config.set("start-title", "flat, unused");
        config.set("finish-title", "flat");
        config.set("cancel-sound", "BLOCK_NOTE_BLOCK_BELL");
        config.set("loop-sound", "BLOCK_NOTE_BLOCK_HAT");
        config.set("sounds.finish", "no_such_sound");
        config.set("bossbar-color", "red");
        config.set("bossbar-style", "wavy");
        ExtractionZone zone = new ExtractionZone("texts", config);
        assertEquals("nested", zone.getStartTitle());
        assertEquals("flat", zone.getFinishTitle());
        assertEquals("", zone.getCancelMessage());
        assertEquals(Sound.BLOCK_NOTE_BLOCK_HAT, zone.getLoopSound());
        // The flat cancel-sound is not picked up although the flat loop-sound is, and the unknown
        // finish sound gives null.
        assertNull(zone.getCancelSound());
        assertNull(zone.getFinishSound());
        assertEquals(BarColor.RED, zone.getBossBarColor());
        // Lower-case red is accepted; violet is no boss-bar colour and falls back to GREEN, as the
        // unknown style wavy falls back to SOLID.
        config.set("bossbar-color", "violet");
        assertEquals(BarColor.GREEN, new ExtractionZone("texts", config).getBossBarColor());
        assertEquals(BarStyle.SOLID, zone.getBossBarStyle());
    }

    @Test
    void countdownShowsEachSecondThenCompletesOnTheNextTick() throws Exception {
        start();
        run(ZONE);
        edit("time", 3);
        // With time 3, four seconds show the last 1s line but not yet the teleport; one more tick
        // completes it.
        run("move Steve world 11 64 11", "wait 4");
        saw("[Steve] ACTION_BAR: Extraction in progress... 1s");
        assertFalse(printedPart("teleported"));
        server.tick();
        assertTrue(printedPart("[Steve] teleported"));
        server.output.clear();
        // Without a destination the extraction still completes, only with no teleport.
        edit("destination", null);
        run("move Steve world 11 64 11", "wait 5");
        saw("[Steve] You have been successfully extracted!");
        assertFalse(printedPart("teleported"));
    }

    @Test
    void cooldownCountsWholeSecondsSoLessThanOneHasRunOut() throws Exception {
        start();
        run(ZONE);
        edit("cooldown", 1);
        run("move Steve world 11 64 11", "wait 12");
        server.output.clear();
        // Sleeping a few milliseconds leaves the 1 second cooldown just under a second, which
        // whole-second counting treats as run out.
        Thread.sleep(5); // less than a second of the cooldown is left
        run("move Steve world 11 64 11", "wait 1.5");
        assertFalse(printedPart("You must wait"));
        assertTrue(printedPart("[Steve] boss bar shown"));
    }

    @Test
    void messagesFileKeepsAnEditedTextAndGetsMissingKeys() throws Exception {
        // The folder and an edited messages.yml exist before start, so start-up must keep the
        // edited value and only add missing keys such as zone-not-found.
        file("").mkdirs();
        Files.writeString(file("messages.yml").toPath(), "wand-received: '&#00FF00Edited'\n");
        start();
        YamlConfiguration messages = YamlConfiguration.loadConfiguration(file("messages.yml"));
        assertEquals("&#00FF00Edited", messages.getString("wand-received", null));
        assertEquals("&cZone not found.", messages.getString("zone-not-found", null));
    }

    @Test
    void setDestinationGivesNoReplyWhenNoFileHoldsTheZone() throws Exception {
        start();
        run(ZONE);
        // With the file deleted and no reload, the command prints nothing at all.
        Files.delete(file("extractions/spawn.yml").toPath());
        server.output.clear();
        run("as Steve /ue setdestination spawn");
        assertEquals(List.of(), printed());
    }

    @Test
    void colorsTurnHexThenAmpersandCodes() {
        // ff00aa becomes §x and then a § before each digit, and &l becomes §l, while the
        // five-digit &#12345 and the unknown &z stay as typed.
        assertEquals("\u00a7x\u00a7f\u00a7f\u00a70\u00a70\u00a7a\u00a7aHi \u00a7lbold &#12345 &z",
                ColorUtils.formatColors("&#ff00aaHi &lbold &#12345 &z"));
    }
}
