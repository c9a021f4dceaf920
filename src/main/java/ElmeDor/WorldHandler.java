/*
 * Freezes the world and restricts arena players through Bukkit event handlers that cancel or empty
 * the events they receive. Two rules recur: world-wide handlers return at once when multi-arena
 * mode is on and otherwise act on every world, while per-player handlers look up the player's
 * arena with Main.getPlayerArena and cancel only when that arena lists the player through
 * hasPlayer. No state is kept between events, so the handlers may fire in any order. Void damage
 * is the one harm left through, for the death handling in PlayerHandler.
 */
package ElmeDor;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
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
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

/**
 * This class handles all world events.
 *
 */
public class WorldHandler implements Listener {
	
	@EventHandler
	public void changeWeather(WeatherChangeEvent e) {
		// Returning first leaves weather normal on multi-arena servers; with a single arena every
		// weather change in every world is cancelled.
		if (Main.getInstance().isMultiArenaEnabled()) return;
		
		e.setCancelled(true);
	}

	@EventHandler
	public void blockIgnite(BlockIgniteEvent e) {
		if (Main.getInstance().isMultiArenaEnabled()) return;
		
		e.setCancelled(true);
	}
	
	@EventHandler
	public void blockExplode(BlockExplodeEvent e) {
		if (Main.getInstance().isMultiArenaEnabled()) return;
		
		// Emptying the block list keeps the blast and its damage but leaves every block standing,
		// whereas cancelling the event would stop the explosion altogether.
		e.blockList().clear();
	}
	
	@EventHandler
	public void entityExplode(EntityExplodeEvent e) {
		if (Main.getInstance().isMultiArenaEnabled()) return;
		
		// Explosions caused by entities get the same block-list rule as blockExplode.
		e.blockList().clear();
	}

	@EventHandler
	public void blockGrow(BlockGrowEvent e) {
		if (Main.getInstance().isMultiArenaEnabled()) return;
		
		e.setCancelled(true);
	}
	
	@EventHandler
	public void leavesDecay(LeavesDecayEvent e) {
		if (Main.getInstance().isMultiArenaEnabled()) return;
		
		e.setCancelled(true);
	}

	@EventHandler
	public void blockBurn(BlockBurnEvent e) {
		if (Main.getInstance().isMultiArenaEnabled()) return;
		
		e.setCancelled(true);
	}

	@EventHandler
	public void fadeBlocks(BlockFadeEvent e) {
		if (Main.getInstance().isMultiArenaEnabled()) return;
		
		// Cancelling fades keeps blocks such as ice or snow from melting or changing while a
		// single arena runs.
		e.setCancelled(true);
	}
	
	@EventHandler
	public void breakBlocks(BlockBreakEvent e) {
		Player player = e.getPlayer();
		
		GameArena playerArena = Main.getInstance().getPlayerArena(player);
		if (playerArena != null) {
			// A player whose arena does not list them through hasPlayer breaks blocks normally;
			// only listed players are stopped.
			if (!playerArena.hasPlayer(player)) return;
			
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void placeBlocks(BlockPlaceEvent e) {
		Player player = e.getPlayer();
		
		GameArena playerArena = Main.getInstance().getPlayerArena(player);
		if (playerArena != null) {
			if (!playerArena.hasPlayer(player)) return;
			
			e.setCancelled(true);
		}
	}
	
	
	@EventHandler
	public void creatureSpawn(CreatureSpawnEvent e) {
		if (Main.getInstance().isMultiArenaEnabled()) return;
		
		// Armor stands are exempt, so they can still be created while every other creature spawn
		// is cancelled in single-arena mode.
		if (e.getEntity() instanceof ArmorStand) return;
		e.setCancelled(true);
	}
	
	@EventHandler
	public void entitySpawn(EntitySpawnEvent e) {
		if (Main.getInstance().isMultiArenaEnabled()) return;
		
		// The same exemption must appear here too, because an armor stand cancelled by either
		// spawn event would not appear.
		if (e.getEntity() instanceof ArmorStand) return;
		e.setCancelled(true);
	}
	
	@EventHandler
	public void enterPortal(PlayerPortalEvent e) {
		if (Main.getInstance().isMultiArenaEnabled()) return;
		
		// Stops portal travel in single-arena mode, so players cannot leave the arena world
		// through a portal.
		e.setCancelled(true);
	}	
	
	@EventHandler
	public void playerBedEnter(PlayerBedEnterEvent e) {
		Player player = e.getPlayer();
		
		GameArena playerArena = Main.getInstance().getPlayerArena(player);
		if (playerArena != null) {
			if (!playerArena.hasPlayer(player)) return;
			
			// Listed arena players cannot sleep, so entering a bed cannot skip the night or set a
			// respawn point during a game.
			e.setCancelled(true);
		}
	}	
	
	/**
	 * Disable players interacting with random doors, switches, etc
	 * @param e
	 */
	@EventHandler
	public void disableInteract(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		
		GameArena playerArena = Main.getInstance().getPlayerArena(player);
		if (playerArena != null) {
			if (!playerArena.hasPlayer(player)) return;
			
			// Every interaction of a listed arena player is cancelled whatever the block or item,
			// so doors, buttons, levers and item use all do nothing.
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void breakHanging(HangingBreakByEntityEvent e) {
		// Only removals by a player are checked here; breaks by other causes are handled by the
		// general hanging handler below, which acts only in single-arena mode.
		if (e.getRemover() instanceof Player) {
			Player player = (Player)e.getRemover();
			
			GameArena playerArena = Main.getInstance().getPlayerArena(player);
			if (playerArena != null) {
				if (!playerArena.hasPlayer(player)) return;
				
				e.setCancelled(true);
			}
		}
	}	
	
	@EventHandler
	public void breakHanging(HangingBreakEvent e) {
		if (Main.getInstance().isMultiArenaEnabled()) return;
		
		// In single-arena mode paintings and item frames cannot be broken by anything.
		e.setCancelled(true);
	}
	
	@EventHandler
	public void placeHanging(HangingPlaceEvent e) {
		Player player = e.getPlayer();
		
		GameArena playerArena = Main.getInstance().getPlayerArena(player);
		if (playerArena != null) {
			if (!playerArena.hasPlayer(player)) return;
			
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void foodLevelChange(FoodLevelChangeEvent e) {
		if (e.getEntity() instanceof Player) {
			Player player = (Player)e.getEntity();
			
			GameArena playerArena = Main.getInstance().getPlayerArena(player);
			// Both branches apply the same hasPlayer check, so a listed arena player's food level
			// never changes in either mode.
			if (Main.getInstance().isMultiArenaEnabled()) {
				if (playerArena != null) {
					if (!playerArena.hasPlayer(player)) return;
					
					e.setCancelled(true);
				}
			} else {
				if (playerArena != null) {
					if (!playerArena.hasPlayer(player)) return;
					
					e.setCancelled(true);
				}
			}		
		}
	}
	
	@EventHandler
	public void pickupItem(PlayerPickupItemEvent e) {
		Player player = e.getPlayer();
		
		GameArena playerArena = Main.getInstance().getPlayerArena(player);
		// As with hunger, the mode does not change the outcome: listed arena players never pick
		// items up.
		if (Main.getInstance().isMultiArenaEnabled()) {
			if (playerArena != null) {
				if (!playerArena.hasPlayer(player)) return;
				
				e.setCancelled(true);
			}
		} else {
			if (playerArena != null) {
				if (!playerArena.hasPlayer(player)) return;
				
				e.setCancelled(true);
			}
		}		
	}
	
	@EventHandler
	public void dropItem(PlayerDropItemEvent e) {
		Player player = e.getPlayer();
		
		GameArena playerArena = Main.getInstance().getPlayerArena(player);
		// Listed arena players cannot drop items, which keeps their inventory unchanged during a
		// game.
		if (Main.getInstance().isMultiArenaEnabled()) {
			if (playerArena != null) {
				if (!playerArena.hasPlayer(player)) return;

				e.setCancelled(true);
			}
		} else {
			if (playerArena != null) {
				if (!playerArena.hasPlayer(player)) return;
				
				e.setCancelled(true);
			}
		}		
	}	
	
	@EventHandler
	public void damageEntities(EntityDamageByEntityEvent e) {
		// Cancels damage that a listed arena player deals to any entity; damage they receive is
		// handled by damageEntity.
		if (e.getDamager() instanceof Player) {
			Player player = (Player)e.getDamager();
						
			GameArena playerArena = Main.getInstance().getPlayerArena(player);
			if (Main.getInstance().isMultiArenaEnabled()) {
				if (playerArena != null) {
					if (!playerArena.hasPlayer(player)) return;
					
					e.setCancelled(true);
				}
			} else {
				if (playerArena != null) {
					if (!playerArena.hasPlayer(player)) return;
					
					e.setCancelled(true);
				}
			}		
		}
	}
	
	@EventHandler
	public void damageEntities(EntityDamageByBlockEvent e) {
		// The server reports void damage as damage by no block; it is left to damageEntity below.
		if (e.getEntity() instanceof Player && e.getCause() != DamageCause.VOID) {
			Player player = (Player)e.getEntity();
						
			GameArena playerArena = Main.getInstance().getPlayerArena(player);
			if (Main.getInstance().isMultiArenaEnabled()) {
				if (playerArena != null) {
					if (!playerArena.hasPlayer(player)) return;
					
					e.setCancelled(true);
				}
			} else {
				if (playerArena != null) {
					if (!playerArena.hasPlayer(player)) return;
					
					e.setCancelled(true);
				}
			}		
		}
	}
	
	@EventHandler
	public void damageEntity(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player) {
			Player player = (Player)e.getEntity();
			
			GameArena playerArena = Main.getInstance().getPlayerArena(player);
			if (Main.getInstance().isMultiArenaEnabled()) {
				if (playerArena != null) {
					if (!playerArena.hasPlayer(player)) return;

					// Every cause except the void is cancelled, so falling out of the world is the
					// only harm an arena player can take; that void damage then reaches
					// PlayerHandler.deathVoid, which sends them back to the lobby or turns them
					// into a spectator.
					if (e.getCause() != DamageCause.VOID) {
						e.setCancelled(true);
					}
				}
			} else {
				if (playerArena != null) {
					if (!playerArena.hasPlayer(player)) return;

					// Single-arena mode keeps the same rule, so void handling works identically in
					// both modes.
					if (e.getCause() != DamageCause.VOID) {
						e.setCancelled(true);
					}
				}
			}		
		}
	}
}
