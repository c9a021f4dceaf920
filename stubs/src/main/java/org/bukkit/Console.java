/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). The server's console: started in a run
   folder whose plugins/ holds the plugin jars, it reads lines from standard input until stop or the
   end of input. Each verb does what the real server does for that player action and fires the
   same event. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Team;

public class Console {

    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        File root = new File("").getAbsoluteFile();
        Server server = new Server(root, System.out);
        File[] jars = new File(root, "plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader()));
        }
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !server.isStopped() && (line = in.readLine()) != null; ) {
            console.run(line);
        }
        server.shutdown();
    }

    /** Runs one console line; a line that fails prints why. */
    public void run(String line) {
        String[] words = line.trim().split(" +");
        if (line.isBlank() || words[0].startsWith("#")) {
            return;
        }
        try {
            switch (words[0]) {
                case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
                case "quit" -> server.quit(player(words[1]));
                case "kick" -> server.kick(player(words[1]));
                case "chat" -> server.chat(player(words[1]), rest(line, 2));
                case "tp" -> {
                    Location to = new Location(server.getWorld(words[2]), number(words[3]), number(words[4]), number(words[5]));
                    to.setYaw(words.length > 6 ? (float) number(words[6]) : 0);
                    to.setPitch(words.length > 7 ? (float) number(words[7]) : 0);
                    // Fires a plain PlayerMoveEvent and skips the move if it is cancelled; on the
                    // real server a player teleport fires PlayerTeleportEvent instead.
                    if (!server.getPluginManager().callEvent(new PlayerMoveEvent(player(words[1]))).isCancelled()) {
                        player(words[1]).teleport(to);
                    }
                }
                case "fly" -> {
                    Player player = player(words[1]);
                    if (player.getAllowFlight() && !server.getPluginManager().callEvent(new PlayerToggleFlightEvent(player, true)).isCancelled()) {
                        player.setFlying(true);
                    }
                }
                case "damage" -> player(words[1]).damage(number(words[3]), DamageCause.valueOf(words[2]));
                case "sign" -> sign(player(words[1]), block(player(words[1]).getWorld(), words, 2), rest(line, 5));
                case "click" -> server.getPluginManager().callEvent(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK, block(player(words[1]).getWorld(), words, 2)));
                case "event" -> event(words[1], words.length > 2 ? player(words[2]) : null);
                case "ping" -> server.print(server.getPluginManager().callEvent(new ServerListPingEvent(words.length > 1 ? rest(line, 1) : "A Minecraft Server")).getMotd());
                case "wait" -> server.tick(Integer.parseInt(words[1]));
                case "look" -> look(player(words[1]));
                case "block" -> {
                    Block block = block(server.getWorld(words[1]), words, 2);
                    if (words.length > 5) {
                        block.setType(Material.valueOf(words[5]));
                    }
                    server.print(block.getType() + (block.getState() instanceof Sign sign
                            ? " " + sign.getLine(0) + "|" + sign.getLine(1) + "|" + sign.getLine(2) + "|" + sign.getLine(3) : ""));
                }
                default -> server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
        } catch (RuntimeException e) {
            server.print("Cannot run \"" + line.trim() + "\": " + e);
        }
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private static String rest(String line, int words) {
        String[] parts = line.trim().split(" +", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }

    private static Block block(World world, String[] words, int from) {
        return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /** Places a sign and writes the lines that the SignChangeEvent leaves in it. */
    private void sign(Player player, Block block, String text) {
        block.setType(Material.SIGN);
        String[] lines = Arrays.copyOf(text.split("\\|", -1), 4);
        Arrays.setAll(lines, i -> lines[i] == null ? "" : lines[i]);
        SignChangeEvent event = server.getPluginManager().callEvent(new SignChangeEvent(block, player, lines));
        if (!event.isCancelled() && block.getState() instanceof Sign sign) {
            for (int i = 0; i < 4; i++) {
                sign.setLine(i, event.getLine(i));
            }
            sign.update(false);
        }
    }

    /** Fires one protection event at the player (or in the first world) and prints what is left of it. */
    private void event(String kind, Player player) {
        Location at = player != null ? player.getLocation() : server.getWorlds().get(0).getSpawnLocation();
        Block block = at.clone().subtract(0, 1, 0).getBlock();
        List<Block> blocks = new ArrayList<>(List.of(block, at.clone().subtract(0, 2, 0).getBlock()));
        Entity thing = new Entity(at);
        Event event = switch (kind) {
            case "break" -> new BlockBreakEvent(block, player);
            case "place" -> new BlockPlaceEvent(block, player);
            case "interact" -> new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block);
            case "bed" -> new PlayerBedEnterEvent(player);
            case "drop" -> new PlayerDropItemEvent(player);
            case "pickup" -> new PlayerPickupItemEvent(player);
            case "food" -> new FoodLevelChangeEvent(player, player.getFoodLevel() - 1);
            case "hit" -> new EntityDamageByEntityEvent(player, thing, DamageCause.ENTITY_ATTACK, 1);
            case "hurt-by-block" -> new EntityDamageByBlockEvent(block, player, DamageCause.CONTACT, 1);
            case "hang-break" -> new HangingBreakEvent();
            case "hang-break-by" -> new HangingBreakByEntityEvent(player);
            case "hang-place" -> new HangingPlaceEvent(player);
            case "portal" -> new PlayerPortalEvent(player);
            case "weather" -> new WeatherChangeEvent();
            case "ignite" -> new BlockIgniteEvent(block);
            case "burn" -> new BlockBurnEvent(block);
            case "grow" -> new BlockGrowEvent(block);
            case "decay" -> new LeavesDecayEvent(block);
            case "fade" -> new BlockFadeEvent(block);
            case "spawn" -> new EntitySpawnEvent(thing);
            case "creature-spawn" -> new CreatureSpawnEvent(thing);
            case "explode" -> new BlockExplodeEvent(block, blocks);
            case "entity-explode" -> new EntityExplodeEvent(thing, blocks);
            default -> throw new IllegalArgumentException("no event " + kind);
        };
        server.getPluginManager().callEvent(event);
        server.print(kind.endsWith("explode") ? blocks.size() + " blocks left to break" : event.isCancelled() ? "cancelled" : "allowed");
    }

    /** Prints the player's state, then the sidebar of their scoreboard from the top. */
    private void look(Player player) {
        Location l = player.getLocation();
        String unseenBy = server.getOnlinePlayers().stream().filter(other -> !other.canSee(player)).map(Player::getName).collect(Collectors.joining(","));
        String effects = player.getActivePotionEffects().stream().map(effect -> effect.getType().name()).collect(Collectors.joining(","));
        long items = Arrays.stream(player.getInventory().getContents()).filter(item -> item != null).count()
                + Arrays.stream(player.getInventory().getArmorContents()).filter(item -> item != null).count();
        server.print(String.format("%s: %s %.1f %.1f %.1f, %s, health %.0f/%.0f, food %d, level %d, flight %s, effects [%s], items %d, unseen by [%s]",
                player.getName(), l.getWorld().getName(), l.getX(), l.getY(), l.getZ(), player.getGameMode(), player.getHealth(),
                player.getMaxHealth(), player.getFoodLevel(), player.getLevel(),
                player.isFlying() ? "flying" : player.getAllowFlight() ? "allowed" : "off", effects, items, unseenBy));
        Objective sidebar = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        if (sidebar != null) {
            StringBuilder text = new StringBuilder(player.getName() + " sidebar: " + sidebar.getDisplayName());
            sidebar.getScores().entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).forEach(score -> {
                Team team = player.getScoreboard().getEntryTeam(score.getKey());
                text.append(" | ").append(team == null ? score.getKey() : team.getPrefix() + score.getKey() + team.getSuffix());
            });
            server.print(text.toString());
        }
    }
}
