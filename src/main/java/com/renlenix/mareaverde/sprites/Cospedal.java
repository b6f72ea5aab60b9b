/*
 * Defines one walking enemy type by supplying its images, collision span and stats to the Enemigo
 * base, which drives its behaviour through these overrides.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Bitmap;

import com.renlenix.mareaverde.Util;

public class Cospedal extends Enemigo {
    /**
     * Stats returned by getVida, getVelocidad and getDanyo; create copies VIDA into vida.
     */
    public static int VIDA = 40;
    public static int VELOCIDAD = 20;
    public static int DANYO = 5;


    @Override
    public void create(int columna, int fila) {
        // After the base create, rebuilds the rectangles from this enemy's images: the body's top
        // sits its scaled height plus offFila above the row centre, and the head 46 units higher
        // still.
        super.create(columna, fila);
        rectHeadSrc = Util.rectFromImage(Images.bmpCospedalCara[0]);
        rectOrigen = Util.rectFromImage(Images.bmpCospedalAndar[0]);
        rectDestino = Util.rectDst((int) rectDestino.left, Util.centroFilas[fila] - Util.ajustaAlto(Images.bmpCospedalAndar[0].getHeight() + offFila), rectOrigen);
        rectHeadDst = Util.rectDst((int) rectDestino.left, Util.centroFilas[fila] - Util.ajustaAlto(Images.bmpCospedalCara[0].getHeight() + 46 + offFila), rectHeadSrc);
        vida = getVida();
    }

    @Override
    public int getPosXObj() {
        return (int) rectDestino.left + Util.ajustaAncho(30);
    }

    @Override
    protected Bitmap[] getImagesCara() {
        return Images.bmpCospedalCara;
    }

    /**
     * Collision spans 35 to 60 scaled units right of the left edge, while getPosXObj reports 30.
     */
    @Override
    public float getRightColision() {
        return rectDestino.left + Util.ajustaAncho(60);
    }

    @Override
    public float getLeftColision() {
        return rectDestino.left + Util.ajustaAncho(35);
    }

    @Override
    protected Bitmap getImageAndar() {
        // Walk frames change every two values of cicloGeneral; attack and money frames are looked
        // up through the ciclo12344321 table.
        return Images.bmpCospedalAndar[cicloGeneral / 2];
    }

    @Override
    protected Bitmap getImageAtacar() {
        return Images.bmpCospedalAtacar[ciclo12344321[cicloGeneral / 2]];
    }

    @Override
    protected Bitmap getImageDinero() {
        return Images.bmpCospedalDinero[ciclo12344321[cicloGeneral / 2]];
    }

    @Override
    protected Bitmap getImageParado() {
        return Images.bmpCospedalAndar[0];
    }

    @Override
    protected Bitmap getImageMuerte() {
        return Images.bmpCospedalMuerte;
    }

    @Override
    protected Bitmap getBitmap() {
        return Images.bmpCospedalAndar[0];
    }

    @Override
    public Bitmap getDefaultBmp() {
        return Images.bmpCospedalAndar[0];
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
