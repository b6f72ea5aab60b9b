/*
 * Game loop thread that, while running, locks the surface canvas, updates and renders the panel,
 * then sleeps out the rest of a fixed frame period; when a frame overruns, it runs extra updates
 * without drawing to catch up. The canvas is posted back in a finally block, and the finished flag
 * is set once the loop exits.
 */
package com.renlenix.common;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class FPSThread extends Thread {

	private static final int MAX_FRAME_SKIPS = 5;
	public static final int FRAME_PERIOD = 31;

	public static final int MAX_FPS = 32;

	private double[] fpsStore;
	private static final int FPS_HISTORY_NR = 10;

	private  GamePanel gamePanel;
	private  SurfaceHolder surfaceHolder;
	private boolean running;
	boolean finished;

    public void setRunning(boolean running) {
        this.running = running;
    }

    public FPSThread(SurfaceHolder surfaceHolder, GamePanel gamePanel) {
    	this.surfaceHolder = surfaceHolder;
    	this.gamePanel = gamePanel;
    }

	@Override
	public void run() {
		long beginTime;
		long timeDiff;
		int sleepTime;
		int framesSkipped;
		
		initTimingElements(); // initialise timing elements
		
		finished=false;
		while (running) {
			Canvas canvas = null;
			try {
				canvas = surfaceHolder.lockCanvas();
				if (canvas!=null) {
					synchronized (surfaceHolder) {
						beginTime=System.currentTimeMillis();
						framesSkipped=0;
						gamePanel.update();
						gamePanel.render(canvas);
						timeDiff=System.currentTimeMillis() - beginTime;
						// Example: 70 ms of work gives -39; the loop below adds 31 twice (-8, then
						// 23), so two extra updates run, with at most five per frame.
						sleepTime=(int)(FRAME_PERIOD-timeDiff);
						if (sleepTime>0) {
							try {
								Thread.sleep(sleepTime);
							} catch (InterruptedException e) {
							}
						}
						while (sleepTime<0 && framesSkipped <MAX_FRAME_SKIPS) {
							gamePanel.update(); // update state but don't render
							sleepTime+=FRAME_PERIOD;
							framesSkipped++;
						}
					}
				}
			}finally{
				if (canvas!=null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
		finished=true;
	}// Run


 private void initTimingElements() {
  fpsStore= new double[FPS_HISTORY_NR];
  for (int i=0; i < FPS_HISTORY_NR; i++) {
	  fpsStore[i]= 0.0;
  }
 } 


}
