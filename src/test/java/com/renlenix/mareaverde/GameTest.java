/*
 * Base for the game tests. Before each test it resets the random seed, the screen size, the
 * selected slot, the tuning flag and the four difficulty tables. start builds a stepped Phone, and
 * the helpers step frames, tap through fades and count screen pixels by colour. After each test
 * the phone leaves, so no activity or game loop outlives it.
 */
package com.renlenix.mareaverde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as the phone does, with frames stepped by the test. Game state that lives in
 * static fields is put back to what a fresh process has.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhoneScreen.class)
public abstract class GameTest {
	protected Phone phone;

	@Before
	public void freshProcess() {
		// Seed 7 makes Util.rd give the same sequence in every test.
		Util.rd.setSeed(7);
		// Read when the view's holder is built, so a test that needs another size sets it before
		// start.
		PhoneScreen.width = 800;
		PhoneScreen.height = 480;
		Util.slotSelected = 1;
		Util.loadFromExternal = false;
		// Cleared so that a table filled by one test doesn't reach the next.
		PlayPanel.difLoad1.clear();
		PlayPanel.difLoad2.clear();
		PlayPanel.difLoad3.clear();
		PlayPanel.difLoad4.clear();
	}

	/** The activity's preferences, where the game saves its progress. */
	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MareaVerdeActivity", Context.MODE_PRIVATE);
	}

	/** Whether the screen shows the colour rgb (placeholder colours, no alpha) at x, y. */
	/** The tutorials count as seen, so that no popup opens. */
	protected static void tutorialsSeen() {
		SharedPreferences.Editor editor = prefs().edit();
		// Keys tuto1 to tuto5; commit writes them at once, before the game reads them.
		for (int k = 1; k <= 5; k++) editor.putBoolean("tuto" + k, true);
		editor.commit();
	}

	protected boolean isColor(int rgb, int x, int y) {
		// Masking with 0xffffff drops alpha, so only red, green and blue are compared.
		return (phone.screen.bitmap.getPixel(x, y) & 0xffffff) == rgb;
	}

	/** Pixels in the rectangle whose colour, masked, is the given one. */
	protected int pixels(int mask, int rgb, int left, int top, int right, int bottom) {
		int n = 0;
		// Right and bottom are exclusive, as with Rect.
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++)
				if ((phone.screen.bitmap.getPixel(x, y) & mask) == rgb) n++;
		return n;
	}

	/** Pixels of text (dark) in the rectangle. */
	protected int darkIn(int left, int top, int right, int bottom) {
		// A pixel counts as dark when the top two bits of every channel are clear, so each channel
		// is below 64: 0x3f3f3f counts, 0x404040 doesn't.
		return pixels(0xc0c0c0, 0, left, top, right, bottom);
	}

	/** While text is still coming, a tap shows all of it at once, and no more comes after. */
	protected void assertTapShowsAllLines(int left, int top, int right, int bottom) {
		int shown = darkIn(left, top, right, bottom);
		phone.tap(400, 300);
		phone.frames(1);
		int all = darkIn(left, top, right, bottom);
		// One frame after the tap the count must have grown; 100 more frames must leave it
		// unchanged.
		assertTrue(all > shown);
		phone.frames(100);
		assertEquals(all, darkIn(left, top, right, bottom));
	}

	protected Phone start() {
		// Any running phone leaves first, so a test may restart the game and two activities never
		// share the screen.
		leave();
		phone = new Phone(true);
		return phone;
	}

	/** The player leaves the game, if it is running. */
	@After
	public void leave() {
		// Null-safe, so both start and the After hook may call it.
		if (phone != null) phone.leave();
		phone = null;
	}

	/** Taps at x, y and runs frames long enough for a fade-out and the next fade-in. */
	protected void tapAndFade(int x, int y) {
		phone.tap(x, y);
		phone.frames(60);
	}

	protected void backAndFade() {
		phone.back();
		phone.frames(60);
	}

	/** Runs frames until the intro has faded to its title picture and taps it: the menu opens. */
	protected void toMenu() {
		// 200 frames cover the intro; the tap at 400, 240 is the middle of an 800 by 480 screen.
		phone.frames(200);
		phone.tap(400, 240);
		phone.frames(60);
	}
}
