/*
 * Stand-in for the phone's screen: Robolectric's SurfaceView holder calls no callback and hands out
 * no canvas, so this shadow gives every SurfaceView a holder that draws on a Bitmap of the screen's
 * size. It is not part of the game.
 */
package com.renlenix.mareaverde;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * Replaces the SurfaceView holder with one whose single canvas draws into an in-memory ARGB bitmap
 * and whose surface callbacks fire only when create or destroy is called. The holder's monitor
 * ties the game's render thread to a test: lockCanvas first yields while any between call is
 * pending, then blocks while held is set. hold changes held inside between and wakes the loop with
 * notifyAll.
 */
@Implements(SurfaceView.class)
public class PhoneScreen extends ShadowSurfaceView {

	/** Screen size in pixels, read when the game's view asks for its holder. */
	public static int width = 800, height = 480;

	/**
	 * Sized from the static fields when the shadow is made, so later changes reach only views
	 * built afterwards.
	 */
	private final Holder holder = new Holder(width, height);

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/**
	 * The surface. Frames drawn by the game's FPSThread hold this object's lock (FPSThread
	 * synchronizes on its holder), so whoever else holds it sees the screen between two frames.
	 * While held, lockCanvas waits, so that a test can step frames itself. Java's locks are not
	 * fair, so lockCanvas lets in whoever waits in {@link #between} before the next frame.
	 */
	public static class Holder implements SurfaceHolder {
		/**
		 * Copy-on-write, so a callback that adds or removes callbacks while create or destroy
		 * iterates causes no ConcurrentModificationException.
		 */
		final List<Callback> callbacks = new CopyOnWriteArrayList<>();
		final Bitmap bitmap;
		final Canvas canvas;
		/**
		 * Read and written only inside this object's monitor, where hold and lockCanvas meet.
		 */
		private boolean held;
		/**
		 * Counts callers inside between, including those still blocked on the lock.
		 */
		private final AtomicInteger waiting = new AtomicInteger();

		Holder(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}

		/** What the phone does when the game is shown: the surface exists and has its size. */
		void create() {
			for (Callback callback : callbacks) {
				callback.surfaceCreated(this);
				// surfaceChanged reports the bitmap's own size, 800 by 480 unless the static size
				// was changed.
				callback.surfaceChanged(this, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
			}
		}

		/** What the phone does when the player leaves: the surface goes away. */
		void destroy() {
			// Unheld first, so a loop waiting in lockCanvas wakes and can see the surface go.
			hold(false);
			for (Callback callback : callbacks) {
				callback.surfaceDestroyed(this);
			}
		}

		void hold(boolean held) {
			between(() -> {
				this.held = held;
				// notifyAll needs the monitor, which between holds here; it wakes a loop waiting
				// while held.
				notifyAll();
				return null;
			});
		}

		/** Runs the action between two frames, before the game's loop starts its next one. */
		<T> T between(Supplier<T> action) {
			// Counted before taking the lock, so lockCanvas sees the waiter and yields instead of
			// taking the lock first.
			waiting.incrementAndGet();
			try {
				synchronized (this) {
					return action.get();
				}
			} finally {
				waiting.decrementAndGet();
			}
		}

		/** A copy of the screen as it is between two frames. */
		Bitmap shot() {
			return between(() -> bitmap.copy(Bitmap.Config.ARGB_8888, false));
		}

		@Override
		public Canvas lockCanvas() {
			// Spins with yield until no one waits in between, letting them have the lock before
			// the next frame.
			while (waiting.get() > 0) {
				Thread.yield();
			}
			synchronized (this) {
				// A loop rather than an if, so a spurious wakeup or a hold set again keeps it
				// waiting.
				while (held) {
					try {
						wait();
					} catch (InterruptedException e) {
						// Keeps the interrupt for the caller and returns the canvas though still
						// held, so an interrupted loop is not stuck.
						Thread.currentThread().interrupt();
						break;
					}
				}
				return canvas;
			}
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		@Override
		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		@Override
		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}

		@Override
		public Surface getSurface() {
			// No real Surface exists here; callers get null.
			return null;
		}
	}
}
