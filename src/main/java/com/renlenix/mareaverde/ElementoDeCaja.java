/*
 * One powerup slot in the bottom-left box: the player drags its icon onto the board, and a powerup
 * of the slot's type is placed there. dragging snaps a translucent ghost to the nearest empty cell
 * and marks it with setCross. drop asks creaPowerup to place it and starts a recharge, update
 * counts the recharge down, and render shows the shading, a short yellow flash or the ready icon.
 */
package com.renlenix.mareaverde;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.renlenix.common.TouchActionable;
import com.renlenix.common.widget.Bit2Map;
import com.renlenix.mareaverde.sprites.Estanteria;
import com.renlenix.mareaverde.sprites.Images;
import com.renlenix.mareaverde.sprites.Megafono;
import com.renlenix.mareaverde.sprites.Powerup;
import com.renlenix.mareaverde.sprites.Sobre;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * clase de los elementos de la esquina inferior izquierda
 */
public class ElementoDeCaja implements TouchActionable
{
	Bitmap powerup;
	int powerupsTipo;//columna powerup
	Bit2Map powerUp;
	Bit2Map recarga;
	/**
	 * Shared by all slots and replaced by each new instance; index 0 is null, so only types 1 to 3
	 * can be drawn while dragging.
	 */
	static Powerup powerups[];
	PlayPanel playPanel;
	private int brilloCount = 0;//progresivamente reduce el brillo, cuando se rellena la recarga...
	int puOff[] = {0, 0, 66,131};
	int[] coordsArrastre;
	boolean drawArrastrando;
	/**
	 * Recharge per type, reduced by 32 on each update call: type 1 takes 20000 / 32 = 625 updates.
	 */
	public static int fullRecarga[] = { 0, 20000, 25000, 30000};
	private int recargando;
	private Paint paintArrastre = new Paint();
	private Paint paintBrillo;
	
	
	public ElementoDeCaja(PlayPanel playPanel, Bitmap bmp, int powerupsTipo, int offx, int offy)
	{
		super();
		this.playPanel = playPanel;
		this.powerupsTipo = powerupsTipo;
		this.powerup = bmp;
		paintArrastre.setAlpha(164);
		paintBrillo = new Paint();
		paintBrillo.setAlpha(192);
		paintBrillo.setColor(Color.YELLOW);
		brilloCount=0;
		powerUp = new Bit2Map(9, puOff[powerupsTipo] + 9, bmp);
		powerUp.offset(offx, offy);
		recarga = new Bit2Map(0, 0, Images.bmpRecarga);
		recarga.offsetTo(powerUp.getDest().right - recarga.getDest().width(), powerUp.getDest().bottom - recarga.getDest().height());
		powerups = new Powerup[]{ null , new Estanteria(), new Sobre(), new Megafono() };
	}

	@Override
	public void clickDone(float x, float y)
	{
		drawArrastrando = false;
	}

	@Override
	public void dragging(float x, float y) 
	{
		//TODO comprobar casillas cercanas...
		if ( recargando <= 0 )
		{
			// The search runs on a copy of the sprite list. A -1 column means no empty cell is
			// near the finger, and the ghost then follows the finger instead of snapping to a cell
			// centre.
			coordsArrastre = Util.getCasillaCercaVacia((int)x, (int)y, new CopyOnWriteArrayList<>(playPanel.sprites));
			playPanel.setCross(coordsArrastre[0], coordsArrastre[1]);
			if ( coordsArrastre[0] == -1)//la selección no es en un punto válido
			{
				coordsArrastre[0] = (int)x;
				coordsArrastre[1] = (int)y; 
			}
			else
			{
				coordsArrastre[0] = Util.centroColumnas[coordsArrastre[0]];
				coordsArrastre[1] = Util.centroFilas[coordsArrastre[1]];
			}
			drawArrastrando = true;
		}
	}

	@Override
	public void drop(float x, float y)
	{
		if ( drawArrastrando)
		{
			coordsArrastre = Util.getCasillaCercaVacia((int)x, (int)y, new CopyOnWriteArrayList<>(playPanel.sprites));
			// On an invalid drop nothing is placed and drawArrastrando stays true until clickDone
			// clears it; the cross is cleared either way.
			if ( coordsArrastre[0] != -1 )//no se deja caer el powerup en una zona inválida
			{
				playPanel.creaPowerup(coordsArrastre[0], coordsArrastre[1], powerupsTipo);
				drawArrastrando = false;
				recargando = fullRecarga[powerupsTipo];
			}
			playPanel.setCross(-1,-1);
		}
	}

	@Override
	public Rect getRect() 
	{
		return powerUp.getDest();
	}

	public void update(PlayPanel playPanel)
	{
		if ( recargando > 0 )
		{
			recargando-=32;
			if ( recargando <=0)
			{
				brilloCount = 5;
				playPanel.gamePanel.getSoundController().play(Util.RECARGA_ITEM);
			}
		}
	}

	public void render(Canvas canvas) 
	{
		powerUp.paint(canvas);
		if (recargando > 0 )//está recargando
		{
			Rect rect = new Rect(powerUp.getDest());
			// The shading is proportional to the remaining recharge and anchored to the bottom:
			// with a 60-pixel icon and 5000 of 20000 left, top moves down 45, so the bottom 15
			// pixels are shaded.
			rect.top += powerUp.getDest().height() - (powerUp.getDest().height() * recargando / fullRecarga[powerupsTipo]); 
			canvas.drawRect(rect , paintArrastre);
		}
		else if ( brilloCount > 0 )
		{
			// Alpha goes 50, 70, 90, 110, 130 as brilloCount falls from 5 to 1, one step per
			// render.
			paintBrillo.setAlpha(150-brilloCount*20);
			canvas.drawRect(powerUp.getDest(), paintBrillo);
			brilloCount--;
		}
		else//recargado
			recarga.paint(canvas);
		if ( drawArrastrando )//dibuja el powerup arrastrado
		{
			Powerup powerupSprite = powerups[powerupsTipo]; 
			Bitmap bmp = powerupSprite.getDefaultBmp();
			canvas.drawBitmap(bmp, powerupSprite.getRectOrigen(), powerupSprite.rectAt(coordsArrastre[0], coordsArrastre[1]),paintArrastre);
		}
	}

	public void reset()
	{
		recargando = 0;
		drawArrastrando = false;		
	}

}
