/*
 * Checks the /elmedor command as typed by players and the console. An op sets up a map, and the
 * saved YAML is compared in full. Commands that name a missing map, or add a map that exists, are
 * refused with the usage line. Help depends on op and on multi-arena mode, and a forced start
 * shortens the lobby timer. Each test writes its config and map files before start(), which loads
 * the plugin.
 */
package ElmeDor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

	/**
	 * Only the start of the usage line, so it matches however the list of subcommands ends;
	 * assertLacks with it shows that every command in a sequence was accepted.
	 */
	private static final String USAGE = "/elmedor [start|";

	@Test
	void mapSetup() throws Exception {
		start();
		String out = run("join Admin op", "chat Admin /elmedor addMap Big Castle", "tp Admin world 5.5 64 5.5 90 0",
				"chat Admin /elmedor addSpawn Big Castle", "tp Admin world -5.5 64 -5.5", "chat Admin /elmedor addSpawn Big Castle",
				"chat Admin /elmedor setLobby Big Castle", "chat Admin /elmedor setReset Big Castle");
		assertHas(out, "Map Big Castle has been added!", "Map ( Big Castle ) Spawn has been added!", "Lobby has been saved!", "Reset has been saved!");
		assertLacks(out, USAGE);
		// Coordinates are saved as doubles (64 becomes 64.0), with yaw and pitch last. The second
		// spawn was taken after a tp without yaw, so it saves 0.0 for both. Lobby and reset both
		// reuse the position the player was last moved to.
		assertEquals("SpawnLocations:\n- world:5.5:64.0:5.5:90.0:0.0\n- world:-5.5:64.0:-5.5:0.0:0.0\n"
				+ "LobbyLocation: world:-5.5:64.0:-5.5:0.0:0.0\nResetLocation: world:-5.5:64.0:-5.5:0.0:0.0\n",
				Files.readString(new File(root, "plugins/ElmeDor/Maps/Big Castle.yml").toPath()));
	}

	@Test
	void missingOrExistingMapIsRefused() throws Exception {
		arena("world");
		start();
		run("join Admin op");
		for (String command : new String[] {"start", "addSpawn", "setLobby", "setReset"}) {
			// Each of the four map commands answers a missing map with the error followed by the
			// usage line.
			assertHas(run("chat Admin /elmedor " + command + " Nowhere"), "The Map Nowhere does not exist!", USAGE);
		}
		assertHas(run("chat Admin /elmedor addMap Arena"), "The Map Arena does already exist!", USAGE);
		assertTrue(!new File(root, "plugins/ElmeDor/Maps/Nowhere.yml").exists());
	}

	@Test
	void help() throws Exception {
		start();
		String admin = run("join Admin op", "chat Admin /elmedor");
		assertHas(admin, "[Admin] [ExplosiveEggs] /elmedor start <Name>", "/elmedor addMap <Name>", "/elmedor setReset <Name>");
		// Leave is left out of the help in single-arena mode.
		assertLacks(admin, USAGE, "/elmedor leave");
		// A player without op gets no output at all, not even the usage, and the map file is not
		// written.
		assertEquals("", run("join Bob", "chat Bob /elmedor", "chat Bob /elmedor addMap Arena"));
		assertTrue(!new File(root, "plugins/ElmeDor/Maps/Arena.yml").exists());
		// The console gets the full usage line bare, with no player name in brackets in front of
		// it.
		assertEquals(USAGE + "addMap|addSpawn|setLobby|setReset|leave] <Name>\n", run("elmedor"));
	}

	@Test
	void helpInMultiArenaModeShowsLeaveToEveryone() throws Exception {
		config("MultiArena:\n  Enabled: true\n");
		start();
		String out = run("join Bob", "chat Bob /elmedor");
		assertHas(out, "[Bob] [ExplosiveEggs] /elmedor leave");
		assertLacks(out, "addMap");
	}

	@Test
	void forceStart() throws Exception {
		arena("world");
		start();
		run("join Admin op");
		// The first forced start sets the timer to 5; a second one is refused while that timer
		// runs.
		assertHas(run("chat Admin /elmedor start Arena"), "Game Timer has been set to 5");
		assertHas(run("chat Admin /elmedor start Arena"), "Timer has already been shorten / Game is running");
		// One player, under MinPlayers 3, yet the round starts after 5 seconds.
		assertHas(run("wait 140", "look Admin"), "Admin: world 5.5 64.0 5.5, ADVENTURE, health 40/40");
	}
}
