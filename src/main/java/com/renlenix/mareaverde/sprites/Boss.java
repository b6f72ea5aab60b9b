/*
 * Drives a level boss that cycles through idling, walking to a random row, shouting and dying, all
 * clocked by a 32-frame counter that update advances once per frame. update runs that state
 * machine, throws enemy waves on a shrinking interval, and during a shout grows a crater leftward
 * along a row, destroying power-ups it covers. render and renderCrater draw whatever state update
 * leaves in the shared fields. The anonymous click handler is registered only while shouting, so
 * the boss can only be hit then. reset must run before update or render, since it builds the
 * rectangles and life values they read.
 */
package com.renlenix.mareaverde.sprites;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renlenix.common.TouchActionable;
import com.renlenix.common.TouchClickHandler;
import com.renlenix.common.widget.Bit2Map;
import com.renlenix.mareaverde.PlayPanel;
import com.renlenix.mareaverde.R;
import com.renlenix.mareaverde.Util;

import java.util.Collections;
import java.util.List;

public class Boss extends Sprite {
    /**
     * State codes held in stado; update branches on them and render picks the body image from
     * them.
     */
    private static final int STADO_ESPERA = 0;
    private static final int STADO_GRITANDO = 1;
    private static final int STADO_GOINGTO = 2;
    private static final int STADO_MUERTE = 3;
    /**
     * Per-level tables with four entries each, so level must be 0 to 3; the wait before the next
     * walk is ESPERA_MIN plus nextInt(ESPERA_MAX) ticks, e.g. 10 to 19 on level 0.
     */
    public static final int[] MAX_VIDA = {50, 60, 70, 80};
    public static final int[] ESPERA_MIN = {10, 9, 8, 7};
    public static final int[] ESPERA_MAX = {10, 9, 8, 7};
    /**
     * Value written to playPanel.speedy when a shout starts.
     */
    private static final int TIME_TO_GO = 2000;
    private final Bit2Map craterExDer, craterExIzq, craterM1, craterM2;
    private final Bit2Map bocadilloGrito;
    private final Bit2Map barra, caraBarra;
    private final int level;
    private int filaDestino, vida = 50, maxVida;
    private float avanceX;
    private int stado, cicloEspera, tipoHead, tipoBody;
    /**
     * cicloAvance cycles 0 to 31, and a value of 31 marks one tick; secToNextHorda counts ticks to
     * the next wave and nextHorda is the interval that refills it, shrinking to a floor of 5.
     */
    private int cicloAvance = 0, secToNextHorda = 15, nextHorda = 15;
    /**
     * Scaled distance the head sits above the body's top edge, per level.
     */
    private final int[] ajusteCabeza = {170, 120, 170, 170};
    private final int[] grito = {Util.BOSS1_GRITA, Util.BOSS2_GRITA, Util.BOSS3_GRITA, Util.BOSS4_GRITA};
    private final int[] soundCamina = {Util.BOSS1_ANDA, Util.BOSS2_ANDA, Util.BOSS3_ANDA, Util.BOSS4_ANDA};
    private final Rect rectHeadSrc;
    private RectF rectHeadDst;
    private Rect rectBarraLlena;
    private Bitmap[] cabeza, cuerpo;
    private Bitmap attack, muerte;
    private int paso;
    private PlayPanel playPanel;

    /**
     * With 50 life, fifty clicks bring vida to 0 and the fifty-first starts death; every click,
     * fatal or not, spawns a hit effect at the touch point.
     */
    private final TouchActionable touchActionable = new TouchClickHandler() {
        public void clickDone(float px, float py) {
            if (vida > 0) {
                vida--;
                tipoHead = 1;
            } else {
                // Death restarts cicloEspera at zero so the death branch of update counts three
                // ticks before declaring victory.
                stado = STADO_MUERTE;
                cicloEspera = 0;
                playPanel.setModoVictoria();
                //elimina el conector para no recibir mas click
                playPanel.gamePanel.getClickController().removeClickable(this);
            }
            playPanel.creaEfectoEnPosXY((int) px, (int) py, Efecto.EFECTO_ZAS);
        }

        // Hit area is the head rectangle truncated to integer pixels, rebuilt on each call so it
        // follows the boss as it moves.
        public Rect getRect() {
            return new Rect((int) rectHeadDst.left, (int) rectHeadDst.top, (int) rectHeadDst.right, (int) rectHeadDst.bottom);
        }
    };
    /**
     * -1 means no crater is active; renderCrater and the crater code in update both test for it.
     */
    private float craterXDestino = -1;
    private float craterAvanceX, craterXTempPos, craterXOrigen;
    private int craterCount, craterLength, craterLineY;
    private final Paint paintDestruction = new Paint();
    /**
     * Power-ups in the row the boss landed on, captured on arrival; the crater destroys those it
     * passes over.
     */
    private List<Powerup> powerUpsEnFila;
    private Powerup powerDestroy;

    /**
     * Loads the per-level head and walk sheets plus single attack and death images, takes source
     * rectangles from the first frames, then calls reset to place the boss.
     */
    public Boss(int level, PlayPanel playPanel) {
        this.playPanel = playPanel;
        this.level = level;
        craterExDer = new Bit2Map(0, 0, Images.IMAGENES_MAREAVERDE.JUEGO_CRATER_EXTREME_DER.getImage());
        craterExIzq = new Bit2Map(0, 0, Images.IMAGENES_MAREAVERDE.JUEGO_CRATER_EXTREME_IZQ.getImage());
        craterM1 = new Bit2Map(0, 0, Images.IMAGENES_MAREAVERDE.JUEGO_CRATER_FASE1.getImage());
        craterM2 = new Bit2Map(0, 0, Images.IMAGENES_MAREAVERDE.JUEGO_CRATER_FASE2.getImage());
        bocadilloGrito = new Bit2Map(0, 0, Images.IMAGENES_MAREAVERDE.JUEGO_BOCADILLO_GRITO_BOSS.getImage());
        barra = new Bit2Map(105, 4, Images.bmpVidasVacia);
        caraBarra = new Bit2Map(108, 7, Images.bmpVidasCaras[level]);
        if (level == 0) {
            cabeza = Images.createBitmaps(200, 251, 2, 4, BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.coboss_expresiones));
            cuerpo = Images.createBitmaps(200, 155, 2, 4, BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.coboss_walk));
            attack = BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.coboss_atack);
            muerte = BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.coboss_dead);
        } else if (level == 1) {
            cabeza = Images.createBitmaps(200, 192, 2, 4, BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.wboss_expresiones));
            cuerpo = Images.createBitmaps(200, 155, 2, 4, BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.wboss_walk));
            attack = BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.wboss_atack);
            muerte = BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.wboss_dead);
        } else if (level == 2) {
            cabeza = Images.createBitmaps(200, 224, 2, 4, BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.raboss_expresiones));
            cuerpo = Images.createBitmaps(200, 155, 2, 4, BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.raboss_walk));
            attack = BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.raboss_atack);
            muerte = BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.raboss_dead);
        } else if (level == 3) {
            cabeza = Images.createBitmaps(200, 226, 2, 4, BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.mboss_caras));
            cuerpo = Images.createBitmaps(200, 155, 2, 4, BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.mboss_walk));
            attack = BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.mboss_atack);
            muerte = BitmapFactory.decodeResource(playPanel.gamePanel.getResources(), R.drawable.mboss_dead);
        }
        rectOrigen = Util.rectFromImage(cuerpo[0]);
        rectHeadSrc = Util.rectFromImage(cabeza[0]);
        reset();
    }

    /**
     * Sets fila to the index of the first row centre at or below the body's bottom edge, with
     * centroFilas ascending; e.g. a bottom equal to centroFilas[2] gives 2, and one below every
     * centre gives the row count.
     */
    void setFila() {
        fila = 0;
        for (int centroFila : Util.centroFilas) {
            if (rectDestino.bottom <= centroFila) break;
            fila++;
        }
    }

    /**
     * Body image follows the state: attack pose plus bubble while shouting, the death image, or
     * the current walk frame otherwise; the head is drawn over it in every state.
     */
    public void render(Canvas canvas) {
        if (stado == STADO_GRITANDO) {
            bocadilloGrito.paint(canvas);
            canvas.drawBitmap(attack, rectOrigen, rectDestino, Util.normalPaint);
        } else if (stado == STADO_MUERTE) {
            canvas.drawBitmap(muerte, rectOrigen, rectDestino, Util.normalPaint);
        } else {
            canvas.drawBitmap(cuerpo[tipoBody], rectOrigen, rectDestino, Util.normalPaint);
        }
        canvas.drawBitmap(cabeza[tipoHead], rectHeadSrc, rectHeadDst, Util.normalPaint);
        // Set after drawing, so while shouting the head 1 a click sets shows for one frame before
        // head 2 comes back.
        if (stado == STADO_GRITANDO) tipoHead = 2;
        barra.paint(canvas);
        caraBarra.paint(canvas);
        // Integer arithmetic happens before widening: vida 25 of 50 with a 200-pixel bar gives
        // 100. The whole bar bitmap is then scaled into this shortened rectangle.
        float actualLifeLength = vida * Images.bmpVidasBarra.getWidth() / maxVida;
        RectF rectF = Util.ajustaRect(new RectF(164, 26, 164 + actualLifeLength, Images.bmpVidasBarra.getHeight() + 26));
        canvas.drawBitmap(Images.bmpVidasBarra, rectBarraLlena, rectF, Util.normalPaint);
    }

    /**
     * Lays out the crater rightward from craterXTempPos: left end, craterLength middle pieces,
     * then right end.
     */
    public void renderCrater(Canvas canvas) {
        if (craterXDestino != -1) {
            craterExIzq.offsetTo((int) craterXTempPos, craterLineY);
            craterExIzq.paint(canvas, paintDestruction);
            int pxx = (int) (craterXTempPos + craterExIzq.getDest().width());
            Bit2Map bm;
            // Starting piece is chosen by parity so the piece beside the right end is always
            // craterM1; e.g. length 3 draws M1, M2, M1. Growing by one adds a piece on the left
            // without changing the images of the others.
            if ((craterLength & 1) > 0) bm = craterM1;
            else bm = craterM2;
            for (int i = 0; i < craterLength; i++) {
                bm.offsetTo(pxx, craterLineY);
                bm.paint(canvas, paintDestruction);
                pxx += bm.getDest().width();
                if (bm == craterM1) bm = craterM2;
                else bm = craterM1;
            }
            craterExDer.offsetTo(pxx, craterLineY);
            craterExDer.paint(canvas, paintDestruction);
        }
    }

    /**
     * Body and head move together so the head stays attached and the click rectangle follows.
     */
    void move(float px, float py) {
        rectDestino.offset(px, py);
        rectHeadDst.offset(px, py);
    }

    /**
     * Not a power-up or enemy and has no default bitmap; the boss draws itself through render.
     */
    @Override
    public boolean isPowerups() {
        return false;
    }

    @Override
    public boolean isEnemigo() {
        return false;
    }

    @Override
    public Bitmap getDefaultBmp() {
        return null;
    }

    @Override
    public void update(PlayPanel playPanel) {
        // Masking with 31 wraps the counter at 32, so branches keyed on 31 run once every 32
        // frames.
        cicloAvance++;
        cicloAvance &= 31;
        if (cicloAvance == 31) {
            // The first wave comes on the sixteenth tick, the next 15 ticks later, then 14,
            // shrinking to one every 6 ticks once nextHorda reaches 5.
            if (secToNextHorda > 0) secToNextHorda--;
            else {
                playPanel.throwLastHorda();
                if (nextHorda > 5) nextHorda--;
                secToNextHorda = nextHorda;
            }
        }
        if (stado == STADO_ESPERA) {
            if (cicloAvance == 31) {
                if (cicloEspera > 0) cicloEspera--;
                else {
                    // Repeats until a different row comes up, so the walk always covers at least
                    // one row.
                    do {
                        filaDestino = Util.rd.nextInt(5);
                    } while (filaDestino == fila);
                    // Target x is a base coordinate from 401 to 700, scaled to the screen.
                    int xDestino = Util.ajustaAncho(700 - Util.rd.nextInt(300));
                    // Steps needed to cover the vertical distance at paso per step; avanceX
                    // spreads the horizontal travel over the same number of steps.
                    int pasos = Math.abs(Util.centroFilas[fila] - Util.centroFilas[filaDestino]) / paso;
                    avanceX = (xDestino - rectDestino.left) / pasos;
                    stado = STADO_GOINGTO;
                }
            }
            // At counter values 15 and 31 the idle head switches randomly between images 0 and 1.
            if ((cicloAvance & 15) == 15) tipoHead = Util.rd.nextInt(2);

            //EFECTO CRATER
            if (paintDestruction.getAlpha() > 2) paintDestruction.setAlpha(paintDestruction.getAlpha() - 2);
            else craterXDestino = -1;
        } else if (stado == STADO_GOINGTO) {
            tipoHead = 1;
            // Walking advances on counter values 3, 7, up to 31, one frame in four.
            if ((cicloAvance & 3) == 3) {
                move(avanceX, 0);
                // Bits 2 and 3 give walk frame 0 to 3; e.g. 7 gives 1 and 15 gives 3.
                tipoBody = (cicloAvance & 12) >> 2;
                // Exact comparison works because the snap branch below moves the last partial step
                // exactly onto the row centre.
                if (rectDestino.bottom == Util.centroFilas[filaDestino]) {
                    stado = STADO_GRITANDO;
                    playPanel.speedy = TIME_TO_GO;
                    bocadilloGrito.offsetTo((int) (rectDestino.left - bocadilloGrito.getDest().width()), (int) rectHeadDst.top);
                    playPanel.gamePanel.getSoundController().play(grito[level]);
                    tipoBody = 0;
                    // The shout ends on the third tick from here: two decrements, then the tick
                    // that finds zero.
                    cicloEspera = 2;
                    // Clicks register only from here until the shout ends.
                    playPanel.gamePanel.getClickController().addClickable(touchActionable);
                    //EFECTO CRATER

                    craterXOrigen = rectDestino.left + Util.ajustaAncho(125);
                    powerUpsEnFila = playPanel.getPowerUpsEnFila(filaDestino);
                    if (powerUpsEnFila.size() > 0) {
                        // Choice depends on Util.slotSelected; the list was just checked
                        // non-empty, which getPowerSegunNivel needs.
                        powerDestroy = getPowerSegunNivel(powerUpsEnFila, Util.slotSelected);
                        craterXDestino = Util.centroColumnas[powerDestroy.columna];
                        // No crater when the origin is less than 80 pixels right of the target
                        // column, which includes a target to its right.
                        if (craterXOrigen < craterXDestino + 80) {
                            craterXDestino = -1;
                        } else {
                            // Crater begins two right-end widths left of the origin and grows
                            // leftward one middle-piece width per step.
                            craterXTempPos = craterXOrigen - craterExDer.getDest().width() * 2;
                            craterAvanceX = craterM2.getDest().width();
                            craterLength = 0;
                            paintDestruction.setAlpha(255);
                            // Centres the crater strip vertically on the target's row.
                            craterLineY = Util.centroFilas[powerDestroy.fila] - craterExDer.getDest().height() / 2;
                        }
                    } else craterXDestino = -1;
                    //FIN EFECTO CRATER
                } else if (Math.abs(rectDestino.bottom - Util.centroFilas[filaDestino]) < paso) {
                    move(0, Util.centroFilas[filaDestino] - rectDestino.bottom);
                    checkCambioFila(playPanel);
                } else {
                    move(0, rectDestino.bottom > Util.centroFilas[filaDestino] ? -paso : paso);
                    checkCambioFila(playPanel);
                    // Any power-up in the cell under the boss's scaled x offset and bottom edge is
                    // destroyed as it walks.
                    Powerup powerup = Util.getPowerupEnCasilla((int)(rectDestino.left + Util.ajustaAncho(125)), (int)rectDestino.bottom, playPanel.sprites);
                    if (powerup != null) powerup.destruccion(playPanel);
                }
                if (cicloAvance == 31) playPanel.gamePanel.getSoundController().play(soundCamina[level]);

            }
        } else if (stado == STADO_GRITANDO) {
            if (cicloAvance == 31) {
                if (cicloEspera > 0) cicloEspera--;
                else {
                    playPanel.gamePanel.getClickController().removeClickable(touchActionable);
                    stado = STADO_ESPERA;
                    cicloEspera = ESPERA_MIN[level] + Util.rd.nextInt(ESPERA_MAX[level]);
                    tipoHead = 0;
                    tipoBody = 0;
                }
            }
            // Crater growth: every 3 to 7 frames one more middle piece is added on the left.
            if (craterXDestino != -1) {
                if (craterXTempPos > craterXDestino) {
                    if (craterCount <= 0) {
                        craterCount = Util.rd.nextInt(5) + 3;

                        craterXTempPos -= craterAvanceX;
                        craterLength++;

                        //Elimina powerup segun efecto
                        for (Powerup powerup : powerUpsEnFila) {
                            if (powerup == null || powerup.remove) continue;
                            // Power-ups whose x lies right of the new left edge are now under the
                            // crater.
                            if (powerup.getPosXObj() > craterXTempPos)
                                powerup.destruccionCrater(playPanel);
                        }
                        // The target goes as soon as the edge passes it; the remove checks skip
                        // power-ups already flagged.
                        if (craterXTempPos < craterXDestino && powerDestroy != null && !powerDestroy.remove)
                            powerDestroy.destruccionCrater(playPanel);

                    } else craterCount--;
                } else {
                    // Once the edge has reached the target, the target is destroyed if still
                    // present and the crater starts fading.
                    if (powerDestroy != null && !powerDestroy.remove)
                        powerDestroy.destruccionCrater(playPanel);
                    if (paintDestruction.getAlpha() > 2) paintDestruction.setAlpha(paintDestruction.getAlpha() - 2);
                    else craterXDestino = -1;
                }
            }
        } else if (stado == STADO_MUERTE) {
            tipoHead = 3;
            // Two crash effects per frame at random points on body and head, only until the first
            // death tick; victory follows on the third tick.
            if (cicloAvance < 31 && cicloEspera == 0) {
                playPanel.creaEfectoEnPosXY((int) (rectDestino.left + Util.rd.nextInt((int) rectDestino.width())), (int) (rectDestino.top + Util.rd.nextInt((int) rectDestino.height())), Efecto.EFECTO_CRASH);
                playPanel.creaEfectoEnPosXY((int) (rectHeadDst.left + Util.rd.nextInt((int) rectHeadDst.width())), (int) (rectHeadDst.top + Util.rd.nextInt((int) rectHeadDst.height())), Efecto.EFECTO_CRASH);
            } else if (cicloAvance == 31) {
                cicloEspera++;
                if (cicloEspera == 3) playPanel.setVictoria();
            }
        }
    }
    /**
     * slotSelected 1 picks at random, 0 the largest getPosXObj, 2 the smallest, and any other
     * value keeps the first element. The list must be non-empty, since nextInt(0) throws.
     */
    private Powerup getPowerSegunNivel(List<Powerup> powerUpsEnFila, int slotSelected) {
        Powerup powerup = null;
        if (slotSelected == 1) powerup = powerUpsEnFila.get(Util.rd.nextInt(powerUpsEnFila.size()));
        else {
            for (Powerup pw : powerUpsEnFila) {
                if (powerup == null) powerup = pw;
                else if (slotSelected == 0) {
                    if (pw.getPosXObj() > powerup.getPosXObj())
                        powerup = pw;
                } else if (slotSelected == 2) {
                    if (pw.getPosXObj() < powerup.getPosXObj())
                        powerup = pw;
                }
            }
        }
        return powerup;
    }

    /**
     * Re-sorts the shared sprite list only when the row actually changed.
     */
    private void checkCambioFila(PlayPanel playPanel) {
        int oldFila = fila;
        setFila();
        if (fila != oldFila) Collections.sort(playPanel.sprites);

    }

    /**
     * Puts the boss on row 0 at the scaled base width, its bottom 16 scaled units below that row's
     * centre, and restores full life, the wait state and no crater.
     */
    public void reset() {
        fila = 0;
        int pyBody = Util.centroFilas[fila] - Util.ajustaAlto(rectOrigen.height()) + Util.ajustaAlto(16);
        // paso is the scaled vertical distance of one walk step.
        paso = Util.ajustaAlto(4);
        rectDestino = new RectF(Util.ajustaAncho(Util.BASEANCHO), pyBody, Util.ajustaAncho(rectOrigen.width() + Util.BASEANCHO), Util.centroFilas[fila] + Util.ajustaAlto(16));
        int startHead = pyBody - Util.ajustaAlto(ajusteCabeza[level]);
        rectHeadDst = new RectF(rectDestino.left, startHead, rectDestino.right, startHead + Util.ajustaAlto(rectHeadSrc.height()));
        rectBarraLlena = Util.rectFromImage(Images.bmpVidasBarra);
        stado = STADO_ESPERA;
        cicloEspera = 0;
        maxVida = MAX_VIDA[level];
        vida = MAX_VIDA[level];
        craterXDestino = -1;
    }

    @Override
    protected Bitmap getBitmap() {
        return null;
    }
}
