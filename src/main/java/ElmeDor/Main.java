/*
 * Entry point of a Bukkit plugin that runs an egg mini-game on arenas loaded from YAML files in
 * the data folder's Maps directory. onEnable registers the command executor and listeners, writes
 * and reloads the default config, and copies settings into fields. It then removes leftover armor
 * stands and builds either one arena (a random or configured map) or, in multi-arena mode, one
 * cached arena per map file. Other classes reach this shared state through the static getInstance,
 * which stays null until onEnable has run.
 */
package ElmeDor;

import TorlaLio.GameScoreboard;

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
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Set at the start of onEnable; every getInstance call before that returns null.
     */
    private static Main instance;
    private String prefix;
    /**
     * The only arena in single-arena mode; it stays null when RandomMap is on and Maps holds no
     * files.
     */
    private GameArena gameArena;

    /**
     * Holds Scoreboard.Line1 to Line9 in order, so index 0 is Line1.
     */
    private List<String> scoreboardLines;

    private double eggSpeed;
    private boolean customMotdEnabled;
    private boolean motdEnabled;
    private boolean multiArenaEnabled;
    private int maxPlayers;

    /**
     * Keyed by map file name without ".yml"; only getArena adds entries, and only in multi-arena
     * mode.
     */
    private Map<String, GameArena> arenaList;
    /**
     * One scoreboard per arena, replaced by getGameScoreboard whenever the arena is not running.
     */
    private Map<GameArena, GameScoreboard> scoreboardList;

    @Override
    public void onEnable(){
        instance = this;

        getCommand("elmedor").setExecutor(new Commands());

        Bukkit.getPluginManager().registerEvents(new PlayerHandler(), this);
        Bukkit.getPluginManager().registerEvents(new WorldHandler(), this);

        // With copyDefaults on, saveConfig writes every missing key with its default and keeps
        // values already in the file.
        getConfig().options().copyDefaults(true);
        getConfig().addDefault("Prefix", "&7[&bExplosiveEggs&7]");
        getConfig().addDefault("MultiArena.Enabled", false);
        getConfig().addDefault("MultiArena.MaxPlayers", 24);
        getConfig().addDefault("MultiArena.SignLayout.Line1", "&b[&8ExplosiveEggs&b]");
        getConfig().addDefault("MultiArena.SignLayout.Line2", "%name%");
        getConfig().addDefault("MultiArena.SignLayout.Line3", "&f%players%&8/&f%maxPlayers%");
        getConfig().addDefault("MultiArena.SignLayout.Line4", "%state%");
        getConfig().addDefault("RandomMap", true);
        getConfig().addDefault("StartMap", "EnterMapName");
        getConfig().addDefault("MinPlayers", 3);
        getConfig().addDefault("LobbyTimer", 300);
        getConfig().addDefault("SpectatorGameMode", GameMode.ADVENTURE.name());
        getConfig().addDefault("EggSpeed", 0.2);
        getConfig().addDefault("PerformCommandsEnabled", false);
        getConfig().addDefault("MotdDisplay.Enabled", false);
        getConfig().addDefault("MotdDisplay.Custom", true);
        getConfig().addDefault("MotdDisplay.Lobby", "&a&lLobby &7- &f%players% &7| &f%time%s");
        getConfig().addDefault("MotdDisplay.InGame", "&c&lInGame &7- &f%map% &7| &f%time%");
        getConfig().addDefault("MotdDisplay.Restarting", "&c&lRestarting");
        getConfig().addDefault("Messages.GameStart", "%prefix% &aGame starts in %seconds% second(s)");
        getConfig().addDefault("Messages.HopsLeft", "%prefix% &6&lHops &fleft: %hops%");
        getConfig().addDefault("Messages.PlayerDied", "%prefix% &7%player% &adied.");
        getConfig().addDefault("Messages.Spectator", "%prefix% &6You are now a &bspectator.");
        getConfig().addDefault("Messages.Winner", "%prefix% %player% &awon the game!");
        getConfig().addDefault("Messages.TimerEnd", "%prefix% Noooo you can't beat the Bunny Noooo! Winners: %players%");
        getConfig().addDefault("Messages.NoCommandExecutable", "%prefix% &cYou are not allowed to perform a command while playing a round");
        getConfig().addDefault("Messages.LeaveArena", "%prefix% &cYou left the arena.");
        getConfig().addDefault("Messages.LeaveArenaFailed", "%prefix% &cYou are not in a arena.");
        getConfig().addDefault("Messages.MultiArenaJoinFailed", "%prefix% &cThe arena is full.");
        getConfig().addDefault("ChatFormat.Normal", "%prefix% &a%player%: &f%message%");
        getConfig().addDefault("ChatFormat.Spectator", "%prefix% &7(&cSPEC&7) &a%player%: &f%message%");
        getConfig().addDefault("Commands.Winner", Arrays.asList("say %player% won the game!", "say You can add more commands here", "say you can also give players ingame money or ranks"));
        getConfig().addDefault("Commands.TimerEnd", Arrays.asList("say %player% won the game!", "say %player% became evil"));
        getConfig().addDefault("Scoreboard.Title", "&e&lExplosive&a&lEggs");
        getConfig().addDefault("Scoreboard.Line1", "&a ");
        getConfig().addDefault("Scoreboard.Line2", "&c&lTime Left");
        getConfig().addDefault("Scoreboard.Line3", "&f%time%");
        getConfig().addDefault("Scoreboard.Line4", "&b  ");
        getConfig().addDefault("Scoreboard.Line5", "&e&lPlayers Alive");
        getConfig().addDefault("Scoreboard.Line6", "&f%players%");
        getConfig().addDefault("Scoreboard.Line7", "&c   ");
        getConfig().addDefault("Scoreboard.Line8", "&8-------------");
        getConfig().addDefault("Scoreboard.Line9", "&6Server.com");

        // Saving and then reloading makes the file on disk hold the defaults, and later getters
        // read that file.
        saveConfig();
        reloadConfig();

        // Both arena setups below list this folder, so it is created first.
        File folder = new File(getDataFolder(), "Maps");

        if(!folder.exists()){
            folder.mkdirs();
        }

        motdEnabled = getConfig().getBoolean("MotdDisplay.Enabled");
        customMotdEnabled = getConfig().getBoolean("MotdDisplay.Custom");
        eggSpeed = getConfig().getDouble("EggSpeed");
        prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"));
        multiArenaEnabled = getConfig().getBoolean("MultiArena.Enabled");
        maxPlayers = getConfig().getInt("MultiArena.MaxPlayers");

        // Multi-arena mode forces both MOTD flags off, and only in this mode is the sign listener
        // registered.
        if(multiArenaEnabled){

            if(motdEnabled){
                Bukkit.getConsoleSender().sendMessage("§cMotd Display has been disabled because Multi Arena is enabled.");
                motdEnabled = false;
            }

            if(customMotdEnabled){
                Bukkit.getConsoleSender().sendMessage("§cCustom Motd Display has been disabled because Multi Arena is enabled.");
                customMotdEnabled = false;
            }

            Bukkit.getPluginManager().registerEvents(new MultiArenaHandler(), this);
        }

        // Armor stands whose helmet is named "ElmeDor" are removed at startup, so stands the
        // plugin placed before a restart do not remain in any world.
        for(World world : Bukkit.getWorlds()){

            for(ArmorStand entity : world.getEntitiesByClass(ArmorStand.class)){
                // Stands with no helmet or with a helmet lacking item meta are skipped; the
                // display name must match exactly.
                if(entity.getHelmet() == null) continue;
                if(!entity.getHelmet().hasItemMeta()) continue;
                if(entity.getHelmet().getItemMeta().getDisplayName().equals("ElmeDor")){
                    entity.remove();
                }
            }
        }

        scoreboardLines = new ArrayList<String>();
        arenaList = new HashMap<String, GameArena>();
        scoreboardList = new HashMap<GameArena, GameScoreboard>();

        // Lines are read once here, so getScoreboardLine returns what the config held when the
        // plugin was enabled.
        scoreboardLines.addAll(Arrays.asList(getConfig().getString("Scoreboard.Line1"), getConfig().getString("Scoreboard.Line2"),
                getConfig().getString("Scoreboard.Line3"), getConfig().getString("Scoreboard.Line4"), getConfig().getString("Scoreboard.Line5"),
                getConfig().getString("Scoreboard.Line6"), getConfig().getString("Scoreboard.Line7"), getConfig().getString("Scoreboard.Line8"),
                getConfig().getString("Scoreboard.Line9")));

        // With RandomMap on, a file is picked uniformly from Maps, e.g. three files give
        // nextInt(3), an index from 0 to 2; otherwise StartMap plus ".yml" is loaded.
        if(getConfig().getBoolean("RandomMap") && !multiArenaEnabled) {
            File[] mapPool = new File(getDataFolder(), "/Maps").listFiles();
            if(mapPool.length > 0) {
                File file = mapPool[new Random().nextInt(mapPool.length)];
                gameArena = new GameArena(file);
            }
        }else if(!multiArenaEnabled){
            gameArena = new GameArena(new File(getDataFolder(), "Maps/" + getConfig().getString("StartMap") + ".yml"));
        }

        Egg.loadEggs();
        WorldReset.loadWorldFolder();

        if(multiArenaEnabled){

            // Each file name has ".yml" removed, e.g. "Castle.yml" becomes "Castle", and getArena
            // builds and caches that arena.
            File[] mapPool = new File(getDataFolder(), "/Maps").listFiles();

            for(File file : mapPool){
                getArena(file.getName().replace(".yml", ""));
            }
        }
    }

    @Override
    public void onDisable(){

        // In single-arena mode arenaList is empty, so no arena is stopped here.
        for(GameArena gameArena : arenaList.values()){
            gameArena.stop(null, 2);
        }
    }


    public static Main getInstance(){
        return instance;
    }

    public String getPrefix(){
        return prefix;
    }

    /**
     * Returns the cached scoreboard only while the arena is running; otherwise a new one with the
     * translated title replaces the entry, so each call for an idle arena yields a fresh
     * scoreboard.
     */
    public GameScoreboard getGameScoreboard(GameArena arena) {

        if(scoreboardList.containsKey(arena) && arena.isRunning()){
            return scoreboardList.get(arena);
        }

        scoreboardList.put(arena, new GameScoreboard(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Scoreboard.Title"))));
        return scoreboardList.get(arena);
    }

    /**
     * In single-arena mode the one arena is returned whether or not the player is in it; in
     * multi-arena mode the arenas are searched and null means none holds the player.
     */
    public GameArena getPlayerArena(Player player){

        if(!isMultiArenaEnabled()){
            return this.gameArena;
        }

        for(GameArena gameArena : arenaList.values()){

            if(gameArena.getPlayers().contains(player)){
                return gameArena;
            }
        }

        return null;
    }

    /**
     * In single-arena mode the name is ignored. Otherwise a cached arena is returned only while it
     * is running; an idle or unknown name gets a new GameArena from Maps/name.yml that replaces
     * the entry.
     */
    public GameArena getArena(String name){

        if(!multiArenaEnabled){
            return gameArena;
        }

        if(arenaList.containsKey(name)){

            GameArena arena = arenaList.get(name);

            if(arena.isRunning()){
                return arena;
            }
        }

        arenaList.put(name, new GameArena(new File(getDataFolder(), "Maps/" + name + ".yml")));
        return arenaList.get(name);
    }

    /**
     * Checks only that the map file exists, not that an arena for it has been built.
     */
    public boolean isArena(String name){
        return new File(getDataFolder(), "Maps/" + name + ".yml").exists();
    }

    /**
     * The id is zero-based, 0 to 8 with the default lines, and anything outside the list makes
     * ArrayList.get throw.
     */
    public String getScoreboardLine(int id){
        return ChatColor.translateAlternateColorCodes('&', scoreboardLines.get(id));
    }

    /**
     * Rebuilds the arena from its file when it is not running; while it runs, or in single-arena
     * mode, nothing changes.
     */
    public void updateArena(GameArena arena){
        getArena(arena.getName());
    }

    public double getEggSpeed(){
        return eggSpeed;
    }

    public boolean isMotdDisplayEnabled(){
        return motdEnabled;
    }

    public boolean isCustomMotdDisplayEnabled(){
        return customMotdEnabled;
    }

    public boolean isMultiArenaEnabled(){
        return multiArenaEnabled;
    }

    public int getMaxPlayers(){
        return maxPlayers;
    }

    /**
     * The GameMode named by SpectatorGameMode, or null when the setting is missing or matches no
     * constant exactly.
     */
    public GameMode getSpectatorGameMode(){
        String name = getConfig().getString("SpectatorGameMode");
        return Arrays.stream(GameMode.values()).filter(mode -> mode.name().equals(name)).findFirst().orElse(null);
    }
}
