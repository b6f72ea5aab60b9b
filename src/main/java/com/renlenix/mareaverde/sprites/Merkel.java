/*
 * Supplies one enemy type's stats, collision span and animation frames to Enemigo, using the
 * bmpMerkel* arrays from Images. VIDA 80, VELOCIDAD 30 and DANYO 5 are returned through getters.
 * Frames are picked from the shared cicloGeneral and ciclo12344321 counters. Images.loadResources
 * must have run before create, which sizes the rects from these bitmaps.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Bitmap;

import com.renlenix.mareaverde.Util;

public class Merkel extends Enemigo {

    public static int VIDA = 80, VELOCIDAD = 30, DANYO = 5;

    public Merkel() {
        super();
    }

    @Override
    public void create(int columna, int fila) {
        super.create(columna, fila);
        // Source rects come from frame sizes, so this reads the images that loadResources loaded.
        rectHeadSrc = Util.rectFromImage(Images.bmpMerkelCara[0]);
        rectOrigen = Util.rectFromImage(Images.bmpMerkelAndar[0]);
        // The body's top is the row centre minus its scaled height and offFila, so it stands on
        // that row line.
        rectDestino = Util.rectDst((int) rectDestino.left, Util.centroFilas[fila]
                - Util.ajustaAlto(Images.bmpMerkelAndar[0].getHeight() + offFila), rectOrigen);
        // The head sits 40 more scaled units above the body's top reference.
        rectHeadDst = Util.rectDst((int) rectDestino.left, Util.centroFilas[fila]
                - Util.ajustaAlto(Images.bmpMerkelCara[0].getHeight() + 40 + offFila), rectHeadSrc);

        vida = getVida();
    }

    @Override
    public int getPosXObj() {
        return (int) rectDestino.left + Util.ajustaAncho(50);
    }

    @Override
    public Bitmap getDefaultBmp() {
        return Images.bmpMerkelAndar[0];
    }

    @Override
    protected Bitmap[] getImagesCara() {
        return Images.bmpMerkelCara;
    }

    @Override
    public float getRightColision() {
        // Collision spans left+50 to left+80 scaled units; Libro tests its overlap against this
        // span.
        return rectDestino.left + Util.ajustaAncho(80);
    }

    @Override
    public float getLeftColision() {
        return rectDestino.left + Util.ajustaAncho(50);
    }

    @Override
    protected Bitmap getImageAndar() {
        // bmpMerkelAndar has eight frames, so cicloGeneral/2 must stay within 0..7.
        return Images.bmpMerkelAndar[cicloGeneral / 2];
    }

    @Override
    protected Bitmap getImageAtacar() {
        // Attack and money sheets have four frames each, so ciclo12344321 must map each cycle step
        // to 0..3.
        return Images.bmpMerkelAtacar[ciclo12344321[cicloGeneral / 2]];
    }

    @Override
    protected Bitmap getImageDinero() {
        return Images.bmpMerkelDinero[ciclo12344321[cicloGeneral / 2]];
    }

    @Override
    protected Bitmap getImageParado() {
        return Images.bmpMerkelAndar[0];
    }

    @Override
    protected Bitmap getImageMuerte() {
        return Images.bmpMerkelMuerte;
    }

    @Override
    protected Bitmap getBitmap() {
        return Images.bmpMerkelAndar[0];
    }

    @Override
    public int getDanyo() {
        return DANYO;
    }

    @Override
    public int getVelocidad() {
        return VELOCIDAD;
    }

    @Override
    public int getVida() {
        return VIDA;
    }

}
