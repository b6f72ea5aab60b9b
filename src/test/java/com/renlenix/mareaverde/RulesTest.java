/*
 * Tests the game's rules without a running activity. Before each test the board is set to the base
 * screen size and the images are loaded. The tests then look cells up from points, compare
 * sprites, feed touches straight to a ClickController, step a FadeController by hand and apply
 * tuning lines to static values. Tests that change shared static state put it back at the end.
 */
package com.renlenix.mareaverde;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.renlenix.common.ClickController;
import com.renlenix.common.FadeController;
import com.renlenix.common.TouchActionable;
import com.renlenix.mareaverde.sprites.Cospedal;
import com.renlenix.mareaverde.sprites.Estanteria;
import com.renlenix.mareaverde.sprites.Images;
import com.renlenix.mareaverde.sprites.Sobre;
import com.renlenix.mareaverde.sprites.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rules under the jobs: board cells, touches, fades and tuning lines. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Before
	public void board() {
		// Base size, so that once ajustaColumnasYFilas recomputes the grid, the points below are
		// in base units.
		Util.anchoPantalla = Util.BASEANCHO;
		Util.altoPantalla = Util.BASEALTO;
		Util.ajustaColumnasYFilas();
		Images.loadResources(RuntimeEnvironment.getApplication().getResources());
	}

	@Test
	public void aPointGoesToTheNearestCellAndNoneLeftOfOrAboveTheBoard() {
		// 241, 176, just inside the board's top left, is cell 0, 0; 799, 479 is the last cell, 7,
		// 4.
		assertArrayEquals(new int[] { 0, 0 }, Util.getCasillaCerca(241, 176));
		assertArrayEquals(new int[] { 7, 4 }, Util.getCasillaCerca(799, 479));
		assertArrayEquals(new int[] { 2, 2 }, Util.getCasillaCerca(400, 300));
		// x 240 and y 175 fall left of and above the board, giving intFailed.
		assertArrayEquals(Util.intFailed, Util.getCasillaCerca(240, 300));
		assertArrayEquals(Util.intFailed, Util.getCasillaCerca(400, 175));
		Estanteria shelf = new Estanteria();
		shelf.create(2, 2);
		CopyOnWriteArrayList<Sprite> board = new CopyOnWriteArrayList<>();
		board.add(shelf);
		// The shelf's cell 2, 2 is taken, so 400, 300 finds no empty cell; 470 lands in column 3.
		assertArrayEquals(Util.intFailed, Util.getCasillaCercaVacia(400, 300, board));
		assertArrayEquals(new int[] { 3, 2 }, Util.getCasillaCercaVacia(470, 300, board));
		// 402, 313 is inside the shelf's cell, so the shelf is returned.
		assertEquals(shelf, Util.getPowerupEnCasilla(402, 313, board));
	}

	@Test
	public void inOneRowTwoItemsCompareEqualBothWaysAndAnItemComesBeforeAnEnemy() {
		Estanteria shelf = new Estanteria();
		shelf.create(2, 1);
		Sobre envelope = new Sobre();
		envelope.create(5, 1);
		Cospedal enemy = new Cospedal();
		enemy.create(7, 1);
		assertEquals(0, shelf.compareTo(envelope));
		assertEquals(0, envelope.compareTo(shelf));
		// Items in one row compare equal, and an item sorts before an enemy.
		assertEquals(-1, shelf.compareTo(enemy));
		assertEquals(1, enemy.compareTo(shelf));
	}

	/**
	 * Records each call it gets, in order.
	 */
	private static final class Target implements TouchActionable {
		final Rect rect;
		final List<String> got = new ArrayList<>();

		Target(Rect rect) {
			this.rect = rect;
		}

		public Rect getRect() {
			return rect;
		}

		public void clickDone(float x, float y) {
			got.add("click");
		}

		public void drop(float x, float y) {
			got.add("drop");
		}

		public void dragging(float x, float y) {
			got.add("drag");
		}
	}

	/**
	 * Fed straight to the controller, with no view or holder.
	 */
	private static void touch(ClickController controller, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		controller.clickOn(event);
		event.recycle();
	}

	@Test
	public void aGestureGoesToTheFirstTargetUnderItsDownAndEndsAsClickOrDrop() {
		ClickController controller = new ClickController();
		Target first = new Target(new Rect(0, 0, 100, 100)), second = new Target(new Rect(50, 50, 150, 150));
		controller.addClickable(first);
		controller.addClickable(second);
		// 60, 60 is inside both targets; the first one added gets it, and an up with no move is a
		// click.
		touch(controller, MotionEvent.ACTION_DOWN, 60, 60);
		touch(controller, MotionEvent.ACTION_UP, 70, 70);
		touch(controller, MotionEvent.ACTION_DOWN, 10, 10);
		// After a down on the first target, a move reports drag and the up drops, even far outside
		// its rect.
		touch(controller, MotionEvent.ACTION_MOVE, 300, 300);
		touch(controller, MotionEvent.ACTION_UP, 300, 300);
		// Edges are outside.
		touch(controller, MotionEvent.ACTION_DOWN, 150, 120);
		// 150, 120 lies on the second target's right edge and below the first, so no target takes
		// it.
		touch(controller, MotionEvent.ACTION_UP, 150, 120);
		assertEquals(List.of("click", "drag", "drop"), first.got);
		assertTrue(second.got.isEmpty());
	}

	@Test
	public void aFadeEndsOnceAtFullOrNoAlpha() {
		FadeController fade = new FadeController();
		List<Boolean> ended = new ArrayList<>();
		// normalPaint is a shared static paint whose alpha the fade drives.
		fade.getPintables().add(Util.normalPaint);
		fade.doFadeIn(ended::add);
		for (int k = 0; k < 25; k++) fade.updateFades();
		// After 25 updates the fade-in has not ended; by 35 it has, once, with true.
		assertTrue(ended.isEmpty());
		for (int k = 0; k < 10; k++) fade.updateFades();
		assertEquals(List.of(true), ended);
		assertEquals(255, Util.normalPaint.getAlpha());
		fade.doFadeOut(ended::add);
		for (int k = 0; k < 30; k++) fade.updateFades();
		// The fade-out ends within 30 updates, reporting false, at alpha 0.
		assertEquals(List.of(true, false), ended);
		assertEquals(0, Util.normalPaint.getAlpha());
		// Alpha put back, since other code draws with this shared paint.
		Util.normalPaint.setAlpha(255);
	}

	@Test
	public void tuningLinesSetTheirValuesIgnoreUnknownKeysAndRejectBadNumbers() {
		Util.estableceValoresDeCadenas("Cospedal 11 12 13".split(" "));
		Util.estableceValoresDeCadenas("Level3 42 1 2 3 4".split(" "));
		// An unknown key changes nothing and does not throw.
		Util.estableceValoresDeCadenas("Nada 1".split(" "));
		// VIDA takes the first number and DANYO the third; the second is not checked here.
		assertEquals(11, Cospedal.VIDA);
		assertEquals(13, Cospedal.DANYO);
		// Level3 with key 42 maps to the four numbers after it.
		assertArrayEquals(new Integer[] { 1, 2, 3, 4 }, PlayPanel.difLoad3.get(42));
		try {
			Util.estableceValoresDeCadenas("Sobre x 1".split(" "));
			throw new AssertionError("a word where a number goes");
		} catch (NumberFormatException expected) {
		}
		// Difficulty 1 sets VIDA back to 50, undoing the tuning.
		Util.setValoresDificultad(1);
		assertEquals(50, Cospedal.VIDA);
		// Cleared so that later tests in the process see an empty table.
		PlayPanel.difLoad3.clear();
	}
}
