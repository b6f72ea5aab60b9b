/*
 * Base for click-only targets: drop and dragging do nothing.
 */
package com.renlenix.common;

public abstract class TouchClickHandler implements TouchActionable {

	
	@Override
	public void drop(float x, float y) {
		
	}

	@Override
	public void dragging(float x, float y) {
		
	}
	
}
