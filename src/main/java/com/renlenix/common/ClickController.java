/*
 * Routes touch events to registered touch targets by hit-testing their rectangles: a press picks
 * the target under the finger, moves report dragging to it, and a release reports a click if the
 * same target is still under the finger, or a drop otherwise. The picked target is held in a field
 * between events, so events are expected in press, move, release order.
 */
package com.renlenix.common;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClickController implements View.OnTouchListener {

	private final List<TouchActionable> touchables=new ArrayList<TouchActionable>();
	private TouchActionable working;

	public void addClickable(TouchActionable clickable) {
		touchables.add(clickable);
	}

	public void removeClickable(TouchActionable clickable) {
		touchables.remove(clickable);
	}

	public void removeAllClickables() {
		touchables.clear();
	}

	public void clickOn(MotionEvent motionEvent) {
		motionAction(motionEvent);
	}

	/**
	 * Returns the first target in insertion order whose rectangle strictly contains the point;
	 * points on an edge miss, and null targets or rectangles are skipped.
	 */
	private TouchActionable findClickable(float x, float y) {
		for (Iterator<TouchActionable> iterator = touchables.iterator(); iterator.hasNext();) {
			TouchActionable clickable= iterator.next();
			if (clickable!=null && clickable.getRect()!=null) {
				if (clickable.getRect().left<x && clickable.getRect().right>x) {
					if (clickable.getRect().top<y && clickable.getRect().bottom>y) {
						return clickable;
					}
				}
			}
		}
		return null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		motionAction(event);
		return true;
	}

	private void motionAction(MotionEvent event) {
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			working=findClickable(event.getX(), event.getY());
		}else if (event.getAction()==MotionEvent.ACTION_UP) {
			if (working!=null) {
				TouchActionable newWork = findClickable(event.getX(), event.getY());
				if (working == newWork ) {
					working.clickDone(event.getX(), event.getY());
				}else {
					working.drop(event.getX(), event.getY());
				}
			}
		}else if (event.getAction()==MotionEvent.ACTION_MOVE) {
			if (working!=null) {
				working.dragging(event.getX(), event.getY());
			}
		}
	}

}
