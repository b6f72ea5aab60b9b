/*
 * Runs a screen with two states held in mode: 0 shows four clickable pictures, and 1 to 4 shows
 * the detail sheet for the chosen picture with its name image and several lines of text. Clicking
 * a picture or the close button, or pressing back, changes mode and then calls setModeControl.
 * That call fades in and rebuilds the clickable set for the new state. The home button, and the
 * back key while the list is shown, send the game panel to menu mode. startMode hands both paints
 * to the fade controller before showing the list.
 */
package com.renlenix.mareaverde;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.renlenix.common.Activable;
import com.renlenix.common.FadeController;
import com.renlenix.common.GamePanel;
import com.renlenix.common.widget.Bit2Map;
import com.renlenix.common.widget.Bit2MapClick;
import com.renlenix.common.widget.Bit2MapFadeClick;
import com.renlenix.mareaverde.sprites.Images;
import com.renlenix.mareaverde.sprites.Images.IMAGENES_MAREAVERDE;

public class BestiarioPanel implements Activable {
  private int mode = 0; // 0 -> lista, 1-n  -> uno de la lista
  private final Bit2MapFadeClick home;
  /**
   * Index i of imgs, fichas, nombre and textId all belong to the same entry, which mode i+1
   * selects.
   */
  private final Bit2MapFadeClick imgs[] = new Bit2MapFadeClick[4];
  private final Bit2MapFadeClick back;
  private final Bit2Map flechaFicha;
  private final Bit2Map fichas[] = new Bit2Map[4];
  private final Bit2Map flechaNombre;
  private final Bit2Map nombre[] = new Bit2Map[4];
  private final Bit2Map recuadro;
  private final GamePanel gamePanel;
  private final Paint paintText = new Paint();
  /**
   * Each string holds its lines joined by "###", and render splits them apart again.
   */
  private final int textId[] = {
    R.string.bestiario1, R.string.bestiario2, R.string.bestiario3, R.string.bestiario4
  };
  
  public BestiarioPanel(final GamePanel gamePanel) {
    this.gamePanel = gamePanel;
    home = new Bit2MapFadeClick(42, 330,
        IMAGENES_MAREAVERDE.BOTON_HOME.getImage(), gamePanel,
        new Bit2MapClick.PostOutFadable() {
          @Override
          public void postOut() {
            // Leaves this screen by switching the game panel to the menu.
            gamePanel.setModeGame(MyGamePanel.MODE_MENU);
          }
        });
    // Clickable only while a detail sheet is shown, and it returns to the list.
    back = new Bit2MapFadeClick(700, 22, IMAGENES_MAREAVERDE.BOTON_CERRAR.getImage(),
        gamePanel, new Bit2MapClick.PostOutFadable() {
          @Override
          public void postOut() {
            mode = 0;
            setModeControl();
          }
        });
    flechaFicha = new Bit2Map(110, 210, IMAGENES_MAREAVERDE.BESTIARIO_FLECHA_FICHA.getImage());
    flechaNombre = new Bit2Map(200, 64, IMAGENES_MAREAVERDE.BESTIARIO_FLECHA_NOMBRE.getImage());
    recuadro = new Bit2Map(228, 120, IMAGENES_MAREAVERDE.BESTIARIO_RECUADRO.getImage());
    // Each picture's callback sets mode to its array index plus one, so render reads entry mode-1.
    imgs[0] = new Bit2MapFadeClick(59, 80,
        IMAGENES_MAREAVERDE.BESTIARIO_FOTO_COSPEDAL.getImage(), gamePanel,
        new Bit2MapClick.PostOutFadable() {
          @Override
          public void postOut() {
            mode = 1;
            setModeControl();
          }
        });
    imgs[1] = new Bit2MapFadeClick(249, 192,
        IMAGENES_MAREAVERDE.BESTIARIO_FOTO_GUERT.getImage(), gamePanel,
        new Bit2MapClick.PostOutFadable() {
          @Override
          public void postOut() {
            mode = 2;
            setModeControl();
          }
        });
    imgs[2] = new Bit2MapFadeClick(449, 103,
        IMAGENES_MAREAVERDE.BESTIARIO_FOTO_MARIANO.getImage(), gamePanel,
        new Bit2MapClick.PostOutFadable() {
          @Override
          public void postOut() {
            mode = 3;
            setModeControl();
          }
        });
    imgs[3] = new Bit2MapFadeClick(625, 204,
        IMAGENES_MAREAVERDE.BESTIARIO_FOTO_ANGELA.getImage(), gamePanel,
        new Bit2MapClick.PostOutFadable() {
          @Override
          public void postOut() {
            mode = 4;
            setModeControl();
          }
        });

    // The detail sheets reuse the same four pictures, all drawn at one shared spot.
    fichas[0] = new Bit2Map(59, 51, IMAGENES_MAREAVERDE.BESTIARIO_FOTO_COSPEDAL.getImage());
    fichas[1] = new Bit2Map(59, 51, IMAGENES_MAREAVERDE.BESTIARIO_FOTO_GUERT.getImage());
    fichas[2] = new Bit2Map(59, 51, IMAGENES_MAREAVERDE.BESTIARIO_FOTO_MARIANO.getImage());
    fichas[3] = new Bit2Map(59, 51, IMAGENES_MAREAVERDE.BESTIARIO_FOTO_ANGELA.getImage());
    nombre[0] = new Bit2Map(376, 50, IMAGENES_MAREAVERDE.BESTIARIO_NOMBRE_COSPEDAL.getImage());
    nombre[1] = new Bit2Map(376, 50, IMAGENES_MAREAVERDE.BESTIARIO_NOMBRE_GUERT.getImage());
    nombre[2] = new Bit2Map(376, 50, IMAGENES_MAREAVERDE.BESTIARIO_NOMBRE_MARIANO.getImage());
    nombre[3] = new Bit2Map(376, 50, IMAGENES_MAREAVERDE.BESTIARIO_NOMBRE_ANGELA.getImage());
    
    // Configurar texto
    paintText.setTextSize(Util.ajustaAncho(20));
    paintText.setTextAlign(Align.LEFT);
    paintText.setColor(0xFFFFFFFF);
    paintText.setFakeBoldText(true);
  }

  @Override
  public void startMode() {
    mode = 0;
    // Both paints used to draw this screen are added to the fade controller's list before the
    // first fade-in.
    gamePanel.getFadeController().getPintables().add(Util.normalPaint);
    gamePanel.getFadeController().getPintables().add(paintText);
    setModeControl();
  }
  
  private void setModeControl() {
    gamePanel.getFadeController().doFadeIn(null);
    // Clearing first leaves only the current state's controls clickable, and home is added back in
    // both states.
    gamePanel.getClickController().removeAllClickables();
    gamePanel.getClickController().addClickable(home);
    if (mode == 0) {
      for (Bit2MapFadeClick img : imgs) {
        gamePanel.getClickController().addClickable(img);
      }
    } else {
      gamePanel.getClickController().addClickable(back);
    }
  }

  @Override
  public void update() {
  }

  @Override
  public void render(Canvas canvas) {
    canvas.drawBitmap( Images.bmpFondoPizarra, Util.fondo, Util.fondoDst, Util.normalPaint);
    home.paint(canvas);
    if (mode == 0) {
      canvas.drawBitmap(IMAGENES_MAREAVERDE.BESTIARIO_ADORNOS.getImage(), Util.fondo, Util.fondoDst, Util.normalPaint);
      for (Bit2Map img : imgs) {
        img.paint(canvas);
      }
    } else {
      back.paint(canvas);
      flechaFicha.paint(canvas);
      flechaNombre.paint(canvas);
      recuadro.paint(canvas);
      // mode is 1 to 4 here, so mode-1 indexes the four-entry arrays.
      fichas[mode-1].paint(canvas);
      nombre[mode-1].paint(canvas);
      // Each "###"-separated piece is drawn as its own line inside the frame, starting at base
      // (264, 180) and stepping 26 base units down per line.
      String txt[] = gamePanel.getResources().getString(textId[mode-1]).split("###");
      int px = Util.ajustaAncho(264);
      int py = Util.ajustaAlto(180);
      for (String t : txt) {
        canvas.drawText(t, px, py, paintText);
        py += Util.ajustaAlto(26);
      }
    }
  }

  @Override
  public boolean backKey() {
    if (mode == 0) {
      // From the list, the back key fades out and then goes to the menu. From a sheet, it fades
      // out and returns to the list.
      gamePanel.getFadeController().doFadeOut(new FadeController.FadeFinishable() {
        @Override
        public void fadeFinished(boolean fadeIn) {
          gamePanel.setModeGame(MyGamePanel.MODE_MENU);
        }
      });
    } else {
      gamePanel.getFadeController().doFadeOut(new FadeController.FadeFinishable() {
        @Override
        public void fadeFinished(boolean fadeIn) {
          mode = 0;
          setModeControl();
        }
      });
    }
    return false;
  }
}
