/*
 * Surface view that owns the game loop thread and the touch, sound and fade controllers, and
 * forwards update, render and back-key calls to the current game mode. Surface creation loads
 * sounds and images and builds a new loop thread; a surface change sets the shared screen values
 * in Util, starts the mode, applies volumes and starts the thread; surface destruction stops the
 * loop, pauses sound, saves and waits for the thread. In the activity's pause mode, loading and
 * sizing are skipped and sound is resumed instead.
 */
package com.renlenix.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renlenix.mareaverde.MareaVerdeActivity;
import com.renlenix.mareaverde.Util;
import com.renlenix.mareaverde.sprites.Images;

public abstract class GamePanel extends SurfaceView implements SurfaceHolder.Callback {

	public final MareaVerdeActivity activity;

	private FPSThread thread;
	protected Activable modeGame=null;
	public final Paint paintFPS = new Paint();
	private static String avgFps=null;
	private boolean modePause = false;
	private ClickController clickController = new ClickController();
	private SoundController soundController = new SoundController();
	private FadeController fadeController = new FadeController();
	
	public abstract void setModeGame(int modeGame);
	public abstract void startModeGame();

	public GamePanel(final MareaVerdeActivity activity) {
		super(activity);
		this.activity = activity;
		getHolder().addCallback(this);
		setFocusable(true);
		setClickable(true);
		setEnabled(true);
		setFocusableInTouchMode(true);
		requestFocus();
		requestFocusFromTouch();
		setOnTouchListener(clickController);
		paintFPS.setTextAlign(Paint.Align.RIGHT);
		paintFPS.setColor(Color.LTGRAY);
		soundController.init(activity);
	}

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    	if (!activity.pauseMode) {
    		Util.loadSounds(getSoundController());
    		if (!Images.imgLoaded){
    			Images.loadResources(getResources());
    		}
    		cargaAlmacenados();
    	}
		// A fresh thread is built on each creation because a Java thread that has finished cannot
		// be started again.
		thread=new FPSThread(getHolder(), this);
    }
    
    protected void cargaAlmacenados(){}

	@Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	if (!activity.pauseMode) {
			paintFPS.setTextSize(Util.ajustaAncho(14));
			Util.altoPantalla=height;
			Util.anchoPantalla=width;
			Util.ajustaColumnasYFilas();
			Util.fondo=Util.rectFromImage(Images.bmpFondo);
			Util.fondoDst=Util.rectDst(0,0,Util.fondo);
			startModeGame();
	       // Music volume is only set when its value is positive; a value of 50 gives a volume of
	       // 0.5.
	       if (Util.valueMusic>0){
	    	  soundController.setVolumenMusica(Util.valueMusic/100f);
           }
	       soundController.setVolume(Util.valueSound/100f);
    	}else {
    		soundController.resume();
    	}
		thread.setRunning(true);
		if (!thread.isAlive()) {
			thread.start();
		}
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The loop checks this flag once per frame, so the join below returns after the current
        // frame has posted its canvas.
        thread.setRunning(false);
        soundController.pause();
        salvaAlmacenados();
        try {
            thread.join();
            thread = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    protected void salvaAlmacenados(){}
    
    public void render(Canvas canvas) {
		if (!modePause) {
			// During a fade the whole screen is cleared to black first, so partly transparent
			// drawing shows over black.
			if (fadeController.fadeIn||fadeController.fadeOut) {
				canvas.drawRect(Util.rectAllScreen, Util.blackPaint);
			}
			modeGame.render(canvas);
			if (avgFps != null) {
				canvas.drawText(avgFps, Util.anchoPantalla - 10, 18, paintFPS);
			}
		}
	}

    public void update() {
    	if (!modePause) {
    		fadeController.updateFades();
        	// A missing mode is started lazily on the first update.
        	if (modeGame==null) {
				startModeGame();
        	}else {
        		modeGame.update();
        	}
    	}
    }
    
    public static void setAvgFps(String avgFps) {
		GamePanel.avgFps = avgFps;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		clickController.clickOn(event);
		return true;
	}
    
    /**
     * Needs a mode to be set; with none, this throws a NullPointerException.
     */
    public boolean backKey() {
       return modeGame.backKey();
    }
    
    public SoundController getSoundController() {
		return soundController;
	}
    
    public ClickController getClickController() {
		return clickController;
	}
    public FadeController getFadeController() {
		return fadeController;
	}
}
