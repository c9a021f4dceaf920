/*
 * Handles the /elmedor command for players. With multi-arena mode on, any player can run "leave"
 * to be taken out of their arena. A player with elmedor.admin gets a help list when there are no
 * arguments, and subcommands that act on a map YAML file under Maps/ in the plugin data folder.
 * Each step is a separate if, so several can fire for one call. For example, an admin with no
 * arguments in multi-arena mode gets the leave hint and then the admin list.
 */
package ElmeDor;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles /elmedor for players only; console senders get false, so Bukkit prints the
 * command's usage text.
 */
public class Commands implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			return false;
		}

		Player p = (Player) sender;

		// A handled command ends at the final return true; only the console and missing-map paths
		// return false, so Bukkit shows the registered usage for them.
		if (cmd.getName().equalsIgnoreCase("elmedor")) {
			// Only the hint goes out here. The admin list further down is checked on its own, so
			// an admin sees both.
			if (args.length == 0 && Main.getInstance().isMultiArenaEnabled()) {
				p.sendMessage(Main.getInstance().getPrefix() + " §7/elmedor leave");
			}

			if (args.length == 1 && Main.getInstance().isMultiArenaEnabled()) {
				if (args[0].equalsIgnoreCase("leave")) {
					// getPlayerArena yields null when the player is in no arena, which leads to
					// the LeaveArenaFailed message.
					GameArena arena = Main.getInstance().getPlayerArena(p);

					if (arena != null) {
						// All three arena calls run, in this order, before the confirmation is
						// sent.
						arena.removePlayer(p);

						arena.leaveArena(p);

						arena.removeGamePlayer(p);

						// The text comes from the config key. %prefix% is replaced before the &
						// colour codes are translated, so & codes inside the prefix are also
						// turned into colours.
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Main.getInstance().getConfig().getString("Messages.LeaveArena")
										.replace("%prefix%", Main.getInstance().getPrefix())));
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								Main.getInstance().getConfig().getString("Messages.LeaveArenaFailed")
										.replace("%prefix%", Main.getInstance().getPrefix())));
					}
				}
			}

			// This check is separate from multi-arena mode. An admin typing "/elmedor leave" also
			// reaches here, but nothing runs because subcommands need two or more arguments.
			if (p.hasPermission("elmedor.admin")) {
				if (args.length == 0) {
					p.sendMessage("");
					p.sendMessage(Main.getInstance().getPrefix() + " §7/elmedor start <Name>");
					p.sendMessage("");
					p.sendMessage(Main.getInstance().getPrefix() + " §7/elmedor addMap <Name>");
					p.sendMessage(Main.getInstance().getPrefix() + " §7/elmedor addSpawn <Name>");
					p.sendMessage(Main.getInstance().getPrefix() + " §7/elmedor setLobby <Name>");
					p.sendMessage(Main.getInstance().getPrefix() + " §7/elmedor setReset <Name>");
				}

				// A subcommand with no map name, such as "/elmedor start", does nothing and still
				// returns true.
				if (args.length >= 2) {
					if (args[0].equalsIgnoreCase("start")) {
						// The words after the subcommand are joined with single spaces. For
						// example, args {"start","Desert","Ruins"} gives "Desert Ruins" and the
						// file Maps/Desert Ruins.yml.
						StringBuilder builder = new StringBuilder();
						for (int i = 1; i < args.length; i++) {
							builder.append(args[i] + ((args.length > i + 1) ? " " : ""));
						}

						File file = new File(Main.getInstance().getDataFolder(), "Maps/" + builder.toString() + ".yml");

						if (!file.exists()) {
							p.sendMessage(Main.getInstance().getPrefix() + " §cThe Map §7" + builder.toString()
									+ " §cdoes not exist!");
							// The error message is sent, and returning false also makes Bukkit
							// print the usage text.
							return false;
						}

						// shortTimer(5) reports whether the arena took the shortened timer. False
						// leads to the "already shortened / running" message.
						boolean success = Main.getInstance().getArena(builder.toString()).shortTimer(5);

						if (success) {
							p.sendMessage(Main.getInstance().getPrefix() + " §aGame Timer has been set to 5");
						} else {
							p.sendMessage(
									Main.getInstance().getPrefix() + " §cTimer has already been shorten / Game is running");
						}
					}

					if (args[0].equalsIgnoreCase("setReset")) {
						StringBuilder builder = new StringBuilder();
						for (int i = 1; i < args.length; i++) {
							builder.append(args[i] + ((args.length > i + 1) ? " " : ""));
						}

						File file = new File(Main.getInstance().getDataFolder(), "Maps/" + builder.toString() + ".yml");

						if (!file.exists()) {
							p.sendMessage(Main.getInstance().getPrefix() + " §cThe Map §7" + builder.toString()
									+ " §cdoes not exist!");
							return false;
						}

						// Loading the existing file first keeps its other keys, so only
						// ResetLocation changes.
						FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

						Location l = p.getLocation();

						// The location is stored as world:x:y:z:yaw:pitch, for example
						// "world:10.5:64.0:-3.5:90.0:0.0".
						cfg.set("ResetLocation", l.getWorld().getName() + ":" + l.getX() + ":" + l.getY() + ":" + l.getZ()
								+ ":" + l.getYaw() + ":" + l.getPitch());

						try {
							// A failed save or load is only printed to the console. The success
							// message below is still sent.
							cfg.save(file);
							cfg.load(file);
						} catch (Exception e) {
							e.printStackTrace();
						}

						p.sendMessage(Main.getInstance().getPrefix() + " §aMap §7( " + builder.toString()
								+ " ) §aReset has been saved!");
					}

					if (args[0].equalsIgnoreCase("setLobby")) {
						StringBuilder builder = new StringBuilder();
						for (int i = 1; i < args.length; i++) {
							builder.append(args[i] + ((args.length > i + 1) ? " " : ""));
						}

						File file = new File(Main.getInstance().getDataFolder(), "Maps/" + builder.toString() + ".yml");

						if (!file.exists()) {
							p.sendMessage(Main.getInstance().getPrefix() + " §cThe Map §7" + builder.toString()
									+ " §cdoes not exist!");
							return false;
						}

						FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

						Location l = p.getLocation();

						// Uses the same six-field colon format as ResetLocation, stored under
						// LobbyLocation.
						cfg.set("LobbyLocation", l.getWorld().getName() + ":" + l.getX() + ":" + l.getY() + ":" + l.getZ()
								+ ":" + l.getYaw() + ":" + l.getPitch());

						try {
							cfg.save(file);
							cfg.load(file);
						} catch (Exception e) {
							e.printStackTrace();
						}

						p.sendMessage(Main.getInstance().getPrefix() + " §aMap §7( " + builder.toString()
								+ " ) §aLobby has been saved!");
					}

					if (args[0].equalsIgnoreCase("addMap")) {
						StringBuilder builder = new StringBuilder();
						for (int i = 1; i < args.length; i++) {
							builder.append(args[i] + ((args.length > i + 1) ? " " : ""));
						}

						File file = new File(Main.getInstance().getDataFolder(), "Maps/" + builder.toString() + ".yml");

						// This check is the reverse of the other subcommands: an existing file is
						// the error here.
						if (file.exists()) {
							p.sendMessage(Main.getInstance().getPrefix() + " §cThe Map §7" + builder.toString()
									+ " §cdoes already exist!");
							return false;
						}

						// The file does not exist yet, so this configuration is empty, and saving
						// it writes an empty map file.
						FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

						try {
							cfg.save(file);
							cfg.load(file);
						} catch (Exception e) {
							e.printStackTrace();
						}

						p.sendMessage(Main.getInstance().getPrefix() + " §aMap §7" + builder.toString()
								+ " §ahas been added!");
					}

					if (args[0].equalsIgnoreCase("addSpawn")) {
						StringBuilder builder = new StringBuilder();
						for (int i = 1; i < args.length; i++) {
							builder.append(args[i] + ((args.length > i + 1) ? " " : ""));
						}

						File file = new File(Main.getInstance().getDataFolder(), "Maps/" + builder.toString() + ".yml");

						if (!file.exists()) {
							p.sendMessage(Main.getInstance().getPrefix() + " §cThe Map §7" + builder.toString()
									+ " §cdoes not exist!");
							return false;
						}

						FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

						// getStringList returns an empty list when the key is absent, so the first
						// addSpawn starts the list. Every call appends, and identical spots are
						// kept.
						List<String> spawns = cfg.getStringList("SpawnLocations");

						Location l = p.getLocation();

						String toAdd = l.getWorld().getName() + ":" + l.getX() + ":" + l.getY() + ":" + l.getZ() + ":"
								+ l.getYaw() + ":" + l.getPitch();

						spawns.add(toAdd);

						cfg.set("SpawnLocations", spawns);

						try {
							cfg.save(file);
							cfg.load(file);
						} catch (Exception e) {
							e.printStackTrace();
						}

						p.sendMessage(Main.getInstance().getPrefix() + " §aMap §7( " + builder.toString()
								+ " ) §aSpawn has been added!");
					}
				}
			}
		}

		// Every player path ends here except the early returns of false above.
		return true;
	}
}
