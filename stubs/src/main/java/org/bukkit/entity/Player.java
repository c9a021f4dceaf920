/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). A connected player. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender {

    private final String name;
    private final boolean op, playedBefore;
    private double health = 20, maxHealth = 20;
    private int foodLevel = 20, level;
    private float exp;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight, flying;
    private Vector velocity = new Vector(0, 0, 0);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
    private final Set<Player> hidden = new HashSet<>();

    public Player(String name, boolean op, boolean playedBefore, Location location) {
        super(location);
        this.name = name;
        this.op = op;
        this.playedBefore = playedBefore;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    /** An op has every permission, anyone else none. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        // Sends the text to the stub server's print, with the name in brackets, instead of to the
        // player's client.
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public double getHealth() {
        return health;
    }

    /**
     * Any value is kept here, whereas Bukkit throws IllegalArgumentException for health below 0 or
     * above the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    /**
     * Health above the new maximum stays as it is here, whereas Bukkit lowers it to the new
     * maximum.
     */
    public void setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    /** Turning flight off lands the player. */
    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        flying &= allowFlight;
    }

    public boolean isFlying() {
        return flying;
    }

    /** Flying needs flight to be allowed. */
    public void setFlying(boolean flying) {
        // Asking to fly without allowed flight quietly leaves flying off here, whereas Bukkit
        // throws IllegalArgumentException.
        this.flying = flying && allowFlight;
    }

    public Vector getVelocity() {
        // Returns the stored vector itself, so changing it changes this player's velocity, whereas
        // Bukkit returns a copy.
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    /** This player stops seeing the other. */
    public void hidePlayer(Player other) {
        hidden.add(other);
    }

    public void showPlayer(Player other) {
        hidden.remove(other);
    }

    public boolean canSee(Player other) {
        return !hidden.contains(other);
    }

    public void damage(double amount) {
        damage(amount, DamageCause.CUSTOM);
    }

    /**
     * Fires the damage event and applies it unless cancelled. Health reaching 0 fires the death
     * event; a player still at 0 after it respawns at the first world's spawn with full health.
     * Void damage comes, as on a real server, as damage by a block that is null.
     */
    public void damage(double amount, DamageCause cause) {
        EntityDamageEvent event = cause == DamageCause.VOID ? new EntityDamageByBlockEvent(null, this, cause, amount)
                : new EntityDamageEvent(this, cause, amount);
        if (Bukkit.getPluginManager().callEvent(event).isCancelled()) {
            return;
        }
        health = Math.max(0, health - amount);
        if (health > 0) {
            return;
        }
        Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(this));
        if (health <= 0) {
            teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
            health = maxHealth;
        }
    }
}
