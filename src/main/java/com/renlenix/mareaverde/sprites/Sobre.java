/*
 * Defines a powerup with 200 life that does nothing on update and reacts only to collisions,
 * switching images as hits drain its life in quarters.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Bitmap;

import com.renlenix.mareaverde.PlayPanel;
import com.renlenix.mareaverde.Util;

public class Sobre extends Powerup {

	public static int SOBRE_VIDA = 200;
	
	int fase = 0;
	int count = 0;

	public Sobre() {
		this.rectOrigen = Util.rectFromImage(Images.imgSobre[0]);
	}

	@Override
	public void create(int columna, int fila) {
		super.create(columna, fila);
		count = Util.rd.nextInt(100);
		vida = SOBRE_VIDA;
	}

	@Override
    public Bitmap getDefaultBmp() {
        return Images.imgSobre[0];
    }

	@Override
	public void update(PlayPanel playPanel) {
		
	}

	@Override
	public void colisionCon(Sprite sp, PlayPanel playPanel) {
		// A hit that would take life below zero destroys it, while a hit that reaches exactly zero
		// leaves it alive at stage 3.
		if (vida-sp.getDanyo() >= 0){
			// With 200/4 = 50 per quarter, life 120 gives 3 - 2 = stage 1 and life 0 gives stage
			// 3.
			vida-=sp.getDanyo();
			// Damage stage grows as remaining life drops by quarters
			fase = 3-(vida/(SOBRE_VIDA/4));
			playPanel.gamePanel.getSoundController().play(Util.COGIENDO_SOBRE);
		}
		else {
			playPanel.gamePanel.getSoundController().play(Util.SOBRE_VACIO);	
			destruccion(playPanel);
		}
	}


	@Override
	protected Bitmap getBitmap() {
		return Images.imgSobre[fase];
	}
	
}
