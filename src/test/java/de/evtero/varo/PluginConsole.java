package de.evtero.varo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.Before;

/**
 * Plays console lines to the plugin in the stand-in server, in a fresh plugins/ folder for each
 * test. A line "|" marks where the output is split by parts().
 */
public abstract class PluginConsole {

	/** Alice, an op, registers Bob and Carl as one team, sets the border and finishes the setup. */
	static final String SETUP = String.join("\n", "join Alice op", "as Alice registerplayer Bob",
			"as Alice registerplayer Carl", "as Alice setteam Bob Carl", "as Alice border SetCenter",
			"as Alice border SetWarningDistance 10", "setup finish");

	@Before
	public void freshDataFolder() throws IOException {
		// Deleted in reverse order, so each file goes before its folder; tests also call this to
		// start over mid-test.
		if (Files.exists(Paths.get("plugins"))) {
			try (Stream<Path> files = Files.walk(Paths.get("plugins"))) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
	}

	/** Starts the server, plays the lines, stops it and returns all it printed. */
	static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The system property plugin gives the path of the plugin; the lines are the console
		// input.
		CraftServer.run(new File(System.getProperty("plugin")), new BufferedReader(new StringReader(String.join("\n", lines))),
				new PrintStream(out, true, "UTF-8"));
		return out.toString("UTF-8");
	}

	static String[] parts(String output) {
		// The server answers the line | as an unknown command, and the output is split at that
		// answer.
		return output.split(Pattern.quote("console: Unknown command: |"));
	}

	static String file(String name) throws IOException {
		return new String(Files.readAllBytes(Paths.get("plugins", "Varo", name)), StandardCharsets.UTF_8);
	}

	static int count(String text, String part) {
		// Limit -1 keeps trailing empty strings, so a match at the end counts: "aXa" split at "a"
		// gives 3 pieces, 2 matches.
		return text.split(Pattern.quote(part), -1).length - 1;
	}
}
