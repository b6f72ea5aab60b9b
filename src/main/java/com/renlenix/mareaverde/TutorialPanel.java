/*
 * Runs a twelve-screen tutorial in which a speech bubble reveals text lines one at a time while a
 * professor sprite talks, and each screen can add highlights over game elements. startMode resets
 * to screen 0 and installs the tap handler, and showScreen loads a screen's text by splitting its
 * string resource on "###". update advances a frame counter that drives both the line reveal and
 * the blinking highlights. render draws the background, the screen's extras, the bubble and the
 * lines revealed so far. screen, talking, lineShowed and linesToShow are shared by the tap
 * handler, update and render.
 */
package com.renlenix.mareaverde;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.renlenix.common.Activable;
import com.renlenix.common.FadeController;
import com.renlenix.common.GamePanel;
import com.renlenix.common.widget.Bit2Map;
import com.renlenix.mareaverde.sprites.Animacion;
import com.renlenix.mareaverde.sprites.Images;

public class TutorialPanel implements Activable {
	private static final int MAX_SCREENS = 12;
	/**
	 * Index into tutorial, from 0 to MAX_SCREENS-1; render chooses backgrounds, pictures and
	 * highlights by comparing it with fixed values.
	 */
	int screen = 0;
	String[] linesToShow;
	/**
	 * Number of lines shown so far in the speech bubble
	 */
	private int lineShowed;
	/**
	 * True while lines are still being revealed; update and the tap handler clear it, and render
	 * uses it to animate the professor and to hold back the continue prompt.
	 */
	private boolean talking = false;
	/**
	 * Counts 16-frame steps from update; its low bit drives the blink of highlights and of the
	 * prompt, and odd values reveal a line.
	 */
	private int second;
	private Paint paintGreen = new Paint();
	Bit2Map[] profesor = new Bit2Map[2];
	Bit2Map bocadillo;
	/**
	 * showScreen reads the entry at screen, which reaches MAX_SCREENS-1, so the array needs at
	 * least MAX_SCREENS entries.
	 */
	int tutorial[] = { R.string.tutorial1, R.string.tutorial2,
			R.string.tutorial3, R.string.tutorial4, R.string.tutorial5,
			R.string.tutorial6, R.string.tutorial7, R.string.tutorial8,
			R.string.tutorial9,R.string.tutorial10,R.string.tutorial11,R.string.tutorial12, };
	private Paint paintText = new Paint();
	private Paint paintText2 = new Paint();
	private float centerBocadillo;
	private float centerBocadilloImagen;
	/**
	 * Frame counter kept in 0..31 by update; render also reads bit 3 of it for the professor's
	 * mouth.
	 */
	private int cicloAvance;
	private Paint paintRedCircle=new Paint();
	private RectF rctScreen3;
	private RectF rctCaja;
	private Rect rctRajoySrc;
	private Rect rctRajoyCaraSrc;
	private RectF rctRajoyCaraDst;
	private RectF rctRajoyDst;
	private Caja caja;
	private Animacion animacion;
	/**
	 * Copies of the first three animated items' rectangles, taken once right after setAll, and
	 * circled on screen 10.
	 */
	final RectF oval1,oval2,oval3;
	final Bitmap flecha;
	private Rect rctFlechaSrc;
	final Rect rectEstanteriaSrc,rectSobreSrc, rectMegafonoSrc;
	final RectF rectEstanteria, rectSobre, rectMegafono;
	private final GamePanel gamePanel;
	
	public TutorialPanel(final GamePanel gamePanel) {
		this.gamePanel=gamePanel;
		paintGreen.setColor(0xFF199841);
		paintText.setColor(0xFF000000);
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setTextSize(Util.ajustaAlto(16));
		paintText.setFakeBoldText(true);
		paintText2.setColor(0xFF000000);
		paintText2.setTextAlign(Paint.Align.CENTER);
		paintText2.setTextSize(Util.ajustaAlto(14));
		paintText2.setFakeBoldText(true);
		paintText2.setTypeface(Typeface.MONOSPACE);
		paintRedCircle.setColor(0xFFFF0000);
		paintRedCircle.setStrokeWidth(12);
		paintRedCircle.setStyle(Paint.Style.STROKE);
		paintRedCircle.setAntiAlias(true);
		paintRedCircle.setAlpha(100);
		gamePanel.getFadeController().getPintables().add(Util.normalPaint);
		gamePanel.getFadeController().getPintables().add(paintText);
		gamePanel.getFadeController().getPintables().add(paintText2);
		gamePanel.getFadeController().getPintables().add(paintRedCircle);
		gamePanel.getFadeController().getPintables().add(paintGreen);
		profesor[0] = new Bit2Map(500, Util.BASEALTO - (Images.bmpUIProfesor[0].getHeight()),
				Images.bmpUIProfesor[0]);
		profesor[1] = new Bit2Map(500, Util.BASEALTO - (Images.bmpUIProfesor[0].getHeight()),
				Images.bmpUIProfesor[1]);
		bocadillo = new Bit2Map(200, 4, Images.bmpUIProfesorBocadillo);
		centerBocadillo = bocadillo.getDest().centerX();
		// Text center for screens that show a picture: five eighths of the bubble width measured
		// from 4 units left of its left edge, which shifts the lines right of the bubble's middle.
		centerBocadilloImagen = (bocadillo.getDest().left-4)+ bocadillo.getDest().width() / 8 * 5;
		
		
		// Area circled on screen 2, given in base coordinates and scaled by Util.ajustaRect.
		rctScreen3=new RectF(Util.ajustaRect(new RectF(10,10,180,400)));
		// Top edge that leaves the box picture 16 units above the bottom of the base height.
		int pIn=Util.BASEALTO-(Images.bmpCaja.getHeight()+16);
		rctCaja=new RectF(Util.ajustaRect(new RectF(10,pIn,10+Images.bmpCaja.getWidth(),pIn+Images.bmpCaja.getHeight())));
		rctRajoySrc=new Rect(Util.rectFromImage(Images.bmpRajoyAndar[0]));
		rctRajoyCaraSrc=new Rect(Util.rectFromImage(Images.bmpRajoyCara[0]));
		rctRajoyCaraDst=new RectF(Util.ajustaRect(new RectF(210, 44, 210+rctRajoyCaraSrc.width(), 44+rctRajoyCaraSrc.height())));
		// Body is placed below the face: the face starts at y 44 and the body at 28 plus the face
		// height, so the two overlap by 16 units.
		rctRajoyDst=new RectF(Util.ajustaRect(new RectF(210, 28+rctRajoyCaraSrc.height(), 210+rctRajoySrc.width(), 28+rctRajoyCaraSrc.height()+rctRajoySrc.height())));
		caja=new Caja(gamePanel,null);
		animacion=new Animacion();
		animacion.setAll();
		oval1=new RectF(animacion.getAnimados().get(0).getRect());
		oval2=new RectF(animacion.getAnimados().get(1).getRect());
		oval3=new RectF(animacion.getAnimados().get(2).getRect());
		flecha=BitmapFactory.decodeResource(gamePanel.getResources(),R.drawable.flecha);
		rctFlechaSrc=Util.rectFromImage(flecha);
		rectEstanteriaSrc=Util.rectFromImage(Images.imgEstanteria[0]);
		rectSobreSrc=Util.rectFromImage(Images.imgSobre[0]);
		rectMegafonoSrc=Util.rectFromImage(Images.imgMegafono[0]);
		rectEstanteria=new RectF(Util.ajustaRect(new RectF(218, 44, 218+rectEstanteriaSrc.width(), 44+rectEstanteriaSrc.height())));
		rectSobre=new RectF(Util.ajustaRect(new RectF(218, 44, 218+rectSobreSrc.width(), 44+rectSobreSrc.height())));
		rectMegafono=new RectF(Util.ajustaRect(new RectF(208, 44, 208+rectMegafonoSrc.width(), 44+rectMegafonoSrc.height())));
	}

	@Override
	public void startMode() {
		screen = 0;
		showScreen();
		// The first tap while text is still appearing reveals every line at once. Only a tap after
		// that fades out and moves on. After screen 11 it leaves to the menu.
		Util.clickToGo(gamePanel, new Util.ToGo() {
			@Override
			public void go() {
				if (talking) {
					talking = false;
					lineShowed = linesToShow.length;
				} else {
					gamePanel.getFadeController().doFadeOut(new FadeController.FadeFinishable() {
						@Override
						public void fadeFinished(boolean fadeIn) {
							if (screen < MAX_SCREENS-1) {
								screen++;
								showScreen();
							} else {
								gamePanel.setModeGame(MyGamePanel.MODE_MENU);
							}
						}
					});
				}
			}
		});
		gamePanel.getFadeController().getPintables().add(paintGreen);
		gamePanel.getFadeController().getPintables().add(Util.normalPaint);
		gamePanel.getFadeController().getPintables().add(paintRedCircle);
	}

	private void showScreen() {
		// Fades in with no callback; the new text starts hidden because lineShowed goes back to 0
		// and talking to true.
		gamePanel.getFadeController().doFadeIn(null);
		talking = true;
		lineShowed = 0;
		linesToShow = gamePanel.getResources().getString(tutorial[screen])
				.split("###");
		second = 0;
	}

	@Override
	public void render(Canvas canvas) {
		// Screens 0 and 11 use a plain green fill; every other screen draws the game background.
		if (screen == 0||screen==11)
			canvas.drawRect(Util.rectAllScreen, paintGreen);
		else
			canvas.drawBitmap(Images.bmpFondo, Util.fondo, Util.fondoDst,
					Util.normalPaint);
		boolean conImagen=(screen == 3 || screen == 7 || screen == 8 || screen == 9);
		// The box is drawn on screens 5 through 10.
		if (screen >= 5&&screen!=11)//Caja
			caja.render(canvas);
		if(screen==10)
			animacion.renderAnimacion(canvas);
		// Highlights draw only on odd values of second, so they turn on and off every 16 frames.
		if ((second & 1) == 1) {
			if (screen == 2) {
				canvas.drawArc(rctScreen3, 0, 360, false, paintRedCircle);
			}
			if(screen==4){//Flechas en la ultima columna
				for(int f:Util.centroFilas){
					int c=Util.centroColumnas[Util.centroColumnas.length-1];
					// Arrow bitmap at its source size, centered on the last column's center in
					// each row.
					Rect rct=new Rect(c-(rctFlechaSrc.width()/2), f-(rctFlechaSrc.height()/2), c+(rctFlechaSrc.width()/2), f+(rctFlechaSrc.height()/2));
					canvas.drawBitmap(flecha, rctFlechaSrc, rct, paintRedCircle);
				}
			}
			if(screen==5){//Caja referente
				canvas.drawArc(rctCaja, 0, 360, false, paintRedCircle);
			}
			if(screen==6){//Destinos de cajas
				// Each circle reaches 25 scaled units either side of a cell center, one circle for
				// every column and row pair.
				int wOval=Util.ajustaAncho(25);
				int hOval=Util.ajustaAlto(25);
				for(int c:Util.centroColumnas){
					for(int f:Util.centroFilas){
						RectF rectF=new RectF(c-wOval,f-hOval,c+wOval, f+hOval);
						canvas.drawArc(rectF, 0, 360, false, paintRedCircle);
					}
				}
			}
			if(screen==10){//Animados
				canvas.drawArc(oval1, 0, 360, false, paintRedCircle);
				canvas.drawArc(oval2, 0, 360, false, paintRedCircle);
				canvas.drawArc(oval3, 0, 360, false, paintRedCircle);
			}
		}
		bocadillo.paint(canvas);
		// While talking, for cicloAvance 8 to 15 and 24 to 31 a random one of the two professor
		// frames is drawn each frame; otherwise the first frame shows.
		if (!talking)
			profesor[0].paint(canvas);
		else if (((cicloAvance >> 3) & 1) == 1)// 8 para el ciclo
			profesor[Util.rd.nextInt(2)].paint(canvas);
		else
			profesor[0].paint(canvas);
		if(screen==3){
			canvas.drawBitmap(Images.bmpRajoyAndar[0], rctRajoySrc , rctRajoyDst, Util.normalPaint);
			canvas.drawBitmap(Images.bmpRajoyCara[0], rctRajoyCaraSrc , rctRajoyCaraDst, Util.normalPaint);
		}
		if(screen==7)
			canvas.drawBitmap(Images.imgEstanteria[0], rectEstanteriaSrc, rectEstanteria, Util.normalPaint);
		if(screen==8)
			canvas.drawBitmap(Images.imgSobre[0], rectSobreSrc, rectSobre, Util.normalPaint);
		if(screen==9)
			canvas.drawBitmap(Images.imgMegafono[0], rectMegafonoSrc, rectMegafono, Util.normalPaint);
		// Centers up to nine lines vertically: with 5 lines, (9-5)/2 = 2 gives 20*2+34 = 74 base
		// units, and integer division gives 4 lines the same start; each later line goes 20 units
		// lower.
		int py = Util.ajustaAlto(20 * ((9 - linesToShow.length) / 2) + 34);
		for (int i = 0; i < lineShowed; i++) {
			// lineShowed never passes linesToShow.length, since update stops talking at the last
			// line and a tap sets it to the length.
			canvas.drawText(linesToShow[i], conImagen? centerBocadilloImagen:centerBocadillo, py, paintText);
			py += Util.ajustaAlto(20);
		}
		// The continue prompt blinks in step with the highlights, and only once every line is out.
		if (!talking&&((second & 1) == 1)) {
			canvas.drawText(gamePanel.getResources().getString(R.string.clickContinuar), centerBocadillo,
					bocadillo.getDest().bottom - Util.ajustaAlto(40), paintText2);
		}
	}

	@Override
	public void update() {
		cicloAvance++;
		// The mask keeps the counter in 0..31, so the check below fires at 15 and at 31, once
		// every 16 frames.
		cicloAvance=cicloAvance&0x1f;//Duracion del ciclo
		if ((cicloAvance&0xf) == 0xf) {
			second++;
			if (talking) {
				// A line appears only on odd seconds, so one line every 32 frames. Each line plays
				// PROFE_TUTORIAL with a second argument between 1 and 1.5.
				if ((second % 2) == 1) {
					lineShowed++;
					// Stopping here means the next tap moves on to the next screen instead of
					// revealing lines.
					if (lineShowed >= linesToShow.length)
						talking = false;
					gamePanel.getSoundController().play(Util.PROFE_TUTORIAL,1+(Util.rd.nextFloat()*.5f));
				}
			}
		}
	}

	@Override
	public boolean backKey() {
		// Leaves the tutorial for the menu from any screen.
		gamePanel.getFadeController().doFadeOut(new FadeController.FadeFinishable() {
			@Override
			public void fadeFinished(boolean fadeIn) {
				gamePanel.setModeGame(MyGamePanel.MODE_MENU);
			}
		});
		return false;
	}
}
