/*
 * Checks the rules placed on players and worlds around a single-arena round. Chat carries the
 * prefix, and spectators' chat is kept apart. Commands are blocked unless PerformCommandsEnabled
 * is set. A server-list ping reports the lobby, game and restart states. Each event kind in the
 * two arrays is cancelled, while in multi-arena mode the world events and block breaking are
 * allowed.
 */
package ElmeDor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PlayerRulesTest extends ServerTest {

	/**
	 * Event kinds that need a player; each one is fired at Alice while she waits in the lobby.
	 */
	private static final String[] PLAYER_EVENTS = {"break", "place", "interact", "bed", "drop", "pickup", "food", "hit", "hurt-by-block",
			"hang-break-by", "hang-place"};
	/**
	 * Event kinds fired without a player, at the first world's spawn; portal still names Alice
	 * because its event needs a player.
	 */
	private static final String[] WORLD_EVENTS = {"weather", "ignite", "burn", "grow", "decay", "fade", "spawn", "creature-spawn",
			"portal Alice", "hang-break"};

	@Test
	void arenaChat() throws Exception {
		round();
		String out = run("chat Alice hello");
		assertHas(out, "[Alice] [ExplosiveEggs] Alice: hello", "[Bob] [ExplosiveEggs] Alice: hello");
		// No plain <Alice> line appears, only the prefixed arena chat.
		assertLacks(out, "<Alice>");
	}

	@Test
	void spectatorChatReachesOnlySpectators() throws Exception {
		round("Alice", "Bob", "Carl");
		// Carl is eliminated by void damage first, so his chat goes to spectators only.
		String out = run("damage Carl VOID 4", "chat Carl boo");
		assertHas(out, "[Carl] [ExplosiveEggs] (SPEC) Carl: boo");
		assertLacks(out, "[Alice] [ExplosiveEggs] (SPEC)", "[Bob] [ExplosiveEggs] (SPEC)");
	}

	@Test
	void commandBlocking() throws Exception {
		arena("world");
		start();
		// Alice is op, so /elmedor start still runs while /say is blocked.
		String out = run("join Alice op", "wait 1", "chat Alice /say hi", "chat Alice /elmedor start Arena");
		assertHas(out, "[Alice] [ExplosiveEggs] You are not allowed to perform a command while playing a round", "Game Timer has been set to 5");
		assertLacks(out, "[Alice] hi");
	}

	@Test
	void commandsRunWhenPerformCommandsEnabled() throws Exception {
		config("PerformCommandsEnabled: true\n");
		arena("world");
		start();
		assertHas(run("join Alice op", "wait 1", "chat Alice /say hi"), "[Alice] [Alice] hi");
	}

	@Test
	void serverListState() throws Exception {
		config("MotdDisplay:\n  Enabled: true\nLobbyTimer: 1\nMinPlayers: 2\n");
		arena("world");
		start();
		// Each ping prints one MOTD; in the lobby it shows the player count and the seconds left.
		assertEquals("Lobby - 2 | 1s\n", run("join Alice", "join Bob", "wait 1", "ping"));
		assertEquals("InGame - Arena | 10:00\n", run("wait 40", "ping"));
		// The damage also prints the round's end messages, so only the last printed line is
		// compared.
		assertEquals("Restarting\n", run("damage Bob VOID 4", "ping").replaceAll("(?s).*\n(.+\n)$", "$1"));
	}

	@Test
	void customServerListFillsTheServersOwnMotd() throws Exception {
		round();
		// The ping text is the server's own MOTD, with %map%, %state% and %players% filled in.
		assertEquals("Arena InGame - Arena | 10:00 2\n", run("ping %map% %state% %players%"));
	}

	@Test
	void worldAndPlayerProtection() throws Exception {
		arena("world");
		start();
		run("join Alice", "join Bob", "wait 1");
		for (String kind : PLAYER_EVENTS) {
			assertEquals("cancelled\n", run("event " + kind + " Alice"), kind);
		}
		for (String kind : WORLD_EVENTS) {
			assertEquals("cancelled\n", run("event " + kind), kind);
		}
		// Explosions are not cancelled; instead their block lists are emptied, so 0 of the 2
		// blocks is left to break.
		assertEquals("0 blocks left to break\n0 blocks left to break\n", run("event explode", "event entity-explode"));
		// Fall damage to a player in the lobby is cancelled, so health stays at 20/20.
		assertHas(run("damage Bob FALL 5", "look Bob"), "health 20/20");
	}

	@Test
	void worldProtectionIsOffInMultiArenaMode() throws Exception {
		config("MultiArena:\n  Enabled: true\n");
		start();
		run("join Alice");
		for (String kind : WORLD_EVENTS) {
			assertEquals("allowed\n", run("event " + kind), kind);
		}
		assertEquals("allowed\n", run("event break Alice"));
		// In multi-arena mode both blocks stay in the explosion's list.
		assertEquals("2 blocks left to break\n", run("event explode"));
	}
}
