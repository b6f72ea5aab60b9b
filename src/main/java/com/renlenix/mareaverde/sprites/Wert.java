/*
 * Defines an enemy with 100 life, speed 15 and damage 5 that is drawn from the Wert image arrays.
 * create lets the parent place it, then sizes the body and head rectangles from the walking and
 * face images. Animation frames come from cicloGeneral/2.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Bitmap;

import com.renlenix.mareaverde.Util;

public class Wert extends Enemigo {
	
    /**
     * These values are public and not final, so a change affects every Wert created afterwards,
     * because create reads the life through getVida.
     */
    public static int VIDA = 100;
    public static int VELOCIDAD = 15;
    public static int DANYO = 5;

    public Wert() {
    	super();
    }

    public void create(int columna, int fila) {
        super.create(columna, fila);
        rectHeadSrc = Util.rectFromImage(Images.bmpWertCara[0]);
        rectOrigen = Util.rectFromImage(Images.bmpWertAndar[0]);
        // Keeps the parent's x and sets the top edge at the scaled walking-image height plus
        // offFila above the row centre.
        rectDestino = Util.rectDst(
                (int) rectDestino.left,
                Util.centroFilas[fila] - Util.ajustaAlto(Images.bmpWertAndar[0].getHeight() + offFila),
                rectOrigen);
        // The face sits 40 unscaled units above the body.
        rectHeadDst = Util.rectDst(
                (int) rectDestino.left,
                Util.centroFilas[fila] - Util.ajustaAlto(Images.bmpWertCara[0].getHeight() + 40 + offFila),
                rectHeadSrc);
        // Overwrites the default life of 50 from Sprite.create.
        vida = getVida();
    }

    @Override
	public int getPosXObj() {
        return (int)rectDestino.left + Util.ajustaAncho(50);
	}

	@Override
	protected Bitmap[] getImagesCara() {
		return Images.bmpWertCara;
	}

	@Override
    public float getRightColision() {
       // The hit span runs from 27 to 62 unscaled units past the left edge, so it is 35 units
       // wide.
       return rectDestino.left + Util.ajustaAncho(62);
    }
	
	@Override
    public float getLeftColision() {
       return rectDestino.left + Util.ajustaAncho(27);
    }

	@Override
	protected Bitmap getImageAndar() {
		return Images.bmpWertAndar[cicloGeneral/2];
	}

	@Override
	protected Bitmap getImageAtacar() {
		return Images.bmpWertAtacar[ciclo12344321[cicloGeneral/2]];
	}

	@Override
	protected Bitmap getImageDinero() {
		// Money frames here go through the ciclo12344321 table, while walking frames index the
		// array directly.
		return Images.bmpWertDinero[ciclo12344321[cicloGeneral/2]];
	}

	@Override
	protected Bitmap getImageParado() {
		return Images.bmpWertAndar[0];
	}

	@Override
	protected Bitmap getImageMuerte() {
		return Images.bmpWertMuerte;
	}

	@Override
    protected Bitmap getBitmap() {
        return Images.bmpWertAndar[0];
    }

    @Override
	public Bitmap getDefaultBmp() {
        return Images.bmpWertAndar[0];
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
