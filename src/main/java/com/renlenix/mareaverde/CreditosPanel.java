/*
 * Shows the credits screen: a background with five clickable logos, each opening a web address
 * from a string resource, and a scrolling column of credit text. The constructor builds the
 * widgets and paints. startMode registers the logos and paints with the game panel's controllers
 * and draws every credit string once into a tall off-screen bitmap. update advances a scroll
 * offset each tick, and render copies a 320-row window of that bitmap into the area between the
 * two rule images.
 */
package com.renlenix.mareaverde;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;

import com.renlenix.common.Activable;
import com.renlenix.common.FadeController;
import com.renlenix.common.GamePanel;
import com.renlenix.common.widget.Bit2Map;
import com.renlenix.common.widget.Bit2MapClick;
import com.renlenix.mareaverde.sprites.Images;

public class CreditosPanel implements Activable
{
	private static final int ALTO_HEAD = 32;
	private static final int ALTO_TXT = 24;
	private static final int SPACE_TITLE = 48;
	private final GamePanel gamePanel;
	private Bit2MapClick logoBil;
	private Bit2MapClick logoEscuela;
	private Bit2MapClick logoEnemigos;
	private Bit2Map fondo;
	private Bit2Map textoCabecera;//texto con el nombre de los perjudicados y damnificados
	private Bit2Map raya[] = new Bit2Map[2];//arriba y abajo
	private int textOff;
	/**
	 * Each string must contain "#3#" between its heading part and its description part, with the
	 * lines inside each part separated by "###"; startMode reads both parts, so both must be
	 * present.
	 */
	private int creditosId[] ={ R.string.creditos1
		,R.string.creditos2
		,R.string.creditos4
		,R.string.creditos5
		,R.string.creditos6
		,R.string.creditos7
	};
	private Bit2MapClick logoFB;
	private Bit2MapClick logoTwiter;
	private Paint paintHead = new Paint();
	private Paint paintDescr = new Paint();
	private Bitmap titleBmp;
	/**
	 * Scroll offset at which textOff wraps back to 0; it is the bitmap height minus 320, so the
	 * last window shown is the blank bottom margin.
	 */
	private int pyMax;
	private final Rect rectDest;//destino de los mapas de bits de texto
	
	public CreditosPanel(GamePanel gamePanel) 
	{
		super();
		this.gamePanel=gamePanel;
		paintHead.setColor(Color.WHITE);
		paintHead.setTypeface(Typeface.SANS_SERIF);
		paintHead.setTextSize(ALTO_HEAD);
		paintHead.setFakeBoldText(true);
		paintHead.setTextAlign(Paint.Align.CENTER);
		paintDescr.setColor(Color.LTGRAY);
		paintHead.setTypeface(Typeface.SANS_SERIF);
		paintDescr.setTextSize(ALTO_TXT);
		paintDescr.setTextAlign(Paint.Align.CENTER);
		fondo = new Bit2Map(0,0, Images.bmpFondoPizarra);
		//logo bil
		logoBil = new Bit2MapClick(73,43, Images.IMAGENES_MAREAVERDE.CREDITOS_LOGO_3BIL.getImage(),gamePanel
			,new Bit2MapClick.PostOutFadable()
			{
				@Override
				public void postOut() 
				{
					openWebURL(R.string.urlBil);
				}
			});
		//logo escuela 
		logoEscuela = new Bit2MapClick(185,233, Images.IMAGENES_MAREAVERDE.CREDITOS_LOGO_ESCUELA.getImage(),gamePanel
			,new Bit2MapClick.PostOutFadable()
			{
				@Override
				public void postOut() 
				{
					openWebURL(R.string.urlEscuela);
				}
			});
		//logo enemigos del planeta
		logoEnemigos = new Bit2MapClick(39,310, Images.IMAGENES_MAREAVERDE.CREDITOS_LOGO_ENEMIGOS.getImage(),gamePanel
			,new Bit2MapClick.PostOutFadable()
			{
				@Override
				public void postOut() 
				{
					openWebURL(R.string.urlEnemigos);
				}
			});
		//logo Facebook
		logoFB = new Bit2MapClick(109,152, Images.IMAGENES_MAREAVERDE.CREDITOS_LOGO_FB.getImage(),gamePanel
			,new Bit2MapClick.PostOutFadable()
			{
				@Override
				public void postOut() 
				{
					openWebURL(R.string.urlFacebook);
				}
			});
		//logo Twiter
		logoTwiter = new Bit2MapClick(244,144, Images.IMAGENES_MAREAVERDE.CREDITOS_LOGO_TWITER.getImage(),gamePanel
			,new Bit2MapClick.PostOutFadable()
			{
				@Override
				public void postOut() 
				{
					openWebURL(R.string.urlTwiter);
				}
			});
		textoCabecera = new Bit2Map(476, 25, Images.IMAGENES_MAREAVERDE.CREDITOS_NOMBRE.getImage());
		raya[0] = new Bit2Map(396, 79, Images.IMAGENES_MAREAVERDE.CREDITOS_RAYA.getImage());
		raya[1] = new Bit2Map(396, 412, Images.IMAGENES_MAREAVERDE.CREDITOS_RAYA.getImage());
		// The text area runs from just below the top rule (y 92) to the bottom rule (y 412), 320
		// rows before Util.ajustaRect adjusts it, matching the 320-row source window read in
		// render.
		rectDest = Util.ajustaRect(new Rect(396, 92, 396 + Images.IMAGENES_MAREAVERDE.CREDITOS_RAYA.getImage().getWidth(), 412));
	}

	@Override
	public void startMode()
	{
		gamePanel.getFadeController().doFadeIn(null);
		gamePanel.getClickController().addClickable(logoFB);
		gamePanel.getClickController().addClickable(logoTwiter);
		gamePanel.getClickController().addClickable(logoBil);
		gamePanel.getClickController().addClickable(logoEscuela);
		gamePanel.getClickController().addClickable(logoEnemigos);
		gamePanel.getFadeController().getPintables().add(Util.normalPaint);
		gamePanel.getFadeController().getPintables().add(paintHead);
		gamePanel.getFadeController().getPintables().add(paintDescr);
		// The credit bitmap is built only the first time the mode starts and is reused on later
		// visits; only the scroll offset is reset.
		if ( titleBmp == null)
		{
			// The first pass only measures: 640 margin rows (320 above the text, 320 below) plus,
			// per block, heading lines times 32, description lines times 24 and a 48 gap, then 48
			// more. Six blocks of one heading and two description lines give 640 + 6 × 128 + 48 =
			// 1456 rows, so pyMax is 1136.
			int altura = 640;//dejar mucho margen ( dos tamaños de pantalla )
			for (int id : creditosId)
			{
				String txt = gamePanel.getResources().getString(id);
				String txt2[] = txt.split("#3#");
				String arrayHead[] = txt2[0].split("###");
				altura += (arrayHead.length * ALTO_HEAD);
				String arrayDescr[] = txt2[1].split("###");
				altura += (arrayDescr.length * ALTO_TXT) + SPACE_TITLE;
			}
			altura+= SPACE_TITLE;
			pyMax = altura - 320;
			
			titleBmp = Bitmap.createBitmap(Images.IMAGENES_MAREAVERDE.CREDITOS_RAYA.getImage().getWidth()
				,altura, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(titleBmp);
			// The second pass draws from y 368 (320 plus 48), with y as the text baseline and each
			// line centred at x by Align.CENTER. In the example the text ends at 368 + 768 = 1136,
			// leaving the last 320 rows blank.
			altura = 320;//inicio con margen
			int x = Images.IMAGENES_MAREAVERDE.CREDITOS_RAYA.getImage().getWidth() / 2;
			altura += SPACE_TITLE;
			for (int id : creditosId)
			{
				String txt = gamePanel.getResources().getString(id);
				String txt2[] = txt.split("#3#");
				String arrayHead[] = txt2[0].split("###");
				for ( String st : arrayHead )
				{
					cv.drawText(st, x, altura, paintHead);
					altura += ALTO_HEAD;
				}
				String arrayDescr[] = txt2[1].split("###");
				for ( String st : arrayDescr )
				{
					cv.drawText(st, x, altura, paintDescr);
					altura += ALTO_TXT;
				}
				altura += SPACE_TITLE;
			}
		}
		textOff = 0;
	}
	
	void openWebURL(int id)
	{
	    String inURL = gamePanel.getResources().getString(id);
		Intent browse = new Intent(Intent.ACTION_VIEW , Uri.parse(inURL));
		gamePanel.activity.startActivity(browse);
	}

	@Override
	public void render(Canvas canvas) 
	{
		fondo.paint(canvas);
		logoBil.paint(canvas);
		logoEnemigos.paint(canvas);
		logoEscuela.paint(canvas);
		logoFB.paint(canvas);
		logoTwiter.paint(canvas);
		textoCabecera.paint(canvas);
		raya[0].paint(canvas);
		raya[1].paint(canvas);
		// The source window is 320 rows (333 - 13) tall and starts at textOff; at textOff 0 it
		// holds only the blank top margin, so the text scrolls up into view from the bottom.
		canvas.drawBitmap(titleBmp, new Rect(0,textOff,titleBmp.getWidth(), textOff+ 333 - 13), rectDest, Util.normalPaint);
	}

	@Override
	public void update() 
	{
		// It moves one row per tick; at pyMax the window is exactly the blank bottom margin, so
		// jumping to 0 (the blank top margin) shows no visible jump.
		textOff++;
		if (textOff >= pyMax)
			textOff=0;
	}

	@Override
	public boolean backKey() 
	{
		gamePanel.getFadeController().doFadeOut(new FadeController.FadeFinishable() 
			{
				@Override
				public void fadeFinished(boolean fadeIn) 
				{
					gamePanel.setModeGame(MyGamePanel.MODE_MENU);	
				}
			});
		// Returning false keeps the activity alive; the fade then switches to the menu.
		return false;
	}
}
