/*
 * Unlike Bukkit's Server, which is an interface, this is a plain class that makes itself the
 * Bukkit server when built and runs scheduled tasks only when tick is called.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.clip.placeholderapi.PlaceholderAPI;
import pvpmanager.PvPManager;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Stand-in for the Minecraft server, not the real one: it has no game. It holds worlds, players,
 * plugins, their commands and tasks, and the main scoreboard; it loads the plugin jars in plugins/
 * and takes console lines (the README lists them). Each effect on a player is printed as a line
 * that starts with the player's name in brackets.
 */
public class Server {
    /** Every line printed, for tests. */
    public final List<String> output = new ArrayList<>();
    private final File folder;
    private final boolean live;
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
    private final CommandSender console = message -> print("CONSOLE: " + message);
    private long currentTick;

    /** A live server writes to standard output and waits in real time; a test's server does neither. */
    public Server(File folder, boolean live) {
        this.folder = folder;
        this.live = live;
        Bukkit.setServer(this);
        createWorld("world");
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), true);
        for (String name : args) server.loadStandIn(name);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            for (File jar : jars) server.loadPlugin(jar);
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                System.err.println(e);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        // A tick whenever no line has come for 50 ms: 20 ticks a second while the console is quiet.
        for (String line; !"stop".equals(line = lines.poll(50, TimeUnit.MILLISECONDS)); ) {
            if (line == null) server.tick();
            else if (!line.isBlank()) server.handle(line);
        }
        server.stop();
    }

    public void print(String line) {
        output.add(line);
        if (live) System.out.println(line);
    }

    /** Loads a plugin jar, or a folder of classes, by its plugin.yml and enables it. */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            return enable((JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance(), description);
        }
    }

    /** Enables the stand-in plugin PvPManager, or an empty plugin of the given name, such as PlaceholderAPI. */
    public JavaPlugin loadStandIn(String name) {
        return enable(name.equals("PvPManager") ? new PvPManager() : new JavaPlugin() { }, new PluginDescriptionFile(name, "stand-in", ""));
    }

    private JavaPlugin enable(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(description, new File(folder, "plugins/" + description.getName()));
        description.getCommands().forEach((name, settings) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name.toLowerCase(), command);
            for (Object alias : (List<?>) settings.getOrDefault("aliases", List.of())) commands.put(alias.toString().toLowerCase(), command);
        });
        pluginManager.addPlugin(description.getName(), plugin);
        plugin.onEnable();
        return plugin;
    }

    /**
     * Only calls onDisable on each plugin; tasks stay scheduled, whereas Bukkit also cancels a
     * disabled plugin's tasks.
     */
    public void stop() {
        for (Plugin plugin : pluginManager.getPlugins()) plugin.onDisable();
    }

    public void schedule(BukkitRunnable task, long delay, long period) {
        tasks.put(task, new long[]{currentTick + delay, period});
    }

    /** Runs each task that is due; one scheduled during a tick runs from the next tick on. */
    public void tick() {
        currentTick++;
        for (Map.Entry<BukkitRunnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
            if (task.getKey().isCancelled()) {
                tasks.remove(task.getKey());
            } else if (task.getValue()[0] <= currentTick) {
                task.getValue()[0] = currentTick + task.getValue()[1];
                task.getKey().run();
            }
        }
    }

    /** Runs one console line. */
    public void handle(String line) {
        String[] words = line.trim().split(" +");
        // For "join Steve op" rest is "op"; for "as Steve /ue create spawn" it is "/ue create
        // spawn", whose slash the as case cuts off.
        String rest = words.length > 2 ? line.stripLeading().split(" +", 3)[2] : "";
        Player player = players.get(words.length > 1 ? words[1] : "");
        try {
            switch (words[0]) {
                case "join":
                    player = new Player(words[1], new Location(getWorld("world"), 0.5, 64, 0.5));
                    player.setOp(rest.equals("op"));
                    players.put(words[1], player);
                    break;
                case "as":
                    if (!dispatchCommand(player, rest.substring(1))) print("unknown command: " + rest);
                    break;
                case "tab":
                    String[] parts = rest.substring(1).split(" ", -1);
                    PluginCommand command = getPluginCommand(parts[0]);
                    player.show("tab: " + command.tabComplete(player, parts[0], Arrays.copyOfRange(parts, 1, parts.length)));
                    break;
                case "click":
                    Action action = words[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
                    Block block = new Block(player.getWorld(), Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]));
                    pluginManager.callEvent(new PlayerInteractEvent(player, action, player.getInventory().getItemInMainHand(), block));
                    break;
                case "move":
                    float yaw = words.length > 7 ? Float.parseFloat(words[6]) : 0;
                    float pitch = words.length > 7 ? Float.parseFloat(words[7]) : 0;
                    player.setLocation(new Location(createWorld(words[2]), Double.parseDouble(words[3]),
                            Double.parseDouble(words[4]), Double.parseDouble(words[5]), yaw, pitch));
                    break;
                case "wait":
                    // "wait 1.5" runs 30 ticks, the loop going while i is below seconds times 20;
                    // only a live server sleeps 50 ms between them.
                    for (int i = 0; i < Double.parseDouble(words[1]) * 20; i++) {
                        tick();
                        if (live) Thread.sleep(50);
                    }
                    break;
                case "quit":
                    pluginManager.callEvent(new PlayerQuitEvent(player));
                    players.remove(words[1]).setOnline(false);
                    break;
                case "combat":
                    ((PvPManager) pluginManager.getPlugin("PvPManager")).getPlayerHandler().get(player).setTagged(rest.equals("on"));
                    break;
                case "papi":
                    player.show("papi: " + PlaceholderAPI.setPlaceholders(player, rest));
                    break;
                default:
                    dispatchCommand(console, line.trim());
            }
        } catch (Exception e) {
            // A test's server rethrows a failing line so that the test stops at it; only a live
            // server prints the error and goes on.
            if (!live) throw new IllegalStateException(line, e);
            print("error in '" + line + "': " + e);
        }
    }

    /** Runs a plugin's command; the console's commands are printed, and one that no plugin registered is not run. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        // Console commands are printed here, which Bukkit does not do; the tests check a plugin's
        // console actions through this line.
        if (sender == console) print("console runs /" + commandLine + (command == null ? " (no plugin registers it: not run)" : ""));
        return command != null && command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public World getWorld(String name) { return worlds.get(name); }
    public Collection<Player> getOnlinePlayers() { return players.values(); }
    public PluginManager getPluginManager() { return pluginManager; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public CommandSender getConsoleSender() { return console; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }
}
