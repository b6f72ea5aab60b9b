/*
 * Animates CAPACITY banknote sprites that fall, sway sideways and spin across the screen. Each
 * Bill keeps its own position, speed and rotation. When a bill drops below the screen height it is
 * moved back above the top edge. render draws the bills in list order, which the constructor sets
 * by width.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renlenix.mareaverde.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Billetes {
  /**
   * A bill whose top passes this y is respawned above the screen.
   */
  private final int maxY = Util.ajustaAlto(Util.BASEALTO);
  private static final int CAPACITY = 20;


  private final List<Bill> bills = new ArrayList<Bill>(CAPACITY);
  private final Rect rectSrc = Util.rectFromImage(Images.bmpBillete);

  public Billetes() {
    for (int k = 0; k < CAPACITY; k++) bills.add(new Bill());
    // Sorting by ascending width draws narrow bills first, so wider ones cover them.
    Collections.sort(bills, new Comparator<Bill>() {
      @Override
      public int compare(Bill b1, Bill b2) {
        return (int) (b1.rect.width() - b2.rect.width());
      }
    });
  }

  public void render(Canvas c) {
    for (Bill b : bills) {
      b.render(c);
    }
  }

  public void update() {
    for (Bill b : bills) b.update();
  }

  class Bill {
    final RectF rect = new RectF();
    final float size;
    float velocidad;
    float cuentaPaso;
    final float paso;
    float cuentaGiro;
    float giro;

    public Bill() {
      // x ranges from -50 to ajustaAncho(900)-51; size from 0.45 to 1.0 scales the bitmap.
      rect.left = Util.rd.nextInt(Util.ajustaAncho(900)) - 50;
      rect.top = Util.rd.nextInt(Util.ajustaAlto(Util.BASEALTO));
      size = 0.45f + Util.rd.nextFloat() * 0.55f;
      rect.right = rect.left + Util.ajustaAncho(Images.bmpBillete.getWidth()) * size;
      rect.bottom = rect.top + Util.ajustaAlto(Images.bmpBillete.getHeight()) * size;
      // Bigger bills fall faster: size 0.5 with a random 1 gives 4 per update.
      velocidad = size * 6 + Util.rd.nextFloat() * 2;
      cuentaPaso = 0;
      paso = (float) (0.05 + Util.rd.nextFloat() * 0.1f);

      cuentaGiro = Util.rd.nextFloat() * 360;
      giro = Util.rd.nextFloat() * 5 - 2.5f;
    }

    public void update() {
      // sin(PI/2) is 1, so the drop equals velocidad; the sway is cos(cuentaPaso) times
      // velocidad/2, e.g. up to ±2 at speed 4.
      final float sy = (float) (velocidad * Math.sin(Math.PI / 2));
      final float sx = (float) ((velocidad / 2) * Math.cos(cuentaPaso));

      rect.offset(sx, sy);
      cuentaPaso += paso;
      cuentaGiro += giro;
      if (rect.top > maxY) {
        // The bill is placed one bill height above the top, with a new speed and spin; the spin is
        // then 2.5 to 7.5 degrees per update.
        rect.offsetTo(Util.rd.nextInt(Util.ajustaAncho(900)) - 50, -Util.ajustaAlto(Images.bmpBillete.getHeight()));
        velocidad = size * 6 + Util.rd.nextFloat() * 2;
        cuentaGiro = Util.rd.nextFloat() * 360;
        giro = Util.rd.nextFloat() * 5 + 2.5f;
      }
      // On roughly one update in 99 the speed and spin are rolled again.
      if (Util.rd.nextInt(99) == 23) {
        velocidad = size * 6 + Util.rd.nextFloat() * 2;
        giro = Util.rd.nextFloat() * 5 + 2.5f;
      }
    }

    public void render(Canvas c) {
      // save and restore keep each bill's rotation from carrying over to the next bill.
      c.save();
      c.rotate(cuentaGiro, rect.centerX(), rect.centerY());
      c.drawBitmap(Images.bmpBillete, rectSrc, rect, Util.normalPaint);
      c.restore();
    }
  }
}
