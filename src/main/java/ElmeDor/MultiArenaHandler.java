/*
 * Handles arena signs in multi-arena mode. A new sign's block position is appended to the map
 * file's Signs list as "world:x:y:z", the arena reloads that file, and update redraws every sign
 * of the arena from the four SignLayout templates. A right-click on a sign reads its second line
 * and adds the clicking player to that arena.
 */
package ElmeDor;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Handles arena signs in multi-arena mode: admins create them by writing "ElmeDor" on the
 * first line and the arena name on the second, and players join by right-clicking them.
 */
public class MultiArenaHandler implements Listener{

    @EventHandler
    public void changeSign(SignChangeEvent e){

        Player player = e.getPlayer();

        // Edits by players without elmedor.admin, edits outside multi-arena mode and edits whose
        // first line is not "ElmeDor" (any case) pass through unchanged.
        if(player.hasPermission("elmedor.admin")) {
            if (Main.getInstance().isMultiArenaEnabled()) {
                if (e.getLine(0).equalsIgnoreCase("ElmeDor")) {

                    String arena = e.getLine(1);
                    File file = new File(Main.getInstance().getDataFolder(), "Maps/" + arena + ".yml");

                    if (file.exists()) {

                        FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);
                        // getStringList gives an empty list when Signs is absent, so the first
                        // sign starts a new list.
                        List<String> signs = fileConfiguration.getStringList("Signs");

                        Block block = e.getBlock();

                        // A sign in world "world" at 10, 64, -5 is stored as "world:10:64:-5".
                        signs.add(block.getWorld().getName() + ":" + block.getX() + ":" + block.getY() + ":" + block.getZ());
                        fileConfiguration.set("Signs", signs);

                        // A failed save or load is printed, and the arena is still updated and the
                        // player told the sign was added.
                        try {
                            fileConfiguration.save(file);
                            fileConfiguration.load(file);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // getArena may build a new arena here if the cached one is idle;
                        // updateFile receives the file so the arena picks up the new Signs entry.
                        GameArena gameArena = Main.getInstance().getArena(arena);
                        gameArena.updateFile(file);

                        if (gameArena != null) {
                            update(gameArena.getSignLocations(), gameArena);
                        }

                        player.sendMessage(Main.getInstance().getPrefix() + " §aArena Sign has been added.");
                    } else {
                        // For an unknown arena name the sign block is broken naturally, so it
                        // drops as an item.
                        e.getBlock().breakNaturally();
                        player.sendMessage(Main.getInstance().getPrefix() + " §cArena could not be found.");
                    }
                }
            }
        }
    }

    @EventHandler
    public void clickSign(PlayerInteractEvent e){

        if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {

            if(e.getClickedBlock() != null) {
                if (e.getClickedBlock().getState() instanceof Sign) {

                    Sign sign = (Sign) e.getClickedBlock().getState();

                    if (Main.getInstance().isMultiArenaEnabled()) {

                        // Colors are stripped because update writes colored lines; joining works
                        // only when Layout Line2 yields the bare name, as the default "%name%"
                        // does.
                        String arena = ChatColor.stripColor(sign.getLine(1));

                        if (Main.getInstance().isArena(arena)) {

                            GameArena gameArena = Main.getInstance().getArena(arena);

                            if (gameArena != null) {

                                Player player = e.getPlayer();

                                // Players already in the arena are ignored; a failed addPlayer
                                // sends MultiArenaJoinFailed with %prefix% replaced.
                                if (!gameArena.hasPlayer(player)) {

                                    boolean added = gameArena.addPlayer(player);

                                    if (!added) {

                                        e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.MultiArenaJoinFailed")
                                                .replace("%prefix%", Main.getInstance().getPrefix())));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Every location must still hold a sign block, since its state is cast to Sign; outside
     * multi-arena mode nothing is redrawn.
     */
    public static void update(List<Location> locations, GameArena arena){

        if(!Main.getInstance().isMultiArenaEnabled()){
            return;
        }

        for(Location location : locations){

            Sign sign = (Sign) location.getBlock().getState();

            // Each line fills %name%, %players%, %maxPlayers% and %state%, e.g. Line3 with 3
            // players and MaxPlayers 24 gives "&f3&8/&f24" before colors are translated.
            sign.setLine(0, ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("MultiArena.SignLayout.Line1")
                    .replace("%name%", arena.getName()).replace("%players%", arena.getPlayers().size()+"")
                    .replace("%maxPlayers%", Main.getInstance().getConfig().getString("MultiArena.MaxPlayers"))
                    .replace("%state%", arena.getState())));

            sign.setLine(1, ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("MultiArena.SignLayout.Line2")
                    .replace("%name%", arena.getName()).replace("%players%", arena.getPlayers().size()+"")
                    .replace("%maxPlayers%", Main.getInstance().getConfig().getString("MultiArena.MaxPlayers"))
                    .replace("%state%", arena.getState())));

            sign.setLine(2, ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("MultiArena.SignLayout.Line3")
                    .replace("%name%", arena.getName()).replace("%players%", arena.getPlayers().size()+"")
                    .replace("%maxPlayers%", Main.getInstance().getConfig().getString("MultiArena.MaxPlayers"))
                    .replace("%state%", arena.getState())));

            sign.setLine(3, ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("MultiArena.SignLayout.Line4")
                    .replace("%name%", arena.getName()).replace("%players%", arena.getPlayers().size()+"")
                    .replace("%maxPlayers%", Main.getInstance().getConfig().getString("MultiArena.MaxPlayers"))
                    .replace("%state%", arena.getState())));

            // update(true) forces the write, which sets the block to a sign again if its type has
            // changed.
            sign.update(true);
        }
    }
}
