/*
 * Defines an enemy with 60 life, speed 25 and damage 5 that is drawn from the Rajoy image arrays.
 * create lets the parent place it in its cell, then resizes the body and head rectangles from the
 * walking and face images. Animation getters pick frames by cicloGeneral/2.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Bitmap;

import com.renlenix.mareaverde.Util;

public class Rajoy extends Enemigo {
	
    /**
     * These values are public and not final, so a change affects every Rajoy whose create runs
     * afterwards, because create reads the life through getVida.
     */
    public static int VIDA = 60;
    public static int VELOCIDAD = 25;
    public static int DANYO = 5;

    public Rajoy() {
    	super();
    }

    public void create(int columna, int fila) {
        super.create(columna, fila);
        rectHeadSrc = Util.rectFromImage(Images.bmpRajoyCara[0]);
        rectOrigen = Util.rectFromImage(Images.bmpRajoyAndar[0]);
        // Keeps the x position from the parent and recomputes y: the top edge sits the scaled
        // walking-image height plus offFila above the row centre.
        rectDestino = Util.rectDst(
                (int) rectDestino.left,
                Util.centroFilas[fila] - Util.ajustaAlto(Images.bmpRajoyAndar[0].getHeight() + offFila),
                rectOrigen);
        // The face goes 44 unscaled units higher than the body, at the same left edge.
        rectHeadDst = Util.rectDst(
                (int) rectDestino.left,
                Util.centroFilas[fila] - Util.ajustaAlto(Images.bmpRajoyCara[0].getHeight() + 44 + offFila),
                rectHeadSrc);
        // Replaces the default life of 50 that Sprite.create sets.
        vida = getVida();
    }

	@Override
	public int getPosXObj() {
        return (int)rectDestino.left + Util.ajustaAncho(40);
	}

	@Override
	protected Bitmap[] getImagesCara() {
		return Images.bmpRajoyCara;
	}

	@Override
    public float getRightColision() {
       // Together with getLeftColision this gives a hit span 30 unscaled units wide, from 35 to 65
       // past the left edge.
       return rectDestino.left + Util.ajustaAncho(65);
    }

	@Override
    public float getLeftColision() {
       return rectDestino.left + Util.ajustaAncho(35);
    }

	@Override
	protected Bitmap getImageAndar() {
		return Images.bmpRajoyAndar[cicloGeneral/2];
	}

	@Override
	protected Bitmap getImageAtacar() {
		// Attack frames are looked up through the ciclo12344321 table, unlike walking and money,
		// which index their arrays directly.
		return Images.bmpRajoyAtacar[ciclo12344321[cicloGeneral/2]];
	}

	@Override
	protected Bitmap getImageDinero() {
		return Images.bmpRajoyDinero[cicloGeneral/2];
	}

	@Override
	protected Bitmap getImageParado() {
		return Images.bmpRajoyAndar[0];
	}

	@Override
	protected Bitmap getImageMuerte() {
		return Images.bmpRajoyMuerte;
	}

	@Override
    protected Bitmap getBitmap() {
        return Images.bmpRajoyAndar[0];
    }

    @Override
	public Bitmap getDefaultBmp() {
        return Images.bmpRajoyAndar[0];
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
