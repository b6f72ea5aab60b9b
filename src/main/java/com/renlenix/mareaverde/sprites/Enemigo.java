/*
 * An enemy that walks left along its row, driven by a state machine stepped once per update. The
 * 16-value counter cicloGeneral times every state: fighting and money states hit their target
 * powerup every eight ticks, the stopped state waits for the counter to reach 15, and dying
 * removes the enemy at tick 7. While walking, the enemy stops behind a nearby enemy, sinks and
 * then defeats the player near the left edge, or latches onto a powerup centred in its column.
 * Subclasses supply speed, life and the per-state body and face bitmaps.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renlenix.mareaverde.PlayPanel;
import com.renlenix.mareaverde.Util;

import java.util.Iterator;

public abstract class Enemigo extends Sprite {
	public static final int STADO_CAMINA     = 0;
	public static final int STADO_PARADO     = 1;
	public static final int STADO_LUCHA      = 2;
	public static final int STADO_DINERO     = 3;
	public static final int STADO_MUERTE     = 4;

	public static final int CARA_NORMAL		= 0;
	public static final int CARA_DANYO		= 1;
	public static final int CARA_SOBRE		= 2;
	public static final int CARA_MUERTE		= 3;
	
	int stado = STADO_CAMINA;
	Powerup colisionWith;
	Rect rectHeadSrc;
	RectF rectHeadDst;
	
	/**
	 * Head bob offsets indexed by cicloGeneral / 2, so its eight entries cover counter values 0 to
	 * 15.
	 */
	int[] moveHead = {2,1,0,-1,-2,-1,0,1};
	int cicloGeneral = 0;
	
	public int tipoCara = CARA_NORMAL;
	int countCara = 0;
	
	private float pixelPaso;
	
	public static int offFila = -16;
	
	@Override
	public boolean isPowerups() {
		return false;
	}
	@Override
	public boolean isEnemigo() {
		return true;
	}
	
	public abstract int getVelocidad();
	
	public abstract float getLeftColision();
	public abstract float getRightColision();
	
	@Override
	public void create(int col, int fil) {
		super.create(col, fil);
		// A random start within the 16-tick cycle offsets each enemy's bob and action timing from
		// the others.
		cicloGeneral = Util.rd.nextInt(16);
		pixelPaso = Util.ajustaAncho((1f * getVelocidad()));
	}
	
	public abstract int getVida();
	
	int[] ciclo12344321 = {0,1,2,3,3,2,1,0};
	
	@Override
	public void update(PlayPanel playPanel) {
		cicloGeneral++;
		// Masking with 0xf wraps the counter back to 0 after 15.
		cicloGeneral = cicloGeneral & 0xf;
		
		if (countCara > 0) countCara--;
		
		switch (stado){
		case STADO_CAMINA:
			accionCaminar(playPanel);
			break;
		case STADO_PARADO:
			accionParado(playPanel);
			break;
		case STADO_LUCHA:
			accionLucha(playPanel);
			break;
		case STADO_DINERO:
			accionDinero(playPanel);
			break;
		case STADO_MUERTE:
			accionMuerte(playPanel);
			break;
		}
		
		// The check runs after the state action and sets countCara each tick, so the face stays
		// CARA_SOBRE while defeat mode lasts.
		if (playPanel.isModoDerrota()){
			tipoCara = CARA_SOBRE;
			countCara = 10;
		}
	}
	
	/**
	 * Cambia el estado del Enemigo
	 * @param newstado
	 */
	public void cambiaEstado(int newstado){
		stado = newstado;
		// Resetting the counter makes each state's timing start fresh. For example, the stopped
		// state resumes walking 15 updates after entry, and the dying state removes the enemy on
		// the seventh.
		cicloGeneral = 0;
	}
	
	private void accionDinero(PlayPanel playPanel) {
		// With the counter in 0 to 15, this is true at 7 and 15, so the powerup takes a hit twice
		// per cycle until it is removed.
		if ((cicloGeneral & 7) == 7){
			if (!colisionWith.remove){
				colisionWith.colisionCon(this, playPanel);
			}
			else {
				colisionWith = null;
				cambiaEstado(STADO_CAMINA);
			}
		}
	}
	
	private void accionLucha(PlayPanel playPanel) {
		if ((cicloGeneral & 7) == 7){
			if (!colisionWith.remove){
				playPanel.gamePanel.getSoundController().play(Util.MINI_DESTRUYENDO);
				colisionWith.colisionCon(this, playPanel);
			}
			else {
				colisionWith = null;
				cambiaEstado(STADO_CAMINA);
			}
		}
	}
	
	private void accionMuerte(PlayPanel playPanel) {
		if ((cicloGeneral & 7) == 7){
			//Crear efecto
			playPanel.creaEfectoEnPos(getPosXObj() + Util.ajustaAncho(15), fila, Efecto.EFECTO_PLAF);
			remove = true; //Destruir
			playPanel.gamePanel.getSoundController().play(Util.MINI_MUERTE);
		}
		
		// On even ticks before removal, the enemy jitters by a random −6 to 5 scaled pixels on
		// each axis.
		if (cicloGeneral % 2 == 0){
			int mX = Util.ajustaAncho(Util.rd.nextInt(12) - 6);
			int mY = Util.ajustaAlto(Util.rd.nextInt(12) - 6);
			move(mX, mY);
		}
	}
	private void accionParado(PlayPanel playPanel) {
		if (cicloGeneral == 15 ) cambiaEstado(STADO_CAMINA);
	}
	
	public void move(float px, float py){
		rectDestino.offset(px, py);
		rectHeadDst.offset(px, py);
	}
	
	/**
	 * This is the vertical step per tick that sinks the enemy toward 258 (scaled). It is spread
	 * over the ticks needed to cross 50 scaled pixels at the scaled getVelocidad() / 31 per tick.
	 */
	float toLoseStep(){
		float speed = pixelPaso / 31f;
		float pasosHorizontal = Util.ajustaAncho(50) / speed;
		// Example without scaling: pixelPaso 31 gives 1 pixel per tick and 50 ticks, so a row
		// centred at 208 sinks 1 pixel per tick.
		return (Util.ajustaAlto(258.0f) - Util.centroFilas[fila]) / pasosHorizontal;
	}
	
	private void accionCaminar(PlayPanel playPanel) {
		if (checkColision(playPanel))
			cambiaEstado(STADO_PARADO);
		else{
			// A negative step moves the enemy left by the scaled velocity divided by 31 each tick.
			float speed = (-pixelPaso / 31f);
			// The defeat check comes first. Between 140 and 190 the enemy both walks and sinks,
			// and past 140 it ends the game and is removed.
			if (rectDestino.left < Util.ajustaAncho(140)){
				playPanel.defeated();
				remove = true;
			}
			else {
				if (rectDestino.left < Util.ajustaAncho(190)){
					playPanel.toLose();
					move(0.f,toLoseStep()); //Al mismo tiempo hacemos que se hunda
				}
				
				move(speed, 0f);
				
				/* Buscamos si hay algun powerup (Estanteria, Megafono, etc) en su columna */
				Powerup p = getCenterColumn(playPanel, (int)rectDestino.left + Util.ajustaAncho(10));
				// Any powerup found is recorded, but only shelves and megaphones start a fight and
				// only envelopes start the money state; other types leave the enemy walking.
				if (p != null){
					colisionWith = p;
					if (p instanceof Estanteria || p instanceof Megafono)
						cambiaEstado(STADO_LUCHA);
					else
						if (p instanceof Sobre) {
							cambiaEstado(STADO_DINERO);
							playPanel.gamePanel.getSoundController().play(Util.MINI_SOBRE);
						}
				}
			}
		}
	}
	
	/**
	 * Si encuentra algun enemigo de la misma fila a esta distancia, se para.
	 */
	private boolean checkColision(PlayPanel playPanel){
		Iterator<Sprite> iter  = playPanel.sprites.iterator(); 	
		while(iter.hasNext()){
			Sprite sprite = iter.next();
			if (!sprite.isEnemigo()) continue;
			// The enemy is blocked only by enemies in any state that are at or left of it.
			// Example: this one at 200 and another at 180 gives a gap of 20, which is under 30, so
			// it stops.
			if (sprite.fila == fila && sprite != this && sprite.rectDestino.left <= rectDestino.left && rectDestino.left - sprite.rectDestino.left < Util.ajustaAncho(getDistanceFromLeft())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Necesario para que no queden separadas de los enemigos que van dentro de la misma casilla.
	 */
	protected int getDistanceFromLeft(){
		return 30;
	}
	
	/**
	 * Devuelve el powerup de la columna en la que esta centrado, en esa fila
	 * @param playPanel
	 */
	private Powerup getCenterColumn(PlayPanel playPanel, int x){
		//Buscamos la columna
		int column = 0;
		for (int centroColumna: Util.centroColumnas){
			// The column index counts up alongside the array. A match needs x within 2 pixels of a
			// column centre, for example x 302 against centre 300.
			if (Math.abs(x - centroColumna) < 3 ){
				Iterator<Sprite> iter  = playPanel.sprites.iterator(); 	
				while(iter.hasNext()){
					Sprite sprite = iter.next();
					if (sprite.isPowerups() && sprite.fila == fila && sprite.columna == column){
						return (Powerup)sprite;
					}
				}
			}
			column++;
		}
		
		return null;
	}
	
	@Override
	public void colisionCon(Sprite sp, PlayPanel playPanel) {
		// Once dying, further hits are ignored so death isn't restarted.
		if (stado == STADO_MUERTE) return;
		
		if (sp instanceof Megafono) {
			vida = 0;
			cambiaEstado(STADO_MUERTE);
		} else if (sp instanceof Libro) {
			// A book hit that leaves life above zero shows the damage face for 10 ticks. A lethal
			// hit switches to dying without lowering vida.
			if (vida - sp.getDanyo() > 0){
				vida -= sp.getDanyo();
				tipoCara = CARA_DANYO;
				countCara = 10;
			}
			else
				cambiaEstado(STADO_MUERTE);
		}
	}

	@Override
	public void render(Canvas canvas) {
		canvas.drawBitmap(getImageCuerpoEstado(), rectOrigen, rectDestino, Util.normalPaint);
		// A copy is offset so the bob doesn't accumulate in rectHeadDst.
		RectF headMove = new RectF(rectHeadDst);
		if (stado == STADO_CAMINA) headMove.offset(0, moveHead[cicloGeneral / 2]);
		canvas.drawBitmap(getImageCabezaEstado(), rectHeadSrc, headMove, Util.normalPaint);
	}
	
	protected Bitmap getImageCuerpoEstado(){ 
		return (stado == STADO_MUERTE ? getImageMuerte() : 
				(stado == STADO_CAMINA ? getImageAndar() : ((stado == STADO_PARADO ? getImageParado() : 
						(stado == STADO_DINERO ? getImageDinero() : (stado == STADO_LUCHA ? getImageAtacar() : null) )))) );
	}
	
	protected Bitmap getImageCabezaEstado(){
		// While countCara is above zero, the face set by a hit or by defeat mode is kept.
		// Otherwise the face follows the state.
		if (countCara == 0) tipoCara = stado == STADO_MUERTE ? CARA_MUERTE : 
			( stado == STADO_CAMINA ? CARA_NORMAL : 
				( (stado == STADO_PARADO ? CARA_NORMAL : 
					(stado == STADO_DINERO ? CARA_SOBRE : (stado == STADO_LUCHA ? CARA_DANYO : CARA_NORMAL ))))); 
		return getImagesCara()[tipoCara];
	}
	
	/**
	 * Indexed by the CARA_ constants, so it needs at least four entries.
	 */
	protected abstract Bitmap getImagesCara()[];
	protected abstract Bitmap getImageAndar();
	protected abstract Bitmap getImageParado();
	protected abstract Bitmap getImageDinero();
	protected abstract Bitmap getImageAtacar();
	protected abstract Bitmap getImageMuerte();
}
