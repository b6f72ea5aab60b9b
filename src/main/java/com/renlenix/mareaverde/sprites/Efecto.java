/*
 * Draws a short-lived effect of one of five types that grows and fades at a fixed point, then
 * removes itself. A create method sets the type and centre from a grid cell, from an x position
 * plus a row, or from raw coordinates. After that, update advances one phase per call, and render
 * draws that phase's scale and alpha centred on the point.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.renlenix.mareaverde.PlayPanel;
import com.renlenix.mareaverde.Util;

public class Efecto extends Sprite {
	public final static int EFECTO_CRASH    = 0;
	public final static int EFECTO_PLAF     = 1;
	public final static int EFECTO_LIBRO	= 2;
	public final static int EFECTO_ZAS     	= 3;
	public final static int EFECTO_CRATER   = 4;
	
	Paint paintEfecto = new Paint();
	int centroEfectoX;
	int centroEfectoY;
	int tipo;
	int fase = 0;
	
	/**
	 * The length of each row is the number of phases for that type: nine for type 0, five for
	 * types 1 to 3 and fifteen for the crater. factorAlphaFase uses the same indices, so its rows
	 * must be the same lengths.
	 */
	float factorDivisionFase[][]  =  		
		{ { 0.3f, 0.6f, 1.0f, 1.f, 1.f, 1.f, 1.0f,1.0f, 0.5f},
		  { 0.3f, 0.6f, 1.0f, 1.f, 0.5f},
		  { 0.3f, 0.6f, 1.0f, 1.f, 0.5f},
		  { 0.3f, 0.6f, 1.0f, 1.f, 0.5f},
		  { 0.3f, 0.6f, 1.0f, 1.f, 1.f, 1.f, 1.f,1.f, 1.0f,1.f, 1f, 1f, 1f,1f, 0.5f} };
	
	int factorAlphaFase[][]  =  			
		{ { 120, 180, 255, 255, 255, 255, 255, 255, 150},
		  { 120, 180, 255, 255, 150},
		  { 120, 180, 255, 255, 150},
		  { 120, 180, 255, 255, 150},
		  { 120, 180, 255, 255, 255, 255, 255,255,255,255,255,255,255,255, 150} };
	
	/**
	 * Per-type offset, in unscaled pixels, that createEnPos subtracts from the row centre to raise
	 * the effect.
	 */
	int ajustesAlto[] = {10,10,10,10,35};
	
	public Rect rectOrigins[] = new Rect[5];
	
	public Efecto(){
		rectOrigins[EFECTO_LIBRO] = Util.rectFromImage(Images.imgEfectos[EFECTO_LIBRO]);
		rectOrigins[EFECTO_CRASH] = Util.rectFromImage(Images.imgEfectos[EFECTO_CRASH]);
		rectOrigins[EFECTO_PLAF] = Util.rectFromImage(Images.imgEfectos[EFECTO_PLAF]);
		rectOrigins[EFECTO_ZAS] = Util.rectFromImage(Images.imgEfectos[EFECTO_ZAS]);
		rectOrigins[EFECTO_CRATER] = Util.rectFromImage(Images.imgEfectos[EFECTO_CRATER]);
	}
	
	public void create(int col, int fil, int efT){
		fila = fil;
		columna = col;
		tipo = efT;
		centroEfectoX = Util.centroColumnas[col];
		centroEfectoY = Util.centroFilas[fil];
	}
	
	@Override
	public Rect getRectOrigen(){
		return rectOrigins[tipo];
	}
	
	public void createEnPos(int px, int fil, int efT){
		fila = fil;
		centroEfectoX = px;
		centroEfectoY = Util.centroFilas[fila] - Util.ajustaAlto(ajustesAlto[efT]);
		tipo = efT;
	}
	
	public void createEnPosXY(int px, int py, int efT){
		centroEfectoX = px;
		centroEfectoY = py;
		tipo = efT;
	}
	
	@Override
	public Bitmap getDefaultBmp() {
		return Images.imgEfectos[tipo];
	}

	@Override
	public void update(PlayPanel playPanel) {
		// For a five-entry row, fase goes from 0 to 4 over four calls, and the fifth call sets
		// remove.
		if (fase < factorDivisionFase[tipo].length - 1)
			fase++;
		else
			remove =true;		
	}

	@Override
	public boolean isPowerups() {
		return false;
	}
	
	public boolean isEnemigo(){
		return false;
	}
	
	@Override
	public void render(Canvas canvas) {
		if (fase < factorDivisionFase[tipo].length){
			Bitmap imgbmp = getBitmap();
			int imgAncho = Util.ajustaAncho(imgbmp.getWidth());
			int imgAlto = Util.ajustaAlto(imgbmp.getHeight());
			// Example: a scaled width of 100 at phase 0 (factor 0.3) gives a drawn width of 30 and
			// posL = centre − 15, so the image stays centred as it grows.
			int posL = centroEfectoX - (int)(imgAncho * factorDivisionFase[tipo][fase])/2;
			int posT = centroEfectoY - (int)(imgAlto * factorDivisionFase[tipo][fase])/2;
			Rect rectDst = new Rect(posL, posT, posL + (int)(imgAncho * factorDivisionFase[tipo][fase]), posT + (int)(imgAlto * factorDivisionFase[tipo][fase]));
			paintEfecto.setAlpha(factorAlphaFase[tipo][fase]);
			canvas.drawBitmap(imgbmp, getRectOrigen(), rectDst, paintEfecto);
		}
	}
	
	@Override
	protected Bitmap getBitmap(){
		return Images.imgEfectos[tipo];
	}

}
