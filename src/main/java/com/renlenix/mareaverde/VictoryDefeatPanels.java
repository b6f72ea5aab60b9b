/*
 * Shows the end-of-level screen for a defeat or a final victory on behalf of the play panel. Each
 * activation method picks a background image whose tap fades out and changes the game mode, then
 * fades in, registers the click and plays a sound; victory also raises and saves the playable
 * level. render draws the background plus either the shrinking defeat stamp with the Billetes
 * sprites or the confetti, and update advances those sprites and the prompt timer.
 */
package com.renlenix.mareaverde;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.animation.AccelerateInterpolator;

import com.renlenix.common.FadeController;
import com.renlenix.common.widget.Bit2Map;
import com.renlenix.common.widget.Bit2MapClick;
import com.renlenix.common.widget.Bit2MapFadeClick;
import com.renlenix.mareaverde.sprites.Billetes;
import com.renlenix.mareaverde.sprites.Confeti;

/**
 * victoria y derrota
 */
public class VictoryDefeatPanels {

	Bit2MapFadeClick fondo;
	Bit2Map privatizada;
	/**
	 * Eases the defeat stamp so it moves slowly at first and speeds up toward the end.
	 */
	AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(
			1.5f);
	/**
	 * Counts down from MAX_CICLE_PRIVATIZADA; the stamp animates while it is 0 or more and then
	 * keeps its last rectangle.
	 */
	float ciclePrivatizada = 0;
	private static final int MAX_CICLE_PRIVATIZADA = 20;
	private Billetes billetes;
	private Confeti confeti;
	boolean modoDerrota=true;
	private final PlayPanel playPanel;
	/**
	 * Update countdown for the continue prompt, which shows while it is below 25.
	 */
	int cicloAvance=0;

	public VictoryDefeatPanels(PlayPanel playPanel) {
		this.playPanel=playPanel;
		billetes = new Billetes();
		confeti = new Confeti();
	}

	/**
	 * Before render() or update() is called, activaDefeat() or activaVictoriaFinal() must run,
	 * since fondo is only set there. A tap on the background goes to the menu after defeat, or to
	 * the credits after victory.
	 */
	public void activaDefeat() {
		// The first prompt shows after about 125 updates, when the counter drops below 25.
		cicloAvance=150;
		fondo = new Bit2MapFadeClick(0, 0, BitmapFactory.decodeResource(
				playPanel.gamePanel.getResources(), R.drawable.derrota), playPanel.gamePanel,
				new Bit2MapClick.PostOutFadable() {
					@Override
					public void postOut() {
						playPanel.gamePanel.setModeGame(MyGamePanel.MODE_MENU);
					}
				});
		playPanel.gamePanel.getFadeController().doFadeIn(null);
		playPanel.gamePanel.getClickController().addClickable(fondo);
		playPanel.gamePanel.getFadeController().getPintables().add(Util.paintText);
		playPanel.gamePanel.getSoundController().play(Util.DERROTA);
		privatizada = new Bit2Map(88, 193, BitmapFactory.decodeResource(
				playPanel.gamePanel.getResources(), R.drawable.privatizada));
		ciclePrivatizada = MAX_CICLE_PRIVATIZADA;
		modoDerrota=true;
	}

	public void activaVictoriaFinal() {
		cicloAvance=150;
		fondo = new Bit2MapFadeClick(0, 0, BitmapFactory.decodeResource(
				playPanel.gamePanel.getResources(), R.drawable.victoria), playPanel.gamePanel,
				new Bit2MapClick.PostOutFadable() {
					@Override
					public void postOut() {
						playPanel.gamePanel.setModeGame(MyGamePanel.MODE_CREDITOS);
					}
				});
		playPanel.gamePanel.getFadeController().doFadeIn(null);
		playPanel.gamePanel.getFadeController().getPintables().add(Util.paintText);
		playPanel.gamePanel.getClickController().addClickable(fondo);
		playPanel.gamePanel.getSoundController().play(Util.VICTORIA);
		//Auntentamos el nivel jugable.
		playPanel.levelPlayed++;
		Util.setSlotLevel(Util.slotSelected, playPanel.levelPlayed);
		modoDerrota=false;
	}

	public void render(Canvas canvas) {
		fondo.paint(canvas);
		if(modoDerrota){
			if (ciclePrivatizada >= 0) {
				// Progress av runs from 0 at ciclePrivatizada 20 to 1 at 0: the size goes from 3
				// times to 1 times the source, and the corner from (88,193) to (305,237) in base
				// units before scaling.
				float av = accelerateInterpolator.getInterpolation((MAX_CICLE_PRIVATIZADA - ciclePrivatizada)
						/ MAX_CICLE_PRIVATIZADA);
				float actSize = 3 - (2 * av);
				float actX = 88 + 217 * av;
				float actY = 193 + 44 * av;
				Rect dd = new Rect((int) actX, (int) actY, (int) (actX + (privatizada
						.getSrc().width() * actSize)),
						(int) (actY + (privatizada.getSrc().height() * actSize)));
				privatizada.setDest(Util.ajustaRect(dd));
				ciclePrivatizada--;
				// DESTRUCCION_ITEM plays once, just before the final frame of the stamp.
				if(ciclePrivatizada==0)
					playPanel.gamePanel.getSoundController().play(Util.DESTRUCCION_ITEM);
			}
			privatizada.paint(canvas);
			billetes.render(canvas);
		}
		else
			confeti.render(canvas);
		if(cicloAvance<25)
			canvas.drawText(playPanel.gamePanel.getResources().getString(R.string.clickContinuar), Util.fondoDst.centerX(), Util.ajustaAlto(460),Util.paintText);
	}

	public void update() {
		if(modoDerrota)
			billetes.update();
		else
			confeti.update();
		// After the first pass the counter cycles from 50 down to 0 and then resets, so the prompt
		// shows on 25 of every 51 updates.
		cicloAvance--;
		if(cicloAvance<0)
			cicloAvance=50;
	}
	public void backKey(){
		// Leaves for the menu after the fade, in both defeat and victory mode.
		playPanel.gamePanel.getFadeController().doFadeOut(new FadeController.FadeFinishable() {
			@Override
			public void fadeFinished(boolean fadeIn) {
				playPanel.gamePanel.setModeGame(MyGamePanel.MODE_MENU);
			}
		});
	}
}
