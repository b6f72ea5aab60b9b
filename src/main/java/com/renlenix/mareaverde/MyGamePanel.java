/*
 * Holds the game's current mode and swaps the active screen when it changes. setModeGame stores
 * the mode and calls startModeGame, which picks the panel, clears the previous screen's clickables
 * and fade paints, and then calls the new panel's startMode. Panels other than the intro are built
 * on first use and kept in fields, so they keep their state between visits. cargaAlmacenados and
 * salvaAlmacenados move slot levels, tutorial flags and volumes between Util's static fields and
 * the activity's private preferences under matching keys.
 */
package com.renlenix.mareaverde;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.renlenix.common.GamePanel;

/**
 * Panel principal de la aplicación.
 *
 */
public class MyGamePanel extends GamePanel {

	/** Bienvenida */
	static final int MODE_WELCOME = 0;
	/** Menu principal */
	static final int MODE_MENU = 1;
	/** Pantalla de juego */
	static final int MODE_PLAY = 2;
	/** Menu de opciones */
	static final int MODE_OPTIONS = 3;
	/** Cerrar el juego */
	public static final int MODE_EXIT = 4;
	/** Bestiario */
	public static final int MODE_BESTIARIO = 5;
	/** Ayuda */
	public static final int MODE_HELP = 6;
	/** Créditos */
	public static final int MODE_CREDITOS = 7;

	/**
	 * Cached screens, created lazily in startModeGame and reused afterwards.
	 */
	PlayPanel playPanel;
	MenuPanel menuPanel;
	OptionsPanel optionsPanel;
	BestiarioPanel bestiarioPanel;
	TutorialPanel helpPanel;
	CreditosPanel creditosPanel;

	/**
	 * Starts at the welcome mode, so the first startModeGame shows the intro.
	 */
	private int mode_game = MODE_WELCOME;

	public MyGamePanel(MareaVerdeActivity activity) {
		super(activity);
	}

	@Override
	public void startModeGame() {
		// The sound controller gets true for every mode, and the play case then switches it to
		// false.
		this.getSoundController().changeIfNecessary(true);
		switch (mode_game) {
		case MODE_WELCOME:
			// The intro is created anew each time rather than cached.
			this.modeGame = new IntroPanel(this);
			break;
		case MODE_MENU:
			if (menuPanel == null) {
				menuPanel = new MenuPanel(this);
			}
			this.modeGame = menuPanel;
			break;
		case MODE_PLAY:
			if (playPanel == null) {
				playPanel = new PlayPanel(this);
			}
			this.modeGame = playPanel;
			this.getSoundController().changeIfNecessary(false);
			break;
		case MODE_OPTIONS:
			if (optionsPanel == null) {
				optionsPanel = new OptionsPanel(this);
			}
			this.modeGame = optionsPanel;
			break;

		case MODE_BESTIARIO:
			if (bestiarioPanel == null) {
				bestiarioPanel = new BestiarioPanel(this);
			}
			this.modeGame = bestiarioPanel;
			break;

		case MODE_HELP:
			if (helpPanel == null) {
				helpPanel = new TutorialPanel(this);
			}
			this.modeGame = helpPanel;
			break;
				
		case MODE_CREDITOS:
			if (creditosPanel == null) {
				creditosPanel = new CreditosPanel(this);
			}
			this.modeGame = creditosPanel;
			break;
				
		// Any other mode, such as MODE_EXIT, finishes the activity.
		default:
			// a closer me voy
			activity.finish();
		}
		// Clearing comes before startMode because each panel re-adds its own clickables and paints
		// there; in the reverse order the new panel's entries would be wiped.
		this.getFadeController().getPintables().clear();
		this.getClickController().removeAllClickables();
		this.modeGame.startMode();
	}

	@Override
	public void setModeGame(int modeMenu) {
		// The switch happens at once, inside the caller's click or fade callback.
		mode_game = modeMenu;
		this.startModeGame();
	}

	@Override
	protected void cargaAlmacenados() {
		// Defaults apply when a key is absent: level 0 for each slot, volume 100, and false for
		// the tutorial flags. Keys avance1 to avance3 map to slots 0 to 2, and tuto1 to tuto5 map
		// to indexes 0 to 4.
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		Util.setSlotLevel(0, sharedPref.getInt("avance1", 0));
		Util.setSlotLevel(1, sharedPref.getInt("avance2", 0));
		Util.setSlotLevel(2, sharedPref.getInt("avance3", 0));
		Util.valueMusic = sharedPref.getInt("valueMusic", 100);
		Util.valueSound = sharedPref.getInt("valueSound", 100);
		Util.tuto[0] = sharedPref.getBoolean("tuto1", false);
		Util.tuto[1] = sharedPref.getBoolean("tuto2", false);
		Util.tuto[2] = sharedPref.getBoolean("tuto3", false);
		Util.tuto[3] = sharedPref.getBoolean("tuto4", false);
		Util.tuto[4] = sharedPref.getBoolean("tuto5", false);
	}

	@Override
	protected void salvaAlmacenados() {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putInt("avance1", Util.getSlotLevel(0));
		editor.putInt("avance2", Util.getSlotLevel(1));
		editor.putInt("avance3", Util.getSlotLevel(2));
		editor.putBoolean("tuto1", Util.tuto[0]);
		editor.putBoolean("tuto2", Util.tuto[1]);
		editor.putBoolean("tuto3", Util.tuto[2]);
		editor.putBoolean("tuto4", Util.tuto[3]);
		editor.putBoolean("tuto5", Util.tuto[4]);
		editor.putInt("valueMusic", Util.valueMusic);
		editor.putInt("valueSound", Util.valueSound);
		// commit writes synchronously, so the values are stored before this returns. The keys have
		// to match those read in cargaAlmacenados for the values to come back.
		editor.commit();
	}

}
