/*
 * Drops invisible armor stands wearing a textured skull from high above random in-game players of
 * an arena. A repeating task moves every such egg from one shared static list. spawn picks a
 * player and a spot around 100 blocks above them, sets up the stand and registers the egg. The
 * task lowers each egg, hurts nearby in-game players, clears blocks around it, and unregisters it
 * when its hits run out or it falls below the world. Eggs only move once loadEggs has started the
 * task.
 */
package ElmeDor;

import Utils.BlockUtils;
import Utils.ItemUtils;
import Utils.TextureUtils;

import io.netty.util.internal.ThreadLocalRandom;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Egg {

	private static Random random = ThreadLocalRandom.current();

	/**
	 * Shared by every arena: spawn adds to it and the timer task removes from it.
	 */
	private static List<Egg> eggs = new ArrayList<Egg>();

	// Minor part of the Bukkit version, e.g. 13 for "1.13.2-R0.1-SNAPSHOT"
	private static int versionId = Integer
			.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);

	/**
	 * The task starts with no delay and repeats on Bukkit's main-thread scheduler.
	 */
	public static void loadEggs() {
		new BukkitRunnable() {

			@Override
			public void run() {
				for (int i = 0; i < eggs.size(); i++) {
					Egg egg = eggs.get(i);

					// Each run lowers the egg by eggSpeed plus a random value in [0,1). For
					// example, speed 0.5 drops it between 0.5 and 1.5 blocks.
					egg.getArmorStand().teleport(egg.getArmorStand().getLocation().clone()
							.add(0, -(Main.getInstance().getEggSpeed() + random.nextDouble()), 0));

					// Half of the runs show an effect 2.5 blocks above the stand. The effect name
					// is picked by server minor version, 13 and up.
					if (random.nextBoolean())
						egg.getArmorStand().getWorld().playEffect(
								egg.getArmorStand().getLocation().clone().add(0, 2.5, 0),
								Effect.valueOf(versionId >= 13 ? "BREWING_STAND_BREW" : "LAVA_POP"), 0);

					boolean found = false;

					// Players within 4 blocks on each axis of that point take 2 damage per run,
					// but only if they are in game in this egg's own arena.
					for (Entity e : egg.getArmorStand().getWorld()
							.getNearbyEntities(egg.getArmorStand().getLocation().clone().add(0, 2.5, 0), 4, 4, 4)) {
						if (e instanceof Player) {
							Player p = (Player) e;
							if (egg.getArena().isInGame(p)) {
								p.damage(2);
							}
						}
					}

					for (Location l : BlockUtils.getNearbyBlocks(
							egg.getArmorStand().getLocation().clone().add(0, 2.5, 0), 3, true)) {
						// A solid block within radius 3 counts as a hit; every block in range is
						// turned to air either way.
						if (l.getBlock().getType().isSolid()) {
							found = true;
						}

						l.getBlock().setType(Material.AIR);

						// Here 1/2 times 2/10 (nextInt values 8 or 9) gives a 1-in-10 chance per
						// cleared block of flames and a sound.
						if (egg.isDestroyer() && random.nextBoolean() && random.nextInt(10) > 7) {
							egg.getArmorStand().getLocation().getWorld().playEffect(l, Effect.MOBSPAWNER_FLAMES, 0);
							if (versionId > 8) {
								l.getWorld().playSound(l, Sound.valueOf("ENTITY_RABBIT_HURT"), 0.1f, 0.1f);
							} else {
								l.getWorld().playSound(l, Sound.valueOf("BAT_HURT"), 0.1f, 0.1f);
							}
						}
					}

					// With hits starting at 2, an egg touching solid blocks survives two runs
					// (2→1→0) and is removed on the third. Destroyers always return true, so they
					// only leave below the world.
					if (found) {
						if (!egg.removeHit()) {
							egg.getArmorStand().remove();
							eggs.remove(egg);
						}
					}

					// The egg is removed once the stand's Y plus 2 floors below 0, that is, when
					// the stand is below y -2.
					if (egg.getArmorStand().getLocation().clone().add(0, 2, 0).getBlockY() < 0) {
						egg.getArmorStand().remove();
						eggs.remove(egg);
					}
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 0);
	}

	private GameArena arena;

	private boolean destroyer;

	private ArmorStand armorStand;

	/**
	 * The number of solid-block contacts an egg survives before removeHit returns false.
	 */
	private int hits = 2;

	public Egg(GameArena arena) {
		this.arena = arena;
	}

	public GameArena getArena() {
		return arena;
	}

	/**
	 * Returns this so calls can chain, as in new Egg(arena).setDestroyer(true).spawn().
	 */
	public Egg setDestroyer(boolean destroyer) {
		this.destroyer = destroyer;
		return this;
	}

	public boolean isDestroyer() {
		return this.destroyer;
	}

	// Returns false once the egg has no hits left and should be removed
	public boolean removeHit() {
		if (isDestroyer())
			return true;

		if (hits <= 0) {
			return false;
		} else {
			hits = hits - 1;
			return true;
		}
	}

	public ArmorStand getArmorStand() {
		return this.armorStand;
	}

	/**
	 * Returns this even when nothing spawns. In that case armorStand stays null and the egg is
	 * never added to the list, so the task never touches it.
	 */
	public Egg spawn() {
		List<Player> inGamePlayers = arena.getInGamePlayers();

		if (!inGamePlayers.isEmpty()) {
			Player chosen = inGamePlayers.get(random.nextInt(inGamePlayers.size()));

			// Players below y 0 are skipped, and no egg is made for this call.
			if (chosen.getLocation().getBlockY() < 0) {
				return this;
			}

			// Candidate spots lie within radius 10 of the point 100 blocks above the chosen
			// player. One of them is picked at random.
			List<Location> nearLocations = BlockUtils
					.getNearbyBlocks(chosen.getLocation().clone().add(0, 100, 0), 10, false);
			if (!nearLocations.isEmpty()) {
				ArmorStand as = chosen.getWorld()
						.spawn(nearLocations.get(random.nextInt(nearLocations.size())), ArmorStand.class);
				// With gravity off, only the task's teleports move the stand. Being a small,
				// invisible marker with no base plate, only the skull helmet shows.
				as.setGravity(false);
				as.setMarker(true);
				as.setSmall(true);
				as.setBasePlate(false);
				as.setVisible(false);
				as.setHelmet(ItemUtils.getSkull(TextureUtils.getTexture()));

				this.armorStand = as;

				eggs.add(this);
			}
		}

		return this;
	}

}
