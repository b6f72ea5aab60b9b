/*
 * Holds the box image drawn at the lower-left and three items for the play panel, one for each
 * power-up type. Each of onResume, update, render and reset passes the call on to all three items
 * in the same order. onResume also registers the items as clickables, so they get touches from the
 * game panel's click controller.
 */
package com.renlenix.mareaverde;

import android.graphics.Canvas;

import com.renlenix.common.GamePanel;
import com.renlenix.common.widget.Bit2Map;
import com.renlenix.mareaverde.sprites.Images;

class Caja {
  private final GamePanel gamePanel;
  private final Bit2Map caja;
  private ElementoDeCaja elementoEstanteria;
  private ElementoDeCaja elementoSobre;
  private ElementoDeCaja elementoMegafono;
  
  public Caja(GamePanel gamePanel, PlayPanel playPanel) {
    this.gamePanel = gamePanel;
    // The items get positions already passed through ajustaAncho and ajustaAlto and measured from
    // altoPantalla. The box gets raw values measured from BASEALTO. Both place the top 16 units
    // plus the box height above the bottom edge.
    int px = Util.ajustaAncho(10);
    int py = Util.altoPantalla - Util.ajustaAlto( (Images.bmpCaja.getHeight() + 16) );
    this.caja = new Bit2Map(10, Util.BASEALTO - (Images.bmpCaja.getHeight() + 16), Images.bmpCaja);
    // All three items start from the same point, each with its own type.
    elementoEstanteria = new ElementoDeCaja(playPanel, Images.powerups[0] /* ESTANTERIA */, PlayPanel.POWERUPS_ESTANTERIA, px, py);
    elementoSobre = new ElementoDeCaja(playPanel, Images.powerups[1] /* SOBRE */, PlayPanel.POWERUPS_SOBRE, px, py);
    elementoMegafono = new ElementoDeCaja(playPanel, Images.powerups[2] /* MEGAFONO */, PlayPanel.POWERUPS_MEGAFONO, px, py);
  }
  
  public void onResume() {
    gamePanel.getClickController().addClickable(elementoEstanteria);
    gamePanel.getClickController().addClickable(elementoSobre);
    gamePanel.getClickController().addClickable(elementoMegafono);
  }

  public void update(PlayPanel playPanel) {
    elementoEstanteria.update(playPanel);
    elementoSobre.update(playPanel);
    elementoMegafono.update(playPanel);
  }
  
  public void render(Canvas canvas) {
    // The box is painted first, so the items are drawn on top of it.
    caja.paint(canvas);
    elementoEstanteria.render(canvas);
    elementoSobre.render(canvas);
    elementoMegafono.render(canvas);
  }
  
  public void reset() {
    elementoEstanteria.reset();
    elementoSobre.reset();
    elementoMegafono.reset();
  }
}
