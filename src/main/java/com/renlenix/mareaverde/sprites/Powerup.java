/*
 * Base for placed items: it marks them as powerups and not enemies, and builds a placement rect
 * centred on a point. That point is shifted by the per-item ajusteCasilla offset. It also gives
 * subclasses two ways to remove themselves, each with an effect and a sound.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Rect;

import com.renlenix.mareaverde.PlayPanel;
import com.renlenix.mareaverde.Util;

public abstract class Powerup extends Sprite {

    /**
     * No offset by default; a new array is returned on each call. Megafono overrides this with {0,
     * 30}.
     */
    public int[] ajusteCasilla() {
        return new int[]{0, 0};
    }

    // especifico de powerups
    @Override
    public boolean isPowerups() {
        return true;
    }

    @Override
    public boolean isEnemigo() {
        return false;
    }

    /**
     * Centres the scaled default bitmap on (px, py), adds the scaled x offset and raises it by the
     * scaled y offset. For Megafono, top is py - h/2 - ajustaAlto(30).
     */
    public Rect rectAt(int px, int py) {

        Rect rect = Util.rectFromImageAjuste(this.getDefaultBmp());
        int left = px - (rect.width() / 2) + Util.ajustaAncho(ajusteCasilla()[0]);
        int top = py - (rect.height() / 2) - Util.ajustaAlto(ajusteCasilla()[1]);
        return new Rect(left, top, left + rect.width(), top + rect.height());
    }

    /**
     * Removal by damage uses EFECTO_PLAF at the cell. destruccionCrater uses EFECTO_CRATER at the
     * column centre, and both play DESTRUCCION_ITEM.
     */
    public void destruccion(PlayPanel playPanel) {
        playPanel.creaEfecto(columna, fila, Efecto.EFECTO_PLAF);
        playPanel.gamePanel.getSoundController().play(Util.DESTRUCCION_ITEM);
        remove = true;
    }

    public void destruccionCrater(PlayPanel playPanel) {
        playPanel.creaEfectoEnPos(Util.centroColumnas[columna], fila, Efecto.EFECTO_CRATER);
        playPanel.gamePanel.getSoundController().play(Util.DESTRUCCION_ITEM);
        remove = true;
    }
}
