/*
 * Checks what loading the plugin does in a fresh folder. It writes the default config.yml, creates
 * the Maps folder and loads the world saved under worldsaves/arena. It also removes leftover egg
 * stands, told apart from other armor stands by the ElmeDor helmet name. A second test shows that
 * with RandomMap off, the map named by StartMap is the one used.
 */
package ElmeDor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void startAndStop() throws Exception {
		// An empty blocks.txt is enough for worldsaves/arena to come up as the world arena.
		file("worldsaves/arena/blocks.txt", "");
		// boot() without start() creates the world, so the stands exist before the plugin loads.
		World world = boot().getWorld("world");
		ArmorStand leftEgg = stand(world, "ElmeDor");
		ArmorStand otherStand = stand(world, "Hat");
		start();
		String config = Files.readString(new File(root, "plugins/ElmeDor/config.yml").toPath());
		assertTrue(config.startsWith("Prefix: '&7[&bExplosiveEggs&7]'\nMultiArena:\n  Enabled: false\n  MaxPlayers: 24\n"), config);
		assertTrue(config.contains("  Line9: '&6Server.com'\n") && config.contains("- say %player% became evil\n"), config);
		assertTrue(new File(root, "plugins/ElmeDor/Maps").isDirectory());
		assertNotNull(server.getWorld("arena"));
		// Only the stand whose helmet is named ElmeDor is removed.
		assertTrue(!world.getEntitiesByClass(ArmorStand.class).contains(leftEgg));
		assertTrue(world.getEntitiesByClass(ArmorStand.class).contains(otherStand));
	}

	@Test
	void startMapIsLoadedWhenRandomMapIsOff() throws Exception {
		config("RandomMap: false\nStartMap: Other\n");
		arena("world");
		// Other.yml has its own lobby at 9.5 64 9.5, so Alice's join position shows which map was
		// loaded.
		file("plugins/ElmeDor/Maps/Other.yml", "SpawnLocations:\n- world:1:64:1:0:0\nLobbyLocation: world:9.5:64:9.5:0:0\n");
		start();
		assertHas(run("join Alice", "look Alice"), "Alice: world 9.5 64.0 9.5");
	}

	private static ArmorStand stand(World world, String helmetName) {
		ArmorStand stand = world.spawn(new Location(world, 0, 70, 0), ArmorStand.class);
		ItemStack helmet = new ItemStack(Material.PLAYER_HEAD, 1, (short) 0);
		ItemMeta meta = helmet.getItemMeta();
		meta.setDisplayName(helmetName);
		helmet.setItemMeta(meta);
		stand.setHelmet(helmet);
		return stand;
	}
}
