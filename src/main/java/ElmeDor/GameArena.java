/*
 * Runs one round of a game on a map described by a YAML file. The constructor loads the map's
 * world and starts a once-a-second lobby countdown, which calls start() once enough players have
 * joined or a forced short timer runs out. start() teleports each joined player to a spawn entry
 * and gives them hops and a scoreboard; after a five-second countdown, startEggs() spawns Egg
 * objects every second against a ten-minute clock. Players passed to removePlayer leave
 * ingameList, and the last one left or the clock reaching zero calls stop(), which announces the
 * result, runs configured console commands, and then resets the world and players or shuts the
 * server down. Location strings take the form world:x:y:z:yaw:pitch split on colons, and state
 * changes refresh the join signs through MultiArenaHandler.
 */
package ElmeDor;

import Utils.PlayerSettings;
import Utils.WorldReset;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class GameArena {

    /**
     * Shared by all arenas; start() and addPlayer use it to pick spawn entries for extra players
     * and spectators.
     */
    public static Random random = new Random();

    /**
     * Remaining hops per in-game player. start() sets each to 5 and performHop counts them down,
     * so players who joined later have no entry and getHopsLeft gives them 0.
     */
    private Map<Player, Integer> hopsLeft;

    /**
     * Snapshot of a player's state taken on join when multi-arena mode is on, restored by
     * resetPlayer; entries are never removed.
     */
    private Map<Player, PlayerSettings> settings;

    /**
     * players holds everyone who joined, lobby and spectators included. ingameList holds only
     * those placed by start() and not yet passed to removePlayer, and win detection uses only it.
     */
    private List<Player> players, ingameList;
    /**
     * Filled by start() with one location per player in join order, so entries repeat when players
     * outnumber spawn entries; it stays empty if nobody was placed.
     */
    private List<Location> spawnLocationList;

    private String name;

    private File file;
    /**
     * Game clock, starting at 10:00 and counted down once per second by the task in startEggs.
     */
    private int minutes, seconds;
    /**
     * lobbyTime is the lobby countdown in seconds; minPlayers is only checked when that countdown
     * reaches zero.
     */
    private int minPlayers, lobbyTime;
    /**
     * stopped makes stop() act once and cancels the countdown and egg tasks on their next run;
     * forceStart lets the lobby start below minPlayers.
     */
    private boolean started, stopped, forceStart;

    /**
     * Self reference so the anonymous BukkitRunnables below, where this is the runnable, can pass
     * the arena on.
     */
    private GameArena arena;

    private FileConfiguration fileConfiguration;
    private BukkitTask gameTask;

    /**
     * Set to false only when teardown begins in stop(): at once for stop id 2, after the 200-tick
     * delay otherwise.
     */
    private boolean running = true;

    public GameArena(File file) {
        this.arena = this;
        // The arena name is the file name without .yml, e.g. "castle.yml" gives "castle".
        this.name = file.getName().replace(".yml", "");

        this.hopsLeft = new HashMap<>();
        this.settings = new HashMap<>();

        this.players = new ArrayList<>();
        this.ingameList = new ArrayList<>();

        this.spawnLocationList = new ArrayList<>();


        this.file = file;
        this.minutes = 10;
        this.seconds = 0;

        // A missing file leaves fileConfiguration null and starts no lobby timer, so this arena
        // never starts.
        if (!file.exists()) {
            return;
        }

        fileConfiguration = YamlConfiguration.loadConfiguration(file);

        List<String> spawnLocations = fileConfiguration.getStringList("SpawnLocations");
        // With no spawn entries the arena also gets no lobby timer.
        if (spawnLocations.isEmpty()) {
            Bukkit.getConsoleSender().sendMessage("§cError appeared for Map §e" + this.name + "§c, you haven't saved any Spawn Location yet, Server Errors ( may ) appear.");
            return;
        }

        String path = spawnLocations.get(0);
        // The world named before the first colon of the first spawn entry is created or loaded, so
        // later Bukkit.getWorld lookups for it succeed.
        Bukkit.createWorld(new WorldCreator(path.split(":")[0]));

        this.minPlayers = Main.getInstance().getConfig().getInt("MinPlayers");
        this.lobbyTime = Main.getInstance().getConfig().getInt("LobbyTimer");

        // Lobby countdown, first run after 20 ticks and then every 20 ticks (one second); each run
        // shows lobbyTime as every player's level, then at zero either restarts the count or
        // starts the game.
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : getPlayers()) {
                    player.setLevel(lobbyTime);
                }

                if (lobbyTime <= 0) {
                    // Too few players and no forced start restarts the count; since lobbyTime--
                    // below still runs in this pass, with LobbyTimer 30 the next second shows 29.
                    if (getPlayers().size() < minPlayers && !forceStart) {
                        lobbyTime = Main.getInstance().getConfig().getInt("LobbyTimer");
                    } else {
                        // cancel() only stops later runs, so the decrement and sign update below
                        // still happen once after start().
                        start();
                        cancel();
                    }
                }

                lobbyTime--;
                MultiArenaHandler.update(getSignLocations(), arena);
            }
        }.runTaskTimer(Main.getInstance(), 20L, 20L);
    }

    /**
     * Cuts the lobby countdown to the given number of seconds and lets the game start below
     * minPlayers; it works once per arena and only before the start, returning false otherwise.
     */
    public boolean shortTimer(int time) {
        if (!hasStarted() && !forceStart) {
            this.lobbyTime = time;
            this.forceStart = true;
            return true;
        }
        return false;
    }

    private void start() {
        started = true;

        // The spawn list is read again from the file on disk, not from fileConfiguration, so it
        // reflects the file as it is at start time.
        FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);

        List<String> spawnLocations = fileConfiguration.getStringList("SpawnLocations");
        int id = 0;

        // Each player gets the next spawn entry in order; players beyond the list take a random
        // entry of it.
        for (Player player : getPlayers()) {
            String path;
            if (spawnLocations.size() > id) {
                path = spawnLocations.get(id);

                id++;
            } else {
                // For example, with 3 entries and 5 players, players one to three get entries 0 to
                // 2 and players four and five each get a random one of the three.
                path = spawnLocations.get(random.nextInt(spawnLocations.size()));
            }

            // Bukkit.getWorld only finds loaded worlds; the constructor loaded the world of the
            // first entry only.
            World world = Bukkit.getWorld(path.split(":")[0]);
            double x = Double.valueOf(path.split(":")[1]);
            double y = Double.valueOf(path.split(":")[2]);
            double z = Double.valueOf(path.split(":")[3]);
            double yaw = Double.valueOf(path.split(":")[4]);
            double pitch = Double.valueOf(path.split(":")[5]);

            Location location = new Location(world, x, y, z);
            location.setYaw((float) yaw);
            location.setPitch((float) pitch);

            // Each teleport target is recorded so later spectators can be sent to one and stop()
            // can reset the world of the first.
            spawnLocationList.add(location);
            player.teleport(location);
            // Health is raised to 40 for the round; addPlayer sets it back to 20 on a later
            // multi-arena join.
            player.setMaxHealth(40);
            player.setHealth(40);
            player.setLevel(0);
            player.setAllowFlight(true);
            this.ingameList.add(player);

            this.hopsLeft.put(player, 5);

            // Autosave is turned off so the world is not saved during the round; stop() later
            // passes it to WorldReset.
            world.setAutoSave(false);
        }


        for (Player player : getPlayers()) {
            Main.getInstance().getGameScoreboard(arena).setScoreboard(player);
        }

        // The clock line starts fixed at 10:00, matching the initial minutes and seconds;
        // startEggs rewrites these lines each second, and %players% is the count of placed
        // players.
        Main.getInstance().getGameScoreboard(arena).setLines(Arrays.asList(
                Main.getInstance().getScoreboardLine(0),
                Main.getInstance().getScoreboardLine(1),
                Main.getInstance().getScoreboardLine(2).replace("%time%", "10:00"),
                Main.getInstance().getScoreboardLine(3),
                Main.getInstance().getScoreboardLine(4),
                Main.getInstance().getScoreboardLine(5).replace("%players%", String.valueOf(ingameList.size())),
                Main.getInstance().getScoreboardLine(6),
                Main.getInstance().getScoreboardLine(7),
                Main.getInstance().getScoreboardLine(8)));

        Main.getInstance().getGameScoreboard(arena).update();


        // Nobody was placed, so the round ends at once with the immediate-reset id; the countdown
        // scheduled below still starts but cancels itself on seeing stopped.
        if (getInGamePlayers().size() <= 0) {
            stop(null, 2);
        }

        // After 50 ticks (2.5 seconds) a second timer sends GameStart once per second with
        // %seconds% as 5, 4, 3, 2, 1, and on its sixth run starts the eggs.
        new BukkitRunnable() {
            @Override
            public void run() {
                String message = Main.getInstance().getConfig().getString("Messages.GameStart").replace("%prefix%", Main.getInstance().getPrefix());

                new BukkitRunnable() {
                    int seconds = 5;

                    @Override
                    public void run() {
                        if (stopped) {
                            cancel();
                            return;
                        }

                        if (seconds == 0) {
                            startEggs();

                            cancel();
                            return;
                        }

                        for (Player player : getPlayers()) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message.replace("%seconds%", String.valueOf(seconds))));
                        }

                        seconds--;

                        MultiArenaHandler.update(getSignLocations(), arena);
                    }
                }.runTaskTimer(Main.getInstance(), 20L, 20L);
            }
        }.runTaskLater(Main.getInstance(), 50L);
    }

    /**
     * Egg loop, once per second: spawns multiplier / 2 eggs, each randomly flagged as a destroyer
     * or not, then ticks the clock, and on each minute rollover sets multiplier to multiplier * 2
     * - 1.
     */
    private void startEggs() {
        this.gameTask = new BukkitRunnable() {
            int multiplier = 2;

            int spawnDelay = 0;

            // This Random shadows the static field and only decides each egg's destroyer flag.
            Random random = new Random();

            @Override
            public void run() {
                if (stopped) {
                    cancel();
                    return;
                }


                // spawnDelay is set to 1 and drops straight back to 0, so this spawns on every run.
                if (spawnDelay <= 0) {
                    // Trace: the first run sees seconds 0, spawns one egg and rolls straight to 9
                    // minutes with multiplier 3; later minutes use 5, 9, 17 and so on, giving 1,
                    // 2, 4, 8 eggs per second, up to 512 in the last minute with multiplier 1025.
                    for (int i = 0; i < multiplier / 2; i++) {
                        new Egg(arena).setDestroyer(random.nextBoolean()).spawn();
                    }

                    spawnDelay = 1;
                }

                spawnDelay--;

                // seconds is set to 60 on rollover but decremented before drawing, so the display
                // runs 59 down to 00, and the rollover run itself skips the redraw.
                if (seconds <= 0) {
                    if (minutes > 0) {
                        minutes--;
                        seconds = 60;
                        multiplier *= 2;
                        multiplier--;
                        return;
                    }

                    // At 0:00 with no minutes left, everyone still in ingameList shares the
                    // timer-end result (stop id 0).
                    gameTask.cancel();
                    stop(null, 0);

                    return;
                }

                seconds--;

                // Both parts of %time% are padded to two digits, e.g. 9 minutes 5 seconds shows
                // 09:05.
                Main.getInstance().getGameScoreboard(arena).setLines(Arrays.asList(
                        Main.getInstance().getScoreboardLine(0),
                        Main.getInstance().getScoreboardLine(1),
                        Main.getInstance().getScoreboardLine(2).replace("%time%", (minutes < 10 ? ("0" + minutes) : minutes) + ":" + (seconds < 10 ? ("0" + seconds) : seconds)),
                        Main.getInstance().getScoreboardLine(3),
                        Main.getInstance().getScoreboardLine(4),
                        Main.getInstance().getScoreboardLine(5).replace("%players%", String.valueOf(ingameList.size())),
                        Main.getInstance().getScoreboardLine(6),
                        Main.getInstance().getScoreboardLine(7),
                        Main.getInstance().getScoreboardLine(8)));

                Main.getInstance().getGameScoreboard(arena).update();

                MultiArenaHandler.update(getSignLocations(), arena);
            }
        }.runTaskTimer(Main.getInstance(), 20L, 20L);
    }

    public boolean isInGame(Player player) {
        return this.ingameList.contains(player);
    }

    public List<Player> getPlayers() {
        return players;
    }

    public List<Player> getInGamePlayers() {
        return ingameList;
    }

    public int getLobbyTime() {
        return lobbyTime;
    }


    /**
     * Only a player placed by start() can hop. Each hop spends one of the five hops: half the look
     * direction, with its vertical part replaced by 0.6, is added to the current velocity, and the
     * player is told how many remain, so the first hop reports 4. Returns false once none are
     * left.
     */
    public boolean performHop(Player player) {
        if ((isInGame(player)) && this.hopsLeft.containsKey(player)) {
            int hops = this.hopsLeft.get(player);

            if (hops <= 0) {
                return false;
            }

            hops--;

            player.setVelocity(player.getVelocity().add(player.getLocation().getDirection().multiply(0.5).setY(0.6)));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.HopsLeft").replace("%prefix%", Main.getInstance().getPrefix()).replace("%hops%", String.valueOf(hops))));

            this.hopsLeft.put(player, hops);

            return true;
        }

        return false;
    }

    /**
     * Returns 0 for players without an entry, meaning anyone not placed by start().
     */
    public int getHopsLeft(Player player) {
        if (this.hopsLeft.containsKey(player)) {
            return this.hopsLeft.get(player);
        }
        return 0;
    }

    /**
     * In multi-arena mode the join is refused at the player cap, and otherwise the player's state
     * is saved for resetPlayer. Every other join returns true, though the player enters players
     * only one tick later, so hasPlayer and this cap check do not count them until then.
     */
    public boolean addPlayer(Player player) {

        if (Main.getInstance().isMultiArenaEnabled()) {
            if (getPlayers().size() >= Main.getInstance().getMaxPlayers()) {
                return false;
            }

            this.settings.put(player, new PlayerSettings(player));
        }

        // Without multi-arena mode, the delayed task only records the player and refreshes the
        // signs.
        new BukkitRunnable() {
            @Override
            public void run() {
                players.add(player);

                if (Main.getInstance().isMultiArenaEnabled()) {
                    player.setFlying(false);
                    player.setAllowFlight(false);
                    player.setGameMode(GameMode.ADVENTURE);
                    player.setLevel(0);
                    player.setExp(0);
                    player.setFoodLevel(20);
                    player.getInventory().clear();
                    player.setMaxHealth(20.0);
                    player.setHealth(20);

                    for (PotionEffect effect : player.getActivePotionEffects()) {
                        player.removePotionEffect(effect.getType());
                    }

                    // LobbyLocation is read from this arena's file; without it the player is reset
                    // but not teleported.
                    String path = getConfig().getString("LobbyLocation");
                    if (path != null) {
                        World world = Bukkit.getWorld(path.split(":")[0]);
                        double x = Double.valueOf(path.split(":")[1]);
                        double y = Double.valueOf(path.split(":")[2]);
                        double z = Double.valueOf(path.split(":")[3]);
                        double yaw = Double.valueOf(path.split(":")[4]);
                        double pitch = Double.valueOf(path.split(":")[5]);

                        Location location = new Location(world, x, y, z);
                        location.setYaw((float) yaw);
                        location.setPitch((float) pitch);

                        // Joining after the start makes the player a spectator. Nobody in the
                        // arena can see them, they cannot see others outside ingameList, and they
                        // go to a random recorded spawn location instead of the lobby.
                        if (hasStarted()) {
                            for (Player players : getPlayers()) {
                                players.hidePlayer(player);

                                if (!isInGame(players)) {
                                    player.hidePlayer(players);
                                }
                            }

                            Main.getInstance().getGameScoreboard(arena).setScoreboard(player);

                            // Blindness lasts 30 ticks (1.5 seconds) at amplifier 1.
                            player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 30, 1));

                            location = getSpawnLocations().get(random.nextInt(getSpawnLocations().size()));

                            player.setAllowFlight(true);
                            player.setFlying(true);

                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.Spectator").replace("%prefix%", Main.getInstance().getPrefix())));

                            GameMode gameMode = Main.getInstance().getSpectatorGameMode();
                            if (gameMode != null) {
                                player.setGameMode(gameMode);
                            }
                        }

                        player.teleport(location);
                    }
                }

                MultiArenaHandler.update(getSignLocations(), arena);
            }
        }.runTaskLater(Main.getInstance(), 1L);
        return true;
    }

    /**
     * Restores the saved state and shows the player to all online players, but leaves them in
     * players; removeGamePlayer is the separate step that drops them from that list. The signs
     * refresh either way.
     */
    public void leaveArena(Player player) {
        if (this.players.contains(player)) {
            resetPlayer(player);
            for (Player players : Bukkit.getOnlinePlayers()) {
                players.showPlayer(player);
            }
        }


        MultiArenaHandler.update(getSignLocations(), arena);
    }

    public void removeGamePlayer(Player player) {
        if (this.players.contains(player)) {
            this.players.remove(player);
            MultiArenaHandler.update(getSignLocations(), arena);
        }
    }

    /**
     * Takes a player out of the round. With one player remaining, that player is the winner; if
     * the removed player was the last, they are passed as winner themselves. stop() ignores repeat
     * calls, so a later removal ends nothing twice. Returns false for players not in ingameList.
     */
    public boolean removePlayer(Player player) {
        if (this.ingameList.contains(player)) {
            this.ingameList.remove(player);

            MultiArenaHandler.update(getSignLocations(), arena);

            if (this.ingameList.size() == 1) {
                Player winner = this.ingameList.get(0);
                stop(winner, 1);
            }

            if (this.ingameList.size() < 1) {
                stop(player, 1);
            }

            return true;
        }
        return false;
    }

    public boolean hasPlayer(Player player) {
        return this.players.contains(player);
    }

    public boolean hasStarted() {
        return started;
    }

    public boolean hasStopped() {
        return stopped;
    }

    public boolean isRunning() {
        return this.running;
    }

    public String getName() {
        return name;
    }

    public FileConfiguration getConfig() {
        return fileConfiguration;
    }

    /**
     * State text for signs and MOTD. With multi-arena on it is a fixed colored label; otherwise it
     * fills a config template with the map name, the clock or lobby seconds, and a player count.
     * The lobby counts players, while in-game and restarting count ingameList of the arena
     * registered under this name.
     */
    public String getState() {
        if (Main.getInstance().isMultiArenaEnabled()) {
            if (hasStarted() && !hasStopped()) {
                return "§cInGame";
            } else if (!hasStopped()) {
                return "§aLobby";
            } else {
                return "§4Restarting";
            }
        }

        if (hasStarted() && !hasStopped()) {
            return ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("MotdDisplay.InGame").replace("%map%", getName()).replace("%time%",
                    (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds)).replace("%players%", String.valueOf(Main.getInstance().getArena(getName()).getInGamePlayers().size())));
        } else if (!hasStopped()) {
            return ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("MotdDisplay.Lobby").replace("%map%", getName()).replace("%time%", String.valueOf(getLobbyTime()))
                    .replace("%players%", String.valueOf(getPlayers().size())));
        } else {
            return ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("MotdDisplay.Restarting").replace("%map%", getName()).
                    replace("%players%", String.valueOf(Main.getInstance().getArena(getName()).getInGamePlayers().size())));
        }
    }

    public List<Location> getSpawnLocations() {
        return spawnLocationList;
    }


    /**
     * Stop ids: 0 means the clock ran out and all of ingameList share the result; 1 means a single
     * winner, which must be non-null since its names are read; 2 means an immediate reset with no
     * announcement. Only the first call acts, and ids 0 and 1 wait 200 ticks (10 seconds) before
     * the reset or server shutdown.
     */
    public void stop(Player winner, int stopId) {
        if (stopped) {
            return;
        }

        this.stopped = true;
        Main.getInstance().getGameScoreboard(arena).reset();

        if (stopId == 0) {
            StringBuilder builder = new StringBuilder();


            // Each name is followed by a comma, e.g. "A,B,".
            for (Player winners : this.ingameList) {
                builder.append(winners.getDisplayName() + ",");
            }

            for (Player players : getPlayers()) {
                players.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.TimerEnd")
                        .replace("%prefix%", Main.getInstance().getPrefix()).replace("%players%", builder.toString())));
            }

            // Each TimerEnd command runs from the console once per survivor, with %player% set to
            // that survivor's name.
            for (String command : Main.getInstance().getConfig().getStringList("Commands.TimerEnd")) {
                for (Player player : this.ingameList) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
                }
            }
        }

        if (stopId == 1) {
            for (Player players : getPlayers()) {
                players.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.Winner")
                        .replace("%prefix%", Main.getInstance().getPrefix()).replace("%player%", winner.getDisplayName())));
            }

            for (String command : Main.getInstance().getConfig().getStringList("Commands.Winner")) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", winner.getName()));
            }
        }

        MultiArenaHandler.update(getSignLocations(), arena);

        if (stopId == 2) {
            running = false;

            // Players are shown to each other, moved, restored and the list replaced only when
            // ResetLocation is set; leaveArena does not remove from players, so iterating it here
            // is unaffected.
            String path = getConfig().getString("ResetLocation");
            if (path != null) {
                World world = Bukkit.getWorld(path.split(":")[0]);
                double x = Double.valueOf(path.split(":")[1]);
                double y = Double.valueOf(path.split(":")[2]);
                double z = Double.valueOf(path.split(":")[3]);
                double yaw = Double.valueOf(path.split(":")[4]);
                double pitch = Double.valueOf(path.split(":")[5]);

                Location location = new Location(world, x, y, z);
                location.setYaw((float) yaw);
                location.setPitch((float) pitch);

                for (Player player : getPlayers()) {
                    for (Player players : getPlayers()) {
                        player.showPlayer(players);
                        players.showPlayer(player);
                    }

                    player.teleport(location);
                    leaveArena(player);
                }

                this.players = new ArrayList<>();
            }

            MultiArenaHandler.update(getSignLocations(), arena);
            Main.getInstance().updateArena(arena);

            // An empty spawn list means start() placed nobody, so there is no world to reset.
            if (getSpawnLocations().isEmpty()) {
                return;
            }

            WorldReset.reset(getSpawnLocations().get(0).getWorld());
            return;
        }

        // For ids 0 and 1, the same reset runs after 200 ticks in multi-arena mode; otherwise the
        // whole server shuts down.
        new BukkitRunnable() {
            @Override
            public void run() {
                running = false;

                if (Main.getInstance().isMultiArenaEnabled()) {
                    String path = getConfig().getString("ResetLocation");
                    if (path != null) {
                        World world = Bukkit.getWorld(path.split(":")[0]);
                        double x = Double.valueOf(path.split(":")[1]);
                        double y = Double.valueOf(path.split(":")[2]);
                        double z = Double.valueOf(path.split(":")[3]);
                        double yaw = Double.valueOf(path.split(":")[4]);
                        double pitch = Double.valueOf(path.split(":")[5]);

                        Location location = new Location(world, x, y, z);
                        location.setYaw((float) yaw);
                        location.setPitch((float) pitch);

                        for (Player player : getPlayers()) {
                            for (Player players : getPlayers()) {
                                player.showPlayer(players);
                                players.showPlayer(player);
                            }

                            player.teleport(location);
                            leaveArena(player);
                        }

                        players = new ArrayList<>();
                    }

                    MultiArenaHandler.update(getSignLocations(), arena);
                    Main.getInstance().updateArena(arena);

                    // Resets the world of the first player placed by start().
                    WorldReset.reset(getSpawnLocations().get(0).getWorld());
                } else {
                    Bukkit.shutdown();
                }
            }
        }.runTaskLater(Main.getInstance(), 200L);

    }

    /**
     * Does nothing for players without a snapshot, such as any player who joined while multi-arena
     * mode was off.
     */
    public void resetPlayer(Player player) {
        if (this.settings.containsKey(player)) {
            this.settings.get(player).restore();
        }
    }

    /**
     * Replaces only fileConfiguration; the file field stays, and start() keeps reading spawn
     * entries from it.
     */
    public void updateFile(File file) {
        this.fileConfiguration = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Signs entries are world:x:y:z with integer coordinates; entries in unloaded worlds or whose
     * block is no longer a sign are skipped. The timers call this every second, so the list is
     * rebuilt each time.
     */
    public List<Location> getSignLocations() {
        List<Location> locations = new ArrayList<>();

        for (String value : this.fileConfiguration.getStringList("Signs")) {
            World world = Bukkit.getWorld(value.split(":")[0]);
            int x = Integer.valueOf(value.split(":")[1]);
            int y = Integer.valueOf(value.split(":")[2]);
            int z = Integer.valueOf(value.split(":")[3]);

            if (world == null) {
                continue;
            }

            Location location = new Location(world, x, y, z);
            if (location.getBlock().getState() instanceof Sign) {
                locations.add(location);
            }
        }

        return locations;
    }
}
