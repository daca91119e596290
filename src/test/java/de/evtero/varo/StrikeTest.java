/*
 * Checks the console strike command: strikes per player are kept in strikes.yml between 0 and 3,
 * and the command is refused to players and before the start.
 */
package de.evtero.varo;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import org.junit.Test;

public class StrikeTest extends PluginConsole {

	@Test
	public void strikesAreKeptInStrikesYmlBetweenNoneAndThree() throws Exception {
		// Bob starts at 0, so the first remove is refused, and two adds and a remove leave 1.
		String out = run(SETUP, "join Bob", "join Carl", "start", "die Carl Bob", "tick 1", "strike remove Bob", "strike add Bob", "strike add Bob",
				"strike remove Bob");
		assertThat(out, containsString("console: [Varo] Ein Spieler kann nicht weniger als keine Warnung haben."));
		assertThat(file("strikes.yml"), containsString("Bob: 1"));
		assertThat(file("stats.yml"), containsString("Bob:\n  Kills: 1"));
		assertThat(file("stats.yml"), containsString("Alice:\n  Episode: 2"));

		// A new run in the same folder continues from the stored 1 and the started game. It counts
		// 2, then 3, and refuses the third add.
		out = run("strike add Bob", "strike add Bob", "strike add Bob");
		assertThat(out, containsString("console: [Varo] Warnungen von Bob: 2"));
		assertThat(out, containsString("console: [Varo] Warnungen von Bob: 3"));
		assertThat(out, containsString("console: [Varo] Ein Spieler kann nicht mehr als 3 Warnungen haben."));
		assertThat(file("strikes.yml"), containsString("Bob: 3"));
	}

	@Test
	public void strikeIsForTheConsoleInARunningGameOnly() throws Exception {
		// Alice is refused because she is a player; the console is refused because the game hasn't
		// started.
		String out = run("join Alice op", "as Alice strike add Bob", "strike add Bob");
		assertThat(out, containsString("Alice: [Varo] Dieser Befehl muss in der Konsole ausgeführt werden."));
		assertThat(out, containsString("console: [Varo] Das Spiel wurde noch nicht gestartet."));
	}
}
