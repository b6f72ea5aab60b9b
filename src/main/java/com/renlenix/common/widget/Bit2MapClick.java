/*
 * Makes a Bit2Map touchable. Its hit area is the drawn destination rectangle, and only a completed
 * click does anything: it plays a sound through the game panel's sound controller, then calls the
 * PostOutFadable callback. Drags and drops are ignored.
 */
package com.renlenix.common.widget;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.renlenix.common.GamePanel;
import com.renlenix.common.TouchActionable;
import com.renlenix.mareaverde.Util;

/**
 * Image button. A click plays the click sound and calls the callback at once, with no fade.
 */
public class Bit2MapClick extends Bit2Map implements TouchActionable {
  PostOutFadable postOutFadable;
  GamePanel gamePanel;

  public Bit2MapClick(int px, int py, Bitmap image, GamePanel gamePanel, PostOutFadable postOutFadable) {
    super(px, py, image);
    this.postOutFadable = postOutFadable;
    this.gamePanel = gamePanel;
  }
  
  /**
   * Both gamePanel and the callback are null here, and clickDone dereferences both, so the setters
   * must be called before a click arrives.
   */
  public Bit2MapClick(int px, int py, Bitmap image) {
    this(px, py, image, null, null);
  }

  /**
   * gamePanel stays null, so setGamePanel is needed before any click.
   */
  public Bit2MapClick(int px, int py, Bitmap image, PostOutFadable postOutFadable) {
    this(px, py, image, null, postOutFadable);
  }
  
  @Override
  public void clickDone(float px, float py) {
    gamePanel.getSoundController().play(Util.SOUND_CLICK);
    postOutFadable.postOut();
  }

  @Override
  public void dragging(float px, float py) {
  }

  @Override
  public void drop(float px, float py) {
  }

  /**
   * Returning the destination keeps the hit area in step with offset and offsetTo moves.
   */
  @Override
  public Rect getRect() {
    return getDest();
  }
  
  public GamePanel getGamePanel() {
    return gamePanel;
  }

  public PostOutFadable getPostOutFadable() {
    return postOutFadable;
  }

  public void setGamePanel(GamePanel gamePanel) {
    this.gamePanel = gamePanel;
  }

  public void setPostOutFadable(PostOutFadable postOutFadable) {
    this.postOutFadable = postOutFadable;
  }

  public interface PostOutFadable {
    void postOut();
  }
}
