/*
 * Drives single-arena rounds through console lines, mostly set up by round(), and checks what
 * players see. This covers lobby placement, the countdown, how spawns are handed out, and
 * spectators. It also covers the falling eggs and the holes they leave, limited hops, elimination,
 * and the two ways a round ends, after which the server stops. Eggs are found as armor stands in
 * "world", and the length of each wait is part of what is asserted.
 */
package ElmeDor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.junit.jupiter.api.Test;

class RoundTest extends ServerTest {

	@Test
	void singleArenaJoin() throws Exception {
		arena("world");
		start();
		// A single-arena join lands at the lobby point 0.5 64 10.5 in ADVENTURE, with health,
		// food, level, flight, effects and inventory reset.
		assertHas(run("join Alice op", "look Alice"), "Alice: world 0.5 64.0 10.5, ADVENTURE, health 20/20, food 20, level 0, flight off, effects [], items 0, unseen by []");
	}

	@Test
	void lateJoinerBecomesSpectatorAtUsedSpawn() throws Exception {
		round();
		String out = run("join Carl", "look Carl");
		// A player who joins during a round becomes a spectator: blinded, flying and hidden from
		// both players.
		assertHas(out, "[Carl] [ExplosiveEggs] You are now a spectator.", "effects [BLINDNESS]", "unseen by [Alice,Bob]", "flight flying");
		// Either of the two spawn points is accepted.
		assertTrue(out.contains("Carl: world 5.5 64.0 5.5") || out.contains("Carl: world -5.5 64.0 -5.5"), out);
	}

	@Test
	void lobbyCountdownAndRoundStart() throws Exception {
		config("LobbyTimer: 3\nMinPlayers: 2\n");
		arena("world");
		start();
		// Alone in the lobby, the countdown shows as experience level 2 after wait 41.
		assertHas(run("join Alice", "wait 41", "look Alice"), "level 2,");
		// Alone at zero: the countdown starts over.
		assertHas(run("wait 60", "look Alice"), "level 2,", "world 0.5 64.0 10.5");
		// Once Bob joins, the countdown runs out and both are placed on the two spawns, Alice on
		// the first.
		String out = run("join Bob", "wait 60", "look Alice", "look Bob", "wait 150");
		// In the round players have 40 health and may fly. The sidebar is read from the top, each
		// line built from its team prefix and suffix.
		assertHas(out, "Alice: world 5.5 64.0 5.5, ADVENTURE, health 40/40, food 20, level 0, flight allowed",
				"Bob: world -5.5 64.0 -5.5", "Alice sidebar: ExplosiveEggs |   | Time Left | 10:00 |    | Players Alive | 2 |     | ------------- | Server.com");
		// Each of the last five seconds is announced, checked here in Bob's messages.
		for (int seconds = 5; seconds > 0; seconds--) {
			assertHas(out, "[Bob] [ExplosiveEggs] Game starts in " + seconds + " second(s)");
		}
	}

	@Test
	void playersBeyondTheSpawnListTakeAUsedSpawn() throws Exception {
		round("A", "B", "C", "D", "E");
		String out = run("look A", "look B", "look C", "look D", "look E");
		assertHas(out, "A: world 5.5 64.0 5.5", "B: world -5.5 64.0 -5.5");
		// split gives one piece more than there are matches, so 6 means all five players stand on
		// one of the two spawns; C, D and E reuse them.
		assertEquals(6, out.split("world -?5\\.5 64\\.0 -?5\\.5, ADVENTURE, health 40/40").length, out);
	}

	@Test
	void emptyRoundIsAborted() throws Exception {
		config("MotdDisplay:\n  Enabled: true\n");
		arena("world");
		start();
		// The only player quits right after a forced start; no countdown follows and the MOTD
		// reads Restarting.
		String out = run("join Admin op", "wait 1", "chat Admin /elmedor start Arena", "quit Admin", "wait 300", "ping");
		assertLacks(out, "Game starts");
		assertHas(out, "Restarting");
	}

	@Test
	void eggRain() throws Exception {
		round();
		String out = run("wait 210", "look Alice");
		// After wait 210 the round clock has gone down by one second, to 09:59.
		assertHas(out, "Time Left | 09:59 |    | Players Alive | 2");
		World world = server.getWorld("world");
		// The first armor stand found is taken as an egg; its helmet name ElmeDor is the one
		// ItemUtils.getSkull gives.
		ArmorStand egg = world.getEntitiesByClass(ArmorStand.class).iterator().next();
		assertEquals("ElmeDor", egg.getHelmet().getItemMeta().getDisplayName());
		// A fresh egg is still far above the floor at y 63.
		assertTrue(egg.getLocation().getY() > 120, "egg at " + egg.getLocation().getY());
		run("wait 400");
		int holes = 0;
		// Counts non-solid floor blocks at y 63 in a 41 by 41 square around 0 0; any hole means
		// the floor was broken.
		for (int x = -20; x <= 20; x++) {
			for (int z = -20; z <= 20; z++) {
				holes += world.getBlockAt(x, 63, z).getType().isSolid() ? 0 : 1;
			}
		}
		assertTrue(holes > 0);
	}

	/** Every egg falls to the floor (or below y 0) before it is removed, destroyer or not. */
	@Test
	void eggsAreRemovedOnlyAtTheFloor() throws Exception {
		round();
		run("wait 190");
		Map<ArmorStand, Double> lastHeight = new HashMap<>();
		// Records the height of each stand, one tick at a time, for 300 ticks.
		for (int tick = 0; tick < 300; tick++) {
			run("wait 1");
			Map<ArmorStand, Double> now = new HashMap<>();
			for (ArmorStand egg : server.getWorld("world").getEntitiesByClass(ArmorStand.class)) {
				now.put(egg, egg.getLocation().getY());
			}
			// What is left are stands that vanished since the last tick; their last height must be
			// under 70, near the floor.
			lastHeight.keySet().removeAll(now.keySet());
			lastHeight.values().forEach(y -> assertTrue(y < 70, "egg removed at y " + y));
			lastHeight = now;
		}
	}

	@Test
	void hops() throws Exception {
		round();
		// A hop leaves 4 and switches flight off, so a second fly straight after does nothing and
		// prints nothing.
		assertHas(run("fly Alice", "look Alice"), "[Alice] [ExplosiveEggs] Hops left: 4", "flight off");
		assertEquals("", run("fly Alice"));
	}

	@Test
	void hopsComeBackOnTheGroundUntilNoneAreLeft() throws Exception {
		round();
		String out = "";
		for (int hop = 0; hop < 5; hop++) {
			// Each pass tries to hop once in the air and once after landing at y 64.
			out += run("tp Alice world 20 90 20", "fly Alice", "tp Alice world 20 64 20", "fly Alice", "tp Alice world 20 64 20");
		}
		assertHas(out, "Hops left: 0");
		// Exactly five hops are granted over all passes, ending at Hops left: 0; split gives one
		// piece more than matches, hence the - 1.
		assertEquals(5, out.split("Hops left").length - 1, out);
		// With no hops left, flight stays off even after landing.
		assertHas(run("look Alice", "fly Alice"), "flight off");
	}

	@Test
	void elimination() throws Exception {
		round("Alice", "Bob", "Carl");
		String out = run("damage Bob VOID 4", "look Bob");
		// Void damage, which the server reports as damage by no block, still lands.
		assertHas(out, "[Alice] [ExplosiveEggs] Bob died.", "[Bob] [ExplosiveEggs] You are now a spectator.", "health 16/20", "flight flying",
				"effects [BLINDNESS]", "unseen by [Alice,Bob,Carl]");
		// Kicking Carl counts as his death and leaves Alice as the last one alive, so she wins.
		assertHas(run("kick Carl"), "[Alice] [ExplosiveEggs] Carl died.", "[Alice] [ExplosiveEggs] Alice won the game!");
	}

	@Test
	void quitBeforeTheEndTellsTheOthersWithThePrefix() throws Exception {
		round("Alice", "Bob", "Carl");
		// A quit during the round is announced to the others as a death, with the prefix.
		assertHas(run("quit Carl"), "[Alice] [ExplosiveEggs] Carl died.");
	}

	@Test
	void voidBeforeTheStartSendsBackToTheLobby() throws Exception {
		arena("world");
		start();
		// Void damage in the lobby sends Alice back to the lobby point 0.5 64 10.5.
		assertHas(run("join Alice", "tp Alice world 9 10 9", "damage Alice VOID 4", "look Alice"), "Alice: world 0.5 64.0 10.5");
	}

	@Test
	void roundEndWithASingleWinner() throws Exception {
		round();
		String out = run("damage Bob VOID 4");
		// The win is sent to players with the prefix and also broadcast by the server.
		assertHas(out, "[Bob] [ExplosiveEggs] Alice won the game!", "[Bob] [Server] Alice won the game!", "[Server] you can also give players");
		// The server stops exactly 200 ticks after the win: still running after 199, stopped after
		// one more.
		run("wait 199");
		assertTrue(!server.isStopped());
		run("wait 1");
		assertTrue(server.isStopped());
	}

	@Test
	void roundEndWhenTheClockRunsOut() throws Exception {
		round();
		// Both players are still alive when the clock runs out, so both are listed as winners and
		// the configured command runs for each of them.
		String out = run("tp Alice world 0 -5 0", "tp Bob world 0 -5 0", "wait 13000");
		assertHas(out, "Winners: Alice,Bob,", "[Server] Alice became evil", "[Server] Bob became evil", "[Server] Bob won the game!");
		assertTrue(server.isStopped());
	}
}
