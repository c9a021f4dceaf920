/*
 * Tests multi-arena mode, where a player joins through a sign in "world" and plays in the separate
 * world "arena". arenaWithSign builds the shared setup. Each test then clicks the sign, leaves,
 * lets a round end or stops the server. It checks the player count the sign shows and where
 * players stand afterwards. Alice starts at 7 64 7 in "world", so a return to that point shows
 * that her earlier state was given back.
 */
package ElmeDor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class MultiArenaTest extends ServerTest {

	/** Arena in the world "arena", saved untouched in worldsaves/, with a join sign at 3 64 3 of "world"; Alice stands at 7 64 7. */
	private String arenaWithSign(int maxPlayers) throws Exception {
		// MinPlayers 2 and a one-second lobby let two clicks start a round; MaxPlayers sets the
		// limit shown on the sign and the point where joins are refused.
		config("MultiArena:\n  Enabled: true\n  MaxPlayers: " + maxPlayers + "\nLobbyTimer: 1\nMinPlayers: 2\n");
		new File(root, "worldsaves/arena").mkdirs();
		arena("arena");
		start();
		// The sign text is split at '|': ElmeDor, the arena name, then two blank lines. Alice's
		// /elmedor output is returned so callers can check that she is offered leave.
		return run("join Admin op", "sign Admin 3 64 3 ElmeDor|Arena||", "join Alice", "tp Alice world 7 64 7", "chat Alice /elmedor");
	}

	@Test
	void joinSigns() throws Exception {
		assertHas(arenaWithSign(24), "[Admin] [ExplosiveEggs] Arena Sign has been added.", "[Alice] [ExplosiveEggs] /elmedor leave");
		// After a wait of 20 the sign shows players/max and the state, here 0 of 24 in Lobby.
		assertEquals("SIGN [ExplosiveEggs]|Arena|0/24|Lobby\n", run("wait 20", "block world 3 64 3"));
		assertHas(run("click Alice 3 64 3", "wait 1", "look Alice", "block world 3 64 3"),
				"Alice: arena 0.5 64.0 10.5, ADVENTURE, health 20/20", "SIGN [ExplosiveEggs]|Arena|1/24|Lobby");
		// A sign for an unknown arena is refused, and the block ends up as AIR, so no sign stays
		// behind.
		assertHas(run("sign Admin 4 64 4 ElmeDor|Nope||", "block world 4 64 4"), "[Admin] [ExplosiveEggs] Arena could not be found.\nAIR");
	}

	@Test
	void fullArenaRefusesAndLateJoinerSpectates() throws Exception {
		arenaWithSign(3);
		// Alice, Bob and Admin fill the arena of three before Carl tries to join.
		run("join Bob", "join Carl", "click Alice 3 64 3", "wait 1", "click Bob 3 64 3", "wait 1", "click Admin 3 64 3", "wait 60");
		assertHas(run("click Carl 3 64 3", "wait 1"), "[Carl] [ExplosiveEggs] The arena is full.");
		// Once Admin leaves there is room again, but Carl joins as a flying spectator hidden from
		// the players.
		assertHas(run("chat Admin /elmedor leave", "click Carl 3 64 3", "wait 1", "look Carl"),
				"[Carl] [ExplosiveEggs] You are now a spectator.", "flight flying", "unseen by [Alice,Bob,Carl]");
	}

	@Test
	void leave() throws Exception {
		arenaWithSign(24);
		run("click Alice 3 64 3", "wait 1");
		// Leaving gives Alice back the place and game mode she had before joining: 7 64 7 in
		// world, SURVIVAL.
		assertHas(run("chat Alice /elmedor leave", "look Alice"), "[Alice] [ExplosiveEggs] You left the arena.",
				"Alice: world 7.0 64.0 7.0, SURVIVAL");
		assertHas(run("chat Alice /elmedor leave"), "[Alice] [ExplosiveEggs] You are not in a arena.");
	}

	@Test
	void roundEndSendsPlayersBackAndResetsTheWorld() throws Exception {
		arenaWithSign(24);
		// One block is broken and saved in the lobby, one in the round: the reset brings both back.
		run("join Bob", "block arena 6 63 6 AIR", "save-all", "click Alice 3 64 3", "wait 1", "click Bob 3 64 3", "wait 60", "block arena 5 63 5 AIR");
		// Bob's void damage leaves Alice alone, and she wins. After the end she is back at 7 64 7,
		// the sign shows 0 players and Lobby, and both broken blocks are STONE again.
		assertHas(run("damage Bob VOID 4", "wait 220", "look Alice", "block world 3 64 3", "block arena 5 63 5", "block arena 6 63 6"), "Alice won the game!",
				"Alice: world 7.0 64.0 7.0, SURVIVAL", "SIGN [ExplosiveEggs]|Arena|0/24|Lobby", "STONE\nSTONE");
		// A new lobby is open right away: clicking again puts Alice at the arena's lobby point 0.5
		// 64 10.5.
		assertHas(run("click Alice 3 64 3", "wait 1", "look Alice"), "Alice: arena 0.5 64.0 10.5");
	}

	@Test
	void roundLeftEmptyIsAbortedAndANewLobbyOpens() throws Exception {
		arenaWithSign(24);
		// A forced start followed by the only player leaving leaves an empty round. After the
		// wait, a click joins a new lobby with Alice's state freshly reset.
		run("click Alice 3 64 3", "wait 1", "chat Admin /elmedor start Arena", "chat Alice /elmedor leave", "wait 200");
		assertHas(run("click Alice 3 64 3", "wait 1", "look Alice"), "Alice: arena 0.5 64.0 10.5, ADVENTURE, health 20/20, food 20, level 0, flight off, effects []");
	}

	@Test
	void stopGivesPlayersTheirStateBack() throws Exception {
		arenaWithSign(24);
		// Stopping the server while Alice is in an arena still sends her back to world 7 64 7 in
		// SURVIVAL.
		assertHas(run("click Alice 3 64 3", "wait 1", "stop", "look Alice"), "Alice: world 7.0 64.0 7.0, SURVIVAL");
	}
}
