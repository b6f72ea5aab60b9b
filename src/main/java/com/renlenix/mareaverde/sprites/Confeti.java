/*
 * Animates a fixed pool of 120 falling confetti squares that recycle to the top after leaving the
 * screen, each moving back and forth through its own five-entry palette. Callers run update then
 * render once per frame; all particles share one Paint whose colour is set just before each draw.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.renlenix.mareaverde.Util;

import java.util.ArrayList;
import java.util.List;

public class Confeti {
    private static final int CAPACITY = 120;
    private final int maxY = Util.ajustaAlto(Util.BASEALTO);
    private final List<Conf> confs = new ArrayList<>(CAPACITY);
    private final int[] c1 = {-13483488, -10980296, -8477103, -5980028, -4271449};
    private final int[] c2 = {-12181195, -8635810, -5155962, -3635542, -2643774};
    private final int[] c3 = {-10147058, -5092583, -103388, -92315, -84591};
    private final int[] c4 = {-14136227, -12155228, -10108694, -7154960, -5120012};
    private final int[] c5 = {-10660332, -6056157, -1451982, -1055889, -791656};
    /**
     * Each particle keeps one palette row for life and moves through its five entries with fase.
     */
    private final int[][] colors = {c1, c2, c3, c4, c5};
    private final Paint pt = new Paint();

    public Confeti() {
        for (int k = 0; k < CAPACITY; k++) confs.add(new Conf());
    }

    public void render(Canvas canvas) {
        for (Conf conf : confs) conf.render(canvas);
    }

    public void update() {
        for (Conf conf : confs) conf.update();
    }

    class Conf {
        final RectF rect = new RectF();
        float velx, vely;
        final int color, maxFase;
        int fase, countFase;
        boolean incFase;

        public Conf() {
            rect.left = Util.rd.nextInt(Util.ajustaAncho(Util.BASEANCHO));
            rect.top = Util.rd.nextInt(Util.ajustaAlto(Util.BASEALTO));
            final int size = Util.rd.nextInt(12) + 6;
            rect.right = rect.left + size;
            rect.bottom = rect.top + size - 2;
            // Horizontal drift runs from -1.25 to about 1.25 per frame; vertical speed is size/2
            // in integer division plus 0 or 1, so 3 to 9.
            velx = (Util.rd.nextInt(1000) - 500) / 400f;
            vely = (size / 2) + Util.rd.nextInt(2);
            color = Util.rd.nextInt(5);
            fase = Util.rd.nextInt(5);
            maxFase = Util.rd.nextInt(2)+1;
            countFase = 0;
            incFase = true;
        }

        public void update() {
            rect.offset(velx, vely);

            // Recycled just above the top with new x, drift, size and speed, keeping its palette
            // row.
            if (rect.top > maxY) {
                rect.offsetTo(Util.rd.nextInt(Util.ajustaAncho(Util.BASEANCHO)), -4);
                velx = (Util.rd.nextInt(1000) - 500) / 400f;
                final int size = Util.rd.nextInt(12) + 6;
                rect.right = rect.left + size;
                rect.bottom = rect.top + size - 2;
                vely = (size / 2) + Util.rd.nextInt(2);
            }
            // Every maxFase frames (1 or 2) fase steps between 0 and 4 and turns back, holding one
            // extra step at each end while the direction flips.
            if (++countFase >= maxFase) {
                countFase = 0;
                if (incFase) {
                    if (fase == 4) incFase = false;
                    else fase++;
                } else {
                    if (fase == 0) incFase = true;
                    else fase--;
                }
            }

        }

        public void render(Canvas canvas) {
            pt.setColor(colors[color][fase]);
            canvas.drawRect(rect, pt);
        }
    }
}
