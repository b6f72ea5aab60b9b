package com.renlenix.mareaverde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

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
	static final int[] COLUMNS = { 265, 336, 402, 470, 537, 602, 673, 740 };
	static final int[] ROWS = { 203, 258, 313, 373, 433 };
	static final int SHELF_Y = 292, ENVELOPE_Y = 358, MEGAPHONE_Y = 423;

	private PlayPanel play() {
		return phone.panel.playPanel;
	}

	/** The tutorials count as seen, so that no popup opens. */
	private static void tutorialsSeen() {
		android.content.SharedPreferences.Editor editor = prefs().edit();
		for (int k = 1; k <= 5; k++) editor.putBoolean("tuto" + k, true);
		editor.commit();
	}

	/** Starts the game and enters Play from the menu, tuned with the given lines, if any. */
	private void enterPlay(int slot, String... tuning) {
		start();
		toMenu();
		if (tuning.length > 0) tune(tuning);
		phone.tap(400, new int[] { 70, 170, 270 }[slot]);
		phone.tap(395, 377);
		until(() -> phone.mode() instanceof PlayPanel, 40);
	}

	/** Tunes the game the way the tuning file does; startLevel then keeps these values. */
	private static void tune(String... lines) {
		Util.loadFronExternal = true;
		for (String line : lines) Util.estableceValoresDeCadenas(line.split(" "));
	}

	private List<Enemigo> enemies() {
		List<Enemigo> list = new ArrayList<>();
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
			if (condition.getAsBoolean()) return;
			phone.frames(1);
		}
		assertTrue("not within " + max + " frames", condition.getAsBoolean());
	}

	/** Drags an item from the box onto a cell, then runs a frame so that it is on the board. */
	private void place(int itemY, int column, int row) {
		phone.drag(56, itemY, COLUMNS[column], ROWS[row]);
		phone.frames(1);
	}

	@Test
	public void theSlotsTableIsLoadedAndItsWavesComeFromTheRightOneRowEachAndWalkLeft() {
		tutorialsSeen();
		enterPlay(2);
		assertEquals(60, Cospedal.VIDA);
		phone.frames(3);
		List<Enemigo> first = enemies();
		assertEquals(1, first.size());
		Enemigo enemy = first.get(0);
		assertTrue(enemy instanceof Cospedal);
		assertEquals(60, enemy.vida);
		assertEquals(800, enemy.rectDestino.left, 2);
		assertEquals(ROWS[enemy.fila] + 16, enemy.rectDestino.bottom, 1);
		phone.frames(100);
		assertTrue(enemy.rectDestino.left < 800 - 40);
		// The hard table's next waves come at 5 and 7 times 32 frames.
		phone.frames(7 * 32 - 100);
		assertEquals(3, enemies().size());
		List<Float> lefts = new ArrayList<>();
		for (Enemigo other : enemies()) lefts.add(other.rectDestino.left);
		phone.frames(20);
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
		Util.rd.setSeed(3);
		// One fast wave: a Merkel in row 0, a Rajoy in row 2, a Wert in row 4. One book kills the
		// Rajoy; the Merkel breaks a shelf in two blows.
		enterPlay(0, "Merkel 1000 100 40", "Rajoy 40 100 40", "Wert 1000 100 40", "Libro 270 40",
				"Estanteria 75 2000 32", "Sobre 80 32", "Megafono 1000 150 4000 32", "Level1 0 1 1 1 0", "Level1 100 0 0 0 0");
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
		assertEquals(x, wert.rectDestino.left, 0);
		until(() -> envelope.remove, 100);
		phone.frames(10);
		assertTrue(wert.rectDestino.left < x);

		// A book from the shelf in its row killed the Rajoy before it reached the shelf.
		Enemigo killed = rajoy;
		until(() -> !play().sprites.contains(killed), 100);
		assertTrue(rajoy.rectDestino.left > COLUMNS[3]);

		// The Merkel broke the shelf in its way, then the megaphone's explosion killed it.
		assertTrue(shelf.remove);
		assertFalse(play().sprites.contains(shelf));
		Enemigo blown = merkel;
		until(() -> !play().sprites.contains(blown), 200);
		assertTrue(megaphone.remove);
		assertTrue(merkel.vida == 0);
	}
}
