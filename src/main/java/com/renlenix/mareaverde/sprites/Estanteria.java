/*
 * A shelf powerup that throws a book whenever an on-screen enemy is in its row, then waits out a
 * cooldown. The cooldown loses 31 per update. Each throw starts a six-frame throwing animation
 * that getBitmap follows. Hits lower its life until a hit would take life below zero, which
 * destroys it.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Bitmap;

import com.renlenix.mareaverde.PlayPanel;
import com.renlenix.mareaverde.Util;

import java.util.Iterator;

public class Estanteria extends Powerup {	
  	public static int TIME_TO_SHOOT 	=  2000;
	public static int ESTANTERIA_VIDA 	=  50;
	
	int shooting = -1;
	
	private int cicloShooting[] = {1,1,0,2,2,0};
	int countShot = -1;
	
	public Estanteria(){
		rectOrigen = Util.rectFromImage(Images.imgEstanteria[0]);
	}
	
	int[] intsAjuste = {4, 20};
	
	@Override
	public void create(int col, int fil) {
		super.create(col, fil);
		// Moves the image 4 scaled units right and 20 up from its cell position. ajusteCasilla
		// exposes the same offsets.
		rectDestino.offset(Util.ajustaAncho(intsAjuste[0]),-Util.ajustaAncho(intsAjuste[1]));
		vida = ESTANTERIA_VIDA;
	}

	@Override
	public Bitmap getDefaultBmp() {
		return Images.imgEstanteria[0];
	}

	@Override
	public void update(PlayPanel playPanel) {
		if (shooting <= 0){
			Iterator<Sprite> iter  = playPanel.sprites.iterator(); 	
			while(iter.hasNext()){
				Sprite sprite = iter.next();
				if (sprite.isEnemigo() && sprite.fila == fila && sprite.getPosXObj() < Util.anchoPantalla){
					playPanel.createLibro(fila, columna);
					// 2000 drops by 31 per update, so 65 updates pass before the shelf scans for
					// enemies again.
					shooting = TIME_TO_SHOOT;
					
					countShot = 0;
					
					// Returning here skips the animation step, so frame 0 of the cycle shows for
					// the throw tick.
					return;
				}
			}
		}
		else
			shooting -= 31;

		/* Animando el Shot */
		if (countShot != -1 && countShot < cicloShooting.length){
			// countShot runs 0 to 5 and then returns to −1, showing frames 1, 1, 0, 2, 2, 0 before
			// going back to the idle image.
			if ((countShot + 1) == cicloShooting.length)
				countShot = -1;
			else
				countShot++;
		}
	}
	
	@Override
	protected Bitmap getBitmap(){
		return countShot == -1 ? Images.imgEstanteria[0] : Images.imgEstanteria[cicloShooting[countShot]];
	}

	@Override
	public int[] ajusteCasilla() {
		return intsAjuste;
	}

	@Override
	public void colisionCon(Sprite sp, PlayPanel playPanel) {
		// Example: with life 50 and a damage of 10, five hits bring life to 0, and the sixth
		// destroys the shelf.
		if (vida - sp.getDanyo() >= 0){
			vida -= sp.getDanyo();
		}
		else {
			destruccion(playPanel);
		}
	}
}
