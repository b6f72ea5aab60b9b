/*
 * A powerup that counts down from TIEMPO_EXPLOSION in steps of 31 per update, moving its frame
 * from 0 to 3 as it does. Once the count reaches zero or below, the next update damages every
 * enemy near it and spawns effects and a sound. It also removes itself. Until then, enemies wear
 * down its vida through colisionCon.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Bitmap;

import com.renlenix.mareaverde.PlayPanel;
import com.renlenix.mareaverde.Util;

import java.util.ArrayList;
import java.util.List;

public class Megafono extends Powerup {
	public static int MEGAFONO_VIDA = 50;
	public static int TIEMPO_EXPLOSION = 4000, RADIO_MEGAFONO = 100;
	private int countToExplosion, estado;
	/**
	 * An {x, y} placement offset; the 30 raises both the drawn sprite and the rect from rectAt.
	 */
	int[] intsAjuste = new int[]{0, 30};

	public Megafono() {
		estado = 0;
		rectOrigen = Util.rectFromImage(Images.imgMegafono[0]);
	}

	@Override
	public void create(int columna, int fila) {
		super.create(columna, fila);
		rectDestino.offset(0, -Util.ajustaAlto(intsAjuste[1]));
		countToExplosion = TIEMPO_EXPLOSION;
		vida = MEGAFONO_VIDA;
	}

	@Override
	public Bitmap getDefaultBmp() {
		return Images.imgMegafono[0];
	}

	@Override
	public void update(PlayPanel playPanel) {
		if (countToExplosion > 0) {
			countToExplosion -= 31;
			// TIEMPO_EXPLOSION/4 is 1000. A count of 3969 gives 3-3=0, a count of 969 gives 3-0=3,
			// and a count of -30 truncates to 0 and also gives 3, so estado stays in 0..3. 130
			// updates bring the count to -30, and the 131st explodes.
			estado = 3 - countToExplosion / (TIEMPO_EXPLOSION / 4);
		} else {
			remove = true;
			// aplicar daño a los de su alrededor.
			List<Sprite> sprites = lookAround(playPanel, fila, (int) rectDestino.centerX());
			for (Sprite sprite : sprites) {
				sprite.colisionCon(this, playPanel);
				playPanel.creaEfectoEnPos(sprite.getPosXObj() + Util.ajustaAncho(15), sprite.fila, Efecto.EFECTO_PLAF);
			}
			playPanel.creaEfectoEnPos((int) rectDestino.centerX(), fila, Efecto.EFECTO_CRASH);
			playPanel.gamePanel.getSoundController().play(Util.MEGAFONO_EXPLOSION);
		}

	}

	/**
	 * Collects enemies in its own row or an adjacent one (row gap under 2) whose getPosXObj lies
	 * within 100 unscaled pixels of megafonoX.
	 */
	private List<Sprite> lookAround(PlayPanel playPanel, int fila, int megafonoX) {
		List<Sprite> around = new ArrayList<Sprite>();
		for (Sprite sprite : playPanel.sprites) {
			if (sprite.isEnemigo() && Math.abs(sprite.fila - fila) < 2
					&& Math.abs(sprite.getPosXObj() - megafonoX) < RADIO_MEGAFONO) around.add(sprite);
		}
		return around;
	}

	@Override
	protected Bitmap getBitmap() {
		return Images.imgMegafono[estado];
	}

	@Override
	public int[] ajusteCasilla() {
		return intsAjuste;
	}

	// desde fuera
	@Override
	public void colisionCon(Sprite sp, PlayPanel playPanel) {
		// Damage that exactly uses up vida leaves it at 0 without destroying it. With vida 50 and
		// damage 5, ten hits reach 0 and the eleventh destroys it.
		if (vida - sp.getDanyo() >= 0) vida -= sp.getDanyo();
		else destruccion(playPanel);

	}
}
