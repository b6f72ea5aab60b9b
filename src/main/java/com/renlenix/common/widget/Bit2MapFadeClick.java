/*
 * Plays the click sound on every tap and, only when a post-out action is set, asks the panel's
 * fade controller for a fade-out whose finish callback then runs that action, so the action
 * happens once the screen has faded.
 */
package com.renlenix.common.widget;

import android.graphics.Bitmap;

import com.renlenix.common.FadeController;
import com.renlenix.common.GamePanel;
import com.renlenix.common.TouchActionable;
import com.renlenix.mareaverde.Util;

/**
 * Like its parent, but the callback runs only after a fade-out finishes. A null callback skips the
 * fade and plays only the sound.
 */
public class Bit2MapFadeClick extends Bit2MapClick implements TouchActionable {

  public Bit2MapFadeClick(int px, int py, Bitmap image, GamePanel gamePanel, PostOutFadable postOutFadable) {
    super(px, py, image, gamePanel, postOutFadable);
  }
  
  @Override
  public void clickDone(float px, float py) {
    gamePanel.getSoundController().play(Util.SOUND_CLICK);
    if (postOutFadable != null ) {
      gamePanel.getFadeController().doFadeOut(new FadeController.FadeFinishable() {
        
        @Override
        public void fadeFinished(boolean fadedIn) {
          // The fadedIn flag goes unused, since this callback only ever ends a fade-out.
          postOutFadable.postOut();
        }
      });
    }
  }
}
