/*
 * Checks start-up and shutdown: each run starts and stops the server. Enabling creates config.yml
 * and worldborder.yml once, and shutting down a running game kicks everyone and raises their
 * episode.
 */
package de.evtero.varo;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class EnableTest extends PluginConsole {

	@Test
	public void enableSetsUpTheFilesOnceAndLeavesBorderAndPlayersAloneBeforeTheGame() throws Exception {
		String out = run("join Alice op");
		assertThat(file("config.yml"), containsString("setup-finished: false"));
		assertThat(file("worldborder.yml"), containsString("Size: 2500"));
		assertThat(out, not(containsString("world border")));
		assertThat(out, not(containsString("kicked")));
		assertThat(out, containsString("console: [Varo] Plugin disabled"));

		// A Size of 0 written by hand survives the next run, so enabling keeps an existing file.
		Files.write(Paths.get("plugins/Varo/worldborder.yml"), "Size: 0\n".getBytes());
		run();
		assertThat(file("worldborder.yml"), containsString("Size: 0"));
	}

	@Test
	public void inARunningGameEnableAppliesTheBorderAndDisableKicksEveryoneCountingEpisodes() throws Exception {
		// The shutdown at the end of this run already kicked Alice, so her episode is 2.
		run(SETUP, "start");
		assertThat(file("stats.yml"), containsString("Alice:\n  Episode: 2"));

		// The next enable applies the stored 2500 border, and its shutdown kicks Alice with the
		// crash text and counts episode 3.
		String out = run("join Alice op");
		assertThat(out, containsString("world border size 2500.0"));
		assertThat(out, containsString("Alice kicked: Deine Aufnahmezeit ist abgelaufen, da der Server abgestürzt ist."));
		assertThat(file("stats.yml"), containsString("Alice:\n  Episode: 3"));
	}
}
