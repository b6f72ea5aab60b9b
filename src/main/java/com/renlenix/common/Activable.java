/*
 * Lifecycle a game mode implements: start, per-frame update, drawing and back-key handling.
 */
package com.renlenix.common;

import android.graphics.Canvas;

public interface Activable {

    void startMode();

    void update();

    void render(Canvas canvas);

    boolean backKey();

}
