/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). The running server: its worlds, players,
   plugin, commands and tick-driven scheduler, on a root folder, printing to one stream. */
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File root;
    private final PrintStream out;
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> joinedBefore = new HashSet<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private long tick;
    private boolean stopped;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "Server";
        }
    };

    /** Starts on the root folder with the world "world". */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
        createWorld(new WorldCreator("world"));
    }

    /** Prints a line with its colour codes stripped. */
    public void print(String text) {
        out.println(ChatColor.stripColor(text));
    }

    /** Loads the plugin of the plugin.yml that the class loader holds, registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        // Each plugin.yml command below keeps only its name and usage, and aliases are ignored. A
        // command with no usage gets the text "null" here, where Bukkit's default is "/" followed
        // by the name.
        plugin.setDataFolder(new File(root, "plugins/" + name));
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((command, settings) ->
                commands.put(command.toLowerCase(), new Command(command, String.valueOf(settings.get("usage")))));
        plugins.add(plugin);
        print("[" + name + "] Enabling " + name + " v" + description.get("version"));
        plugin.onEnable();
        return plugin;
    }

    public Command getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public File getWorldContainer() {
        return root;
    }

    /** The loaded world of that name, else the one loaded from (or created in) its folder. */
    public World createWorld(WorldCreator creator) {
        World world = getWorld(creator.name());
        if (world == null) {
            world = new World(creator.name(), new File(root, creator.name()));
            worlds.add(world);
        }
        return world;
    }

    public World getWorld(String name) {
        for (World world : worlds) {
            if (world.getName().equals(name)) {
                return world;
            }
        }
        return null;
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds);
    }

    /**
     * Any loaded world is dropped here. Bukkit refuses to unload the main world or a world that
     * still has players in it.
     */
    public boolean unloadWorld(World world, boolean save) {
        if (save) {
            world.save();
        }
        return worlds.remove(world);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /**
     * An exact, case-sensitive lookup among online players. Bukkit ignores case and also matches a
     * name prefix.
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    public BukkitTask schedule(Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, tick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    /** Runs that many ticks, 20 a second; a task scheduled during a tick starts on a later one. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks && !stopped; i++) {
            tick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                task.tick(tick);
            }
            tasks.removeIf(BukkitTask::isCancelled);
        }
    }

    public Player join(String name, boolean op) {
        Player player = new Player(name, op, !joinedBefore.add(name), worlds.get(0).getSpawnLocation());
        players.put(name, player);
        String message = pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game")).getJoinMessage();
        if (message != null) {
            broadcast(message);
        }
        return player;
    }

    public void quit(Player player) {
        String message = pluginManager.callEvent(new PlayerQuitEvent(player, player.getName() + " left the game")).getQuitMessage();
        players.remove(player.getName());
        if (message != null) {
            broadcast(message);
        }
    }

    public void kick(Player player) {
        PlayerKickEvent event = pluginManager.callEvent(new PlayerKickEvent(player, player.getName() + " left the game"));
        if (!event.isCancelled()) {
            players.remove(player.getName());
            if (event.getLeaveMessage() != null) {
                broadcast(event.getLeaveMessage());
            }
        }
    }

    /** A line typed by a player: "/..." is a command, anything else chat. */
    public void chat(Player player, String text) {
        if (text.startsWith("/")) {
            if (!pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text)).isCancelled()) {
                dispatchCommand(player, text.substring(1));
            }
        } else if (!pluginManager.callEvent(new AsyncPlayerChatEvent(player, text)).isCancelled()) {
            // The chat event is fired on the caller's thread rather than asynchronously. The line
            // is then broadcast as typed, in a fixed "<name> text" form, to everyone, whatever a
            // listener changed on the event short of cancelling it.
            broadcast("<" + player.getDisplayName() + "> " + text);
        }
    }

    /** To every player and the console. */
    public void broadcast(String message) {
        for (Player player : players.values()) {
            player.sendMessage(message);
        }
        print(message);
    }

    /** Runs a built-in (say, save-all, stop) or a plugin's command; a false return sends its usage. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String label = words[0];
        Command command = getCommand(label);
        if (Arrays.asList("say", "save-all", "stop").contains(label) && sender.hasPermission("minecraft.command." + label)) {
            if (label.equals("say")) {
                broadcast("[" + sender.getName() + "] " + commandLine.substring(label.length()).trim());
            } else if (label.equals("save-all")) {
                worlds.forEach(World::save);
                print("Saved the game");
            } else {
                shutdown();
            }
            return true;
        }
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // A command whose executor was never set throws here. Bukkit hands such a command to its
        // plugin's own onCommand.
        if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
            for (String line : command.getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return true;
    }

    /** Disables the plugins, then saves the worlds. */
    public void shutdown() {
        if (stopped) {
            return;
        }
        stopped = true;
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
        worlds.forEach(World::save);
        print("Server stopped");
    }

    public boolean isStopped() {
        return stopped;
    }
}
