/*
 * Runs a text script of player actions against the game. Each line that is not blank or a comment
 * is split into words: the first word picks the action, and the rest are parsed as numbers or
 * taken as a file name. The Phone carries the action out while the game's own loop keeps drawing
 * in real time. When the script ends or the activity closes, the player leaves and the saved
 * preferences are printed.
 */
package com.renlenix.mareaverde;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Starts the game on Robolectric as a phone would and follows a script of the player's actions,
 * one a line: tap X Y, drag X1 Y1 X2 Y2, back, wait MS, shot FILE.png. Lines starting with # are
 * comments. Run: mvn -q test -Dtest=GameStart -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhoneScreen.class)
public class GameStart {

	@Test
	public void play() throws Exception {
		File script = new File(System.getProperty("script", "src/test/resources/example.script"));
		List<String> lines = Files.readAllLines(script.toPath());
		File shots = new File(System.getProperty("shots", "target/shots"));
		shots.mkdirs();
		Phone phone = new Phone(false);
		for (String line : lines) {
			// A blank line splits into one empty word, which the next check skips.
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) continue;
			// Once the activity is finishing, later actions would reach a closing game, so the
			// script stops early.
			if (phone.activity.isFinishing()) break;
			System.out.println("> " + line.trim());
			switch (w[0]) {
			case "tap":
				phone.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				break;
			case "drag":
				phone.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
				break;
			case "back":
				phone.back();
				break;
			case "wait":
				// The game keeps running in its own thread during the sleep, so a wait lets fades
				// and waves play out.
				Thread.sleep(Long.parseLong(w[1]));
				break;
			case "shot":
				// Shot names are relative to the shots directory, which was created above.
				File file = new File(shots, w[1]);
				phone.shot(file.getPath());
				System.out.println("  screenshot: " + file.getAbsolutePath());
				break;
			default:
				// Missing words fail with ArrayIndexOutOfBoundsException and bad numbers with
				// NumberFormatException, before anything is done.
				throw new IllegalArgumentException("unknown action: " + line);
			}
		}
		System.out.println("> leave");
		phone.leave();
		System.out.println("  saved: " + phone.activity.getPreferences(0).getAll());
	}
}
