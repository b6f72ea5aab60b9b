/*
 * Base for every board sprite. create stores the column and row and places a box there, and render
 * copies the rectOrigen region of getBitmap into rectDestino. compareTo orders sprites by row and
 * then by kind, and colisionCon and getDanyo default to no reaction and no damage.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renlenix.mareaverde.PlayPanel;
import com.renlenix.mareaverde.Util;

public abstract class Sprite implements Comparable<Sprite> {
	
	/**
	 * Screen rectangle that create sets, so create must run before render or getPosXObj is used.
	 */
	public RectF rectDestino;
	protected Rect rectOrigen;
	public int columna;
	public int fila;
	public int vida;
	public boolean remove = false;
	
	public Rect getRectOrigen() {
		return rectOrigen;
	}

	protected abstract Bitmap getBitmap();

	public void render(Canvas canvas) {
		Bitmap bitmap = getBitmap();
		canvas.drawBitmap(bitmap, rectOrigen, rectDestino, Util.normalPaint);		
	}

	public abstract void update(PlayPanel playPanel);
	
	public abstract boolean isPowerups();
	public abstract boolean isEnemigo();
	
    public int getPosXObj() {
        return (int)rectDestino.left;
    }
	
    public abstract Bitmap getDefaultBmp();
		
	public void create(int columna, int fila) {
		this.fila = fila;
		this.columna = columna;
		// Default life, which subclasses such as Rajoy and Wert overwrite after calling
		// super.create.
		this.vida = 50;
		Rect rectCaja = Util.rectFromImageAjuste(getDefaultBmp());
		// Centres a box sized from getDefaultBmp on the centres of the given column and row.
		rectDestino = Util.rectDstSinAjuste(
				getCenterX(columna, rectCaja.width()),
				getCenterY(fila, rectCaja.height()) ,
				rectCaja);
	}

	public void colisionCon(Sprite sp, PlayPanel playPanel) {}

	// Orders by row; within a row, bosses come first, then powerups
	@Override
	public int compareTo(Sprite sp2) {
		Sprite sp1 = this;
		int rp = Integer.valueOf(sp1.fila).compareTo(Integer.valueOf(sp2.fila));
		if (rp == 0){
			if (sp1 instanceof Boss){
				// A negative result puts this sprite before sp2 in an ascending sort.
				return sp2 instanceof Boss ? 0 : -1;
			}
			if (sp2 instanceof Boss){
				return 1;
			}
			if (sp1 instanceof Powerup){
				return sp2 instanceof Powerup ? 0 : -1;
			}
			if (sp2 instanceof Powerup){
				return 1;
			}
			return 0;
		}
		return rp;
	}

	protected int getCenterX(int columna, int ancho) {
    	// Example: a column centre of 300 and a width of 80 give a left edge of 260.
    	return Util.centroColumnas[columna]-ancho/2;
    }
    protected int getCenterY(int fila, int alto) {
    	return Util.centroFilas[fila]-alto/2;
    }
    
	public int getDanyo() {
		return 0;
	}

	@Override
    public String toString() {
        // For example, a Sobre in column 2, row 1 prints Sobre{c=2, f=1}.
        return this.getClass().getSimpleName() + "{c="+columna+", f="+fila+"}";
    }
	
}
