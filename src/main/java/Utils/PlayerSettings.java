/*
 * Takes a snapshot of a player's scoreboard, inventory, armour, health, potion effects, position,
 * experience, game mode, flight and food when constructed. restore writes all of these back to the
 * same player.
 */
package Utils;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

public class PlayerSettings {

	private Player player;
	private Scoreboard playerScoreboard;
	private ItemStack[] inventoryContent;
	private ItemStack[] inventoryArmorContent;
	private double health, maxHealth;
	private Collection<PotionEffect> potionEffects;
	private Location location;
	private float exp;
	private int level;
	private GameMode gameMode;
	private boolean allowFlight;
	private boolean flying;
	private int foodLevel;
	
	public PlayerSettings(Player player) {
		this.player = player;
		this.playerScoreboard = player.getScoreboard();
		this.inventoryContent = player.getInventory().getContents();
		this.inventoryArmorContent = player.getInventory().getArmorContents();
		this.health = player.getHealth();
		this.maxHealth = player.getMaxHealth();
		this.potionEffects = player.getActivePotionEffects();
		this.location = player.getLocation();
		this.exp = player.getExp();
		this.level = player.getLevel();
		this.gameMode = player.getGameMode();
		this.allowFlight = player.getAllowFlight();
		this.flying = player.isFlying();
		this.foodLevel = player.getFoodLevel();
	}
	
	public void restore() {
		player.setScoreboard(playerScoreboard);
		player.getInventory().setContents(inventoryContent);
		player.getInventory().setArmorContents(inventoryArmorContent);
		// Maximum health is set first, so a saved health above the player's current maximum is
		// accepted by setHealth.
		player.setMaxHealth(maxHealth);
		player.setHealth(health);
		// Saved effects are added on top, and effects the player gained since the snapshot are not
		// removed here.
		for(PotionEffect effect : potionEffects)
			player.addPotionEffect(effect);
		player.teleport(location);
		player.setExp(exp);
		player.setLevel(level);
		player.setGameMode(gameMode);
		// Flight flags are set after the game mode because switching the game mode can change
		// them.
		player.setAllowFlight(allowFlight);
		player.setFlying(flying);
		player.setFoodLevel(foodLevel);
	}
}
