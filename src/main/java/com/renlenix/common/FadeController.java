/*
 * Fades a set of paints by stepping a shared alpha level on each update, 10 per call, up to 255 or
 * down to 0, and notifies a callback once the limit is passed. A fade is started with doFadeIn or
 * doFadeOut, and updateFades must be called each frame.
 */
package com.renlenix.common;

import android.graphics.Paint;

import java.util.HashSet;
import java.util.Set;

public class FadeController {

	boolean fadeIn=false;
	boolean fadeOut=false;
	
	protected int speed=10;
	protected int alphaLevel=0;
	protected static final int MAX_ALPHA=255;
	protected static final int MIN_ALPHA=0;
	
	FadeFinishable fadeFinish;
	
	protected Set<Paint> pintables=new HashSet<Paint>();
	
	public void doFadeIn(FadeFinishable finish){
		fadeIn=true;
		fadeOut=false;
		fadeFinish=finish;
	}
	
	public void doFadeOut(FadeFinishable finish){
		fadeOut=true;
		fadeIn=false;
		fadeFinish=finish;
	}
	
	public void updateFades() {
		if (fadeIn) {
			alphaLevel+=speed;
			// From 0, the 26th step gives 260, which is clamped to 255 before the paints are set,
			// so the last frame is fully opaque.
			if (alphaLevel>FadeController.MAX_ALPHA) {
				alphaLevel=FadeController.MAX_ALPHA;
				fadeIn=false;
				fadeFinish(true);
			}
			setAlpha();
		}
		if (fadeOut) {
			alphaLevel-=speed;
			if (alphaLevel<FadeController.MIN_ALPHA) {
				alphaLevel=FadeController.MIN_ALPHA;
				fadeOut=false;
				fadeFinish(false);
			}
			setAlpha();
		}
	}
	
	protected void fadeFinish(boolean fadeInF) {
		if (fadeFinish!=null) {
			fadeFinish.fadeFinished(fadeInF);
		}
	}
	
	private void setAlpha(){
		for (Paint paint : pintables) {
			paint.setAlpha(alphaLevel);
		}
	}

	public Set<Paint> getPintables() {
		return pintables;
	}
	public void setPintables(Set<Paint> pintables) {
		this.pintables = pintables;
	}

	public interface FadeFinishable{
		void fadeFinished(boolean isFadeInFinishing);
	}

}
