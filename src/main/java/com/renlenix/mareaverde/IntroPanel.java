/*
 * Shows two splash images in turn and then waits for a tap to open the menu. update counts
 * countShow down from 200. When it reaches 51 it fades out, then switches to the second image and
 * makes it clickable. After that countShow cycles from 50 to 0 to blink the continue prompt.
 * Tapping the second image opens the menu and recycles both splash bitmaps.
 */
package com.renlenix.mareaverde;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.renlenix.common.Activable;
import com.renlenix.common.FadeController;
import com.renlenix.common.GamePanel;
import com.renlenix.common.widget.Bit2Map;
import com.renlenix.common.widget.Bit2MapClick;
import com.renlenix.common.widget.Bit2MapFadeClick;

public class IntroPanel implements Activable
{
	Bit2MapFadeClick fondo;
	Bit2Map fondo0;
	private int countShow = 200;
	boolean screen1 = false;//true -> muestra una segunda pantalla
	private final GamePanel gamePanel;
	
	public IntroPanel(final GamePanel gamePanel)
	{
		super();
		this.gamePanel=gamePanel;
		Util.paintText.setTextSize(Util.ajustaAncho(36));
		final Bitmap bmpPresentacion = BitmapFactory.decodeResource(gamePanel.getResources(), R.drawable.presentacion);
		final Bitmap bmpPresentacion0 = BitmapFactory.decodeResource(gamePanel.getResources(), R.drawable.presentacion_00);
		fondo =new Bit2MapFadeClick(0,0, bmpPresentacion, gamePanel
			,new Bit2MapClick.PostOutFadable()//acción tras salir la imagen
			{
				@Override
				public void postOut() 
				{
					gamePanel.setModeGame(MyGamePanel.MODE_MENU);
					// Recycled bitmaps can't be drawn, so this panel must not be rendered again
					// after it leaves.
					bmpPresentacion.recycle();
					bmpPresentacion0.recycle();
				}
			});
		fondo0 =new Bit2Map(0,0, bmpPresentacion0);
	}

	@Override
	public void startMode()
	{
		gamePanel.getFadeController().doFadeIn(null);
		gamePanel.getFadeController().getPintables().add(Util.normalPaint);
		gamePanel.getFadeController().getPintables().add(Util.paintText);
	}

	@Override
	public void render(Canvas canvas) 
	{
		if ( screen1 )
			fondo.paint(canvas);
		else
			fondo0.paint(canvas);
		// Values 0 to 24 show the prompt, which is 25 of every 51 updates (50 down to 0, then
		// reset to 50), so the prompt blinks.
		if ( countShow < 25 )
		{
			canvas.drawText(gamePanel.getResources().getString(R.string.clickContinuar),Util.fondoDst.centerX(), Util.ajustaAlto(460), Util.paintText);
		}
	}

	@Override
	public void update() 
	{
		if ( countShow > 0)
			countShow--;
		else
			countShow = 50 ;
		if ( countShow ==51 )//solo se alcanza una vez, en la cuenta inicial
		{
			gamePanel.getFadeController().doFadeOut(new FadeController.FadeFinishable() {
				@Override
				public void fadeFinished(boolean fadeIn) 
				{
					gamePanel.getFadeController().doFadeIn(null);
					screen1 = true;
					gamePanel.getClickController().addClickable(fondo);
				}
			});
		}
	}

	@Override
	public boolean backKey() {
		// Returning true lets the activity finish when back is pressed.
		return true;
	}
}
