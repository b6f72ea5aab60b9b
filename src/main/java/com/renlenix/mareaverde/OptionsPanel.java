/*
 * Shows the options screen, where two sliders set music and effect volume and a home button or the
 * back key return to the menu. Each slider's listener writes its value to Util, from which
 * MyGamePanel saves it, and forwards it to the sound controller. startMode re-registers the button
 * and sliders, since MyGamePanel clears clickables on every mode change, and moves the thumbs to
 * the stored values.
 */
package com.renlenix.mareaverde;

import android.graphics.Canvas;

import com.renlenix.common.Activable;
import com.renlenix.common.FadeController;
import com.renlenix.common.GamePanel;
import com.renlenix.common.widget.Bit2Map;
import com.renlenix.common.widget.Bit2MapClick;
import com.renlenix.common.widget.Bit2MapFadeClick;
import com.renlenix.common.widget.Slider;
import com.renlenix.mareaverde.sprites.Images;

public class OptionsPanel  implements Activable {

	private final GamePanel gamePanel;
	Bit2MapFadeClick home;
	Slider sliderMusic;
	Slider sliderSound;
	Bit2Map btnMusic;
	Bit2Map btnSound;
	Bit2Map titulo;

	
	public OptionsPanel(GamePanel gamePanel) {
		this.gamePanel=gamePanel;
		// Home returns through setModeGame, which hands the screen back to the cached MenuPanel.
		home = new Bit2MapFadeClick(42, 330, Images.IMAGENES_MAREAVERDE.BOTON_HOME.getImage(), gamePanel,
				new Bit2MapClick.PostOutFadable() {

					@Override
					public void postOut() {
						gamePanel.setModeGame(MyGamePanel.MODE_MENU);
					}
				});
		// value/100f turns the slider value into a volume fraction. 100, the stored default, gives
		// 1.0f; 50 gives 0.5f.
		sliderMusic=new Slider(340, 102, Images.IMAGENES_MAREAVERDE.OPCIONES_SLIDER_BARRA.getImage(),Images.IMAGENES_MAREAVERDE.OPCIONES_SLIDER_THUMB.getImage(), 100, 0, new Slider.SliderListener() {
			
			@Override
			public void movedTo(int value) {
				Util.valueMusic=value;
				gamePanel.getSoundController().setVolumenMusica(value/100f);
			}
		});	
		sliderSound=new Slider(340, 158, Images.IMAGENES_MAREAVERDE.OPCIONES_SLIDER_BARRA.getImage(),Images.IMAGENES_MAREAVERDE.OPCIONES_SLIDER_THUMB.getImage(), 100, 0, new Slider.SliderListener() {
			
			@Override
			public void movedTo(int value) {
				Util.valueSound=value;
				gamePanel.getSoundController().setVolume(value/100f);
				// The click plays at the new volume on each move, so the user hears the level
				// being set.
				gamePanel.getSoundController().play(Util.SOUND_CLICK);
			}
		});
		btnMusic=new Bit2Map(270, 92, Images.IMAGENES_MAREAVERDE.OPCIONES_ICONO_MUSICA.getImage());
		btnSound=new Bit2Map(270, 148, Images.IMAGENES_MAREAVERDE.OPCIONES_ICONO_SONIDO.getImage());
		// Centres the title on x = 400: an image 300 pixels wide starts at 250.
		titulo=new Bit2Map( 400-Images.IMAGENES_MAREAVERDE.OPCIONES_NOMBRE.getImage().getWidth()/2,25,Images.IMAGENES_MAREAVERDE.OPCIONES_NOMBRE.getImage());
	}

	@Override
	public void startMode() {
		// Registered again on each visit because MyGamePanel clears the fade paints before
		// startMode.
		gamePanel.getFadeController().getPintables().add(Util.normalPaint);
		gamePanel.getFadeController().doFadeIn(null);
		gamePanel.getClickController().addClickable(home);
		sliderMusic.addClickController(gamePanel.getClickController());
		sliderSound.addClickController(gamePanel.getClickController());
		// The panel is cached and the pause's sliders change the volumes too, so the thumbs take
		// the stored values on each visit.
		sliderMusic.setPos(Util.valueMusic,false);
		sliderSound.setPos(Util.valueSound,false);
	}
	@Override
	public void render(Canvas canvas) {
		canvas.drawBitmap(Images.bmpFondoPizarra, Util.fondo, Util.fondoDst, Util.normalPaint);
		home.paint(canvas);
		titulo.paint(canvas);
		btnSound.paint(canvas);
		btnMusic.paint(canvas);
		sliderMusic.render(canvas);
		sliderSound.render(canvas);
	}
	@Override
	public void update() {
	// nothing to do here
		
	}
	@Override
	public boolean backKey() {
		// The back key fades out first and switches to the menu only once the fade finishes.
		gamePanel.getFadeController().doFadeOut(new FadeController.FadeFinishable() {
			@Override
			public void fadeFinished(boolean fadeIn) {
				gamePanel.setModeGame(MyGamePanel.MODE_MENU);
				
			}
		});
		return false;
	}

}
