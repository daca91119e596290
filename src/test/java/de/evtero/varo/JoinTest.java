/*
 * Checks who may log in and what a join does. The setup must be finished, and then only registered
 * living players and ops get in. Before the start a joiner waits in creative mode at the spawn
 * stored for him. In a running game he gets a 300-tick grace time and is kicked later. Also covers
 * the one-time inventory clear after a strike and the damage protection between teammates.
 */
package de.evtero.varo;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JoinTest extends PluginConsole {

	@Test
	public void onlyLivingRegisteredPlayersAndOpsLogInOnceTheSetupIsFinished() throws Exception {
		// Carl is registered and unregistered again, so his plain join is refused but his join as
		// op goes through.
		String[] out = parts(run("join Alice op", "as Alice registerplayer Bob", "as Alice registerplayer Carl", "as Alice unregisterplayer Carl",
				"join Bob", "|", "as Alice setteam Bob Bob", "as Alice border SetCenter", "as Alice border SetWarningDistance 1", "setup finish",
				"join Carl", "join Carl op", "join Bob", "|", "start", "die Bob", "tick 1", "join Bob"));
		assertThat(out[0], containsString("Bob login refused: Das Setup ist noch nicht abgeschlossen."));
		assertThat(out[1], containsString("Carl login refused: Du bist kein Teilnehmer des Varos."));
		assertThat(out[1], containsString("broadcast:  Der Spieler Carl hat Varo betreten."));
		assertThat(out[1], containsString("broadcast:  Der Spieler Bob hat Varo betreten."));
		// After his death and one tick, Bob's rejoin is refused.
		assertThat(out[2], containsString("Bob login refused: Du bist bereits gestorben."));
	}

	@Test
	public void beforeTheStartAJoiningPlayerWaitsAtTheStoredSpawnInCreative() throws Exception {
		// Alice stands at 3 70 4 when she registers Bob, which makes that Bob's spawn.
		String out = run("join Alice op", "move Alice 3 70 4", "as Alice registerplayer Bob", "as Alice setteam Bob Bob",
				"as Alice border SetCenter", "as Alice border SetWarningDistance 10", "setup finish", "join Bob");
		assertThat(out, containsString("Bob game mode CREATIVE\nBob teleported to 3.0 70.0 4.0"));
	}

	@Test
	public void inARunningGameAJoiningPlayerCountsDownTheGraceTimeAndIsKickedAfterTheRecordingTime() throws Exception {
		// Ticks count from Bob's join: 299, then 300, 18299 and 18300, so the kick lands 18300
		// ticks after the join, not 18000.
		String[] out = parts(run(SETUP, "start", "join Bob", "|", "tick 299", "|", "tick 1", "|", "tick 17999", "|", "tick 1"));
		assertThat(out[0], containsString("Bob gets BLINDNESS"));
		// 15 seconds is the 300 ticks at 20 a second.
		assertThat(out[0], containsString("Bob:  Du bist in 15 Sekunden verwundbar."));
		assertThat(out[1], containsString("Bob:  Du bist in einer Sekunde verwundbar."));
		assertThat(out[1], not(containsString("nun verwundbar")));
		assertThat(out[2], containsString("Alice:  Der Spieler Bob ist nun verwundbar."));
		assertThat(out[2], containsString("Bob loses BLINDNESS"));
		assertThat(out[3], not(containsString("Bob kicked")));
		assertThat(out[4], containsString("Bob kicked: Deine Aufnahmezeit ist abgelaufen."));
	}

	@Test
	public void theInventoryIsClearedOnceAfterAFirstStrike() throws Exception {
		// Bob gets a strike before his first join, which clears his inventory then. clearinv.yml
		// records it, so the second join leaves the inventory alone.
		String[] out = parts(run(SETUP, "start", "strike add Bob", "join Bob", "quit Bob", "|", "join Bob"));
		assertThat(out[0], containsString("Bob inventory cleared"));
		assertThat(out[1], not(containsString("inventory cleared")));
		assertThat(file("clearinv.yml"), containsString("Bob: cleared"));
	}

	@Test
	public void teammatesCannotHurtEachOtherByHitArrowOrSnowball() throws Exception {
		// In a hit line the first name is the one hit and the second the attacker, as the
		// cancelled event names Bob. Dan is no teammate of Bob's.
		String[] out = parts(run(SETUP, "join Bob", "join Carl", "join Dan op", "start", "hit Bob Carl", "hit Bob Carl arrow",
				"hit Bob Carl snowball", "|", "hit Bob Dan", "hit Bob Dan arrow", "hit Bob Dan snowball"));
		// Direct hit, arrow and snowball are each cancelled, giving three events.
		assertEquals(3, count(out[0], "Bob EntityDamageByEntityEvent cancelled"));
		assertEquals(3, count(out[1], "Bob took 1.0 damage"));
	}
}
