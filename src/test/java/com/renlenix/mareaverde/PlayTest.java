/*
 * Plays the game through the screen as a player would. Each test enters Play from the menu with a
 * chosen slot and optional tuning lines, drags items from the box onto board cells, taps enemies,
 * the boss and dialogs, and steps frames until a condition holds. Assertions read PlayPanel's
 * sprites and fields directly and sample screen pixels for what is drawn. Coordinates are for an
 * 800 by 480 screen; enterPlay and place scale them by width / 800.
 */
package com.renlenix.mareaverde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.renlenix.mareaverde.sprites.Boss;
import com.renlenix.mareaverde.sprites.Cospedal;
import com.renlenix.mareaverde.sprites.Enemigo;
import com.renlenix.mareaverde.sprites.Estanteria;
import com.renlenix.mareaverde.sprites.Megafono;
import com.renlenix.mareaverde.sprites.Merkel;
import com.renlenix.mareaverde.sprites.Rajoy;
import com.renlenix.mareaverde.sprites.Sobre;
import com.renlenix.mareaverde.sprites.Sprite;
import com.renlenix.mareaverde.sprites.Wert;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The play screen, driven by touches and the back key. */
public class PlayTest extends GameTest {
	/**
	 * x of each of the eight board columns and y of each of the five rows, where place drops
	 * items.
	 */
	static final int[] COLUMNS = { 265, 336, 402, 470, 537, 602, 673, 740 };
	static final int[] ROWS = { 203, 258, 313, 373, 433 };
	/**
	 * Heights of the shelf, envelope and megaphone in the item box, which sits at x 56.
	 */
	static final int SHELF_Y = 292, ENVELOPE_Y = 358, MEGAPHONE_Y = 423;

	private PlayPanel play() {
		return phone.panel.playPanel;
	}

	/** Starts the game and enters Play from the menu, tuned with the given lines, if any. */
	private void enterPlay(int slot, String... tuning) {
		start();
		toMenu();
		// Tuned after the menu is up and before Play is tapped, so the level starts with these
		// values.
		if (tuning.length > 0) tune(tuning);
		// With a 1200-wide screen scale is 1.5, so the first slot at y 70 is tapped at y 105.
		float scale = PhoneScreen.width / 800f;
		// Slot 0, 1 or 2 picks the slot button at y 70, 170 or 270.
		phone.tap(400 * scale, new int[] { 70, 170, 270 }[slot] * scale);
		phone.tap(395 * scale, 377 * scale);
		until(() -> phone.mode() instanceof PlayPanel, 40);
	}

	/** Tunes the game the way the tuning file does; startLevel then keeps these values. */
	private static void tune(String... lines) {
		Util.loadFromExternal = true;
		// Each line is split on single spaces, like a line of the tuning file.
		for (String line : lines) Util.estableceValoresDeCadenas(line.split(" "));
	}

	private List<Enemigo> enemies() {
		List<Enemigo> list = new ArrayList<>();
		// Items are left out; the order follows the sprite list.
		for (Sprite sprite : play().sprites) if (sprite instanceof Enemigo) list.add((Enemigo) sprite);
		return list;
	}

	private <T extends Sprite> T at(Class<T> type, int column, int row) {
		for (Sprite sprite : play().sprites)
			if (type.isInstance(sprite) && sprite.columna == column && sprite.fila == row) return type.cast(sprite);
		return null;
	}

	/** Runs frames until the condition holds; fails after max frames. */
	private void until(BooleanSupplier condition, int max) {
		for (int k = 0; k < max; k++) {
			// The condition is checked before each frame, so it may hold with no frame run; the
			// last check after max frames carries the failure message.
			if (condition.getAsBoolean()) return;
			phone.frames(1);
		}
		assertTrue("not within " + max + " frames", condition.getAsBoolean());
	}

	/** Drags an item from the box onto a cell, then runs a frame so that it is on the board. */
	private void place(int itemY, int column, int row) {
		float scale = PhoneScreen.width / 800f;
		// The drag starts at x 56 in the box and ends on the cell's point, both scaled to the
		// screen.
		phone.drag(56 * scale, itemY * scale, COLUMNS[column] * scale, ROWS[row] * scale);
		phone.frames(1);
	}

	@Test
	public void theSlotsTableIsLoadedAndItsWavesComeFromTheRightOneRowEachAndWalkLeft() {
		tutorialsSeen();
		enterPlay(2);
		// Loading slot 2's table set the Cospedal's life to 60.
		assertEquals(60, Cospedal.VIDA);
		phone.frames(3);
		List<Enemigo> first = enemies();
		assertEquals(1, first.size());
		Enemigo enemy = first.get(0);
		assertTrue(enemy instanceof Cospedal);
		assertEquals(60, enemy.vida);
		// It starts at the right edge, x 800 within 2 pixels, with its bottom 16 below its row's
		// y.
		assertEquals(800, enemy.rectDestino.left, 2);
		assertEquals(ROWS[enemy.fila] + 16, enemy.rectDestino.bottom, 1);
		phone.frames(100);
		// After 100 frames it has walked more than 40 pixels left.
		assertTrue(enemy.rectDestino.left < 800 - 40);
		// The hard table's next waves come at 5 and 7 times 32 frames.
		phone.frames(7 * 32 - 100);
		// 3 + 100 + 124 frames have now run, past 224, so all three waves are on the board.
		assertEquals(3, enemies().size());
		List<Float> lefts = new ArrayList<>();
		for (Enemigo other : enemies()) lefts.add(other.rectDestino.left);
		phone.frames(20);
		// Compared index by index, which relies on the sprite list keeping its order over 20
		// frames.
		for (int k = 0; k < lefts.size(); k++) assertTrue(enemies().get(k).rectDestino.left < lefts.get(k));
	}

	@Test
	public void itemsDraggedFromTheBoxLandOnFreeCellsAndThenRecharge() {
		tutorialsSeen();
		enterPlay(0);
		place(ENVELOPE_Y, 2, 2);
		assertNotNull(at(Sobre.class, 2, 2));
		// Taken cell, then off the board: nothing is created, and the shelf is still ready.
		place(SHELF_Y, 2, 2);
		phone.drag(56, SHELF_Y, 150, 100);
		phone.frames(1);
		assertNull(at(Estanteria.class, 2, 2));
		// The envelope is still the only powerup, so neither failed drop made anything.
		assertEquals(1, play().sprites.stream().filter(s -> s.isPowerups()).count());
		place(SHELF_Y, 3, 2);
		assertNotNull(at(Estanteria.class, 3, 2));
		// Recharging: the shelf can't be dragged again; the megaphone can.
		place(SHELF_Y, 4, 2);
		assertNull(at(Estanteria.class, 4, 2));
		place(MEGAPHONE_Y, 0, 0);
		assertNotNull(at(Megafono.class, 0, 0));
		// 20000 / 32 updates later the shelf is ready again.
		phone.frames(20000 / 32);
		place(SHELF_Y, 4, 2);
		assertNotNull(at(Estanteria.class, 4, 2));
	}

	@Test
	public void shelvesThrowBooksEnvelopesHoldEnemiesMegaphonesExplodeAndEnemiesBreakShelves() {
		tutorialsSeen();
		// Seed 3 gives the rows asserted below.
		Util.rd.setSeed(3);
		// One fast wave: a Merkel in row 0, a Rajoy in row 2, a Wert in row 4. One book kills the
		// Rajoy; the Merkel breaks a shelf in two blows.
		enterPlay(0, "Merkel 1000 100 40", "Rajoy 40 100 40", "Wert 1000 100 40", "Libro 270 40",
				"Estanteria 75 2000 32", "Sobre 80 32", "Megafono 1000 150 4000 32", "Level1 0 1 1 1 0", "Level1 100 0 0 0 0");
		// Three frames let the single wave appear.
		phone.frames(3);
		Enemigo merkel = null, rajoy = null, wert = null;
		for (Enemigo enemy : enemies()) {
			if (enemy instanceof Merkel) merkel = enemy;
			if (enemy instanceof Rajoy) rajoy = enemy;
			if (enemy instanceof Wert) wert = enemy;
		}
		assertEquals(0, merkel.fila);
		assertEquals(2, rajoy.fila);
		assertEquals(4, wert.fila);
		// Shelf in the Rajoy's row at column 3 and in the Merkel's row at column 7, megaphone in
		// the Merkel's row at column 4, envelope in the Wert's row at column 7.
		place(SHELF_Y, 3, 2);
		place(SHELF_Y, 7, 0);
		place(MEGAPHONE_Y, 4, 0);
		place(ENVELOPE_Y, 7, 4);
		Estanteria shelf = at(Estanteria.class, 7, 0);
		Sobre envelope = at(Sobre.class, 7, 4);
		Megafono megaphone = at(Megafono.class, 4, 0);

		// The Wert stops at the envelope and takes the money until it is gone, then walks on.
		until(() -> envelope.vida < 80, 100);
		float x = wert.rectDestino.left;
		phone.frames(4);
		// Four frames later the Wert has not moved.
		assertEquals(x, wert.rectDestino.left, 0);
		until(() -> envelope.remove, 100);
		phone.frames(10);
		// Ten frames after the envelope is gone, the Wert is left of where it stood.
		assertTrue(wert.rectDestino.left < x);

		// A book from the shelf in its row killed the Rajoy before it reached the shelf.
		Enemigo killed = rajoy;
		until(() -> !play().sprites.contains(killed), 100);
		// It died while still right of column 3's x, where its shelf stands.
		assertTrue(rajoy.rectDestino.left > COLUMNS[3]);

		// The Merkel broke the shelf in its way, then the megaphone's explosion killed it.
		assertTrue(shelf.remove);
		assertFalse(play().sprites.contains(shelf));
		Enemigo blown = merkel;
		until(() -> !play().sprites.contains(blown), 200);
		assertTrue(megaphone.remove);
		// Its life is exactly zero after the blast.
		assertTrue(merkel.vida == 0);
	}

	@Test
	public void aTapOnAWaitingStudentMakesItShoutAndSlowsTheEnemies() {
		tutorialsSeen();
		prefs().edit().putInt("avance1", 1).commit();
		enterPlay(0);
		phone.frames(3);
		Enemigo enemy = enemies().get(0);
		float x = enemy.rectDestino.left;
		phone.frames(20);
		// Distance walked in 20 frames at normal speed.
		float normal = x - enemy.rectDestino.left;
		phone.tap(112, 220);
		// The tap sets slowly and plays the student's shout, as recorded by the sound controller's
		// media player.
		assertTrue(play().slowly > 0);
		assertTrue(shadowOf(phone.panel.getSoundController().sounds).wasResourcePlayed(R.raw.s03_fx_chica_cole));
		x = enemy.rectDestino.left;
		phone.frames(20);
		// While slowly is set the enemy walks half as far in 20 frames, within half a pixel: 10
		// pixels if it walked 20 before.
		assertEquals(normal / 2, x - enemy.rectDestino.left, 0.5f);
		// The shouting picture (the sheet's second frame) is shown.
		assertTrue(isColor(0xb75b90, 112, 220));
	}

	/** Waits for the boss to shout, then taps its head until it dies. */
	private void killBoss(int life) {
		// speedy above zero marks the boss's shout.
		until(() -> play().speedy > 0, 1000);
		Boss boss = play().boss;
		// k runs from 0 to life, so life + 1 taps: killBoss(2) taps three times.
		for (int k = 0; k <= life; k++) {
			// 10 pixels above the boss's rectangle is its head; the rectangle is read again for
			// each tap, since the boss moves.
			phone.tap(boss.rectDestino.centerX(), boss.rectDestino.top - 10);
			phone.frames(1);
		}
	}

	@Test
	public void theBossComesShoutsCratersItsRowDiesToTapsAndTheNextLevelStarts() {
		tutorialsSeen();
		// A Level1 line of zeros and a boss life of 3 leave the boss as the only enemy.
		enterPlay(0, "Level1 0 0 0 0 0", "VidaBoss 3 3 3 3", "Espera1 0 1", "Estanteria 75 2000 32");
		// A shelf in column 0 of every row, so the crater's row shows by its missing shelf.
		for (int row = 0; row < 5; row++) place(SHELF_Y, 0, row);
		assertNotNull(play().boss);
		until(() -> play().speedy > 0, 1000);
		Boss boss = play().boss;
		assertTrue(boss.fila > 0);
		// Within 90 frames the crater removes the shelf in the boss's row, and only there.
		until(() -> at(Estanteria.class, 0, boss.fila) == null, 90);
		for (int row = 0; row < 5; row++) if (row != boss.fila) assertNotNull(at(Estanteria.class, 0, row));
		// Its life bar (164 + 230 wide at full life) shortens with each tap on its head.
		assertTrue(isColor(0xe02020, 164 + 200, 36));
		phone.tap(boss.rectDestino.centerX(), boss.rectDestino.top - 10);
		phone.frames(1);
		// After one tap the bar no longer reaches x 364.
		assertFalse(isColor(0xe02020, 164 + 200, 36));
		// With life 3, the first tap and killBoss's three more are enough.
		killBoss(2);
		until(() -> play().popupTutorial != null, 200);
		assertEquals(phone.activity.getString(R.string.finLevel1), String.join("###", play().popupTutorial.linesToShow));
		phone.frames(21);
		// 21 frames after the popup opens, a tap at 685, 50 closes it, as in the tutorial test.
		phone.tap(685, 50);
		phone.frames(50);
		assertEquals(1, play().levelPlayed);
		// Slot 0's saved level is now 1.
		assertEquals(1, Util.getSlotLevel(0));
	}

	@Test
	public void onAWiderScreenTheBossCraterStartsAtItsFeet() {
		tutorialsSeen();
		// Scale 1.5, so 125 base units become 187 pixels, truncated from 187.5.
		PhoneScreen.width = 1200;
		PhoneScreen.height = 720;
		enterPlay(0, "Level1 0 0 0 0 0", "Espera1 0 1", "Estanteria 75 2000 32");
		for (int row = 0; row < 5; row++) place(SHELF_Y, 0, row);
		until(() -> play().speedy > 0, 1000);
		Boss boss = play().boss;
		// The crater, in the row below the boss's body, ends under its feet: 125 base units, 187 px
		// here, right of its left.
		int x = (int) boss.rectDestino.left + 187, y = (int) boss.rectDestino.bottom + 15;
		// One colour lies 20 pixels left of the crater's end and the other 10 pixels right of it.
		assertTrue(isColor(0x6a5040, x - 20, y));
		assertTrue(isColor(0xc8b88a, x + 10, y));
	}

	@Test
	public void afterTheLastBossTheVictoryScreenLeadsToTheCreditsAndTheBarIsFull() {
		tutorialsSeen();
		prefs().edit().putInt("avance1", 3).commit();
		enterPlay(0, "Level4 0 0 0 0 0", "VidaBoss 3 3 3 3", "Espera4 0 1");
		phone.frames(2);
		// Four taps against a boss life of 3.
		killBoss(3);
		until(() -> play().victoryDefeatPanel != null, 200);
		phone.frames(30);
		assertFalse(play().victoryDefeatPanel.modoDerrota);
		// The slot is saved at level 4.
		assertEquals(4, Util.getSlotLevel(0));
		tapAndFade(400, 240);
		assertTrue(phone.mode() instanceof CreditosPanel);
		backAndFade();
		// After back, green at 590, 90 shows the progress bar filled to its end.
		assertTrue(isColor(0x40c040, 590, 90));
	}

	@Test
	public void anEnemyAtTheDoorEndsTheLevelInDefeatAndATapOrBackReturnsToTheMenu() {
		tutorialsSeen();
		// A tuned Cospedal comes in level 1's first wave and nothing comes later.
		enterPlay(0, "Cospedal 40 300 2", "Level1 0 0 0 0 1", "Level1 100 0 0 0 0");
		until(() -> play().victoryDefeatPanel != null, 200);
		assertTrue(play().victoryDefeatPanel.modoDerrota);
		phone.frames(30);
		tapAndFade(400, 240);
		assertTrue(phone.mode() instanceof MenuPanel);
		// Cleared by hand, so the next until waits for the second defeat to set it again.
		play().victoryDefeatPanel.modoDerrota = false;
		// Play from the menu enters the same level again.
		tapAndFade(395, 377);
		until(() -> play().victoryDefeatPanel.modoDerrota, 200);
		phone.frames(30);
		backAndFade();
		assertTrue(phone.mode() instanceof MenuPanel);
	}

	@Test
	public void pauseContinuesRestartsOrQuitsAfterAskingAndCancelReturnsToThePause() {
		tutorialsSeen();
		enterPlay(0);
		place(SHELF_Y, 2, 2);
		phone.frames(30);
		// Back pauses: the board colour at 50, 50 is gone and the pause panel's green at 490, 340
		// shows.
		phone.back();
		phone.frames(1);
		assertFalse(isColor(0x7fa35a, 50, 50));
		assertTrue(isColor(0x2f9a3a, 490, 340));
		Enemigo enemy = enemies().get(0);
		float x = enemy.rectDestino.left;
		phone.frames(20);
		// While paused the enemy does not move in 20 frames.
		assertEquals(x, enemy.rectDestino.left, 0);
		// The tap at 540, 300 continues: the board returns and the enemy walks on.
		phone.tap(540, 300);
		phone.frames(1);
		assertTrue(isColor(0x7fa35a, 50, 50));
		assertTrue(enemy.rectDestino.left < x);

		phone.back();
		// 402, 282 opens a confirmation, red at 210, 330; 255, 300 cancels back to the pause.
		phone.tap(402, 282);
		phone.frames(1);
		assertTrue(isColor(0xc03030, 210, 330));
		phone.tap(255, 300);
		phone.frames(1);
		assertTrue(isColor(0x2f9a3a, 490, 340));
		phone.tap(402, 282);
		// Confirming with 561, 300 restarts the level, so the placed shelf is gone.
		phone.tap(561, 300);
		phone.frames(2);
		assertNull(at(Estanteria.class, 2, 2));
		assertTrue(isColor(0x7fa35a, 50, 50));

		phone.back();
		// 270, 302 also asks first; back cancels it, and confirming returns to the menu.
		phone.tap(270, 302);
		phone.frames(1);
		assertTrue(isColor(0xc03030, 210, 330));
		phone.back();
		phone.frames(1);
		assertTrue(isColor(0x2f9a3a, 490, 340));
		phone.tap(270, 302);
		tapAndFade(561, 300);
		assertTrue(phone.mode() instanceof MenuPanel);
	}

	private String popupText() {
		return String.join("###", play().popupTutorial.linesToShow);
	}

	@Test
	public void tutorialPopupsOpenWhenTheirMomentComesAndOnlyOnce() {
		// Tutorials are not marked seen here, so the popups open.
		enterPlay(0);
		phone.frames(1);
		// The first popup is up after the first frame.
		assertEquals(phone.activity.getString(R.string.tutorialOnline1), popupText());
		phone.frames(40);
		assertTapShowsAllLines(250, 75, 540, 260);
		phone.tap(685, 50);
		// 22 frames after it is closed, the second popup is up.
		phone.frames(22);
		assertEquals(phone.activity.getString(R.string.tutorialOnline2), popupText());
		phone.frames(21);
		phone.tap(685, 50);
		phone.frames(22);
		// Once the second popup is closed, the board shows.
		assertTrue(isColor(0x7fa35a, 50, 50));
		until(() -> popupText().equals(phone.activity.getString(R.string.tutorialOnline3)), 400);
		phone.frames(21);
		phone.tap(685, 50);
		phone.frames(300);
		assertTrue(isColor(0x7fa35a, 50, 50));

		// A new start keeps the preferences, so the tutorials stay seen and Play opens with no
		// popup.
		start();
		toMenu();
		tapAndFade(395, 377);
		assertTrue(isColor(0x7fa35a, 50, 50));
		assertNull(play().popupTutorial);
	}

	@Test
	public void theTuningFileIsReadAtStartAndTheNextLevelPlaysWithIt() throws IOException {
		// The tuning file is mareaverde.txt in external storage, written before start.
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		try (FileWriter out = new FileWriter(new File(dir, "mareaverde.txt"))) {
			out.write("Cospedal 7 30 3\nLevel1 0 0 0 0 2\nLevel1 100 0 0 0 0\n");
		}
		tutorialsSeen();
		// Set on, so the file is read at start.
		Util.loadFromExternal = true;
		enterPlay(0);
		assertTrue(Util.loadFromExternal);
		phone.frames(3);
		// Its Level1 line brings two Cospedals, each with the file's life of 7.
		assertEquals(2, enemies().size());
		for (Enemigo enemy : enemies()) assertEquals(7, enemy.vida);
	}
}
