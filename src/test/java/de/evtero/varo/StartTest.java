/*
 * Checks the start command and the freeze around it. Players who join before the start wait frozen
 * in creative mode. Start releases them to survival, applies the 2500 border, writes GameStarted
 * and kicks them 18000 ticks later. Also covers refusals of start and the grace time of players
 * who join a running game.
 */
package de.evtero.varo;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends PluginConsole {

	/**
	 * Six things a frozen Bob might try: move, break, place, open the inventory, take damage and
	 * be hit by Alice.
	 */
	private static final String[] TRIES = { "move Bob 1 64 1", "break Bob", "place Bob", "open Bob", "damage Bob", "hit Bob Alice" };

	@Test
	public void startReleasesTheWaitingPlayersAndAppliesTheBorderAndTheirRecordingTime() throws Exception {
		String[] out = parts(run(SETUP, "join Bob", "join Carl", "|", "start", "|", "tick 17999", "|", "tick 1"));
		assertThat(out[0], containsString("Bob game mode CREATIVE"));
		assertThat(out[1], containsString("Bob game mode SURVIVAL"));
		assertThat(out[1], containsString("Carl game mode SURVIVAL"));
		assertThat(out[1], containsString("Bob: [Varo] Das Spiel wurde gestartet."));
		assertThat(out[1], containsString("world border size 2500.0"));
		assertThat(file("gamestarted.yml"), containsString("GameStarted: true"));
		assertThat(out[2], not(containsString("kicked")));
		assertThat(out[3], containsString("Bob kicked: Deine Aufnahmezeit ist abgelaufen."));
		assertThat(out[3], containsString("Carl kicked: Deine Aufnahmezeit ist abgelaufen."));
	}

	@Test
	public void startIsRefusedBeforeTheSetupIsFinishedTwiceAndToNonOps() throws Exception {
		// The first start comes before SETUP and is refused. After SETUP, non-op Dan is refused,
		// the console's first start works and its second is refused.
		String out = run("start", SETUP, "join Dan", "as Dan start", "start", "start");
		assertThat(out, containsString("console: [Varo] Das Setup wurde noch nicht abgeschlossen."));
		assertThat(out, containsString("Dan: [Varo] Du hast keine Berechtigung, diesen Befehl auszuführen."));
		assertThat(out, containsString("console: [Varo] Das Spiel wurde bereits gestartet."));
	}

	@Test
	public void waitingPlayersAreFrozenUntilTheStart() throws Exception {
		String[] out = parts(run(SETUP, "join Bob", String.join("\n", TRIES), "|", "start", String.join("\n", TRIES)));
		// Before the start each of the six tries is cancelled once.
		assertEquals(6, count(out[0], "cancelled"));
		assertEquals(0, count(out[1], "cancelled"));
		assertThat(out[1], containsString("Bob moved to 1.0 64.0 1.0"));
		assertThat(out[1], containsString("Bob broke a block"));
		assertThat(out[1], containsString("Bob placed a block"));
		assertThat(out[1], containsString("Bob opened the inventory"));
		// Two damage lines: the plain damage and Alice's hit.
		assertEquals(2, count(out[1], "Bob took 1.0 damage"));
	}

	@Test
	public void aPlayerJoiningARunningGameIsProtectedForTheGraceTime() throws Exception {
		// Bob joins after the start. The damage, Alice's hit and the damage at tick 299 are all
		// cancelled, while at tick 300 he is told he is vulnerable and both later hits land.
		String[] out = parts(run(SETUP, "start", "join Bob", "damage Bob", "hit Bob Alice", "tick 299", "damage Bob", "|", "tick 1",
				"damage Bob", "hit Bob Alice"));
		assertEquals(3, count(out[0], "cancelled"));
		assertThat(out[1], containsString("Bob:  Du bist nun verwundbar."));
		assertEquals(2, count(out[1], "Bob took 1.0 damage"));
	}

	@Test
	public void quittingShowsTheQuitMessage() throws Exception {
		assertThat(run(SETUP, "join Bob", "quit Bob"), containsString("broadcast:  Der Spieler Bob hat Varo verlassen."));
	}
}
