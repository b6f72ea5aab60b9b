package com.renlenix.common;

import android.graphics.Rect;

/**
 * A controller may hold a set of all his clickables movil
 * and trigger on them when clicked, drop or draging
 */

public interface TouchActionable {

	/**
	 * This is the hit area used by ClickController. A null rect never receives touches.
	 */
	Rect getRect();

	void clickDone(float x, float y);

	void drop(float x, float y);

	void dragging(float x, float y);

}
