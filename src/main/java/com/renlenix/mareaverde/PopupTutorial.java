/*
 * Slides a chalkboard, a professor sprite and a speech bubble over the dimmed game view, showing
 * either tutorial lines in the bubble or end-of-level text on the board. activar or
 * activarFinLevel loads a resource string split on "###", swaps the clickables for the close
 * button alone and starts the slide-in. update, called each frame, runs the slide-in, reveals
 * lines one at a time, then runs the slide-out started by the close button or backKey, while
 * render draws the current state. Closing returns the play panel to play, and in level mode fades
 * out and advances the level.
 */
package com.renlenix.mareaverde;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.renlenix.common.FadeController;
import com.renlenix.common.widget.Bit2Map;
import com.renlenix.common.widget.Bit2MapClick;
import com.renlenix.mareaverde.sprites.Images;

public class PopupTutorial{
	
	private final PlayPanel playPanel ;
	/**
	 * activar indexes screenId and activarFinLevel indexes levelId, so an index outside these
	 * arrays throws.
	 */
	int [] screenId = new int[]{R.string.tutorialOnline1, R.string.tutorialOnline2, R.string.tutorialOnline3, R.string.tutorialOnline4, R.string.tutorialOnline5};
	int [] levelId = new int[]{R.string.finLevel1, R.string.finLevel2, R.string.finLevel3};
	
	Bit2Map[] profesor = new Bit2Map[2]; 
	Bit2Map pizarra, bocadillo, fotoEnemigo;
	Bit2MapClick cierraTutorial;
	private Paint paintText, paintText2;
	
	/**
	 * Frame counter for the current slide, running from 0 to MAX_STEPS.
	 */
	int avanceApertura;
	DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1f);
	AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(1f);
	
	/**
	 * The constructor overwrites these: slide-in start x, resting x and slide-out end x.
	 */
	int xInit = 800, xPos = 800,xFinal = 800, actPos = 800;
	String [] linesToShow;
	private boolean modeLevel;
	private int lineShowed;

	public PopupTutorial(final PlayPanel playPanel){
		this.playPanel = playPanel;
		
		paintText = new Paint();
		paintText.setColor(Color.BLACK);
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setTextSize(Util.ajustaAlto(16));
		paintText.setFakeBoldText(true);
		
		paintText2 = new Paint();
		paintText2.setColor(Color.WHITE);
		paintText2.setTextAlign(Paint.Align.LEFT);
		paintText2.setTextSize(Util.ajustaAlto(24));
		paintText2.setFakeBoldText(true);
		
		pizarra = new Bit2Map(925,50,Images.bmpPizarraPopup);
		// The professor starts four fifths of the way across the board.
		int offsetPizarra = (pizarra.getDest().width()*4)/5;
		profesor[0] = new Bit2Map(offsetPizarra+925,107,Images.bmpUIProfesor[0]);
		profesor[1] = new Bit2Map(offsetPizarra+925,107,Images.bmpUIProfesor[1]);
		bocadillo = new Bit2Map(950,70,Images.bmpUIProfesorBocadillo);
		cierraTutorial = new Bit2MapClick(590, 32, Images.bmpBotonCerrarVentana, playPanel.gamePanel,new Bit2MapClick.PostOutFadable(){
			@Override
			public void postOut() {
				closing = true;
			}
		});
				
		xInit = Util.ajustaAncho(925);
		xPos = Util.ajustaAncho(125);
		xFinal = -profesor[0].getDest().right;
		actPos = xInit;
	}
	
	/**
	 * Five-bit frame counter that wraps from 31 back to 0.
	 */
	private int cicloAvance;
	
	public void activar(int screen){
		opening = true;
		avanceApertura = 0;
		modeLevel = false;
		lineShowed = 0;
		linesToShow = playPanel.gamePanel.getResources().getString(screenId[screen]).split("###");
		playPanel.gamePanel.getClickController().removeAllClickables();
		playPanel.gamePanel.getClickController().addClickable(cierraTutorial);
		// A click jumps lineShowed to the end so all lines appear at once.
		Util.clickToGo(playPanel.gamePanel, new Util.ToGo() {
			@Override
			public void go() {
				lineShowed = linesToShow.length;
			}
		});
	}
	
	public void activarFinLevel(int level){
		opening = true;
		avanceApertura = 0;
		modeLevel = true;
		lineShowed = 0;
		linesToShow = playPanel.gamePanel.getResources().getString(levelId[level]).split("###");
		playPanel.gamePanel.getClickController().removeAllClickables();
		playPanel.gamePanel.getClickController().addClickable(cierraTutorial);
		Util.clickToGo(playPanel.gamePanel, new Util.ToGo() {
			@Override
			public void go() {
				lineShowed = linesToShow.length;
			}
		});
		
		// Other level numbers leave fotoEnemigo as it was before.
		if( level == 0){
			fotoEnemigo = new Bit2Map(0,0,Images.IMAGENES_MAREAVERDE.BESTIARIO_FOTO_GUERT.getImage());
		}else if ( level == 1){
			fotoEnemigo = new Bit2Map(0,0,Images.IMAGENES_MAREAVERDE.BESTIARIO_FOTO_MARIANO.getImage());
		}else if ( level == 2){
			fotoEnemigo = new Bit2Map(0,0,Images.IMAGENES_MAREAVERDE.BESTIARIO_FOTO_ANGELA.getImage());
		}
	}

	private boolean talking = false;
	private boolean opening = false;
	private boolean closing = false;
	/**
	 * Being a float, it makes avanceApertura / MAX_STEPS a fractional progress, with 20 frames per
	 * slide.
	 */
	private float MAX_STEPS = 20;
	/**
	 * Incremented once every 16 frames.
	 */
	private int second;

	/**
	 * Shifts every sprite horizontally while keeping its top, with the professor and bubble at
	 * fixed scaled offsets from the board.
	 */
	public void moveTo(float x) {
		pizarra.offsetTo((int)x, pizarra.getDest().top);
		profesor[0].offsetTo((int) x + Util.ajustaAncho(417), profesor[0].getDest().top);
		profesor[1].offsetTo((int) x + Util.ajustaAncho(417), profesor[1].getDest().top);
		bocadillo.offsetTo((int) x + Util.ajustaAncho(25), bocadillo.getDest().top);
	}

	public void render(Canvas canvas) {
		playPanel.renderStadoJugando(canvas);
		
		// The shared paint goes back to full alpha after dimming the screen.
		Util.blackPaint.setAlpha(128);
		canvas.drawRect(Util.rectAllScreen , Util.blackPaint);
		Util.blackPaint.setAlpha(255);
		pizarra.paint(canvas);

		if (!talking) {
			profesor[0].paint(canvas);
		} else {
			// Bit 3 is set on frames 8–15 and 24–31, when a random professor frame is drawn so the
			// mouth seems to move.
			if (((cicloAvance >> 3) & 1) == 1) {
				profesor[Util.rd.nextInt(2)].paint(canvas);
			} else {
				profesor[0].paint(canvas);
			}
		}
		if (!modeLevel) 
			bocadillo.paint(canvas);

		if (!(opening || closing)) {
			if (!modeLevel) {
				// Centres the text block vertically with integer division: 5 lines give
				// (9-5)/2*20+70 = 110, and 4 lines also give 110.
				int py = Util.ajustaAlto((9 - linesToShow.length) / 2 * 20 + 70);
				for (int k = 0; k < lineShowed; k++) {
					canvas.drawText(linesToShow[k], bocadillo.getDest().centerX(), py, paintText);
					py += Util.ajustaAlto(20);
				}
			}
			cierraTutorial.paint(canvas);
		}
		
		// Level mode draws every line regardless of lineShowed, even while sliding.
		if (modeLevel){
			int py = pizarra.getDest().top + Util.ajustaAlto(60);
			for (String line : linesToShow) {
				canvas.drawText(line, pizarra.getDest().left + Util.ajustaAncho(60), py, paintText2);
				py += Util.ajustaAlto(30);
			}
			if (fotoEnemigo != null){
				// Centres the photo horizontally just below the last text line.
				fotoEnemigo.offsetTo(pizarra.getDest().left + (pizarra.getDest().width()/2) - (fotoEnemigo.getDest().width()/2) , py);
				fotoEnemigo.paint(canvas);
			}
		}	
	}

	public void update() {
		cicloAvance++;
		cicloAvance = cicloAvance & 0x1f;
		if (opening) {
			avanceApertura++;
			// DecelerateInterpolator(1) gives 1-(1-t)^2, so at step 10 the group has moved 0.75 of
			// the way from xInit to xPos.
			float px = decelerateInterpolator.getInterpolation(avanceApertura / MAX_STEPS);
			px = px * (xInit - xPos);
			px = xInit - px;
			moveTo(px);
			if (avanceApertura >= MAX_STEPS) {
				opening = false;
				talking = true;
				avanceApertura = 0;
				// Puts the close button on the board's top-right corner once the board is at rest.
				cierraTutorial.offsetTo(pizarra.getDest().right - (cierraTutorial.getDest().width()/2), pizarra.getDest().top - cierraTutorial.getDest().height()/2);
			}
		} else if (closing) {
			avanceApertura++;
			// AccelerateInterpolator(1) gives t^2, so the slide-out starts slowly and speeds up.
			float px = accelerateInterpolator.getInterpolation(avanceApertura / MAX_STEPS);
			px = px * (xPos - xFinal);
			px = xPos - px;
			moveTo(px);
			if (avanceApertura >= MAX_STEPS) {
				playPanel.setActivaModo(Util.StadoJuego.STADO_JUGANDO);
				closing = false;
				if (modeLevel ){
					playPanel.gamePanel.getFadeController().doFadeOut(
							new FadeController.FadeFinishable() {
						@Override
						public void fadeFinished( boolean fadeIn ) {
							playPanel.nextLevel();
						}
					});
				}
			}
		} else {
			// This fires on frames 15 and 31, and with the odd-second check a line is revealed
			// every 32 frames. The voice sound plays at a rate from 1 to 1.5, also on the tick
			// that ends talking.
			if ((cicloAvance & 0xf) == 0xf) {
				second++;
				if (talking && (second % 2) == 1) {
					if(lineShowed >= linesToShow.length){
						talking = false;
					}else{
						lineShowed++;
					}
					playPanel.gamePanel.getSoundController().play(Util.PROFE_TUTORIAL, 1 + Util.rd.nextFloat()*.5f);
				}
			}
		}
	}

	/**
	 * Starts the same slide-out as the close button.
	 */
	public void backKey() {
		closing = true;
	}
}
