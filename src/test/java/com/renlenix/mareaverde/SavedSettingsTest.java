/*
 * Checks that progress slots, tutorial flags and both volumes are written to SharedPreferences on
 * leaving, and that a later start reads them back into the menu bars, the option sliders and the
 * players. Each test sets the Util statics or the stored preferences, starts the game through the
 * shared GameTest helpers, and then checks pixels, player volumes or Util fields. The music player
 * is caught as it is created so its volume can be read. The click sound's SoundPool playbacks show
 * the sound volume.
 */
package com.renlenix.mareaverde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

public class SavedSettingsTest extends GameTest {
	private MediaPlayer music;

	@Before
	public void catchMusicPlayer() {
		// Keeps the last MediaPlayer created; it stays null if the game never creates one, which
		// the zero-volume test relies on.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
	}

	/**
	 * Colours of a slot's progress fill and of a slider thumb, matched by isColor.
	 */
	private static final int FILL = 0x40c040, THUMB = 0xf08020;

	private List<ShadowSoundPool.Playback> clicks() {
		// Each press of the button sound is one playback, so the last entry's leftVolume is the
		// sound volume at the most recent tap.
		return shadowOf(phone.panel.getSoundController().sounds).getResourcePlaybacks(R.raw.s01_fx_boton);
	}

	private static float left(MediaPlayer player) {
		return shadowOf(player).getLeftVolume();
	}

	@Test
	public void leavingSavesProgressTutorialsAndVolumesAndANewStartLoadsThem() {
		start();
		toMenu();
		// Slot levels 1, 2 and 4 are stored under avance1..avance3, with the slot index offset by
		// one.
		Util.setSlotLevel(0, 1);
		Util.setSlotLevel(1, 2);
		Util.setSlotLevel(2, 4);
		for (int k = 0; k < Util.tuto.length; k++) Util.tuto[k] = true;
		Util.valueMusic = 50;
		Util.valueSound = 20;
		leave();
		SharedPreferences prefs = prefs();
		assertEquals(1, prefs.getInt("avance1", -1));
		assertEquals(2, prefs.getInt("avance2", -1));
		assertEquals(4, prefs.getInt("avance3", -1));
		for (int k = 1; k <= 5; k++) assertTrue(prefs.getBoolean("tuto" + k, false));
		assertEquals(50, prefs.getInt("valueMusic", -1));
		assertEquals(20, prefs.getInt("valueSound", -1));

		// A new process: the statics are back to their first values.
		for (int k = 0; k < 3; k++) Util.setSlotLevel(k, 0);
		for (int k = 0; k < Util.tuto.length; k++) Util.tuto[k] = false;
		Util.valueMusic = Util.valueSound = 100;
		// Only the saved preferences can bring the values back now, so the checks below prove they
		// were loaded.
		start();
		toMenu();
		// Bars: slot 1 a quarter full, slot 3 full; 235..602 is the fill's width.
		assertTrue(isColor(FILL, 300, 90));
		// A quarter of 235..602 ends near 327, so x 300 is inside the fill and x 400 is past it.
		assertFalse(isColor(FILL, 400, 90));
		assertTrue(isColor(FILL, 590, 282));
		tapAndFade(112, 380);
		// The thumbs: music at 50 % (bar 340..640, thumb 30 wide), sound at 20 %.
		assertTrue(isColor(THUMB, 490, 117));
		assertTrue(isColor(THUMB, 400, 173));
		phone.back();
		phone.frames(60);
		// With every tutorial flag reloaded as seen, starting play opens no tutorial popup.
		phone.tap(395, 377);
		phone.frames(60);
		assertNull(phone.panel.playPanel.popupTutorial);
	}

	@Test
	public void aFreshStartAppliesTheSavedVolumes() {
		prefs().edit().putInt("valueMusic", 50).putInt("valueSound", 0).commit();
		start();
		// Volumes map to value / 100, so a stored 50 gives 0.5 on the player.
		assertEquals(0.5f, left(music), 0.001f);
		toMenu();
		phone.tap(200, 80);
		assertEquals(0f, clicks().get(clicks().size() - 1).leftVolume, 0.001f);
	}

	@Test
	public void theOptionsSlidersSetBothVolumes() {
		start();
		toMenu();
		tapAndFade(112, 380);
		phone.tap(430, 117);
		assertEquals(30, Util.valueMusic);
		assertEquals(0.3f, left(music), 0.001f);
		phone.drag(640, 173, 475, 173);
		assertEquals(50, Util.valueSound);
		assertEquals(0.5f, clicks().get(clicks().size() - 1).leftVolume, 0.001f);
	}

	@Test
	public void optionsAndThePauseEachShowTheVolumeTheOtherSet() {
		tutorialsSeen();
		start();
		toMenu();
		tapAndFade(395, 377);
		phone.back();
		phone.tap(430, 117);
		phone.frames(1);
		assertEquals(30, Util.valueMusic);
		phone.tap(270, 302);
		tapAndFade(561, 300);
		tapAndFade(112, 380);
		assertTrue(isColor(THUMB, 430, 117));
		phone.tap(490, 117);
		backAndFade();
		tapAndFade(395, 377);
		phone.back();
		phone.frames(1);
		assertTrue(isColor(THUMB, 490, 117));
		assertFalse(isColor(THUMB, 430, 117));
	}

	@Test
	public void theMusicSliderAtZeroWithTheMusicNeverStartedDoesNothingAndALaterMoveStartsIt() {
		prefs().edit().putInt("valueMusic", 0).commit();
		start();
		toMenu();
		tapAndFade(112, 380);
		phone.drag(330, 117, 300, 117);
		assertEquals(0, Util.valueMusic);
		assertNull(music);
		phone.tap(490, 117);
		assertEquals(50, Util.valueMusic);
		assertEquals(0.5f, left(music), 0.001f);
	}
}
