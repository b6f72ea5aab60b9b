/*
 * Runs the in-game screen as a state machine. Each frame it either plays the level or hands
 * update, render and the back key to the pause screen, the tutorial popup or the victory/defeat
 * panel. While playing, the create methods only queue sprites in spritesToAdd. After all updates,
 * addNews moves them into sprites, re-sorting it, or into spritesEfecto, and sprites flagged
 * remove are then dropped. Enemy waves come from a per-level map checked every 32 frames, and the
 * boss appears when it runs out. startMode must run before update or render, because it loads the
 * level and sets the state.
 */
package com.renlenix.mareaverde;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.renlenix.common.Activable;
import com.renlenix.common.FadeController;
import com.renlenix.common.GamePanel;
import com.renlenix.common.widget.Bit2Map;
import com.renlenix.mareaverde.sprites.Animacion;
import com.renlenix.mareaverde.sprites.Boss;
import com.renlenix.mareaverde.sprites.Cospedal;
import com.renlenix.mareaverde.sprites.Efecto;
import com.renlenix.mareaverde.sprites.Enemigo;
import com.renlenix.mareaverde.sprites.Estanteria;
import com.renlenix.mareaverde.sprites.Images;
import com.renlenix.mareaverde.sprites.Libro;
import com.renlenix.mareaverde.sprites.Megafono;
import com.renlenix.mareaverde.sprites.Merkel;
import com.renlenix.mareaverde.sprites.Powerup;
import com.renlenix.mareaverde.sprites.Rajoy;
import com.renlenix.mareaverde.sprites.Sobre;
import com.renlenix.mareaverde.sprites.Sprite;
import com.renlenix.mareaverde.sprites.Wert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayPanel implements Activable {

    /**
     * Type codes for creaPowerup; any other value creates nothing but still plays the placement
     * sound.
     */
    public static final int POWERUPS_ESTANTERIA = 1;
    public static final int POWERUPS_SOBRE = 2;
    public static final int POWERUPS_MEGAFONO = 3;
    /**
     * Highest level index. Levels 0 to 3 pick difLoad1 to difLoad4, startLevel clamps to this
     * value, and setVictoria treats reaching it as the final win.
     */
    public static final int LEVEL_MAX = 3;

    private Paint paintText = new Paint();
    /**
     * Drawn and updated in list order; addNews re-sorts it with Collections.sort whenever a
     * non-effect sprite is merged in.
     */
    public List<Sprite> sprites = new ArrayList<Sprite>();
    public List<Efecto> spritesEfecto = new ArrayList<Efecto>();
    Boss boss=null;
    /**
     * Create methods only append here, so calls made from inside the update loops never change a
     * list that is being iterated.
     */
    private List<Sprite> spritesToAdd = new ArrayList<Sprite>();
    /**
     * Column and row indexes into Util.centroColumnas and Util.centroFilas; -1 in either hides the
     * crosshair.
     */
    private int crosx=-1,crosy=-1;
    private Paint paintCross;
    Bit2Map puertaAbierta;

    /**
     * Countdowns that drop by 31 each playing frame. While speedy is positive, enemies get an
     * extra update: speedy=40 gives two extra frames (40, then 9) before it reaches -22.
     */
    public int slowly=0,speedy=0;

    public GamePanel gamePanel;

    private Util.StadoJuego stadoPlay;
    Animacion animacion;
    Caja caja;
    PauseGame pauseGame;
    PopupTutorial popupTutorial;
    VictoryDefeatPanels victoryDefeatPanel;

    /**
     * Static wave tables shared by every instance: wave number to four enemy counts. startLevel
     * copies one so that removing keys during play leaves the source intact for a restart.
     */
    static HashMap <Integer, Integer[]> difLoad1 = new HashMap<Integer, Integer[]>(), difLoad2= new HashMap<Integer, Integer[]>(), difLoad3= new HashMap<Integer, Integer[]>(), difLoad4= new HashMap<Integer, Integer[]>();
    Map<Integer, Integer[]>  dif;
    public int levelPlayed;
    private int countPlay;
    private boolean modoDerrota, modoVictoria,allTutosShowed=false;
    /**
     * Counts of the final wave, kept for throwLastHorda.
     */
    private Integer[] lastHorda;


    /**
     * Frames left before the next walking sound of each enemy group.
     */
    private int soundsChico, soundsChica;

    public PlayPanel(GamePanel gamePanel) {
        this.gamePanel = gamePanel;
        caja = new Caja(gamePanel, this);
        animacion = new Animacion();
        paintText.setColor(Color.BLUE);
        // Size is given in base-width units and scaled to the screen by Util.ajustaAncho.
        paintText.setTextSize(Util.ajustaAncho(28));
        paintText.setAntiAlias(true);
        paintText.setTextAlign(Paint.Align.CENTER);

        paintCross = new Paint();
        paintCross.setColor(Color.WHITE);
        // Alpha 62 out of 255 leaves the crosshair bands mostly transparent.
        paintCross.setAlpha(62);
        puertaAbierta = new Bit2Map(154,146, Images.bmpPuertaAbierta);
    }


    public void createEstanteria(int columna, int fila) {
        Estanteria estanteria = new Estanteria();
        estanteria.create(columna, fila);
        spritesToAdd.add(estanteria);
    }

    /**
     * Takes the row first, unlike the other create methods, but passes the column first to create
     * as they do.
     */
    public void createLibro(int fila, int columna) {
        Libro libro = new Libro();
        libro.create(columna, fila);
        spritesToAdd.add(libro);
        // The throw sound plays now, although the book joins sprites only at the next addNews.
        gamePanel.getSoundController().play(Util.LANZA_LIBRO);
    }

    public void createSobre(int columna, int fila) {
        Sobre sobre = new Sobre();
        sobre.create(columna, fila);
        spritesToAdd.add(sobre);
    }

    public void createMegafono(int columna, int fila) {
        Megafono megafono = new Megafono();
        megafono.create(columna, fila);
        spritesToAdd.add(megafono);
    }

    public void creaPowerup(int columna, int fila, int tipo) {
        if (tipo == POWERUPS_ESTANTERIA) {
            createEstanteria(columna, fila);

        } else if (tipo == POWERUPS_SOBRE) {
            createSobre(columna, fila);

        } else if (tipo == POWERUPS_MEGAFONO) {
            createMegafono(columna, fila);

        }

        gamePanel.getSoundController().play(Util.PONER_ITEM);
    }

    public void creaEfecto(int columna, int fila, int tipo) {
        Efecto efecto = new Efecto();
        efecto.create(columna, fila, tipo);
        spritesToAdd.add(efecto);
    }

    public void creaEfectoEnPos(int px, int fila, int tipo) {
        Efecto efecto = new Efecto();
        efecto.createEnPos(px, fila, tipo);
        spritesToAdd.add(efecto);
    }


    public void creaEfectoEnPosXY(int px, int py, int tipo) {
        Efecto efecto = new Efecto();
        efecto.createEnPosXY(px, py, tipo);
        spritesToAdd.add(efecto);
    }

    /**
     * Enemies start at the last column and are then shifted right by nextInt(340)+100, that is 100
     * to 439 base units, so a wave arrives staggered rather than in a line.
     */
    public void createMerkel(int fila) {
        Merkel merkel = new Merkel();
        merkel.create(Util.centroColumnas.length - 1, fila);

        merkel.move(Util.ajustaAncho(Util.rd.nextInt(340) + 100), 0);
        spritesToAdd.add(merkel);
    }

    public void createRajoy(int fila) {
        Rajoy rajoy = new Rajoy();
        rajoy.create(Util.centroColumnas.length - 1, fila);
        rajoy.move(Util.ajustaAncho(Util.rd.nextInt(340) + 100), 0);
        spritesToAdd.add(rajoy);
    }

    public void createWert(int fila) {
        Wert wert = new Wert();
        wert.create(Util.centroColumnas.length - 1, fila);
        wert.move(Util.ajustaAncho(Util.rd.nextInt(340) + 100), 0);
        spritesToAdd.add(wert);
    }

    public void createCospedal(int fila) {
        Cospedal cospedal = new Cospedal();
        cospedal.create(Util.centroColumnas.length - 1, fila);
        cospedal.move(Util.ajustaAncho(Util.rd.nextInt(340) + 100), 0);
        spritesToAdd.add(cospedal);
    }

    /**
     * Saves the incremented level into the selected slot before startLevel resets the board.
     */
    public void nextLevel() {
        levelPlayed++;
        Util.setSlotLevel(Util.slotSelected, levelPlayed);
        startLevel();
    }

    /**
     * Clears all three lists before resetting caja, the boss and animations, so nothing from the
     * previous level is updated or drawn.
     */
    public void startLevel() {
        gamePanel.getFadeController().doFadeIn(null);
        sprites.clear();
        spritesEfecto.clear();
        spritesToAdd.clear();
        caja.reset();
        if (boss!=null) boss.reset();
        animacion.reset(this);
        stadoPlay = Util.StadoJuego.STADO_JUGANDO;
        // The first walking sounds come after 350 to 849 frames; later ones use a shorter range.
        soundsChico = Util.rd.nextInt(500)+350;
        soundsChica = Util.rd.nextInt(500)+350;
        countPlay = 0;
        if (levelPlayed > LEVEL_MAX) levelPlayed = LEVEL_MAX;
        // Difficulty values are rebuilt from the slot unless Util.loadFromExternal is set.
        if (!Util.loadFromExternal) Util.setValoresDificultad(Util.slotSelected);
        // Copied because updateJugando removes keys as waves spawn.
        if (difLoad1.size()>0 && levelPlayed==0) dif = new HashMap<Integer, Integer[]>(difLoad1);
        else if (difLoad2.size()>0 && levelPlayed==1) dif = new HashMap<Integer, Integer[]>(difLoad2);
        else if (difLoad3.size()>0 && levelPlayed==2) dif = new HashMap<Integer, Integer[]>(difLoad3);
        else if (difLoad4.size()>0 && levelPlayed==3) dif = new HashMap<Integer, Integer[]>(difLoad4);

        modoDerrota = false;
        modoVictoria = false;
        // Goes through setActivaModo so the clickables are cleared and caja and animations resume.
        setActivaModo(Util.StadoJuego.STADO_JUGANDO);
    }

    @Override
    public void startMode() {
        // Resumes at the level stored for the selected slot.
        levelPlayed = Util.getSlotLevel(Util.slotSelected);

        gamePanel.getFadeController().getPintables().add(paintText);
        gamePanel.getFadeController().getPintables().add(Util.normalPaint);
        startLevel();
    }

    public void goContinue() {
        caja.onResume();
        animacion.onResumeAll(this);
    }

    @Override
    public void render(Canvas canvas) {
        // The three panels are created lazily in setActivaModo, so each branch is only reached
        // after its state has been set there.
        if (this.stadoPlay==Util.StadoJuego.STADO_JUGANDO) renderStadoJugando(canvas);
        else if (this.stadoPlay==Util.StadoJuego.STADO_PANTALLA_VICTORIADERROTA) victoryDefeatPanel.render(canvas);
        else if (this.stadoPlay==Util.StadoJuego.STADO_PANTALLA_POPUP) popupTutorial.render(canvas);
        else if (this.stadoPlay==Util.StadoJuego.STADO_PANTALLA_PAUSA) pauseGame.render(canvas);
    }



    /**
     * Draws back to front: background, boss crater, crosshair, open door in defeat mode, sprites,
     * effects, caja, and animations on top.
     */
    public void renderStadoJugando(Canvas canvas) {
        canvas.drawBitmap(Images.bmpFondo, Util.fondo, Util.fondoDst, Util.normalPaint);
        if (boss!=null) boss.renderCrater(canvas);
        if (crosx!=-1 && crosy!=-1) drawCross(canvas, crosx, crosy);
        if (isModoDerrota()) puertaAbierta.paint(canvas);
        for (Sprite sprite : sprites) {
            sprite.render(canvas);
        }

        for (Efecto efecto : spritesEfecto) {
            efecto.render(canvas);

        }
        caja.render(canvas);
        animacion.renderAnimacion(canvas);
    }

    private void drawCross(Canvas canvas, int cx, int cy) {
       int auxX=Util.ajustaAncho(32);
       int auxY=Util.ajustaAlto(32);
        // Vertical band on column cx, running from the first to the last row, 32 scaled units on
        // each side; the next rect is the matching horizontal band on row cy.
        Rect crossY = new Rect(Util.centroColumnas[cx]-auxX,Util.centroFilas[0]-auxY,Util.centroColumnas[cx]+auxX,Util.centroFilas[Util.centroFilas.length-1]+auxY);
        canvas.drawRect(crossY,paintCross);
        Rect crossX = new Rect(Util.centroColumnas[0]-auxX,Util.centroFilas[cy]-auxY,Util.centroColumnas[Util.centroColumnas.length-1]+auxX,Util.centroFilas[cy]+auxY);
        canvas.drawRect(crossX,paintCross);
    }


    @Override
    public void update() {
        if (this.stadoPlay==Util.StadoJuego.STADO_JUGANDO) updateJugando();
        else if (this.stadoPlay==Util.StadoJuego.STADO_PANTALLA_VICTORIADERROTA) victoryDefeatPanel.update();
        else if (this.stadoPlay==Util.StadoJuego.STADO_PANTALLA_POPUP) popupTutorial.update();
        else if (this.stadoPlay==Util.StadoJuego.STADO_PANTALLA_PAUSA) pauseGame.update();

    }

    private void updateJugando() {
        boolean hasChica = false, hasChico = false;
        for (Efecto efecto : spritesEfecto) {
            efecto.update(this);
        }
            // Enemies update only while slowly is even, and it drops by 31 (odd) each frame, so
            // its parity flips and enemies move every other frame: 62 updates, 31 skips, 0 updates
            // again.
            // A copy, because the boss re-sorts sprites when it changes row.
            for (Sprite sprite : new ArrayList<Sprite>(sprites)) {
                // Non-enemies update every frame; enemies only when slowly is even.
                if (!(sprite instanceof Enemigo) || (slowly & 1) == 0)
                    sprite.update(this);
                // This is added to the update above, so an enemy can update zero, one or two times
                // in a frame.
                if (speedy>0 && sprite instanceof Enemigo) sprite.update(this);
                if (sprite instanceof Rajoy || sprite instanceof Wert) hasChico=true;
                if (sprite instanceof Cospedal || sprite instanceof Merkel) hasChica=true;
            }

        // Sound countdowns only advance while an enemy of that group is on the board.
        if (hasChica || hasChico) walkingSounds(hasChica, hasChico);


        if (slowly >0) {
            // Clamped at zero, unlike speedy, whose check is only greater than zero.
            slowly-=31;
            if (slowly<0) slowly = 0;
        }
        if (speedy >0) {
            speedy-=31;
        }

        caja.update(this);
        // Sprites created this frame join the lists only now, so their first update comes next
        // frame; removal runs after the merge so queued sprites marked remove are also dropped.
        addNews();
        removeMarked(sprites);
        removeMarked(spritesEfecto);
        animacion.updateAnimacion();

        countPlay++;
        // With countPlay 1, 33, 65 the wave code is 0, 1, 2. No new waves spawn once victory or
        // defeat mode has started.
        if (!modoDerrota && !modoVictoria && countPlay % 32 == 1) {
            int code = countPlay / 32;
            if (dif.containsKey(code)) {
                Integer[] count = dif.get(code);
                // Removing the key makes each wave spawn once; an empty map means the last wave
                // has just been taken.
                dif.remove(code);
                creaHorda(count);
                if (dif.size()==0) {
                    boss = new Boss(levelPlayed, this);
                    // The boss goes straight into sprites; if this last wave queued enemies, the
                    // next addNews re-sorts the boss into place along with them.
                    sprites.add(boss);
                    this.lastHorda = count;
                }
                // Only wave 0's enemies are still in spritesToAdd here, since addNews already ran
                // this frame. Each moves horizontally by the gap between
                // Util.ajustaAncho(Util.BASEANCHO) and its current left edge.
                if (code==0) {
                    for (Sprite sprite : spritesToAdd) {
                        if (sprite instanceof Enemigo) ((Enemigo) sprite).move(Util.ajustaAncho(Util.BASEANCHO)-sprite.rectDestino.left, 0);
                    } //Desplazar los enemigos
                }
            }
        }


        checkTutos();
    }

    /**
     * Index 0 to 3 of count give the numbers of each enemy type in the order below, each on a
     * random row 0 to 4; the array needs at least four entries.
     */
    private void creaHorda(Integer[] count) {
        int k;
        for (k = 0; k < count[0]; k++) {
            createMerkel(Util.rd.nextInt(5));
        }
        for (k = 0; k < count[1]; k++) {
            createRajoy(Util.rd.nextInt(5));
        }
        for (k = 0; k < count[2]; k++) {
            createWert(Util.rd.nextInt(5));
        }
        for (k = 0; k < count[3]; k++) {
            createCospedal(Util.rd.nextInt(5));
        }
    }


    /**
     * Each group counts down by one per frame while present; at zero it plays its sound and
     * restarts at 150 to 649 frames.
     */
    private void walkingSounds(boolean hasChica, boolean hasChico) {
        if (hasChica && soundsChica>0) soundsChica--;
        else if (hasChica && soundsChica==0) {
            gamePanel.getSoundController().play(Util.AVANCE_CHICA);
            soundsChica = Util.rd.nextInt(500)+150;
        }

        if (hasChico && soundsChico>0) soundsChico--;
        else if (hasChico && soundsChico==0) {
            gamePanel.getSoundController().play(Util.AVANCE_CHICO);
            soundsChico = Util.rd.nextInt(500)+150;
        }
    }

    /**
     * Effects go to their own list, which is never sorted; only other sprites trigger a re-sort.
     */
    private void addNews() {
        boolean reOrder = false;
        for (Sprite sprite : spritesToAdd) {
            if (sprite instanceof Efecto) {
                spritesEfecto.add((Efecto) sprite);
            } else {
                sprites.add(sprite);
                reOrder = true;
            }
        }
        if (spritesToAdd.size()>0) spritesToAdd.clear();
        if (reOrder) Collections.sort(sprites);
    }

    /**
     * Uses the iterator's own remove, because removing through the list during a for-each would
     * throw ConcurrentModificationException.
     */
    private void removeMarked(List<? extends Sprite> lists) {
        Iterator<? extends Sprite> iterator = lists.iterator();
        while (iterator.hasNext()) {
            Sprite sprite = iterator.next();
            if (sprite.remove) iterator.remove();
        }
    }

    @Override
    public boolean backKey() {
        // While playing, the back key pauses; other states handle it themselves. Always reports
        // false.
        if (this.stadoPlay==Util.StadoJuego.STADO_JUGANDO) setActivaModo(Util.StadoJuego.STADO_PANTALLA_PAUSA);
        else if (this.stadoPlay==Util.StadoJuego.STADO_PANTALLA_VICTORIADERROTA) victoryDefeatPanel.backKey();
        else if  (this.stadoPlay==Util.StadoJuego.STADO_PANTALLA_PAUSA) pauseGame.backKey();
        else if (this.stadoPlay==Util.StadoJuego.STADO_PANTALLA_POPUP)  popupTutorial.backKey();
        return false;
    }


    /**
     * Clears every clickable first so buttons from the previous screen stop responding. The popup
     * and result panels are only created here; callers activate them afterwards. The state changes
     * last.
     */
    public void setActivaModo(Util.StadoJuego nuevoStado) {
        gamePanel.getClickController().removeAllClickables();
        switch (nuevoStado) {
            case STADO_JUGANDO: goContinue(); break;
            case STADO_PANTALLA_PAUSA:
                if (pauseGame==null) pauseGame = new PauseGame(this);
                pauseGame.activar(); break;
            case STADO_PANTALLA_POPUP: if (popupTutorial==null) popupTutorial = new PopupTutorial(this); break;
            case STADO_PANTALLA_VICTORIADERROTA: if (victoryDefeatPanel==null) victoryDefeatPanel = new VictoryDefeatPanels(this); break;
        }
        this.stadoPlay = nuevoStado;
    }

    /**
     * The defeat panel is shown only once the fade-out has finished.
     */
    public void defeated() {
        gamePanel.getFadeController().doFadeOut(new FadeController.FadeFinishable() {
            @Override
            public void fadeFinished(boolean in) {
                setActivaModo(Util.StadoJuego.STADO_PANTALLA_VICTORIADERROTA);
                victoryDefeatPanel.activaDefeat();
            }
        });
    }

    private void setFaceFeliz() {
        for (Sprite sprite : sprites) {
            // Only Merkel enemies get the CARA_SOBRE face; other sprites are left as they are.
            if (sprite.isEnemigo() && sprite instanceof Merkel) ((Merkel)sprite).tipoCara=Enemigo.CARA_SOBRE;

        }
    }


    public void setCross(int x, int y) {
        crosx = x;
        crosy = y;
    }

    /**
     * Stops further waves, and makes renderStadoJugando draw the open door.
     */
    public void toLose() {
        modoDerrota = true;
        setFaceFeliz();
    }

    public boolean isModoDerrota() {
        return modoDerrota;
    }

    /**
     * Also stops further waves, because updateJugando checks modoVictoria.
     */
    public void setModoVictoria() {
        modoVictoria = true;
        for (Sprite sprite : sprites) {
            // Every enemy is moved to STADO_MUERTE at once.
            if (sprite instanceof Enemigo) ((Enemigo)sprite).cambiaEstado(Enemigo.STADO_MUERTE);

        }
    }

    /**
     * After the last level the final victory panel follows a fade-out; earlier levels show the
     * end-of-level popup without fading.
     */
    public void setVictoria() {
        if (levelPlayed>=LEVEL_MAX) {
            gamePanel.getFadeController().doFadeOut(new FadeController.FadeFinishable() {
                @Override
                public void fadeFinished(boolean in) {
                    setActivaModo(Util.StadoJuego.STADO_PANTALLA_VICTORIADERROTA);
                    victoryDefeatPanel.activaVictoriaFinal();
                }
            });
        } else {
            setActivaModo(Util.StadoJuego.STADO_PANTALLA_POPUP);
            popupTutorial.activarFinLevel(levelPlayed);
        }
    }

    /**
     * lastHorda is set only once the final wave has spawned, and is null before that.
     */
    public void throwLastHorda() {
        creaHorda(lastHorda);
    }

    /**
     * Shows at most one tutorial per call: the first unseen entry whose condition holds, which is
     * marked seen before the popup opens. allTutosShowed stays true only when every Util.tuto
     * entry is already true, and from then on the scan is skipped. With tuto = [true, false, ...],
     * pos 1 launches at once.
     */
    public void checkTutos() {
        if (!allTutosShowed) {
            int pos=0;
            allTutosShowed=true;
            for (boolean show : Util.tuto) {
                if (!show) {
                    if (mustLaunchTuto(pos)) {
                        Util.tuto[pos] = true;
                        setActivaModo(Util.StadoJuego.STADO_PANTALLA_POPUP);
                        popupTutorial.activar(pos);
                        allTutosShowed=false;
                        return;
                    } allTutosShowed=false;
                }
                pos++;
            }
        }
    }

    /**
     * Tutorials 0 and 1 launch as soon as they are reached. Tutorial 2 waits for any sprite with
     * getPosXObj below 750 base units, 3 for any running animation, and 4 for the boss below 700.
     * Other positions never launch.
     */
    private boolean mustLaunchTuto(int pos) {
        if (pos==0 || pos==1) return true;
        else if (pos==2) {
            for (Sprite sprite : sprites) {
                if (sprite.getPosXObj()<Util.ajustaAncho(750)) return true;
            }
        } else if (pos==3) {
            if (animacion.getAnimados().size()>0) return true;
        } else if (pos==4) {
            if (boss != null && boss.getPosXObj() < Util.ajustaAncho(700)) return true;
        }
        return false;
    }

    /**
     * Returns a new list of the power-ups in that row, in the order they appear in sprites.
     */
    public List<Powerup> getPowerUpsEnFila(int filaDestino) {
        List<Powerup> spFila = new ArrayList<Powerup>();
        for (Sprite sprite : sprites) {
            if (sprite.isPowerups() && sprite.fila==filaDestino) {
                spFila.add((Powerup) sprite);
            }

        }
        return spFila;
    }

}
