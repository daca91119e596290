/*
 * Checks what a death does in a running game: the killer's kills in stats.yml, and the players
 * alive and the dead in dead.yml. It also checks that the border shrinks by 50 from 2500 for each
 * counted death. Further tests cover the win message once one team or teamless player is left, the
 * winner's fireworks and the kick of the dead. The death of an op who was never registered counts
 * for nothing.
 */
package de.evtero.varo;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class DeathTest extends PluginConsole {

	/** Bob and Carl are a team, Dan has none; the game runs with the three of them alive. */
	static final String THREE = String.join("\n", "join Alice op", "as Alice registerplayer Bob", "as Alice registerplayer Carl",
			"as Alice registerplayer Dan", "as Alice setteam Bob Carl", "as Alice border SetCenter", "as Alice border SetWarningDistance 10",
			"setup finish", "quit Alice", "start");

	@Test
	public void killsCountDownThePlayersAliveShrinkTheBorderAndTheLastTeamOrPlayerWins() throws Exception {
		// Dan is paired with himself as a one-player team. Dan's death leaves only the Bob–Carl
		// team, so both of them win at once, and Carl's death then leaves Bob as the only one
		// alive.
		String[] out = parts(run("join Alice op", "as Alice registerplayer Bob", "as Alice registerplayer Carl", "as Alice registerplayer Dan",
				"as Alice setteam Bob Carl", "as Alice setteam Dan Dan", "as Alice border SetCenter", "as Alice border SetWarningDistance 10",
				"setup finish", "quit Alice", "join Bob", "join Carl", "join Dan", "start", "|", "die Dan Bob", "|", "die Carl Bob"));
		assertThat(out[1], containsString("broadcast:  Der Spieler Dan wurde von Bob getötet."));
		assertThat(out[1], containsString("Bob: [Varo] Du hast das Spiel gewonnen!"));
		assertThat(out[1], containsString("Carl: [Varo] Du hast das Spiel gewonnen!"));
		assertThat(out[1], not(containsString("Dan: [Varo] Du hast das Spiel gewonnen!")));
		// Bob's sidebar after the first kill shows one kill and still episode 1, with 3 − 1 = 2
		// players alive.
		assertThat(out[1], containsString("Bob scoreboard [Varo] {Kills=1, Folge=1, Strikes=0, Lebend=2}"));
		// 2500 − 50 for the one counted death.
		assertThat(out[1], containsString("world border size 2450.0"));
		assertThat(out[2], containsString("Bob: [Varo] Du hast das Spiel gewonnen!"));
		assertThat(out[2], containsString("Bob scoreboard [Varo] {Kills=2, Folge=1, Strikes=0, Lebend=1}"));
		// The count comes first, then each dead name in the order of death.
		assertThat(file("dead.yml"), containsString("players-alive: 1\nDan: true\nCarl: true"));
		// 2500 − 2 × 50 after two deaths.
		assertThat(file("worldborder.yml"), containsString("Size: 2400"));
		assertThat(file("stats.yml"), containsString("Bob:\n  Kills: 2"));
	}

	@Test
	public void aDeathWithoutKillerAloneOnlineIsCountedAndShrinksTheBorder() throws Exception {
		// Carl dies with no killer while nobody else is online. The death still counts and shrinks
		// the border, and after one tick his rejoin is refused.
		String out = run(SETUP, "quit Alice", "start", "join Carl", "die Carl", "tick 1", "join Carl");
		assertThat(out, containsString("Carl hears AMBIENCE_THUNDER"));
		assertThat(out, containsString("world border size 2450.0"));
		assertThat(file("dead.yml"), containsString("players-alive: 1\nCarl: true"));
		assertThat(out, containsString("Carl login refused: Du bist bereits gestorben."));
	}

	@Test
	public void theWinnersFireworksPlayOneVolleyEveryTenTicks() throws Exception {
		// Volleys come every 10 ticks from the death, four sounds each. Tick 0 has one volley,
		// ticks 1–9 none and tick 10 one. Ticks 11–200 hold the 19 volleys at 20…200, and ticks
		// 201–210 none, so the last volley is at tick 200.
		String[] out = parts(run(SETUP, "join Bob", "start", "die Bob Alice", "|", "tick 9", "|", "tick 1", "|", "tick 190", "|", "tick 10"));
		assertEquals(4, count(out[0], "Alice hears FIREWORK_"));
		assertEquals(0, count(out[1], "Alice hears FIREWORK_"));
		assertEquals(4, count(out[2], "Alice hears FIREWORK_"));
		assertEquals(4 * 19, count(out[3], "Alice hears FIREWORK_"));
		assertEquals(0, count(out[4], "Alice hears FIREWORK_"));
	}

	@Test
	public void respawningKicksOutOfARunningGameOnlyAndTheDeadRespawnAfterOneTick() throws Exception {
		// A respawn before the start neither kicks nor waits. After a death in a running game the
		// respawn comes one tick later, the kick follows, and the dead player's episode rises to
		// 2.
		String[] out = parts(run(SETUP, "join Bob", "respawn Bob", "|", "start", "die Bob Alice", "|", "tick 1"));
		assertThat(out[0], containsString("Bob respawned"));
		assertThat(out[0], not(containsString("Bob kicked")));
		assertThat(out[1], not(containsString("Bob respawned")));
		assertThat(out[2], containsString("Bob respawned\nBob kicked: Du bist gestorben.    Damit bist du aus Varo ausgeschieden."));
		assertThat(file("stats.yml"), containsString("Bob:\n  Episode: 2"));
	}

	@Test
	public void withTwoLeftOnlyATeamWinsAndAPlayerWithoutTeamBreaksNoStep() throws Exception {
		// Bob's death leaves Carl, whose teammate is gone, and teamless Dan, and nobody wins.
		String out = run(THREE, "join Bob", "join Carl", "die Bob");
		assertThat(out, not(containsString("gewonnen")));

		freshDataFolder();
		// The same death happens here with Carl offline. The 300 ticks outlast the grace time Dan
		// got on joining, and his move is not cancelled.
		out = run(THREE, "join Bob", "join Dan", "die Bob", "tick 300", "move Dan 1 64 1");
		assertThat(out, not(containsString("gewonnen")));
		assertThat(out, not(containsString("Dan PlayerMoveEvent cancelled")));
		// Three registered, Bob dead: 2 alive.
		assertThat(file("dead.yml"), containsString("players-alive: 2\nBob: true"));

		freshDataFolder();
		// Dan's kill of Bob is credited though it brings no win.
		out = run(THREE, "join Bob", "join Dan", "die Bob Dan");
		assertThat(out, not(containsString("gewonnen")));
		assertThat(file("stats.yml"), containsString("Dan:\n  Kills: 1"));
	}

	@Test
	public void theDeathOfAnOpWhoIsNoParticipantIsNotCounted() throws Exception {
		// Alice is an op but was never registered. Neither her death alone nor her death by Bob is
		// counted, the border stays put and dead.yml is never written.
		String out = run(SETUP, "start", "die Alice", "join Bob", "die Alice Bob");
		assertThat(out, not(containsString("world border size 2450.0")));
		assertThat(out, not(containsString("gewonnen")));
		assertFalse(Files.exists(Paths.get("plugins/Varo/dead.yml")));
	}
}
