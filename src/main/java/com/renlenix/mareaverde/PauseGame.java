/*
 * Draws and drives the in-game pause overlay on top of the frozen play scene. It has a main screen
 * with music and effect volume sliders and exit, restart and resume buttons, plus two confirmation
 * screens for restart and exit. setModePause switches the sub-screen and registers that screen's
 * clickables with the shared click controller, so what is drawn and what responds to touch stay
 * matched. activar should run on each entry to pause. A confirmed restart only sets a flag, which
 * update consumes on the next frame.
 */
package com.renlenix.mareaverde;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.renlenix.common.widget.Bit2Map;
import com.renlenix.common.widget.Bit2MapClick;
import com.renlenix.common.widget.Slider;
import com.renlenix.mareaverde.sprites.Images;
import com.renlenix.mareaverde.sprites.Images.IMAGENES_MAREAVERDE;

public class PauseGame {
    /**
     * Sub-screen codes held in stadoPausa. Its default of 0 matches none of them, so nothing is
     * drawn or clickable until activar or setModePause sets one.
     */
    private static final int PAUSA_MAIN = 1;
    private static final int PAUSA_REINICIAR = 2;
    private static final int PAUSA_ABANDONAR = 3;
    private final PlayPanel playPanel;
    /**
     * Set by the confirm callback and cleared by update, so the level restarts from the update
     * step rather than inside the click handling.
     */
    boolean restartRequired = false;
    private Paint paintText;
    private int stadoPausa;
    Bit2Map fondo;
    Bit2MapClick salir;
    Bit2MapClick reiniciar;
    Bit2MapClick continuar;
    Bit2MapClick cancelar;
    Bit2MapClick confirmar;
    Bit2Map btnMusic;
    Slider sliderMusic;
    Bit2Map btnSound;
    Slider sliderSound;

    public PauseGame(final PlayPanel playPanel) {
        this.playPanel = playPanel;
        paintText = new Paint();
        paintText.setColor(Color.WHITE);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setTextSize(Util.ajustaAncho(32));
        paintText.setFakeBoldText(true);
        // Centres the popup image on the point (400, 240). For example, a 500-pixel-wide image
        // starts at x = 400 - 250 = 150.
        int xBmpPopup = 400 - Images.bmpPizarraPopup.getWidth() / 2;
        int yBmpPopup = 240 - Images.bmpPizarraPopup.getHeight() / 2;
        fondo = new Bit2Map(xBmpPopup, yBmpPopup, Images.bmpPizarraPopup);
        // Each button callback only switches sub-screen or game mode. Registering the new screen's
        // clickables is left to setModePause or to the play panel.
        salir = new Bit2MapClick(210, 252, IMAGENES_MAREAVERDE.BOTON_SALIR.getImage(), playPanel.gamePanel, new Bit2MapClick.PostOutFadable() {
            @Override
            public void postOut() {
                setModePause(PauseGame.PAUSA_ABANDONAR);
            }
        });
        reiniciar = new Bit2MapClick(342, 232, IMAGENES_MAREAVERDE.BOTON_REINICIAR.getImage(), playPanel.gamePanel, new Bit2MapClick.PostOutFadable() {
            @Override
            public void postOut() {
                setModePause(PauseGame.PAUSA_REINICIAR);
            }
        });
        continuar = new Bit2MapClick(480, 252, IMAGENES_MAREAVERDE.BOTON_JUGAR.getImage(), playPanel.gamePanel, new Bit2MapClick.PostOutFadable() {
            @Override
            public void postOut() {
                playPanel.setActivaModo(Util.StadoJuego.STADO_JUGANDO);
            }
        });
        cancelar = new Bit2MapClick(200, 260, IMAGENES_MAREAVERDE.BOTON_CANCELAR.getImage(), playPanel.gamePanel, new Bit2MapClick.PostOutFadable() {
            @Override
            public void postOut() {
                setModePause(PauseGame.PAUSA_MAIN);
            }
        });
        // One confirm button is shared by both confirmation screens, so the callback checks
        // stadoPausa to decide between restarting and returning to the menu.
        confirmar = new Bit2MapClick(506, 260, IMAGENES_MAREAVERDE.BOTON_ACEPTAR.getImage(), playPanel.gamePanel, new Bit2MapClick.PostOutFadable() {
            @Override
            public void postOut() {
                if (stadoPausa == PAUSA_REINICIAR) {
                    PauseGame.this.restartRequired = true;
                } else if (stadoPausa == PAUSA_ABANDONAR) {
                    // Leaving for the menu happens at once, unlike the restart, which waits for
                    // update.
                    playPanel.gamePanel.setModeGame(MyGamePanel.MODE_MENU);
                }
            }
        });


        btnMusic = new Bit2Map(270, 92, IMAGENES_MAREAVERDE.OPCIONES_ICONO_MUSICA.getImage());
        sliderMusic = new Slider(340, 92 + 10,
                IMAGENES_MAREAVERDE.OPCIONES_SLIDER_BARRA.getImage(),
                IMAGENES_MAREAVERDE.OPCIONES_SLIDER_THUMB.getImage(),
                100, 0, new Slider.SliderListener() {
            @Override
            public void movedTo(int nuevo) {
                Util.valueMusic = nuevo;
                // The slider value is scaled to a 0 to 1 volume. For example, 50 becomes 0.5f. The
                // raw value is also stored in Util so Options and the next pause see it.
                playPanel.gamePanel.getSoundController().setVolumenMusica((float) nuevo / 100);

            }
        });

        btnSound = new Bit2Map(270, 148, IMAGENES_MAREAVERDE.OPCIONES_ICONO_SONIDO.getImage());
        sliderSound = new Slider(340, 148 + 10,
                IMAGENES_MAREAVERDE.OPCIONES_SLIDER_BARRA.getImage(),
                IMAGENES_MAREAVERDE.OPCIONES_SLIDER_THUMB.getImage(),
                100, 0, new Slider.SliderListener() {
            @Override
            public void movedTo(int nuevo) {
                Util.valueSound = nuevo;
                // Effect volume uses the same scaling as music, but goes to setVolume instead of
                // setVolumenMusica.
                playPanel.gamePanel.getSoundController().setVolume((float) nuevo / 100);
                // Plays the click sound on each move so the chosen effect volume is heard straight away.
                playPanel.gamePanel.getSoundController().play(Util.SOUND_CLICK);
            }
        });
    }

    /**
     * Paints the play scene first, then darkens it, so the game stays visible behind the popup.
     */
    public void render(Canvas canvas) {
        playPanel.renderStadoJugando(canvas);
        // An alpha of 128 gives about half opacity. It is restored to 255 because blackPaint is
        // shared through Util, and other drawing would otherwise inherit the transparency.
        Util.blackPaint.setAlpha(128);
        canvas.drawRect(Util.rectAllScreen, Util.blackPaint);
        Util.blackPaint.setAlpha(255);
        fondo.paint(canvas);
        if (stadoPausa == PAUSA_MAIN) {
            sliderMusic.render(canvas);
            sliderSound.render(canvas);
            btnSound.paint(canvas);
            btnMusic.paint(canvas);
            continuar.paint(canvas);
            reiniciar.paint(canvas);
            salir.paint(canvas);
        } else if (stadoPausa == PAUSA_REINICIAR) {
            // paintText is centre-aligned, so half the screen width centres the prompt
            // horizontally.
            canvas.drawText(playPanel.gamePanel.getResources().getString(R.string.pausaReiniciar), Util.anchoPantalla / 2, Util.ajustaAlto(160), paintText);
            confirmar.paint(canvas);
            cancelar.paint(canvas);
        } else if (stadoPausa == PAUSA_ABANDONAR) {
            canvas.drawText(playPanel.gamePanel.getResources().getString(R.string.pausaAbandonar), Util.anchoPantalla / 2, Util.ajustaAlto(160), paintText);
            confirmar.paint(canvas);
            cancelar.paint(canvas);
        }
    }

    public void update() {
        // The flag is cleared before startLevel so a single confirmation restarts the level once.
        if (restartRequired) {
            restartRequired = false;
            playPanel.startLevel();
        }
    }

    /**
     * Back on the main screen resumes play. On either confirmation screen it returns to the main
     * screen, the same as pressing cancel.
     */
    public void backKey() {
        if (stadoPausa == PAUSA_MAIN) {
            playPanel.setActivaModo(Util.StadoJuego.STADO_JUGANDO);

        } else if (stadoPausa == PAUSA_ABANDONAR) {
            setModePause(PauseGame.PAUSA_MAIN);
        } else if (stadoPausa == PAUSA_REINICIAR) {
            setModePause(PauseGame.PAUSA_MAIN);
        }
    }

    public void activar() {
        // The pause is kept for the whole game and Options changes the volumes too, so the thumbs
        // take the stored values on each pause.
        sliderMusic.setPos(Util.valueMusic, false);
        sliderSound.setPos(Util.valueSound, false);
        // Entering through setModePause also registers the main screen's sliders and buttons.
        setModePause(PAUSA_MAIN);
    }

    public void setModePause(int modePause) {
        this.stadoPausa = modePause;
        // Clearing first stops the buttons of the previous sub-screen from reacting while hidden.
        // Without it, a confirm button could fire while the main screen shows.
        playPanel.gamePanel.getClickController().removeAllClickables();
        if (stadoPausa == PAUSA_MAIN) {
            // Sliders register their own touch handling through the controller, unlike buttons,
            // which are added directly.
            sliderMusic.addClickController(playPanel.gamePanel.getClickController());
            sliderSound.addClickController(playPanel.gamePanel.getClickController());
            playPanel.gamePanel.getClickController().addClickable(salir);
            playPanel.gamePanel.getClickController().addClickable(reiniciar);
            playPanel.gamePanel.getClickController().addClickable(continuar);
        } else if (stadoPausa == PAUSA_ABANDONAR) {
            playPanel.gamePanel.getClickController().addClickable(cancelar);
            playPanel.gamePanel.getClickController().addClickable(confirmar);
        } else if (stadoPausa == PAUSA_REINICIAR) {
            playPanel.gamePanel.getClickController().addClickable(cancelar);
            playPanel.gamePanel.getClickController().addClickable(confirmar);
        }
    }


}
