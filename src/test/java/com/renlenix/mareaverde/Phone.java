/*
 * Drives the app as Android would. The constructor builds and resumes the activity, sets the
 * screen's mode and fires the surface callbacks. Touches and keys go through the holder's between,
 * so they land between two frames, while frames does update and render itself under the holder's
 * lock. leave must come last, since it destroys the activity.
 */
package com.renlenix.mareaverde;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.renlenix.common.Activable;
import com.renlenix.common.GamePanel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Does the phone's part and no more: starts MareaVerdeActivity, hands its view the screen (the
 * surface callbacks), delivers the player's touches and the back key, and takes the screen away
 * when the player leaves. Needs the PhoneScreen shadow.
 */
public class Phone {
	public final ActivityController<MareaVerdeActivity> controller;
	public final MareaVerdeActivity activity;
	public final MyGamePanel panel;
	public final PhoneScreen.Holder screen;

	/**
	 * With stepped set, the game's own loop waits and frames run only through {@link #frames}, at
	 * the caller's pace; otherwise the game runs in real time.
	 */
	public Phone(boolean stepped) {
		// The phone's media player knows the length of every sound it is given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// setup runs create, start and resume, so the view exists before its holder is used.
		controller = Robolectric.buildActivity(MareaVerdeActivity.class).setup();
		activity = controller.get();
		panel = (MyGamePanel) activity.view;
		screen = (PhoneScreen.Holder) panel.getHolder();
		// Set before create, so that once the game's loop runs it waits at lockCanvas instead of
		// racing the test.
		screen.hold(stepped);
		screen.create();
	}

	/** Runs n frames of the game: update, then render on the screen. */
	public void frames(int n) {
		for (int k = 0; k < n; k++) {
			// The same lock the game's loop holds for a frame, so stepped frames never overlap a
			// touch or a real frame.
			synchronized (screen) {
				panel.update();
				panel.render(screen.canvas);
			}
		}
	}

	/** The screen the game shows now. */
	public Activable mode() {
		try {
			// modeGame is private in GamePanel, so it is read by reflection; renaming that field
			// turns into an AssertionError here.
			Field field = GamePanel.class.getDeclaredField("modeGame");
			field.setAccessible(true);
			return (Activable) field.get(panel);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant; metaState 0 means no modifier keys.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		screen.between(() -> panel.dispatchTouchEvent(event));
		// The event goes back to the pool only after dispatch has returned inside between.
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Down, a few moves along the line, up at the end. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int k = 1; k <= 5; k++) {
			// Each move is a fifth further along: from 0 to 100 the moves land at 20, 40, 60, 80
			// and 100, so the last move and the up share a point.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * k / 5, y1 + (y2 - y1) * k / 5);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** The back key, through the activity. */
	public void back() {
		screen.between(() -> {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return null;
		});
	}

	public void shot(String file) throws IOException {
		// Copied under the lock, so no frame is half drawn in the file.
		Bitmap copy = screen.shot();
		try (FileOutputStream out = new FileOutputStream(file)) {
			copy.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The player leaves: the surface goes away, then the activity is paused, stopped and destroyed. */
	public void leave() {
		// Unholding and destroying the surface first lets a loop blocked in lockCanvas return
		// before the activity goes.
		screen.destroy();
		controller.pause().stop().destroy();
	}
}
