/*
 * Draws one bitmap through a pair of rectangles: index 0 is the crop taken from the image and
 * index 1 is where it lands on the canvas. The offset methods and setDest move only the
 * destination, so every later paint call draws the same crop at the new place.
 */
package com.renlenix.common.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.renlenix.mareaverde.Util;

public class Bit2Map {
  private final Bitmap image;
  private final Rect mRect[];
  
  public Bit2Map(int px, int py, Bitmap image) {
    this.image = image;
    mRect = Util.make2RectAt(px, py, image);
  }
  
  public void paint(Canvas cv) {
    cv.drawBitmap(image, mRect[0], mRect[1], Util.normalPaint);
  }
  
  public void paint(Canvas cv, Paint p) {
    cv.drawBitmap(image, mRect[0], mRect[1], p);
  }
  
  public void offset(int offx, int offy) {
    mRect[1].offset(offx, offy);
  }
  
  public void offsetTo(int offx, int offy) {
    mRect[1].offsetTo(offx, offy);
  }
  
  public Rect getDest() {
    return mRect[1]; // pos en pantalla
  }
  
  public Rect getSrc() {
    return mRect[0]; // recorte en imagen
  }
  
  /**
   * Stores the given Rect object itself, so later offset calls also move the caller's rectangle.
   */
  public void setDest(Rect rectF) {
    mRect[1] = rectF;
  }
}
