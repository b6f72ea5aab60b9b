/*
 * A thrown book that moves right on each update and is removed once its left edge passes the
 * screen width. While moving, it checks same-row enemies for horizontal overlap with their
 * collision span. On the first hit it damages that enemy through colisionCon, then removes itself,
 * plays a sound and spawns an EFECTO_LIBRO effect.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Bitmap;

import com.renlenix.mareaverde.PlayPanel;
import com.renlenix.mareaverde.Util;

public class Libro extends Sprite {
	public static int DANYO_LIBRO = 10, VELOCIDAD_LIBRO = 240;
	private int tipoLibro;

	public Libro() {
		// All three book frames come from one sheet at equal size, so frame 0 sets the source rect
		// for any type.
		rectOrigen = Util.rectFromImage(Images.imgLibro[0]);
	}

	@Override
	public void create(int columna, int fila) {
		super.create(columna, fila);
		// Picks one of the three book frames, 0 to 2, once at creation.
		tipoLibro = Util.rd.nextInt(3);
		// Raises the book by 12 scaled units relative to its cell.
		rectDestino.top -= Util.ajustaAlto(12);
		rectDestino.bottom -= Util.ajustaAlto(12);
	}

	@Override
	public Bitmap getDefaultBmp() {
		return Images.imgLibro[tipoLibro];
	}

	@Override
	public void update(PlayPanel playPanel) {

		// Moves 240/31, about 7.74 pixels, per call; this step is not scaled to the screen.
		rectDestino.offset(VELOCIDAD_LIBRO / (float) 31, 0);
		if (rectDestino.left > Util.anchoPantalla) {
			remove = true;
		} else {
			for (Sprite sprite : playPanel.sprites) {
				if (sprite.isEnemigo() && sprite.fila == fila) {
					Enemigo e = (Enemigo) sprite;
					// Only x ranges are compared, since the row already matched; the break limits
					// each book to one hit.
					if ((rectDestino.left < e.getRightColision() && rectDestino.right > e.getLeftColision())) {
						sprite.colisionCon(this, playPanel);
						remove = true;
						playPanel.gamePanel.getSoundController().play(Util.TOQUE_MINI);
						playPanel.creaEfectoEnPosXY((int) rectDestino.left + 8, (int) rectDestino.top + 8, Efecto.EFECTO_LIBRO);
						break;
					}
				}
			}
		}

	}

	@Override
	public boolean isPowerups() {
		return false;
	}

	@Override
	public boolean isEnemigo() {
		return false;
	}

	@Override
	protected Bitmap getBitmap() {
		return Images.imgLibro[tipoLibro];
	}

	@Override
	public int getDanyo() {
		return DANYO_LIBRO;
	}
}
