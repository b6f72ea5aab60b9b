package com.renlenix.mareaverde;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.renlenix.common.GamePanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Actividad principal
 */
public class MareaVerdeActivity extends Activity implements AudioManager.OnAudioFocusChangeListener
{
	public boolean pauseMode;
	public GamePanel view;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //solo orientación horizontal
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//busca archivo txt en el directorio raiz del móvil con datos para ajuste del engine
		if ( Util.loadFromExternal )
			cargaValoresAjuste();
        
		pauseMode = false;
		// Volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);//que el botón del volumen afecte a la música...
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);	
		view = new MyGamePanel(this);
		setContentView(view);
    }


	/**
	 *Lectura de los valores de la configuración del game engine a partir de un archivo externo
	 */
	private void cargaValoresAjuste()
	{
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard,"mareaverde.txt");
		//Read text from file
		StringBuilder text = new StringBuilder();
		// The flag stays true only if the whole file is read without an IOException.
		Util.loadFromExternal = false;
		try (BufferedReader br = new BufferedReader(new FileReader(file)))
		{
		    String line;
		    while ((line = br.readLine()) != null)
		    {
		        text.append(line);
		        text.append('\n');
		        // Each line is split on single spaces and passed to
		        // Util.estableceValoresDeCadenas.
		        String strings[] = line.split(" ");
		        Util.estableceValoresDeCadenas(strings);
		    }
			Util.loadFromExternal=true;
		}
		catch (IOException e)
		{
			Util.loadFromExternal = false;
		}
		// Prints the whole file contents that were read.
		System.out.println(text);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		pauseMode = true;		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The sound controller is released after super.onDestroy.
		view.getSoundController().release();
	}

	/**
	 * Audio focus changes are ignored.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) 
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean res = false;
		// Back is always consumed; the activity finishes only when the current panel's backKey
		// returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if (view.backKey())
				finish(); 
			res = true;
		}
		else
			res = super.onKeyDown(keyCode, event);
		return res;
	}
}
