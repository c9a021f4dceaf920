package ElmeDor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Console;
import org.bukkit.Server;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin in the stand-in server on a fresh folder, loaded through its plugin.yml and
 * driven by console lines, as a server owner runs it.
 */
abstract class ServerTest {

	/**
	 * A new folder for each test, so no config, map or world carries over.
	 */
	@TempDir
	File root;

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	private Console console;

	/** Writes a file of the server folder before the start. */
	void file(String path, String text) throws IOException {
		File file = new File(root, path);
		// Parent folders are made, so any path under the root works.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	void config(String yaml) throws IOException {
		file("plugins/ElmeDor/config.yml", yaml);
	}

	/** Maps/Arena.yml: two spawn points and the lobby in the world, the reset point in "world". */
	void arena(String world) throws IOException {
		// Points are world:x:y:z:yaw:pitch; the first spawn faces yaw 90.
		file("plugins/ElmeDor/Maps/Arena.yml", "SpawnLocations:\n- " + world + ":5.5:64:5.5:90:0\n- " + world + ":-5.5:64:-5.5:0:0\n"
				+ "LobbyLocation: " + world + ":0.5:64:10.5:0:0\nResetLocation: world:0.5:64:20.5:0:0\n");
	}

	Server boot() {
		// Autoflush makes every printed line visible to run at once.
		server = new Server(root, new PrintStream(out, true, UTF_8));
		console = new Console(server);
		return server;
	}

	void start() throws Exception {
		// A test may boot first to prepare worlds; start then loads the plugin into that same
		// server.
		if (server == null) {
			boot();
		}
		// The plugin and its plugin.yml are found on the test class path.
		server.loadPlugin(getClass().getClassLoader());
	}

	/** Runs console lines and returns what they printed. */
	String run(String... lines) {
		// Only output after this offset is returned, so earlier lines never reach an assertion.
		int from = out.size();
		for (String line : lines) {
			console.run(line);
		}
		return new String(out.toByteArray(), from, out.size() - from, UTF_8);
	}

	/** These players (Alice and Bob by default) in a single-arena round that has just started. */
	void round(String... players) throws Exception {
		players = players.length > 0 ? players : new String[] {"Alice", "Bob"};
		// MinPlayers equals the number joining, so the 1-second lobby ends only once all are in.
		config("LobbyTimer: 1\nMinPlayers: " + players.length + "\n");
		arena("world");
		start();
		for (String player : players) {
			run("join " + player);
		}
		// 41 ticks are enough for the lobby to close and the round to begin.
		run("wait 41");
	}

	static void assertHas(String text, String... parts) {
		for (String part : parts) {
			assertTrue(text.contains(part), "missing \"" + part + "\" in:\n" + text);
		}
	}

	static void assertLacks(String text, String... parts) {
		for (String part : parts) {
			assertFalse(text.contains(part), "unexpected \"" + part + "\" in:\n" + text);
		}
	}
}
