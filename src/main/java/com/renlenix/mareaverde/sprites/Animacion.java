/*
 * Runs up to three clickable characters (girl, boy, teacher, by tipo 0 to 2) that PlayPanel
 * updates and paints each frame. Each Animado loops between a random wait and a one-second
 * call-out bubble. A click starts a shout that plays a sound and adds to playPanel.slowly. After
 * NUMERO shouts the character stops painting and is no longer registered for clicks. reset builds
 * the list from the level played, and onResumeAll then hands the live characters to the click
 * controller.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.renlenix.common.TouchClickHandler;
import com.renlenix.common.widget.Bit2Map;
import com.renlenix.common.widget.Bit2MapClick;
import com.renlenix.mareaverde.PlayPanel;
import com.renlenix.mareaverde.Util;

import java.util.ArrayList;
import java.util.List;

public class Animacion {


  /**
   * Shout length in counter units, taken down 31 per update, so 2000 lasts 65 updates; each shout
   * also adds this amount to playPanel.slowly.
   */
  public static int TIME_TO_GO = 2000;
  /**
   * How many finished shouts a character allows before it vanishes.
   */
  public static int NUMERO = 3;

  private final List<Animado> animados = new ArrayList<Animado>(3);

  public List<Animado> getAnimados() {
    return animados;
  }

  public void renderAnimacion(Canvas c) {
    for (Animado a : animados) a.paint(c);
  }

  public void updateAnimacion() {
    for (Animado a : animados) a.update();
  }

  /**
   * Character k is added only when levelPlayed exceeds k: levelPlayed 1 gives the girl alone, 2
   * adds the boy, 3 or more gives all three.
   */
  public void reset(PlayPanel playPanel) {
    animados.clear();
    for (int k = 0; k < 3; k++) {
      if (playPanel.levelPlayed > k) animados.add(new Animado(playPanel, k));
    }
  }

  public void onResumeAll(PlayPanel playPanel) {
    for (Animado a : animados)
      if (a.gritosRestantes > 0) a.onResume(playPanel);
  }

  /**
   * Appends all three types with no PlayPanel and does not clear the list first.
   */
  public void setAll() {
    animados.add(new Animado(null, 0));
    animados.add(new Animado(null, 1));
    animados.add(new Animado(null, 2));
  }


  public class Animado extends TouchClickHandler {
    private final int[] sonidos = {Util.SOUND_ANIMO_CHICA, Util.SOUND_ANIMO_CHICO, Util.SOUND_ANIMO_PROFE};
    private final PlayPanel playPanel;
    private final int tipo;
    Bit2Map espera, boc_aqui, gritando, boc_grito;
    /**
     * aquiToCount times the wait before the bubble, aquiCount the bubble itself and gritaCount the
     * shout; each loses 31 per update.
     */
    int aquiToCount, gritaCount, aquiCount, gritosRestantes;

    public Animado(PlayPanel p, int tipo) {
      playPanel = p;
      this.tipo = tipo;
      // A wait of 10000 to 24999 lasts about 323 to 807 updates.
      aquiToCount = 10000 + Util.rd.nextInt(15000);
      gritaCount = aquiCount = 0;
      gritosRestantes = NUMERO;

      if (tipo == 0) {
        espera = new Bit2MapClick(74, 168, Images.bmpChicaCabreada[0]);
        gritando = new Bit2Map(74, 168, Images.bmpChicaCabreada[1]);
        // Bubbles rise two thirds of their own height above the figure's top; the call-out starts
        // two thirds across the figure, the shout bubble at its right edge.
        boc_aqui = new Bit2Map((Images.bmpChicaCabreada[0].getWidth() * 2 / 3 + 74), 168 - Images.IMAGENES_MAREAVERDE.JUEGO_BOCADILLO_AVISO_ALUMNOS.getImage().getHeight() * 2 / 3, Images.IMAGENES_MAREAVERDE.JUEGO_BOCADILLO_AVISO_ALUMNOS.getImage());
        boc_grito = new Bit2Map((Images.bmpChicaCabreada[0].getWidth() + 74), 168 - Images.IMAGENES_MAREAVERDE.JUEGO_BOCADILLO_GRITO_ALUMNOS.getImage().getHeight() * 2 / 3, Images.IMAGENES_MAREAVERDE.JUEGO_BOCADILLO_GRITO_ALUMNOS.getImage());
      } else if (tipo == 1) {
        espera = new Bit2MapClick(0, 13, Images.bmpChicoTerraza[0]);
        gritando = new Bit2Map(0, 13, Images.bmpChicoTerraza[1]);
        boc_aqui = new Bit2Map((Images.bmpChicoTerraza[0].getWidth() * 2 / 3), 13 - Images.IMAGENES_MAREAVERDE.JUEGO_BOCADILLO_AVISO_ALUMNOS.getImage().getHeight() * 2 / 3, Images.IMAGENES_MAREAVERDE.JUEGO_BOCADILLO_AVISO_ALUMNOS.getImage());
        boc_grito = new Bit2Map((Images.bmpChicoTerraza[0].getWidth()), 13 - Images.IMAGENES_MAREAVERDE.JUEGO_BOCADILLO_GRITO_ALUMNOS.getImage().getHeight() * 2 / 3, Images.IMAGENES_MAREAVERDE.JUEGO_BOCADILLO_GRITO_ALUMNOS.getImage());

      } else if (tipo == 2) {
        espera = new Bit2MapClick(48, 101, Images.bmpProfesorCabreado[0]);
        gritando = new Bit2Map(48, 101, Images.bmpProfesorCabreado[1]);
        boc_aqui = new Bit2Map((Images.bmpProfesorCabreado[0].getWidth() * 2 / 3 + 48), 101 - Images.IMAGENES_MAREAVERDE.JUEGO_BOCADILLO_AVISO_ALUMNOS.getImage().getHeight() * 2 / 3, Images.IMAGENES_MAREAVERDE.JUEGO_BOCADILLO_AVISO_ALUMNOS.getImage());
        boc_grito = new Bit2Map((Images.bmpProfesorCabreado[0].getWidth() + 48), 101 - Images.IMAGENES_MAREAVERDE.JUEGO_BOCADILLO_GRITO_ALUMNOS.getImage().getHeight() * 2 / 3, Images.IMAGENES_MAREAVERDE.JUEGO_BOCADILLO_GRITO_ALUMNOS.getImage());
      }

    }

    public void paint(Canvas c) {
      if (gritosRestantes > 0) {
        if (gritaCount > 0) {
          gritando.paint(c);
          boc_grito.paint(c);
        } else {
          espera.paint(c);
          if (aquiCount > 0) boc_aqui.paint(c);
        }
      }
    }

    /**
     * Uses the passed panel, not the field, to reach the click controller.
     */
    public void onResume(PlayPanel playPanel) {
      if (gritosRestantes > 0)
        playPanel.gamePanel.getClickController().addClickable(this);
    }

    /**
     * Only one counter runs per update, with the shout first, then the bubble, then the wait. For
     * example, aquiToCount 50 becomes 19 and then -12, which opens a 1000 bubble that lasts 33
     * updates before a new wait is drawn.
     */
    public void update() {
      if (gritaCount > 0) {
        gritaCount -= 31;
        // Only a finished shout uses up one of gritosRestantes.
        if (gritaCount <= 0) gritosRestantes--;
      } else if (aquiCount > 0) {
        aquiCount -= 31;
        if (aquiCount <= 0) aquiToCount = 10000 + Util.rd.nextInt(15000);
      } else if (aquiToCount > 0) {
        aquiToCount -= 31;
        if (aquiToCount <= 0) aquiCount = 1000;
      }
    }

    @Override
    public void clickDone(float x, float y) {
      // Clicks are ignored during a shout or once gritosRestantes is spent. A click cancels any
      // bubble and restarts the wait.
      if (gritosRestantes > 0 && gritaCount <= 0) {
        gritaCount = TIME_TO_GO;
        aquiCount = 0;
        aquiToCount = 10000 + Util.rd.nextInt(15000);
        // tipo 0, 1 and 2 play the girl's, the boy's and the teacher's sound.
        playPanel.gamePanel.getSoundController().play(sonidos[tipo]);
        playPanel.slowly += TIME_TO_GO;
      }
    }

    @Override
    public Rect getRect() {
      // The click area is the waiting sprite's bounds, and it stays the same while the character
      // shouts.
      return espera.getDest();
    }
  }
}
