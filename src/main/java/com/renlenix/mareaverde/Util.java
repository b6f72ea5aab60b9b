/*
 * Holds the game's shared static state and helpers: scaling from the 800x480 base layout to the
 * real screen, mapping a touch to a grid row and column, registering sounds, and the
 * per-difficulty tuning tables. Callers first set anchoPantalla and altoPantalla to the real
 * screen size, then call ajustaColumnasYFilas, so the scaled centres and rectAllScreen exist
 * before getCasillaCerca, its variants or clickToGo run. setValoresDificultad splits one txtLevel
 * string into lines and hands each to estableceValoresDeCadenas, which writes the numbers into
 * static fields of sprite and panel classes. Everything is static, so every caller sees a value
 * until something overwrites it.
 */
package com.renlenix.mareaverde;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renlenix.common.GamePanel;
import com.renlenix.common.SoundController;
import com.renlenix.common.TouchClickHandler;
import com.renlenix.mareaverde.sprites.Animacion;
import com.renlenix.mareaverde.sprites.Boss;
import com.renlenix.mareaverde.sprites.Cospedal;
import com.renlenix.mareaverde.sprites.Estanteria;
import com.renlenix.mareaverde.sprites.Libro;
import com.renlenix.mareaverde.sprites.Megafono;
import com.renlenix.mareaverde.sprites.Merkel;
import com.renlenix.mareaverde.sprites.Powerup;
import com.renlenix.mareaverde.sprites.Rajoy;
import com.renlenix.mareaverde.sprites.Sobre;
import com.renlenix.mareaverde.sprites.Sprite;
import com.renlenix.mareaverde.sprites.Wert;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class Util {

	public static final String version = "0.13";
	//en estas coordenadas base se crearon todas las imagenes y se dibujo todo
	public static final int BASEANCHO = 800, BASEALTO = 480;
	
	/**
	 * Seeded from the clock, so the random sequence differs from run to run.
	 */
	public static final Random rd = new Random(System.currentTimeMillis());
	/**
	 * Centre x of each of the 8 grid columns, in base 800-wide units; index 0 is the leftmost
	 * column.
	 */
	public static int[] centroColumnasBase = { 265, 336, 402, 470, 537, 602, 673, 740 };
	/**
	 * Scaled copy of centroColumnasBase, null until ajustaColumnasYFilas runs, so grid lookups
	 * before that throw NullPointerException.
	 */
	public static int[] centroColumnas;
	/**
	 * Centre y of each of the 5 grid rows, in base 480-high units; centroFilas holds the scaled
	 * copy.
	 */
	public static int[] centroFilasBase = { 203,258,313,373,433 };
	public static int[] centroFilas;
	 
	/**
	 * Shared {-1, -1} "no cell" result; methods return a clone so that a caller writing into its
	 * result cannot change this array for everyone else.
	 */
	public static final int[] intFailed = {-1, -1};
	
	public static int valueMusic = 100, valueSound = 100;
	
	/**
	 * Each id from 1 to 29 is distinct and loadSounds registers each one exactly once; code that
	 * plays a sound passes the same id to the sound controller.
	 */
	public static final int SOUND_CLICK = 1, SOUND_ANIMO_CHICA = 2, SOUND_ANIMO_CHICO = 3, SOUND_ANIMO_PROFE = 4,
		PONER_ITEM = 5, RECARGA_ITEM = 6, LANZA_LIBRO = 7, COGIENDO_SOBRE = 8, SOBRE_VACIO = 9,
		MEGAFONO_FASEFIN = 10, MEGAFONO_EXPLOSION = 11, DESTRUCCION_ITEM = 12,
		AVANCE_CHICA = 13, AVANCE_CHICO = 14, MINI_SOBRE = 15, MINI_DESTRUYENDO = 16, MINI_MUERTE = 17,
		BOSS1_ANDA = 18, BOSS2_ANDA = 19, BOSS3_ANDA = 20, BOSS4_ANDA = 21,
		BOSS1_GRITA = 22, BOSS2_GRITA = 23, BOSS3_GRITA = 24, BOSS4_GRITA = 25,
		PROFE_TUTORIAL = 26, DERROTA = 27, VICTORIA = 28, TOQUE_MINI = 29;
	
	
	public static enum StadoJuego { STADO_JUGANDO, STADO_PANTALLA_PAUSA, STADO_PANTALLA_VICTORIADERROTA, STADO_PANTALLA_POPUP };
	
	public static int slotSelected = 1;
	
	public static boolean tuto[] = new boolean[5];
	/**
	 * Progress for save slots 0, 1 and 2, reachable only through setSlotLevel and getSlotLevel.
	 */
	private static int avance1, avance2, avance3;
	/**
	 * A slot outside 0 to 2 matches none of the tests, so the call does nothing and raises no
	 * error.
	 */
	public static void setSlotLevel(int slot, int levelToSet){
		if(slot == 0) avance1 = levelToSet;
		if(slot == 1) avance2 = levelToSet;
		if(slot == 2) avance3 = levelToSet;
	}

	public static final int MAX_LEVEL = 4;
	/**
	 * Returns 0 for any slot outside 0 to 2.
	 */
	public static int getSlotLevel(int slot){
		return (slot == 0) ? avance1 : ((slot == 1) ? avance2 : ((slot == 2) ? avance3 : 0));
	}
	
	public static Paint normalPaint = new Paint(), paintText = new Paint(), blackPaint = new Paint();
	static {
		//inicializamos elementos globales
		blackPaint.setColor(0xFF000000);
		// Text drawn with paintText is green, centred on the given x, faux-bold, with a shadow of
		// blur radius 3 offset 1 right and 3 down.
		paintText.setColor(0xFF00FF00);
		paintText.setShadowLayer(3, 1, 3, 0xFF199841);
		paintText.setFakeBoldText(true);
		paintText.setTextAlign(Paint.Align.CENTER);
		// Static initializers run in textual order, so this runs before the anchoPantalla
		// declaration further down assigns the same base values again; until code stores the real
		// size, every ajusta method returns its input unchanged.
		Util.anchoPantalla = BASEANCHO;
		Util.altoPantalla = BASEALTO;
	}
	
	/**
	 * Null until ajustaColumnasYFilas builds it from the current screen size; clickToGo uses it as
	 * its touch area.
	 */
	public static Rect rectAllScreen;
	public static Rect fondo;
	public static RectF fondoDst;
	/**
	 * Callback with no arguments and no result, run by the handler that clickToGo registers.
	 */
	public interface ToGo{
		public void go();
	}
	/**
	 * Returns {column, row} of the cell whose centres are nearest to a screen point, choosing each
	 * axis independently. Touches left of scaled x 240 or above scaled y 175 return a copy of
	 * intFailed. Example at 800x480: (300, 260) lies 2 from row centre 258 and 35 from column
	 * centre 265, so the result is {0, 1}. A point far right or below still snaps to the last
	 * column or row.
	 */
	public static int[] getCasillaCerca(int x, int y){
		if(x <= ajustaAncho(240) || y <= ajustaAlto(175)) 
			return intFailed.clone();
		
		// Slot 0 holds the best column, slot 1 the best row and slot 2 the running smallest
		// distance, reused by both loops.
		int[] distRet = { 0, 0, Integer.MAX_VALUE };
		// The strict < keeps the lower index when a point is exactly between two centres.
		for(int i=0; i<centroFilas.length; i++)if(Math.abs(y-centroFilas[i]) < distRet[2]){ distRet[1]=i; distRet[2]=Math.abs(y-centroFilas[i]); }
		// Must reset before the column loop, otherwise the leftover row distance would block
		// columns farther away than it.
		distRet[2] = Integer.MAX_VALUE;
		for(int i=0; i<centroColumnas.length; i++)if(Math.abs(x-centroColumnas[i]) < distRet[2]){ distRet[0]=i; distRet[2]=Math.abs(x-centroColumnas[i]); }
		return new int[]{ distRet[0], distRet[1] };
	}
	/**
	 * Like getCasillaCerca, but returns a copy of intFailed when any sprite reporting isPowerups
	 * already sits on that fila and columna, so only free cells come back.
	 */
	public static int[] getCasillaCercaVacia(int x, int y, CopyOnWriteArrayList<Sprite> listasprites){
		int[] toRet = getCasillaCerca(x, y);
		if(toRet[0]==-1 || toRet[1]==-1)
			return toRet;
		
		for(Sprite s : listasprites){
			if(s.isPowerups() && s.fila == toRet[1] && s.columna == toRet[0]){
				//no es vacia!
				toRet = intFailed.clone();
				break;
			}
		}
		
		// Any index outside the scaled grid arrays is turned into the failure value as well.
		if(toRet[0] >= centroColumnas.length || toRet[1] >= centroFilas.length || toRet[0] < 0 || toRet[1] < 0){
			toRet = intFailed.clone();
		}
		
		return toRet;
	}
	
	/**
	 * Returns the first powerup sprite in the list whose fila and columna match the nearest cell,
	 * or null when the touch is outside the grid or the cell holds none. The cast relies on
	 * isPowerups sprites being Powerup instances.
	 */
	public static Powerup getPowerupEnCasilla(int x, int y, List<Sprite> listasprites){
		int[] toRet = getCasillaCerca(x, y);
		if(toRet[0]==-1 || toRet[1]==-1)
			return null;
		
		for(Sprite s : listasprites){
			if(s.isPowerups() && s.fila == toRet[1] && s.columna == toRet[0]){
				return (Powerup)s;
			}
		}
		return null;
	}
	
	
	
	
	
	public static int anchoPantalla = BASEANCHO, altoPantalla = BASEALTO;
	/**
	 * Must run after anchoPantalla and altoPantalla hold the real screen size, because the scaled
	 * centres and rectAllScreen are fixed at that moment. It builds new arrays, so centroColumnasBase
	 * and centroFilasBase stay in base units and can be scaled again.
	 */
	public static void ajustaColumnasYFilas(){
		centroColumnas = new int[centroColumnasBase.length];
		centroFilas = new int[centroFilasBase.length];
		for(int i=0; i<centroColumnasBase.length; i++) centroColumnas[i]=Util.ajustaAncho(centroColumnasBase[i]);
		for(int i=0; i<centroFilasBase.length; i++) centroFilas[i]=Util.ajustaAlto(centroFilasBase[i]);
		
		rectAllScreen = new Rect(0, 0, anchoPantalla, altoPantalla);
	}
	
	/**
	 * Changes the given rectangle in place and returns that same object, so a rectangle already in
	 * screen units must not be passed again or it is scaled twice.
	 */
	public static Rect ajustaRect(Rect rect){
		rect.top = ajustaAlto(rect.top);
		rect.bottom = ajustaAlto(rect.bottom);
		rect.left = ajustaAncho(rect.left);
		rect.right = ajustaAncho(rect.right);
		return rect;
	}
	
	public static RectF ajustaRect(RectF rect){
		rect.top = ajustaAlto(rect.top);
		rect.bottom = ajustaAlto(rect.bottom);
		rect.left = ajustaAncho(rect.left);
		rect.right = ajustaAncho(rect.right);
		return rect;
	}
	
	/**
	 * Multiplies before dividing so integer division loses only the final fraction; at width 1280,
	 * base 265 gives 1280*265/800 = 424.
	 */
	public static int ajustaAncho(int anchoBase){
		return (Util.BASEANCHO == anchoPantalla) ? anchoBase : (anchoPantalla*anchoBase/Util.BASEANCHO);
	}

	/**
	 * Same scaling kept in float, so fractions survive for RectF coordinates.
	 */
	public static float ajustaAncho(float anchoBase){
		return (Util.BASEANCHO == anchoPantalla) ? anchoBase : (anchoPantalla*anchoBase/Util.BASEANCHO);
	}
	
	/**
	 * At height 720, base 203 gives 720*203/480 = 304, the .5 being dropped by integer division.
	 */
	public static int ajustaAlto(int altoBase){
		return (Util.BASEALTO == altoPantalla) ? altoBase : (altoPantalla*altoBase/Util.BASEALTO);
	}

	public static float ajustaAlto(float altoBase){
		return (Util.BASEALTO == altoPantalla) ? altoBase : (altoPantalla*altoBase/Util.BASEALTO);
	}
	
	/**
	 * Source rectangle covering the whole bitmap in its own pixels, for use as the src argument
	 * when drawing.
	 */
	public static Rect rectFromImage(Bitmap bitmap){
		return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}
	
	/**
	 * The bitmap's size scaled as if it were measured in base units, anchored at the origin.
	 */
	public static Rect rectFromImageAjuste(Bitmap bitmap){
		return new Rect(0, 0, ajustaAncho(bitmap.getWidth()), ajustaAlto(bitmap.getHeight()));
	}
	
	/**
	 * The top-left x and y are used as given, as screen coordinates; only the width and height of
	 * base are scaled.
	 */
	public static RectF rectDst(int x, int y, Rect base){
		return new RectF(x, y, x + ajustaAncho(base.width()), y + ajustaAlto(base.height()));
	}
	
	/**
	 * Same as rectDst but keeps base's size unscaled, for images already sized for the screen.
	 */
	public static RectF rectDstSinAjuste(int x, int y, Rect base){
		return new RectF(x, y, x + base.width(), y + base.height());
	}
	
	public static boolean loadFromExternal=false;
	/**
	 * Three tuning texts, picked by index in setValoresDificultad; the second is marked normal and
	 * the third hard, and the hard text changes only the four enemy lines. Each line is a key and
	 * space-separated integers read by estableceValoresDeCadenas; for example "Level1 10 0 0 0 1"
	 * ends up as PlayPanel.difLoad1.put(10, {0, 0, 0, 1}).
	 */
	public static final String[] txtLevel = {
		  "Estanteria 75 2000 20000\n"
		+ "Sobre 300 23000\n"
		+ "Megafono 75 150 4000 25000\n"
		+ "Libro 270 20\n"
		+ "Merkel 65 20 4\n"
		+ "Rajoy 50 20 3\n"
		+ "Wert 50 15 3\n"
		+ "Cospedal 40 17 2\n"
		+ "Level1 0 0 0 0 1\n"
		+ "Level1 10 0 0 0 1\n"
		+ "Level1 15 0 0 0 1\n"
		+ "Level1 20 0 0 0 1\n"
		+ "Level1 35 0 0 0 1\n"
		+ "Level1 50 0 0 0 2\n"
		+ "Level1 65 0 0 0 3\n"
		+ "Level1 80 0 0 0 3\n"
		+ "Level1 105 0 0 0 4\n"
		+ "Level1 120 0 0 0 6\n"
		+ "Level1 135 0 0 0 10\n"
		+ "Level1 150 0 0 0 10\n"
		+ "Level1 165 0 0 0 6\n"
		+ "Level2 0 0 0 1 0\n"
		+ "Level2 5 0 0 1 0\n"
		+ "Level2 7 0 0 0 1\n"
		+ "Level2 10 0 0 1 0\n"
		+ "Level2 20 0 0 1 0\n"
		+ "Level2 35 0 0 1 1\n"
		+ "Level2 50 0 0 2 0\n"
		+ "Level2 65 0 0 3 1\n"
		+ "Level2 80 0 0 3 2\n"
		+ "Level2 105 0 0 3 3\n"
		+ "Level2 120 0 0 6 3\n"
		+ "Level2 135 0 0 10 5\n"
		+ "Level2 150 0 0 6 4\n"
		+ "Level2 165 0 0 3 3\n"
		+ "Level3 0 0 1 0 0\n"
		+ "Level3 5 0 1 0 0\n"
		+ "Level3 7 0 0 1 0\n"
		+ "Level3 10 0 1 0 0\n"
		+ "Level3 20 0 1 0 1\n"
		+ "Level3 35 0 1 1 0\n"
		+ "Level3 50 0 1 1 1\n"
		+ "Level3 65 0 2 2 0\n"
		+ "Level3 80 0 2 2 3\n"
		+ "Level3 105 0 4 0 1\n"
		+ "Level3 120 0 4 2 2\n"
		+ "Level3 135 0 5 5 5\n"
		+ "Level3 150 0 4 2 2\n"
		+ "Level3 165 0 3 1 1\n"
		+ "Level4 0 1 0 0 0\n"
		+ "Level4 5 1 0 0 0\n"
		+ "Level4 10 1 0 0 0\n"
		+ "Level4 20 0 1 0 1\n"
		+ "Level4 35 1 0 1 0\n"
		+ "Level4 50 1 1 0 0\n"
		+ "Level4 70 1 1 1 1\n"
		+ "Level4 80 1 1 1 3\n"
		+ "Level4 94 3 1 1 1\n"
		+ "Level4 110 4 2 2 3\n"
		+ "Level4 135 8 3 4 5\n"
		+ "Level4 150 4 2 2 3\n"
		+ "Level4 165 3 1 1 1\n"
		+ "Comodin 10000\n"
		+ "VidaBoss 50 50 60 70\n"
		+ "Espera1 6 16\n"
		+ "Espera2 6 14\n"
		+ "Espera3 6 14\n"
		+ "Espera4 6 14\n",
		//DIFICULTAD NORMAL
		"Estanteria 75 2000 20000\n"      //cuanta vida
		+ "Sobre 260 23000\n"
		+ "Megafono 75 150 4000 25000\n"
		+ "Libro 250 15\n"
		+ "Merkel 65 20 5\n" //65 de vida, 20 de velocidad, danyo 5
		+ "Rajoy 65 20 4\n"
		+ "Wert 60 15 4\n"
		+ "Cospedal 50 25 4\n"
		+ "Level1 0 0 0 0 1\n"
		+ "Level1 5 0 0 0 1\n"
		+ "Level1 7 0 0 0 1\n"
		+ "Level1 10 0 0 0 1\n"
		+ "Level1 20 0 0 0 1\n"
		+ "Level1 35 0 0 0 1\n"
		+ "Level1 50 0 0 0 2\n"
		+ "Level1 65 0 0 0 3\n"
		+ "Level1 80 0 0 0 3\n"
		+ "Level1 105 0 0 0 4\n"
		+ "Level1 120 0 0 0 6\n"
		+ "Level1 135 0 0 0 10\n"
		+ "Level1 150 0 0 0 10\n"
		+ "Level1 165 0 0 0 10\n"
		+ "Level2 0 0 0 1 0\n"
		+ "Level2 5 0 0 0 1\n"
		+ "Level2 7 0 0 0 1\n"
		+ "Level2 10 0 0 1 0\n"
		+ "Level2 20 0 0 1 0\n"
		+ "Level2 35 0 0 1 1\n"
		+ "Level2 50 0 0 2 0\n"
		+ "Level2 65 0 0 3 1\n"
		+ "Level2 80 0 0 3 2\n"
		+ "Level2 94 0 0 3 3\n"
		+ "Level2 105 0 0 6 3\n"
		+ "Level2 120 0 0 10 5\n"
		+ "Level2 135 0 0 10 6\n"
		+ "Level2 150 0 0 8 4\n"
		+ "Level2 165 0 0 7 3\n"
		+ "Level3 0 0 1 0 0\n"
		+ "Level3 5 0 0 1 0\n"
		+ "Level3 7 0 0 0 1\n"
		+ "Level3 10 0 1 0 0\n"
		+ "Level3 20 0 1 0 1\n"
		+ "Level3 35 0 1 1 0\n"
		+ "Level3 50 0 1 1 1\n"
		+ "Level3 65 0 2 2 0\n"
		+ "Level3 80 0 2 2 3\n"
		+ "Level3 95 0 4 0 1\n"
		+ "Level3 105 0 4 2 2\n"
		+ "Level3 120 0 5 5 5\n"
		+ "Level3 135 0 5 4 6\n"
		+ "Level3 150 0 5 4 2\n"
		+ "Level3 165 0 4 4 4\n"
		+ "Level4 0 1 0 0 0\n"
		+ "Level4 5 0 0 1 0\n"
		+ "Level4 7 0 1 0 0\n"
		+ "Level4 10 1 0 0 1\n"
		+ "Level4 20 0 1 0 1\n"
		+ "Level4 35 1 0 1 0\n"
		+ "Level4 50 1 1 0 0\n"
		+ "Level4 70 1 1 1 1\n"
		+ "Level4 80 1 1 1 3\n"
		+ "Level4 95 3 1 1 1\n"
		+ "Level4 110 4 2 2 3\n"
		+ "Level4 135 8 3 4 5\n"
		+ "Level4 150 5 3 3 4\n"
		+ "Level4 165 6 4 3 3\n"
		+ "Comodin 10000\n"
		+ "VidaBoss 50 50 60 70\n"
		+ "Espera1 6 16\n"
		+ "Espera2 6 15\n"
		+ "Espera3 6 15\n"
		+ "Espera4 6 15\n",
		//DIFICULTAD DIFICIL
		"Estanteria 75 2000 20000\n"      //cuanta vida
		+ "Sobre 260 23000\n"
		+ "Megafono 75 150 4000 25000\n"
		+ "Libro 250 15\n"
		+ "Merkel 80 20 5\n" //80 de vida, 20 de velocidad, danyo 5
		+ "Rajoy 80 20 4\n"
		+ "Wert 75 15 4\n"
		+ "Cospedal 60 25 4\n"
		+ "Level1 0 0 0 0 1\n"
		+ "Level1 5 0 0 0 1\n"
		+ "Level1 7 0 0 0 1\n"
		+ "Level1 10 0 0 0 1\n"
		+ "Level1 20 0 0 0 1\n"
		+ "Level1 35 0 0 0 1\n"
		+ "Level1 50 0 0 0 2\n"
		+ "Level1 65 0 0 0 3\n"
		+ "Level1 80 0 0 0 3\n"
		+ "Level1 105 0 0 0 4\n"
		+ "Level1 120 0 0 0 6\n"
		+ "Level1 135 0 0 0 10\n"
		+ "Level1 150 0 0 0 10\n"
		+ "Level1 165 0 0 0 10\n"
		+ "Level2 0 0 0 1 0\n"
		+ "Level2 5 0 0 0 1\n"
		+ "Level2 7 0 0 0 1\n"
		+ "Level2 10 0 0 1 0\n"
		+ "Level2 20 0 0 1 0\n"
		+ "Level2 35 0 0 1 1\n"
		+ "Level2 50 0 0 2 0\n"
		+ "Level2 65 0 0 3 1\n"
		+ "Level2 80 0 0 3 2\n"
		+ "Level2 94 0 0 3 3\n"
		+ "Level2 105 0 0 6 3\n"
		+ "Level2 120 0 0 10 5\n"
		+ "Level2 135 0 0 10 6\n"
		+ "Level2 150 0 0 8 4\n"
		+ "Level2 165 0 0 7 3\n"
		+ "Level3 0 0 1 0 0\n"
		+ "Level3 5 0 0 1 0\n"
		+ "Level3 7 0 0 0 1\n"
		+ "Level3 10 0 1 0 0\n"
		+ "Level3 20 0 1 0 1\n"
		+ "Level3 35 0 1 1 0\n"
		+ "Level3 50 0 1 1 1\n"
		+ "Level3 65 0 2 2 0\n"
		+ "Level3 80 0 2 2 3\n"
		+ "Level3 95 0 4 0 1\n"
		+ "Level3 105 0 4 2 2\n"
		+ "Level3 120 0 5 5 5\n"
		+ "Level3 135 0 5 4 6\n"
		+ "Level3 150 0 5 4 2\n"
		+ "Level3 165 0 4 4 4\n"
		+ "Level4 0 1 0 0 0\n"
		+ "Level4 5 0 0 1 0\n"
		+ "Level4 7 0 1 0 0\n"
		+ "Level4 10 1 0 0 1\n"
		+ "Level4 20 0 1 0 1\n"
		+ "Level4 35 1 0 1 0\n"
		+ "Level4 50 1 1 0 0\n"
		+ "Level4 70 1 1 1 1\n"
		+ "Level4 80 1 1 1 3\n"
		+ "Level4 95 3 1 1 1\n"
		+ "Level4 110 4 2 2 3\n"
		+ "Level4 135 8 3 4 5\n"
		+ "Level4 150 5 3 3 4\n"
		+ "Level4 165 6 4 3 3\n"
		+ "Comodin 10000\n"
		+ "VidaBoss 50 50 60 70\n"
		+ "Espera1 6 16\n"
		+ "Espera2 6 15\n"
		+ "Espera3 6 15\n"
		+ "Espera4 6 15\n"
	};
	
	/**
	 * Must run before play is called with any of these ids; each raw resource is paired with the
	 * id that play later receives.
	 */
	public static void loadSounds(SoundController soundController) {
		soundController.loadSound(R.raw.s01_fx_boton, SOUND_CLICK);
		soundController.loadSound(R.raw.s03_fx_chica_cole, SOUND_ANIMO_CHICA);
		soundController.loadSound(R.raw.s04_fx_chico_cole, SOUND_ANIMO_CHICO);
		soundController.loadSound(R.raw.s05_fx_profe_cole, SOUND_ANIMO_PROFE);
		soundController.loadSound(R.raw.s06_fx_plantar_item, PONER_ITEM);
		soundController.loadSound(R.raw.s07_fx_recarga_item, RECARGA_ITEM);
		soundController.loadSound(R.raw.s08_fx_lanzar_libro, LANZA_LIBRO);
		soundController.loadSound(R.raw.s09_fx_billetes, COGIENDO_SOBRE);
		soundController.loadSound(R.raw.s10_fx_sobre_vacio, SOBRE_VACIO);
		soundController.loadSound(R.raw.s11_fx_onda, MEGAFONO_FASEFIN);
		soundController.loadSound(R.raw.s12_fx_explosion, MEGAFONO_EXPLOSION);
		soundController.loadSound(R.raw.s13_destruccion_item, DESTRUCCION_ITEM);
		soundController.loadSound(R.raw.s14_fx_avance_mini_chica, AVANCE_CHICA);
		soundController.loadSound(R.raw.s15_fx_avance_mini_chico, AVANCE_CHICO);
		soundController.loadSound(R.raw.s16_fx_mini_sobre, MINI_SOBRE);
		soundController.loadSound(R.raw.s17_fx_mini_destruyendo, MINI_DESTRUYENDO);
		soundController.loadSound(R.raw.s18_fx_mini_muerte, MINI_MUERTE);
		soundController.loadSound(R.raw.s21_fx_cospe_anda, BOSS1_ANDA);
		soundController.loadSound(R.raw.s22_fx_wert_anda, BOSS2_ANDA);
		soundController.loadSound(R.raw.s23_fx_mariano_anda, BOSS3_ANDA);
		soundController.loadSound(R.raw.s24_fx_merkel_anda, BOSS4_ANDA);
		soundController.loadSound(R.raw.s29_fx_cospe_grito, BOSS1_GRITA);
		soundController.loadSound(R.raw.s30_fx_wert_grito, BOSS2_GRITA);
		soundController.loadSound(R.raw.s31_fx_mariano_grito, BOSS3_GRITA);
		soundController.loadSound(R.raw.s32_fx_merkel_grito, BOSS4_GRITA);
		soundController.loadSound(R.raw.s37_fx_profe_tuto, PROFE_TUTORIAL);
		soundController.loadSound(R.raw.s38_fx_derrota, DERROTA); //fallo
		soundController.loadSound(R.raw.s39_fx_victoria, VICTORIA);
		soundController.loadSound(R.raw.s40_fx_toque_mini, TOQUE_MINI); //sonido de clickar al mini
	}

	/**
	 * Registers a handler over rectAllScreen so that a tap anywhere plays the click sound and then
	 * runs togo.go(). Call it after ajustaColumnasYFilas, otherwise the handler reports a null
	 * area.
	 */
	public static void clickToGo(final GamePanel gamePanel, final ToGo togo){
		gamePanel.getClickController().addClickable(new TouchClickHandler() {
			@Override
			public void clickDone(float x, float y) {
				gamePanel.getSoundController().play(Util.SOUND_CLICK);
				togo.go();
			}
			
			@Override
			public Rect getRect() {
				// Reads the field on every call, so the area follows rectAllScreen even if it is
				// rebuilt later.
				return rectAllScreen;
			}
		});
	}

	/**
	 * Returns the bitmap's own source rectangle and a destination placed at base coordinates (x,
	 * y) with the bitmap's base size, then scaled as a whole. Example: a 100x50 bitmap at (10, 20)
	 * on a 1600x960 screen gives a destination of (20, 40, 220, 140).
	 */
	public static Rect[] make2RectAt(int x, int y, Bitmap image1){
		Rect r1 = rectFromImage(image1);
		Rect r2 = ajustaRect( new Rect(x, y, r1.width()+x, r1.height()+y) );
		return new Rect[]{ r1, r2 };
	}

	/**
	 * levelDificultad must be 0, 1 or 2, the indexes of txtLevel; any other value throws
	 * ArrayIndexOutOfBoundsException before any field changes.
	 */
	public static void setValoresDificultad(int levelDificultad) {
		// String.split drops trailing empty strings, so the final newline does not produce an
		// empty line to parse.
		String[] split = txtLevel[ levelDificultad ].split("\n");
		for(String linea : split){
			estableceValoresDeCadenas( linea.split(" ") );
		}
	}
	
	/**
	 * elementos[0] selects the target and the rest are decimal integers. A token that is not a
	 * number throws NumberFormatException, too few tokens throw ArrayIndexOutOfBoundsException,
	 * and an unknown key is silently ignored. Values are written into static fields, so they last
	 * until the next call.
	 */
	public static void estableceValoresDeCadenas(String[] elementos) {
		// Lines are applied in text order, so a key appearing twice keeps the values of its last
		// line; a "Level" line adds one entry per time key to that level's table.
		if("Sobre".equals(elementos[0])){
			Sobre.SOBRE_VIDA = Integer.parseInt(elementos[1]);
			ElementoDeCaja.fullRecarga[PlayPanel.POWERUPS_SOBRE] = Integer.parseInt(elementos[2]);
		}
		else if("Estanteria".equals(elementos[0])){
			Estanteria.ESTANTERIA_VIDA = Integer.parseInt(elementos[1]);
			Estanteria.TIME_TO_SHOOT = Integer.parseInt(elementos[2]);
			ElementoDeCaja.fullRecarga[PlayPanel.POWERUPS_ESTANTERIA] = Integer.parseInt(elementos[3]);
		}
		else if("Megafono".equals(elementos[0])){
			// For "Megafono 75 150 4000 25000" this sets life 75, radius 150, explosion time 4000
			// and the megaphone's full recharge slot to 25000.
			Megafono.MEGAFONO_VIDA = Integer.parseInt(elementos[1]);
			Megafono.RADIO_MEGAFONO = Integer.parseInt(elementos[2]);
			Megafono.TIEMPO_EXPLOSION = Integer.parseInt(elementos[3]);
			ElementoDeCaja.fullRecarga[PlayPanel.POWERUPS_MEGAFONO] = Integer.parseInt(elementos[4]);
		}
		else if("Libro".equals(elementos[0])){
			Libro.VELOCIDAD_LIBRO = Integer.parseInt(elementos[1]);
			Libro.DANYO_LIBRO = Integer.parseInt(elementos[2]);
		}
		else if("Merkel".equals(elementos[0])){
			Merkel.VIDA = Integer.parseInt(elementos[1]);
			Merkel.VELOCIDAD = Integer.parseInt(elementos[2]);
			Merkel.DANYO = Integer.parseInt(elementos[3]);
		}
		else if("Rajoy".equals(elementos[0])){
			Rajoy.VIDA = Integer.parseInt(elementos[1]);
			Rajoy.VELOCIDAD = Integer.parseInt(elementos[2]);
			Rajoy.DANYO = Integer.parseInt(elementos[3]);
		}
		else if("Wert".equals(elementos[0])){
			Wert.VIDA = Integer.parseInt(elementos[1]);
			Wert.VELOCIDAD = Integer.parseInt(elementos[2]);
			Wert.DANYO = Integer.parseInt(elementos[3]);
		}
		else if("Cospedal".equals(elementos[0])){
			Cospedal.VIDA = Integer.parseInt(elementos[1]);
			Cospedal.VELOCIDAD = Integer.parseInt(elementos[2]);
			Cospedal.DANYO = Integer.parseInt(elementos[3]);
		}
		else if("Level1".equals(elementos[0]))
			PlayPanel.difLoad1.put( Integer.parseInt(elementos[1]), new Integer[]{ Integer.parseInt(elementos[2]), Integer.parseInt(elementos[3]), Integer.parseInt(elementos[4]), Integer.parseInt(elementos[5]) });
		else if("Level2".equals(elementos[0]))
			PlayPanel.difLoad2.put( Integer.parseInt(elementos[1]), new Integer[]{ Integer.parseInt(elementos[2]), Integer.parseInt(elementos[3]), Integer.parseInt(elementos[4]), Integer.parseInt(elementos[5]) });
		else if("Level3".equals(elementos[0]))
			PlayPanel.difLoad3.put( Integer.parseInt(elementos[1]), new Integer[]{ Integer.parseInt(elementos[2]), Integer.parseInt(elementos[3]), Integer.parseInt(elementos[4]), Integer.parseInt(elementos[5]) });
		else if("Level4".equals(elementos[0]))
			PlayPanel.difLoad4.put( Integer.parseInt(elementos[1]), new Integer[]{ Integer.parseInt(elementos[2]), Integer.parseInt(elementos[3]), Integer.parseInt(elementos[4]), Integer.parseInt(elementos[5]) });
		else if("EscuelaDuracion".equals(elementos[0])){
			Animacion.TIME_TO_GO = Integer.parseInt(elementos[1]);
		}
		else if("EscuelaNumero".equals(elementos[0])){
			Animacion.NUMERO = Integer.parseInt(elementos[1]);
		}
		else if("VidaBoss".equals(elementos[0])){
			// The four values fill boss indexes 0 to 3 in order, so "VidaBoss 50 50 60 70" gives
			// the fourth boss 70.
			Boss.MAX_VIDA[0] = Integer.parseInt(elementos[1]);
			Boss.MAX_VIDA[1] = Integer.parseInt(elementos[2]);
			Boss.MAX_VIDA[2] = Integer.parseInt(elementos[3]);
			Boss.MAX_VIDA[3] = Integer.parseInt(elementos[4]);
		}
		else if("Espera1".equals(elementos[0])){
			// Each EsperaN line stores a minimum then a maximum for boss index N-1; "Espera1 6 16"
			// sets ESPERA_MIN[0] to 6 and ESPERA_MAX[0] to 16.
			Boss.ESPERA_MIN[0] = Integer.parseInt(elementos[1]);
			Boss.ESPERA_MAX[0] = Integer.parseInt(elementos[2]);
		}
		else if("Espera2".equals(elementos[0])){
			Boss.ESPERA_MIN[1] = Integer.parseInt(elementos[1]);
			Boss.ESPERA_MAX[1] = Integer.parseInt(elementos[2]);
		}
		else if("Espera3".equals(elementos[0])){
			Boss.ESPERA_MIN[2] = Integer.parseInt(elementos[1]);
			Boss.ESPERA_MAX[2] = Integer.parseInt(elementos[2]);
		}
		else if("Espera4".equals(elementos[0])){
			Boss.ESPERA_MIN[3] = Integer.parseInt(elementos[1]);
			Boss.ESPERA_MAX[3] = Integer.parseInt(elementos[2]);
		}
	
	}
}
