/*
 * Drives the screens around the game through taps, back presses and frame steps. Each test checks
 * which panel is active, reads Util fields, or samples screen pixels to confirm what is drawn. The
 * intro, menu slots, help pages, bestiary cards and credits are each walked from the menu and
 * back. Credit logo taps are checked through the intents the activity starts.
 */
package com.renlenix.mareaverde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;

/** The screens around the game, driven by touches and the back key. */
public class ScreensTest extends GameTest {

	@Test
	public void introFadesToTheTitleATapOpensTheMenuAndBackFinishes() {
		start();
		phone.frames(100);
		assertTrue(isColor(0x123b6b, 100, 100));
		phone.tap(400, 240);
		// After this first tap the intro panel is still active while it shows the title colour; a
		// second tap reaches the menu.
		phone.frames(110);
		assertTrue(phone.mode() instanceof IntroPanel);
		assertTrue(isColor(0x2a2a70, 100, 100));
		tapAndFade(400, 240);
		assertTrue(phone.mode() instanceof MenuPanel);

		// Starts again to check that back pressed during the intro finishes the activity.
		start();
		phone.frames(10);
		phone.back();
		assertTrue(phone.activity.isFinishing());
	}

	@Test
	public void menuSlotsSelectAndDeleteAndTheButtonsOpenEachScreen() {
		// Slot index 1 is stored as avance2, so its row at y 170 starts with a drawn fill.
		prefs().edit().putInt("avance2", 3).commit();
		start();
		toMenu();
		phone.tap(400, 70);
		assertEquals(0, Util.slotSelected);
		phone.tap(400, 270);
		assertEquals(2, Util.slotSelected);
		phone.tap(400, 170);
		assertEquals(1, Util.slotSelected);
		phone.frames(1);
		assertTrue(isColor(0x40c040, 500, 186));
		// The delete control for that row sets its level to 0, and the next frame no longer draws
		// the fill.
		phone.tap(683, 165);
		assertEquals(0, Util.getSlotLevel(1));
		phone.frames(1);
		assertFalse(isColor(0x40c040, 500, 186));

		// Options, help, bestiary and credits buttons, matched by index to the panel class each
		// opens.
		int[][] buttons = { { 112, 380 }, { 254, 372 }, { 541, 370 }, { 699, 375 } };
		Class<?>[] screens = { OptionsPanel.class, TutorialPanel.class, BestiarioPanel.class, CreditosPanel.class };
		for (int k = 0; k < buttons.length; k++) {
			tapAndFade(buttons[k][0], buttons[k][1]);
			assertEquals(screens[k], phone.mode().getClass());
			backAndFade();
			assertTrue(phone.mode() instanceof MenuPanel);
		}
		phone.back();
		assertTrue(phone.activity.isFinishing());
		// Play still responds here because the activity is only marked as finishing.
		tapAndFade(395, 377);
		assertTrue(phone.mode() instanceof PlayPanel);
	}

	@Test
	public void helpRevealsTheTextThenStepsThroughTwelveScreensBackToTheMenu() {
		start();
		toMenu();
		tapAndFade(254, 372);
		TutorialPanel help = (TutorialPanel) phone.mode();
		// Twelve help screens: a tap first shows every line without changing the screen, and a
		// second tap moves on. After screen 11, the next tap goes back to the menu.
		for (int screen = 0; screen < 12; screen++) {
			assertEquals(screen, help.screen);
			assertTapShowsAllLines(220, 20, 660, 185);
			assertEquals(screen, help.screen);
			if (screen < 11) tapAndFade(400, 300);
		}
		tapAndFade(400, 240);
		assertTrue(phone.mode() instanceof MenuPanel);

		tapAndFade(254, 372);
		assertEquals(0, help.screen);
		// Waiting 200 frames lets the text finish on its own, so one tap now moves straight to
		// screen 1.
		phone.frames(200);
		tapAndFade(400, 240);
		assertEquals(1, help.screen);
		backAndFade();
		assertTrue(phone.mode() instanceof MenuPanel);
	}

	@Test
	public void bestiaryPicturesOpenTheirCardsAndCloseOrBackReturnToTheList() {
		start();
		toMenu();
		tapAndFade(541, 370);
		int[][] pictures = { { 139, 180 }, { 329, 292 }, { 529, 203 }, { 705, 304 } };
		int[] colours = { 0xc04080, 0x4080c0, 0x80a040, 0xc08040 };
		int[] textPixels = new int[4];
		for (int k = 0; k < 4; k++) {
			tapAndFade(pictures[k][0], pictures[k][1]);
			assertTrue(isColor(colours[k], 139, 151));
			assertTrue(isColor(colours[k], 500, 75));
			// Counts white pixels in the text area, so cards with different text give different
			// counts.
			textPixels[k] = pixels(0xffffff, 0xffffff, 250, 150, 740, 400);
			assertTrue(textPixels[k] > 100);
			// Even cards close with the on-screen button and odd ones with back, so both paths
			// return to the list.
			if (k % 2 == 0) tapAndFade(730, 52);
			else backAndFade();
			assertTrue(isColor(0xe0c040, 400, 27));
		}
		assertNotEquals(textPixels[0], textPixels[1]);
		tapAndFade(97, 385);
		assertTrue(phone.mode() instanceof MenuPanel);
		tapAndFade(541, 370);
		backAndFade();
		assertTrue(phone.mode() instanceof MenuPanel);
	}

	@Test
	public void creditsScrollAndWrapAndEachLogoOpensItsAddress() {
		start();
		toMenu();
		tapAndFade(699, 375);
		Bitmap first = Bitmap.createBitmap(phone.screen.shot(), 396, 92, 380, 320);
		phone.frames(50);
		// A different region after 50 frames shows the credits are moving.
		assertFalse(first.sameAs(Bitmap.createBitmap(phone.screen.shot(), 396, 92, 380, 320)));
		int frames = 50;
		// Steps one frame at a time until the region matches the first shot again, which shows the
		// scroll wraps around. The 3000-frame cap ends the loop if it never does.
		do {
			phone.frames(1);
			frames++;
		} while (frames < 3000 && !first.sameAs(Bitmap.createBitmap(phone.screen.shot(), 396, 92, 380, 320)));
		assertTrue(frames < 3000);

		int[][] logos = { { 173, 88 }, { 169, 187 }, { 304, 179 }, { 275, 268 }, { 139, 360 } };
		int[] urls = { R.string.urlBil, R.string.urlFacebook, R.string.urlTwiter, R.string.urlEscuela, R.string.urlEnemigos };
		for (int k = 0; k < logos.length; k++) {
			phone.tap(logos[k][0], logos[k][1]);
			// Each tap takes the next started intent, so each logo must start exactly one
			// ACTION_VIEW with its own URL string.
			Intent intent = shadowOf(phone.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(phone.activity.getString(urls[k]), intent.getDataString());
		}
		backAndFade();
		assertTrue(phone.mode() instanceof MenuPanel);
	}
}
