/*
 * Checks the setup commands, mostly run as op Alice: registering players at her position,
 * unregistering, moving a spawn, pairing teams, and setting the border centre and warning
 * distance. It also covers the setup finish and edit switch. Each test reads the YAML files left
 * under plugins/Varo to see what was stored, and the output to see which refusals were printed.
 */
package de.evtero.varo;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class SetupCommandsTest extends PluginConsole {

	@Test
	public void registerPlayerStoresTheSendersPositionAndCountsOnce() throws Exception {
		// Bob is registered twice: the count stays at 2, Bob and Carl, and the second try is
		// refused.
		String out = run("join Alice op", "move Alice 5 70 -3", "as Alice registerplayer Bob", "as Alice registerplayer Carl",
				"as Alice registerplayer Bob");
		// The spawn is the sender's position; Bob himself never joined.
		assertThat(file("registeredplayers.yml"), containsString("Bob:\n  X: 5.0\n  Y: 70.0\n  Z: -3.0"));
		assertThat(file("registeredplayers.yml"), containsString("RegisteredPlayers: 2"));
		assertThat(out, containsString("Alice: [Varo] Der Spieler Bob ist bereits registriert."));
	}

	@Test
	public void registerPlayerRefusesNonOpsTheConsoleWrongArgumentsAndAFinishedSetup() throws Exception {
		// Four refusals in turn: Dan isn't an op, the console isn't a player, Alice gives no name,
		// and after SETUP the setup is finished. Alice quits first because SETUP begins by joining
		// her.
		String out = run("join Alice op", "join Dan", "as Dan registerplayer Eve", "registerplayer Eve", "as Alice registerplayer",
				"quit Alice", SETUP, "as Alice registerplayer Eve");
		assertThat(out, containsString("Dan: [Varo] Du hast keine Berechtigung, diesen Befehl auszuführen."));
		assertThat(out, containsString("console: [Varo] Du musst ein Spieler sein, um diesen Befehl auszuführen."));
		assertThat(out, containsString("Alice: [Varo] Verwende: /registerplayer <Spieler>"));
		assertThat(out, containsString("Alice: [Varo] Das Setup ist bereits abgeschlossen."));
		// None of the refused tries stored Eve.
		assertThat(file("registeredplayers.yml"), not(containsString("Eve")));
	}

	@Test
	public void unregisterPlayerCountsDownOnceAndRefusesUnknownNames() throws Exception {
		// Bob is unregistered twice and Eve once. The count drops once, from 1 to 0, and two of
		// the three tries are refused.
		String out = run("join Alice op", "as Alice registerplayer Bob", "as Alice unregisterplayer Bob", "as Alice unregisterplayer Bob",
				"as Alice unregisterplayer Eve");
		assertThat(file("registeredplayers.yml"), containsString("RegisteredPlayers: 0"));
		assertThat(file("unregisteredplayers.yml"), containsString("Bob: true"));
		assertEquals(2, count(out, "Alice: [Varo] Dieser Spieler ist nicht registriert."));
	}

	@Test
	public void setSpawnMovesARegisteredSpawnOnly() throws Exception {
		// Bob's spawn moves from Alice's first position to 7 65 8. Eve is not registered, so the
		// answer points to /registerplayer.
		String out = run("join Alice op", "as Alice registerplayer Bob", "move Alice 7 65 8", "as Alice setspawn Bob", "as Alice setspawn Eve");
		assertThat(file("registeredplayers.yml"), containsString("Bob:\n  X: 7.0\n  Y: 65.0\n  Z: 8.0"));
		assertThat(out, containsString("Alice: [Varo] Registriere ihn mit /registerplayer Eve"));
	}

	@Test
	public void setTeamStoresThePairBothWaysAndNothingForAnUnregisteredName() throws Exception {
		// One unregistered name refuses the whole pair, and no teams.yml is written.
		String out = run("join Alice op", "as Alice registerplayer Bob", "as Alice registerplayer Carl", "as Alice setteam Bob Eve");
		assertThat(out, containsString("Alice: [Varo] Der Spieler Eve ist noch nicht registriert."));
		assertFalse(Files.exists(Paths.get("plugins/Varo/teams.yml")));

		// A second run in the same folder, where Bob and Carl are still registered from the first.
		run("join Alice op", "as Alice setteam Bob Carl");
		// Each partner is stored under the other's name.
		assertThat(file("teams.yml"), containsString("Bob: Carl\nCarl: Bob"));
	}

	@Test
	public void borderStoresTheCenterAndANumericWarningDistance() throws Exception {
		// The non-numeric distance is refused, so the later 25 is the value stored.
		String out = run("join Alice op", "move Alice 100 64 -50", "as Alice border SetCenter", "as Alice border SetWarningDistance abc",
				"as Alice border SetWarningDistance 25");
		// The centre keeps X, Z and the world name, but no Y.
		assertThat(file("worldborder.yml"), containsString("Center:\n  X: 100.0\n  Z: -50.0\n  World: world\nWarningDistance: 25"));
		// SetCenter also moves the live world border at once.
		assertThat(out, containsString("world border center 100.0 -50.0"));
		assertThat(out, containsString("Alice: [Varo] Gib eine Zahl als Distanz an."));
	}

	@Test
	public void setupFinishReportsWhatIsMissingInOrderAndEditReopensIt() throws Exception {
		// Each console finish names the first step still missing, in order: players, teams,
		// centre, warning distance. After all four it succeeds. An edit by Alice reopens the
		// setup, her finish closes it again, and a console edit reopens it.
		String out = run("setup finish", "join Alice op", "as Alice registerplayer Bob", "setup finish", "as Alice setteam Bob Bob",
				"setup finish", "as Alice border SetCenter", "setup finish", "as Alice border SetWarningDistance 5", "setup finish",
				"as Alice setup edit", "as Alice setup finish", "setup edit");
		String[] steps = { "console: [Varo] Registriere Spieler mit", "console: [Varo] Erstelle Teams mit",
				"console: [Varo] Setze die Mitte der Weltbegrenzung", "console: [Varo] Setze die Warnungsdistanz",
				"console: [Varo] Das Setup wurde abgeschlossen.", "Alice: [Varo] Das Setup ist unvollendet.",
				"Alice: [Varo] Das Setup wurde abgeschlossen.", "console: [Varo] Das Setup ist nun wieder unvollendet." };
		int at = 0;
		for (String step : steps) {
			// Each message is searched from where the previous one was found, so the order is
			// checked, not only the presence.
			assertTrue(step, out.indexOf(step, at) >= 0);
			at = out.indexOf(step, at);
		}
		// The last console edit leaves the flag false.
		assertThat(file("config.yml"), containsString("setup-finished: false"));
	}

	@Test
	public void setupEditIsRefusedToPlayersAndTheConsoleInARunningGame() throws Exception {
		// Once started, edit is refused to Alice and to the console, and the flag stays true.
		String out = run(SETUP, "start", "as Alice setup edit", "setup edit");
		assertThat(out, containsString("Alice: [Varo] Das Spiel wurde bereits gestartet."));
		assertThat(out, containsString("console: [Varo] Das Spiel wurde bereits gestartet."));
		assertThat(file("config.yml"), containsString("setup-finished: true"));
	}
}
