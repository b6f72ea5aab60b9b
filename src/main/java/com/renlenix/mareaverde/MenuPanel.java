/*
 * Draws the main menu and turns its taps into mode changes or save-slot actions. The constructor
 * builds five buttons whose callbacks ask the GamePanel to switch mode. It also builds three rows
 * of widgets, one per save slot: a select box, a delete button, a portrait, a progress bar with
 * its fill and a difficulty label. startMode registers the clickables and the shared paint with
 * the panel's controllers and recomputes the fills, and render draws everything from that state
 * each frame. Util.slotSelected and the per-slot levels in Util are the state shared with the rest
 * of the game.
 */
package com.renlenix.mareaverde;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.renlenix.common.Activable;
import com.renlenix.common.GamePanel;
import com.renlenix.common.widget.Bit2Map;
import com.renlenix.common.widget.Bit2MapClick;
import com.renlenix.common.widget.Bit2MapFadeClick;
import com.renlenix.mareaverde.sprites.Images;

public class MenuPanel implements Activable {

	private final GamePanel gamePanel;
	/**
	 * Navigation buttons; each callback only calls setModeGame, and MyGamePanel then builds or
	 * reuses the panel for that mode.
	 */
	private final Bit2MapFadeClick opciones, ayuda, jugar, bestiario, creditos;
	/**
	 * Select boxes for the three slots, indexed like every other array here; clicking one stores
	 * its index in Util.slotSelected.
	 */
	private final Bit2MapClick[] perfil = new Bit2MapClick[3];
	/**
	 * Markers drawn over the chosen slot; render paints only the one at Util.slotSelected, so that
	 * value has to stay between 0 and 2.
	 */
	private final Bit2Map perfilSelect[] = new Bit2Map[3];
	/**
	 * Delete buttons set their slot's level to 0 and call calcAvances at once, so the bar empties
	 * on the next frame rather than on the next visit.
	 */
	private final Bit2MapClick[] delete = new Bit2MapClick[3];
	private final Bit2Map[] photos = new Bit2Map[3];
	private final Bit2Map[] barras = new Bit2Map[3];
	private final Bit2Map[] txt = new Bit2Map[3];

	/**
	 * Full bounds of the fill bitmap, used as the uncropped source for each slot's fill.
	 */
	private Rect rectBarraRellenoSrc;
	/**
	 * Screen areas of the full fill for slots 1 to 3, passed through Util.ajustaRect once here.
	 */
	private Rect rectPerfilRelleno1;
	private Rect rectPerfilRelleno2;
	private Rect rectPerfilRelleno3;
	/**
	 * Cropped source and destination rects for each slot's fill, rebuilt by calcAvances and read
	 * by render.
	 */
	private Rect rectPerfil1SrcBr;
	private Rect rectPerfil2SrcBr;
	private Rect rectPerfil3SrcBr;
	private Rect rectPerfil1Br;
	private Rect rectPerfil2Br;
	private Rect rectPerfil3Br;

	public MenuPanel(GamePanel gamePanel) {
		this.gamePanel = gamePanel;

		opciones = new Bit2MapFadeClick(52, 330, Images.IMAGENES_MAREAVERDE.BOTON_OPCIONES.getImage(), this.gamePanel, new Bit2MapClick.PostOutFadable() {
			public void postOut() {
				gamePanel.setModeGame(MyGamePanel.MODE_OPTIONS);
			}
		});

		ayuda = new Bit2MapFadeClick(194, 322, Images.IMAGENES_MAREAVERDE.BOTON_AYUDA.getImage(), this.gamePanel, new Bit2MapClick.PostOutFadable() {
			public void postOut() {
				gamePanel.setModeGame(MyGamePanel.MODE_HELP);
			}
		});

		jugar = new Bit2MapFadeClick(335, 327, Images.IMAGENES_MAREAVERDE.BOTON_JUGAR.getImage(), this.gamePanel, new Bit2MapClick.PostOutFadable() {
			public void postOut() {
				gamePanel.setModeGame(MyGamePanel.MODE_PLAY);
			}
		});
		bestiario = new Bit2MapFadeClick(481, 321, Images.IMAGENES_MAREAVERDE.BOTON_BESTIARIO.getImage(), this.gamePanel, new Bit2MapClick.PostOutFadable() {
			public void postOut() {
				gamePanel.setModeGame(MyGamePanel.MODE_BESTIARIO);
			}
		});
		creditos = new Bit2MapFadeClick(639, 325, Images.IMAGENES_MAREAVERDE.BOTON_CREDITOS.getImage(), this.gamePanel, new Bit2MapClick.PostOutFadable() {
			public void postOut() {
				gamePanel.setModeGame(MyGamePanel.MODE_CREDITOS);
			}
		});

		perfil[0] = new Bit2MapClick(58, 50, Images.bmpMenuCasillaSeleccion, this.gamePanel, new Bit2MapClick.PostOutFadable() {
			public void postOut() {
				Util.slotSelected = 0;
			}
		});
		perfil[1] = new Bit2MapClick(58, 153, Images.bmpMenuCasillaSeleccion, this.gamePanel, new Bit2MapClick.PostOutFadable() {
			public void postOut() {
				Util.slotSelected = 1;
			}
		});
		perfil[2] = new Bit2MapClick(58, 250, Images.bmpMenuCasillaSeleccion, this.gamePanel, new Bit2MapClick.PostOutFadable() {
			public void postOut() {
				Util.slotSelected = 2;
			}
		});

		perfilSelect[0] = new Bit2Map(66, 50, Images.bmpMenuAceptarSeleccion);
		perfilSelect[1] = new Bit2Map(66, 145, Images.bmpMenuAceptarSeleccion);
		perfilSelect[2] = new Bit2Map(66, 242, Images.bmpMenuAceptarSeleccion);

		delete[0] = new Bit2MapClick(653, 41, Images.IMAGENES_MAREAVERDE.BOTON_CERRAR.getImage(), this.gamePanel, new Bit2MapClick.PostOutFadable() {
			public void postOut() {
				Util.setSlotLevel(0, 0);
				calcAvances();
			}
		});
		delete[1] = new Bit2MapClick(653, 135, Images.IMAGENES_MAREAVERDE.BOTON_CERRAR.getImage(), gamePanel, new Bit2MapClick.PostOutFadable() {
			public void postOut() {
				Util.setSlotLevel(1, 0);
				calcAvances();
			}
		});
		delete[2] = new Bit2MapClick(653, 234, Images.IMAGENES_MAREAVERDE.BOTON_CERRAR.getImage(), gamePanel, new Bit2MapClick.PostOutFadable() {
			public void postOut() {
				Util.setSlotLevel(2, 0);
				calcAvances();
			}
		});

		photos[0] = new Bit2Map(105, 29, Images.bmpMenuIconoPlayer1);
		photos[1] = new Bit2Map(117, 126, Images.bmpMenuIconoPlayer2);
		photos[2] = new Bit2Map(112, 222, Images.bmpMenuIconoPlayer3);

		barras[0] = new Bit2Map(225, 50, Images.bmpMenuBarraProgreso);
		barras[1] = new Bit2Map(225, 146, Images.bmpMenuBarraProgreso);
		barras[2] = new Bit2Map(225, 242, Images.bmpMenuBarraProgreso);

		txt[0] = new Bit2Map(230, 57, Images.IMAGENES_MAREAVERDE.MENU_TEXTO_DIFICULTAD_FACIL.getImage());
		txt[1] = new Bit2Map(230, 153, Images.IMAGENES_MAREAVERDE.MENU_TEXTO_DIFICULTAD_MEDIO.getImage());
		txt[2] = new Bit2Map(230, 249, Images.IMAGENES_MAREAVERDE.MENU_TEXTO_DIFICULTAD_DIFICIL.getImage());

		// The fixed rects are computed once; calcAvances derives the cropped ones from copies, so
		// these never change.
		rectBarraRellenoSrc = Util.rectFromImage(Images.bmpMenuBarraProgresoRelleno);
		rectPerfilRelleno1 = Util.ajustaRect(new Rect(235, 60, 602, 96));
		rectPerfilRelleno2 = Util.ajustaRect(new Rect(235, 156, 602, 192));
		rectPerfilRelleno3 = Util.ajustaRect(new Rect(235, 252, 602, 288));

	}

	@Override
	public void startMode() {
		// Levels may have changed while this panel, which MyGamePanel keeps, was not shown, so the
		// fills are recomputed before the first frame.
		calcAvances();
		gamePanel.getFadeController().doFadeIn(null);
		// MyGamePanel clears the clickables and fade paints before each startMode, so the panel
		// registers its widgets again on every visit.
		gamePanel.getClickController().addClickable(opciones);
		gamePanel.getClickController().addClickable(ayuda);
		gamePanel.getClickController().addClickable(jugar);
		gamePanel.getClickController().addClickable(bestiario);
		gamePanel.getClickController().addClickable(creditos);

		for (Bit2MapClick bit2MapClick : perfil) {
			gamePanel.getClickController().addClickable(bit2MapClick);
		}
		for (Bit2MapClick bit2MapClick : delete) {
			gamePanel.getClickController().addClickable(bit2MapClick);
		}
		gamePanel.getFadeController().getPintables().add(Util.normalPaint);

	}

	@Override
	public void render(Canvas canvas) {
		// Draw order sets the layering: background, buttons, slots, the chosen-slot marker, the
		// fills over their bars, and the labels last so they sit on top of the fills.
		canvas.drawBitmap(Images.bmpFondoPizarra, Util.fondo, Util.fondoDst, Util.normalPaint);

		opciones.paint(canvas);
		ayuda.paint(canvas);
		jugar.paint(canvas);
		bestiario.paint(canvas);
		creditos.paint(canvas);

		for (Bit2Map perf : perfil) {
			perf.paint(canvas);
		}
		for (Bit2Map barra : barras) {
			barra.paint(canvas);
		}
		for (Bit2Map del : delete) {
			del.paint(canvas);
		}
		for (Bit2Map pho : photos) {
			pho.paint(canvas);
		}
		perfilSelect[Util.slotSelected].paint(canvas);
		// Each fill is drawn from a cropped part of the bitmap into an equally cropped area, so it
		// grows from the left as the level rises.
		canvas.drawBitmap(Images.bmpMenuBarraProgresoRelleno, rectPerfil1SrcBr, rectPerfil1Br, Util.normalPaint);
		canvas.drawBitmap(Images.bmpMenuBarraProgresoRelleno, rectPerfil2SrcBr, rectPerfil2Br, Util.normalPaint);
		canvas.drawBitmap(Images.bmpMenuBarraProgresoRelleno, rectPerfil3SrcBr, rectPerfil3Br, Util.normalPaint);

		for (Bit2Map t : txt) {
			t.paint(canvas);
		}
	}

	@Override
	public void update() {
		// nothing to do here
	}

	/**
	 * Recomputes the three fills from Util's slot levels; source and destination use the same
	 * level, so both shrink by the same fraction.
	 */
	private void calcAvances() {
		rectPerfil1SrcBr = srcFor(Util.getSlotLevel(0), rectBarraRellenoSrc);
		rectPerfil1Br = srcFor(Util.getSlotLevel(0), rectPerfilRelleno1);
		rectPerfil2SrcBr = srcFor(Util.getSlotLevel(1), rectBarraRellenoSrc);
		rectPerfil2Br = srcFor(Util.getSlotLevel(1), rectPerfilRelleno2);
		rectPerfil3SrcBr = srcFor(Util.getSlotLevel(2), rectBarraRellenoSrc);
		rectPerfil3Br = srcFor(Util.getSlotLevel(2), rectPerfilRelleno3);
	}

	/**
	 * Returns a copy of the rect whose right edge is moved to left plus width*avance/4, leaving
	 * the argument unchanged. For a width of 400 and a level of 2 the size is 800/4 = 200, half
	 * the bar. Level 4 gives the whole width, and level 0 gives an empty rect, so nothing of that
	 * fill is drawn. Integer division drops the remainder: a width of 367 at level 1 gives 91.
	 */
	private Rect srcFor(int avance, Rect rectBarraRellenoSrc) {
		int size = rectBarraRellenoSrc.width() * avance / 4;
		Rect dest = new Rect(rectBarraRellenoSrc);
		dest.right = dest.left + size;
		return dest;
	}

	/**
	 * Returns true with no fade or mode change, unlike OptionsPanel, which fades back to the menu
	 * and returns false.
	 */
	@Override
	public boolean backKey() {
		return true;
	}

}
