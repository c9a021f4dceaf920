package ElmeDor;

import io.netty.util.internal.ThreadLocalRandom;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * This class handles all player events.
 *
 */
public class PlayerHandler implements Listener {
	/**
	 * The generator is captured once at construction from whichever thread builds the handler, so
	 * every later event reuses that thread's instance.
	 */
	private Random random = ThreadLocalRandom.current();
	
	/**
	 * Called when a player joins the server. In single
	 * arena mode the player is added to the arena, reset
	 * and teleported to the lobby, or joins as a spectator
	 * if the game has already started.
	 * @param e
	 */
	@EventHandler
	public void connectServer(PlayerJoinEvent e) {
		// In multi-arena mode joining the server does not place anyone in an arena; everything
		// below is single-arena only.
		if (Main.getInstance().isMultiArenaEnabled()) return;
		e.setJoinMessage(null);
		final Player player = e.getPlayer();
		
		// The player is added to the arena before any early return, so they count as an arena
		// player even when no lobby location is configured.
		Main.getInstance().getArena(null).addPlayer(player);
		
		player.setFlying(false);
		player.setAllowFlight(false);
		player.setGameMode(GameMode.ADVENTURE);
		player.setLevel(0);
		player.setExp(0);
		player.setFoodLevel(20);
		player.getInventory().clear();
		player.setMaxHealth(20D);
		player.setHealth(20D);
		
		for (PotionEffect effect : player.getActivePotionEffects()) {
			player.removePotionEffect(effect.getType());
		}
		
		// The lobby location is stored as "world:x:y:z:yaw:pitch", colon separated, with all six
		// fields required. For example "lobby:0.5:64:0.5:90:0" puts the player at block centre
		// facing yaw 90.
		String path = Main.getInstance().getArena(null).getConfig().getString("LobbyLocation");
		// With no lobby configured the player is still reset but is not moved, and the spectator
		// setup below is skipped as well.
		if (path == null) return;
		
		// If the world name does not resolve, the Location carries a null world.
		final World world = Bukkit.getWorld(path.split(":")[0]);
		final double x = Double.valueOf(path.split(":")[1]);
		final double y = Double.valueOf(path.split(":")[2]);
		final double z = Double.valueOf(path.split(":")[3]);
		final double yaw = Double.valueOf(path.split(":")[4]);
		final double pitch = Double.valueOf(path.split(":")[5]);
		Location location = new Location(world, x, y, z);
		location.setYaw((float)yaw);
		location.setPitch((float)pitch);
		
		// Player joining game 
		// while game is already running
		if (Main.getInstance().getArena(null).hasStarted()) {
			// Hiding the joiner from every arena player keeps a late spectator invisible to those
			// still playing.
			for (Player players : Main.getInstance().getArena(null).getPlayers()) {
				players.hidePlayer(player);
			}		
			
			// Set gamescoreboard for new player 
			Main.getInstance().getGameScoreboard(Main.getInstance().getArena(null)).setScoreboard(player);
			
			// Set player in hiding
			player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 30, 1));
			
			// Use a random spawn location instead of the lobby
			location = Main.getInstance().getArena(null).getSpawnLocations().get(random.nextInt(Main.getInstance().getArena(null).getSpawnLocations().size()));

			// Fly player
			player.setAllowFlight(true);
			// Flight has to be allowed before flying is enabled, or setFlying is rejected.
			player.setFlying(true);
			
			// Sends player spectator message
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.Spectator").replace("%prefix%", Main.getInstance().getPrefix())));
			
			// A missing name, or one that matches no GameMode constant exactly, leaves the game mode
			// as it is.
			final GameMode gameMode = Main.getInstance().getSpectatorGameMode();
			if (gameMode != null) {
				player.setGameMode(gameMode);
			}
		}
				
		// First-time players in another world
		// are teleported after a short delay
		if (!player.hasPlayedBefore()) {
			// A first-time player in another world is teleported after 5 ticks instead of at once,
			// presumably because an immediate teleport during join may not take effect. A
			// late-joining spectator goes to the spawn chosen above, everyone else to the lobby.
			if (!player.getWorld().equals(world)) {
				// The outer local is reassigned above and so cannot be captured itself.
				final Location target = location;
				new BukkitRunnable() {
					@Override
					public void run() {
						player.teleport(target);
					}
				}.runTaskLater(Main.getInstance(), 5L);
			} else {
				player.teleport(location);
			}
		} else {
			player.teleport(location);
		}
	}
	
	/**
	 * Called when a player leaves the server.
	 * Removes the player from their arena and
	 * notifies the remaining players.
	 * @param e
	 */
	@EventHandler
	public void disconnectServer(PlayerQuitEvent e) {
		// In single-arena mode the quit message is always hidden; in multi-arena mode it is hidden
		// only for arena members, below.
		if (!Main.getInstance().isMultiArenaEnabled()) {
			e.setQuitMessage(null);
		}
		
		Player player = e.getPlayer();
		
		GameArena playerArena = Main.getInstance().getPlayerArena(player);
		if (playerArena != null) {
			e.setQuitMessage(null);
			
			// The death notice goes only to the remaining players, and only if removePlayer
			// reports the player was actually removed.
			boolean removed = playerArena.removePlayer(player);
			playerArena.leaveArena(player);
			playerArena.removeGamePlayer(player);
			
			if (removed) {
				for (Player players : playerArena.getPlayers()) {
					players.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.PlayerDied").replace("%prefix%", Main.getInstance().getPrefix()).replace("%player%", player.getDisplayName())));
				}	
			}
		}
	}
	
	/**
	 * Called when a player is kicked from the server.
	 * Handled the same way as a player quitting, with
	 * the leave message hidden.
	 * @param e
	 */
	@EventHandler
	public void kickServer(PlayerKickEvent e) {
		// The kick handler mirrors the quit handler, so arena cleanup runs whichever way the
		// player disconnects.
		if (!Main.getInstance().isMultiArenaEnabled()) {
			e.setLeaveMessage(null);
		}
		
		Player player = e.getPlayer();
		
		GameArena playerArena = Main.getInstance().getPlayerArena(player);
		if (playerArena != null) {
			e.setLeaveMessage(null);
			
			boolean removed = playerArena.removePlayer(player);
			playerArena.leaveArena(player);
			playerArena.removeGamePlayer(player);
			
			if (removed) {
				for (Player players : playerArena.getPlayers()) {
					players.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.PlayerDied").replace("%prefix%", Main.getInstance().getPrefix()).replace("%player%", player.getDisplayName())));
				}	
			}
		}
	}
	
	/**
	 * Called when a player takes void damage. Before
	 * the game starts the player is sent back to the
	 * lobby; during the game the player dies and
	 * becomes a spectator.
	 * @param e
	 */
	@EventHandler
	public void deathVoid(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player) {
			Player player = (Player)e.getEntity();
			
			// Void damage is handled here instead of being cancelled; the damage-cancelling
			// handler in WorldHandler deliberately lets VOID through to reach this.
			if (e.getCause() == DamageCause.VOID) {
				GameArena playerArena = Main.getInstance().getPlayerArena(player);
				if (playerArena != null) {
					// Teleport player if game hasn't started
					if (!playerArena.hasStarted()) {
						// Before the game starts, falling into the void just returns the player to
						// the lobby, read in the same six-field format as on join.
						String path = playerArena.getConfig().getString("LobbyLocation");
						if (path == null) return;
						
						World world = Bukkit.getWorld(path.split(":")[0]);
						double x = Double.valueOf(path.split(":")[1]);
						double y = Double.valueOf(path.split(":")[2]);
						double z = Double.valueOf(path.split(":")[3]);
						double yaw = Double.valueOf(path.split(":")[4]);
						double pitch = Double.valueOf(path.split(":")[5]);
						Location location = new Location(world, x, y, z);
						location.setYaw((float)yaw);
						location.setPitch((float)pitch);
						
						player.teleport(location);
						return;
					}
					
					// Someone in the arena but no longer in the game, such as a spectator, takes
					// no void damage.
					if (!playerArena.isInGame(player)) {
						e.setCancelled(true);
						return;
					}
					
					// Set health to max
					player.setMaxHealth(20D);
					// Full health is restored before switching to spectator so that the void
					// damage event does not kill the player.
					player.setHealth(20D);
					
					// Notifies players that someone died
					for (Player players : playerArena.getPlayers()) {
						players.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.PlayerDied").replace("%prefix%", Main.getInstance().getPrefix()).replace("%player%", player.getDisplayName())));
						players.hidePlayer(player);
					}		
					
					// Set player in hiding
					player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 30, 1));

					// Teleport to a random spawn location
					player.teleport(playerArena.getSpawnLocations().get(random.nextInt(playerArena.getSpawnLocations().size())));
					
					// Fly player
					player.setAllowFlight(true);
					player.setFlying(true);
					
					// Sends player spectator message
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.Spectator").replace("%prefix%", Main.getInstance().getPrefix())));
							
					final GameMode gameMode = Main.getInstance().getSpectatorGameMode();
					if (gameMode != null) {
						player.setGameMode(gameMode);
					}
					
					// Let the player not respawn
					playerArena.removePlayer(player);
				} else {
					// In single-arena mode players outside any arena are also protected from the
					// void.
					if (!Main.getInstance().isMultiArenaEnabled()) {
						e.setCancelled(true);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Called when a player dies in the arena. This will notify the player
	 * and other players that someone has died immediately.
	 * @param e
	 */
	@EventHandler
	public void deathNormal(PlayerDeathEvent e) {
		Player player = e.getEntity();
		
		GameArena playerArena = Main.getInstance().getPlayerArena(player);
		if (playerArena != null) {
			// Only active game players are turned into spectators; other deaths follow normal
			// rules.
			if (!playerArena.isInGame(player)) return;

			// Set health to max
			player.setMaxHealth(20D);
			player.setHealth(20D);
			
			for (Player players : playerArena.getPlayers()) {
				players.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.PlayerDied").replace("%prefix%", Main.getInstance().getPrefix()).replace("%player%", player.getDisplayName())));
				players.hidePlayer(player);
			}		
			
			// Set player in hiding
			player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 30, 1));
	
			// Teleport to a random spawn location
			player.teleport(playerArena.getSpawnLocations().get(random.nextInt(playerArena.getSpawnLocations().size())));
			
			// Fly player
			player.setAllowFlight(true);
			player.setFlying(true);
			
			// Sends player spectator message
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.Spectator").replace("%prefix%", Main.getInstance().getPrefix())));
					
			final GameMode gameMode = Main.getInstance().getSpectatorGameMode();
			if (gameMode != null) {
				player.setGameMode(gameMode);
			}
			
			// Let the player not respawn
			playerArena.removePlayer(player);
		}
	}
	
	/**
	 * When a player in the game toggles flight,
	 * a hop is performed instead.
	 * @param e
	 */
	@EventHandler
	public void toggleHop(PlayerToggleFlightEvent e){
		Player player = e.getPlayer();
	
		// Creative players keep normal flight; hops are only for other game modes.
		if (player.getGameMode() == GameMode.CREATIVE) return;
		
		GameArena playerArena = Main.getInstance().getPlayerArena(player);
		if (playerArena != null) {
			if (e.isFlying()) {
				if (!playerArena.isInGame(player)) return;
				
				// Flight is revoked straight away so a double jump gives a single hop. allowFlight
				// is restored by hopGround when the player next stands on a block.
				player.setFlying(false);
				player.setAllowFlight(false);
				if (playerArena.performHop(player)) {
					// The toggle is cancelled only when performHop reports success; otherwise the
					// flight state stays as reset above.
					e.setCancelled(true);
				}
			}
		}
	}
	
	/**
	 * When the player is on the ground and
	 * has hops left, allows them to hop again.
	 * @param e
	 */
	@EventHandler
	public void hopGround(PlayerMoveEvent e){
		Player player = e.getPlayer();
	
		if (player.getGameMode() == GameMode.CREATIVE) return;
		
		// Checks the block one below the player's feet; anything other than AIR counts as ground,
		// so standing on water or plants also refreshes the hop.
		Location loc = player.getLocation().clone().subtract(0.0, 1.0, 0.0);
		if (loc.getBlock().getType() != Material.AIR) {
			if (!player.isFlying()) {
				GameArena playerArena = Main.getInstance().getPlayerArena(player);
				if (playerArena != null) {
					if (!playerArena.isInGame(player)) return;
					
					// With no hops left allowFlight stays off, so a flight toggle, and therefore a
					// hop, cannot be triggered.
					if (playerArena.getHopsLeft(player) <= 0) {
						return;
					}
					
					// Give the player the hops back
					player.setAllowFlight(true);
				}
			}
		}
	}
	
	/**
	 * Chat handler for arena players.
	 * Players can only chat with other players in the arena
	 * @param e
	 */
	@EventHandler
	public void chatPlayer(AsyncPlayerChatEvent e) {
		final Player player = e.getPlayer();
		
		// If the player is in an arena the chat is redirected to that game
		// Otherwise the chat stays on the server
		GameArena playerArena = Main.getInstance().getPlayerArena(player);
		if (playerArena != null) {
			if (playerArena.hasPlayer(player)) {
				// Arena chat is cancelled globally and resent by hand, so only arena players see
				// it.
				e.setCancelled(true);
				
				for (Player players : playerArena.getPlayers()) {
					// Player is in the game or the game hasn't started
					if (playerArena.isInGame(player) || !playerArena.hasStarted()) {
						players.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ChatFormat.Normal").replace("%prefix%", Main.getInstance().getPrefix()).replace("%player%", player.getDisplayName()).replace("%message%", e.getMessage())));						
						continue;
					}
					
					GameArena playersArena = Main.getInstance().getPlayerArena(players);

					// Spectator messages are only shown to other spectators
					if (playerArena != null) {
						// After the start, a spectator's message reaches only recipients who are
						// not in the game themselves.
						if (!playersArena.isInGame(players)) {
							players.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ChatFormat.Spectator").replace("%prefix%", Main.getInstance().getPrefix()).replace("%player%", player.getDisplayName()).replace("%message%", e.getMessage())));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Display the arena state in the server list
	 * @param e
	 */
	@EventHandler
	public void gameStateDisplay(ServerListPingEvent e) {		
		// The plain state MOTD takes precedence; the custom template is used only when that is
		// off.
		if (Main.getInstance().isMotdDisplayEnabled()) {
			if (Main.getInstance().getArena(null) != null) {
				e.setMotd(Main.getInstance().getArena(null).getState());
			}
		} else {
			if (Main.getInstance().isCustomMotdDisplayEnabled()) {
				if (Main.getInstance().getArena(null) != null) {
					String motd = e.getMotd();
					// Placeholders are filled into the server's existing MOTD, so the template
					// lives in the server MOTD itself.
					motd = motd.replace("%map%", Main.getInstance().getArena(null).getName())
							   .replace("%time%", String.valueOf(Main.getInstance().getArena(null).getLobbyTime()))
							   .replace("%state%", Main.getInstance().getArena(null).getState())
							   .replace("%players%", String.valueOf(Main.getInstance().getArena(null).getPlayers().size()));
					e.setMotd(motd);
				}
			}
		}
	}
	
	/**
	 * Blocks commands for arena players, except the
	 * plugin's own command, unless commands are
	 * enabled in the config.
	 * 
	 * @param e
	 */
	@EventHandler
	public void blockCommands(PlayerCommandPreprocessEvent e) {
		if (Main.getInstance().getConfig().getBoolean("PerformCommandsEnabled")) return;
		// This is a case-sensitive prefix match, so "/ElmeDor" or an alias is still blocked
		// for arena players.
		if (e.getMessage().startsWith("/elmedor")) return;
		
		Player player = e.getPlayer();
		
		GameArena gameArena = Main.getInstance().getPlayerArena(player);
		if (gameArena != null) {
			if (!gameArena.hasPlayer(player)) {
				return;
			}
			
			e.setCancelled(true);
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.NoCommandExecutable").replace("%prefix%", Main.getInstance().getPrefix())));
		}
	}
}
