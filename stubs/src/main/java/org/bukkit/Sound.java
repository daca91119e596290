// Stand-in for the Bukkit 1.8.8 API: the 1.8 sound names the plugin plays.
package org.bukkit;

public enum Sound {
	AMBIENCE_THUNDER, FIREWORK_BLAST, FIREWORK_LARGE_BLAST2, FIREWORK_LAUNCH, FIREWORK_TWINKLE, NOTE_BASS, NOTE_PLING
}
