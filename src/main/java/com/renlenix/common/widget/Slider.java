/*
 * Maps a horizontal bar image to integer values between minValue and maxValue, with a draggable
 * thumb over it. Tapping the bar, or dragging or dropping the thumb, turns an x position into a 0
 * to 100 percentage, moves the thumb and reports the matching value through SliderListener. setPos
 * goes the other way, from a value to a thumb position. The slider and its thumb receive touches
 * only after addClickController registers both.
 */
package com.renlenix.common.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.renlenix.common.ClickController;
import com.renlenix.common.TouchActionable;
import com.renlenix.common.TouchClickHandler;
import com.renlenix.mareaverde.Util;

public class Slider extends TouchClickHandler {
  Bit2Map barra;
  Thumb thumb;
  private final int maxValue;
  private final int minValue;
  private final SliderListener listener;
  
  public Slider(int px, int py, Bitmap base, Bitmap thumbBmp, int maxValue,
      int minValue, SliderListener listener) {
    this.maxValue = maxValue;
    this.minValue = minValue;
    this.listener = listener;
    barra = new Bit2Map(px, py, base);
    // Thumb's constructor reads the bar's rectangle through getRect, so barra must be built first.
    thumb = new Thumb(thumbBmp, this, 0);
  }
  
  public void addClickController(ClickController clickController) {
    // El slider es clickable
    clickController.addClickable(thumb);
    clickController.addClickable(this);
  }
  
  public void setPos(int pos, boolean throwListener) {
    // Out-of-range positions are ignored, leaving the thumb and the listener untouched.
    if (pos < minValue || pos > maxValue) return;
    int range = maxValue - minValue;
    // Example: min 0, max 10, pos 5 gives 50 percent. A zero range puts the thumb at the left end
    // instead of dividing by zero.
    thumb.setPorcentaje(range == 0 ? 0 : (pos - minValue) * 100 / range);
    if (throwListener) listener.movedTo(pos);
  }
  
  public void render(Canvas canvas) {
    barra.paint(canvas);
    thumb.render(canvas);
  }

  @Override
  public void clickDone(float px, float py) {
    // Example: a bar at x=100 that is 200 wide, tapped at x=150, gives 25 percent. With a range of
    // 0 to 10 the listener gets 0 + 10*25/100 = 2 by integer division.
    int value = (int) ((px - barra.getDest().left) * 100f /
        barra.getDest().width());
    thumb.setPorcentaje(value);
    listener.movedTo(minValue + ((maxValue - minValue) * value / 100));
  }

  @Override
  public Rect getRect() {
    return barra.getDest();
  }
  
  private void draggedThumb(int porcentaje) {
    int value =  minValue + ((maxValue - minValue) * porcentaje / 100);
    listener.movedTo(value);
  }

  public class Thumb implements TouchActionable {
    Bit2Map thumb;
    int minX;
    int maxX;
    private final int thumbY;
    private final Slider slider; 
    public Thumb(Bitmap thumbBmp, Slider sliderParent, int porcentaje) {
      slider = sliderParent;
      // Centres the thumb vertically on the bar's middle line.
      thumbY = sliderParent.getRect().centerY() - Util.ajustaAlto(thumbBmp.getHeight()/2);
      thumb = new Bit2Map(0, thumbY, thumbBmp);
      // minX and maxX put the thumb's centre on the bar's left and right edges, so maxX - minX
      // equals the bar width.
      minX = sliderParent.getRect().left - thumb.getDest().width()/2;
      maxX = sliderParent.getRect().right - thumb.getDest().width()/2;
      setPorcentaje(porcentaje);
    }

    public void setPorcentaje(int porcentaje) {
      // Example: on a bar 200 wide, 50 percent places the thumb's left edge 100 to the right of
      // minX.
      int pos = (slider.getRect().width() * porcentaje / 100);
      thumb.getDest().offsetTo(minX + pos, thumbY);
    }

    public void render(Canvas canvas) {
      thumb.paint(canvas);
    }

    @Override
    public void clickDone(float px, float py) {
    }

    @Override
    public void dragging(float px, float py) {
      // The thumb's left edge follows the finger, clamped to minX..maxX. The reported percentage
      // is (newx - minX)*100/(maxX - minX).
      int newx = thumb.getDest().left;
      if (px < thumb.getDest().left) {
        newx = Math.max((int)px, minX);
      } else if (px > thumb.getDest().left) {
        newx = Math.min((int)px, maxX);
      }
      thumb.getDest().offsetTo(newx, thumbY);
      slider.draggedThumb((newx - minX) * 100 / (maxX - minX));
    }

    @Override
    public void drop(float px, float py) {
      // Repeats the clamped move from dragging, so the release point is reported to the listener
      // as well.
      int newx = thumb.getDest().left;
      if (px < thumb.getDest().left) {
        newx = Math.max((int)px, minX);
      } else if (px > thumb.getDest().left) {
        newx = Math.min((int)px, maxX);
      }
      thumb.getDest().offsetTo(newx, thumbY);
      slider.draggedThumb((newx - minX) * 100 / (maxX - minX));
    }

    @Override
    public Rect getRect() {
      return thumb.getDest();
    }
  }
  
  public interface SliderListener {
    void movedTo(int value);
  }
}
