/*
 * Decodes the game's drawables into shared static bitmaps and cuts sprite sheets into equal frames
 * with createBitmaps. loadResources fills every static field in one pass and sets imgLoaded only
 * at its end. It also hands the Resources to IMAGENES_MAREAVERDE, whose constants decode their own
 * drawable on the first getImage call and drop it again with release. loadResources must therefore
 * run before any getImage call, and before any sprite reads these arrays.
 */
package com.renlenix.mareaverde.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.renlenix.mareaverde.R;
import com.renlenix.mareaverde.Util;

public class Images {
	/**
	 * Becomes true only as the last step of loadResources, so it stays false if any decode before
	 * it throws.
	 */
	public static boolean imgLoaded = false;
	public static Bitmap bmpBotonCerrarVentana;
	public static Bitmap[] imgEstanteria;
	public static Bitmap[] imgLibro;
	public static Bitmap[] bmpMerkelCara;
	public static Bitmap[] bmpCospedalCara;
	public static Bitmap[] bmpRajoyCara;
	public static Bitmap[] bmpWertCara;
	public static Bitmap[] bmpUIProfesor;
	public static Bitmap[] bmpChicaCabreada;
	public static Bitmap[] bmpChicoTerraza;
	/**
	 * Groups three two-frame animations by index: 0 is bmpChicaCabreada, 1 is bmpChicoTerraza and
	 * 2 is bmpProfesorCabreado.
	 */
	public static Bitmap[][] bmpAnimacion;
	public static Bitmap[] bmpProfesorCabreado;
	public static Bitmap[] bmpMerkelAndar;
	public static Bitmap[] bmpCospedalAndar;
	public static Bitmap[] bmpRajoyAndar;
	public static Bitmap[] bmpWertAndar;
	public static Bitmap[] bmpMerkelAtacar;
	public static Bitmap[] bmpCospedalAtacar;
	public static Bitmap[] bmpRajoyAtacar;
	public static Bitmap[] bmpWertAtacar;
	public static Bitmap[] bmpMerkelDinero;
	public static Bitmap[] bmpCospedalDinero;
	public static Bitmap[] bmpRajoyDinero;
	public static Bitmap[] bmpWertDinero;
	public static Bitmap bmpMerkelMuerte;
	public static Bitmap bmpCospedalMuerte;
	public static Bitmap bmpRajoyMuerte;
	public static Bitmap bmpWertMuerte;
	public static Bitmap bmpBillete;
	public static Bitmap bmpFondo;
	public static Bitmap bmpFondoPizarra;
	public static Bitmap bmpPuertaAbierta;
	public static Bitmap bmpRecarga;
	public static Bitmap bmpCaja;
	public static Bitmap bmpPizarraPopup;
	public static Bitmap bmpUIProfesorBocadillo;
	public static Bitmap bmpVidasVacia;
	public static Bitmap bmpVidasBarra;
	public static Bitmap[] bmpVidasCaras;
	public static Bitmap[] imgMegafono;
	public static Bitmap[] powerups;
	public static Bitmap[] imgSobre;
	public static Bitmap[] imgEfectos;
	public static Bitmap bmpMenuCasillaSeleccion;
	public static Bitmap bmpMenuAceptarSeleccion;
	public static Bitmap bmpMenuBarraProgreso;
	public static Bitmap bmpMenuBarraProgresoRelleno;
	public static Bitmap bmpMenuIconoPlayer1;
	public static Bitmap bmpMenuIconoPlayer2;
	public static Bitmap bmpMenuIconoPlayer3;

	public static void loadResources(Resources r) {
		// Set first so that lazily loaded enum images have a Resources to decode from; a getImage
		// call before this passes null to decodeResource.
		IMAGENES_MAREAVERDE.resources = r;
		// Three 55x89 cells laid out three to a row, so the whole sheet is a single row.
		Images.imgEstanteria = Images.createBitmaps(55, 89, 3, 3,
				BitmapFactory.decodeResource(r, R.drawable.estanteria));
		Images.imgLibro = Images.createBitmaps(18, 64, 3, 3,
				BitmapFactory.decodeResource(r, R.drawable.libro));
		Images.imgMegafono = Images.createBitmaps(116, 102, 4, 4,
				BitmapFactory.decodeResource(r, R.drawable.megafono));
		Images.imgSobre = Images.createBitmaps(64, 64, 4, 4,
				BitmapFactory.decodeResource(r, R.drawable.sobre));
		// Each slot holds the image of the Efecto type with that index.
		Images.imgEfectos = new Bitmap[5];
		// Each slot is indexed by an Efecto constant, so those constants must stay within 0..4 for
		// this five-slot array.
		Images.imgEfectos[Efecto.EFECTO_CRASH] = BitmapFactory.decodeResource(r,
				R.drawable.crash);
		Images.imgEfectos[Efecto.EFECTO_PLAF] = BitmapFactory.decodeResource(r, R.drawable.plaf);
		Images.imgEfectos[Efecto.EFECTO_LIBRO] = BitmapFactory.decodeResource(r,
				R.drawable.golpeo_libro);
		Images.imgEfectos[Efecto.EFECTO_ZAS] = BitmapFactory.decodeResource(r,
				R.drawable.zas_toque_boss);
		Images.imgEfectos[Efecto.EFECTO_CRATER] = BitmapFactory.decodeResource(r,
				R.drawable.explosion_crater);
		bmpCaja = BitmapFactory.decodeResource(r, R.drawable.interface_estanteria);
		// Three 75x58 buttons side by side make up the powerups array.
		powerups = Images.createBitmaps(75, 58, 3, 3, BitmapFactory.decodeResource(r, R.drawable.interface_botones));
		bmpFondo = BitmapFactory.decodeResource(r, R.drawable.escenario);
		bmpFondoPizarra = BitmapFactory.decodeResource(r, R.drawable.fondo_pizarra);
		bmpMenuCasillaSeleccion = BitmapFactory.decodeResource(r, R.drawable.casilla_saleccion_perfil);
		bmpMenuAceptarSeleccion = BitmapFactory.decodeResource(r, R.drawable.aceptar_saleccion_perfil);
		bmpMenuBarraProgreso = BitmapFactory.decodeResource(r, R.drawable.barra_progreso);
		bmpMenuBarraProgresoRelleno = BitmapFactory.decodeResource(r, R.drawable.relleno_barra_progreso);
		bmpMenuIconoPlayer1 = BitmapFactory.decodeResource(r, R.drawable.icono_player1);
		bmpMenuIconoPlayer2 = BitmapFactory.decodeResource(r, R.drawable.icono_player2);
		bmpMenuIconoPlayer3 = BitmapFactory.decodeResource(r, R.drawable.icono_player3);

		// merkel
		Images.bmpMerkelCara = Images.createBitmaps(100, 71, 4, 4, BitmapFactory.decodeResource(r, R.drawable.merkel_cara));
		// Eight 100x64 walk frames at four per row span two rows. For frame 5, 5%4=1 and 5/4=1, so
		// it is cut from x=100, y=64.
		Images.bmpMerkelAndar = Images.createBitmaps(100, 64, 4, 8, BitmapFactory.decodeResource(r, R.drawable.merkel_andar));
		Images.bmpMerkelAtacar = Images.createBitmaps(100, 64, 4, 4, BitmapFactory.decodeResource(r, R.drawable.merkel_atacar));
		Images.bmpMerkelDinero = Images.createBitmaps(100, 64, 4, 4, BitmapFactory.decodeResource(r, R.drawable.merkel_dinero));
		Images.bmpMerkelMuerte = BitmapFactory.decodeResource(r, R.drawable.merkel_muerte);
		// cospedal
		Images.bmpCospedalCara = Images.createBitmaps(84, 74, 4, 4, BitmapFactory.decodeResource(r, R.drawable.cospe_expresiones));
		Images.bmpCospedalAndar = Images.createBitmaps(84, 64, 4, 8, BitmapFactory.decodeResource(r, R.drawable.cospe_andar));
		Images.bmpCospedalAtacar = Images.createBitmaps(84, 64, 4, 4, BitmapFactory.decodeResource(r, R.drawable.cospe_hit));
		Images.bmpCospedalDinero = Images.createBitmaps(84, 64, 4, 4, BitmapFactory.decodeResource(r, R.drawable.cospe_money));
		Images.bmpCospedalMuerte = BitmapFactory.decodeResource(r, R.drawable.cospedal_muerte);
		// rajoy
		Images.bmpRajoyCara = Images.createBitmaps(95, 73, 4, 4, BitmapFactory.decodeResource(r, R.drawable.rajoy_expresiones));
		Images.bmpRajoyAndar = Images.createBitmaps(95, 64, 4, 8, BitmapFactory.decodeResource(r, R.drawable.rajoy_walk));
		Images.bmpRajoyAtacar = Images.createBitmaps(95, 64, 4, 4, BitmapFactory.decodeResource(r, R.drawable.rajoy_hit));
		// Unlike the other *Dinero arrays, this sheet is cut into eight frames instead of four.
		Images.bmpRajoyDinero = Images.createBitmaps(95, 64, 4, 8, BitmapFactory.decodeResource(r, R.drawable.rajoy_money));
		Images.bmpRajoyMuerte = BitmapFactory.decodeResource(r, R.drawable.rajoy_dead);
		// wert
		Images.bmpWertCara = Images.createBitmaps(84, 73, 4, 4, BitmapFactory.decodeResource(r, R.drawable.wert_cara));
		Images.bmpWertAndar = Images.createBitmaps(84, 64, 4, 8, BitmapFactory.decodeResource(r, R.drawable.wert_andar));
		Images.bmpWertAtacar = Images.createBitmaps(84, 64, 4, 4, BitmapFactory.decodeResource(r, R.drawable.wert_atacar));
		Images.bmpWertDinero = Images.createBitmaps(84, 64, 4, 4, BitmapFactory.decodeResource(r, R.drawable.wert_dinero));
		Images.bmpWertMuerte = BitmapFactory.decodeResource(r, R.drawable.wert_muerte);

		// ui profesor
		Images.bmpUIProfesor = Images.createBitmaps(240, 297, 2, 2, BitmapFactory.decodeResource(r, R.drawable.profesor));
		Images.bmpUIProfesorBocadillo = BitmapFactory.decodeResource(r, R.drawable.profesor_bocadillo);

		Images.bmpChicaCabreada = Images.createBitmaps(77, 104, 2, 2, BitmapFactory.decodeResource(r, R.drawable.chica_cabreada));
		Images.bmpChicoTerraza = Images.createBitmaps(94, 114, 2, 2, BitmapFactory.decodeResource(r, R.drawable.chico_terraza));
		Images.bmpProfesorCabreado = Images.createBitmaps(78, 82, 2, 2, BitmapFactory.decodeResource(r, R.drawable.profesor_cabreado));
		// Stores references to the three arrays built just above, so it must come after them.
		Images.bmpAnimacion = new Bitmap[][]{bmpChicaCabreada, bmpChicoTerraza, bmpProfesorCabreado};
		Images.bmpPizarraPopup = BitmapFactory.decodeResource(r, R.drawable.pizarra_popup);
		Images.bmpPuertaAbierta = BitmapFactory.decodeResource(r, R.drawable.puerta_abierta);
		Images.bmpBillete = BitmapFactory.decodeResource(r, R.drawable.billete);
		Images.bmpVidasBarra = BitmapFactory.decodeResource(r, R.drawable.vida_llena_boss);
		Images.bmpVidasVacia = BitmapFactory.decodeResource(r, R.drawable.vida_vacia_boss);
		// Four 46x46 face icons in a single row.
		Images.bmpVidasCaras = Images.createBitmaps(46, 46, 4, 4, BitmapFactory.decodeResource(r, R.drawable.vida_caras_boss));
		Images.bmpRecarga = BitmapFactory.decodeResource(r, R.drawable.recarga_item);
		Images.bmpBotonCerrarVentana = BitmapFactory.decodeResource(r, R.drawable.cerrar_ventana);
		// Set last, so a true value means every field above was assigned.
		imgLoaded = true;
	}

	/**
	 * Cuts maxnumber frames of sx by sy pixels from a sheet laid out maxfila frames to a row,
	 * reading left to right and then top to bottom. Frame k comes from column k % maxfila and row
	 * k / maxfila. A maxnumber of 0 returns an empty array, and a maxfila of 0 with frames
	 * requested throws ArithmeticException. The source sheet is left alone, and each frame is a
	 * separate bitmap.
	 */
	public static Bitmap[] createBitmaps(int sx, int sy, int maxfila, int maxnumber, Bitmap bmpOrigen) {
		Bitmap[] bmps = new Bitmap[maxnumber];
		for (int k = 0; k < maxnumber; k++) {
			// Each frame gets its own ARGB_8888 bitmap, so frames stay usable independently of the
			// sheet.
			bmps[k] = Bitmap.createBitmap(sx, sy, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(bmps[k]);
			// Example with sx=84, sy=64 and maxfila=4: frame 6 sits at column 2 and row 1, giving
			// dx=168 and dy=64.
			int dx = sx * (k % maxfila), dy = sy * (k / maxfila);
			Rect src = new Rect(dx, dy, dx + sx, dy + sy);
			// Source and destination rects are the same size, so the cell is copied unscaled.
			Rect dst = new Rect(0, 0, sx, sy);
			cv.drawBitmap(bmpOrigen, src, dst, Util.blackPaint);
		}
		return bmps;
	}
	/**
	 * Each constant holds a drawable id and caches its own decoded bitmap, loaded only when first
	 * requested.
	 */
	public enum IMAGENES_MAREAVERDE {
		// botones
		BOTON_ACEPTAR(R.drawable.boton_aceptar),
		BOTON_CANCELAR(R.drawable.boton_cancelar),
		BOTON_AYUDA(R.drawable.boton_ayuda),
		BOTON_BESTIARIO(R.drawable.boton_bestiario),
		BOTON_CREDITOS(R.drawable.boton_creditos),
		BOTON_CERRAR(R.drawable.boton_delperfil_cerrar),
		BOTON_JUGAR(R.drawable.boton_jugar),
		BOTON_HOME(R.drawable.boton_home),
		BOTON_OPCIONES(R.drawable.boton_opciones),
		BOTON_REINICIAR(R.drawable.boton_reiniciar),
		BOTON_SALIR(R.drawable.boton_salir),
		//BESTIARIO
		BESTIARIO_NOMBRE_ANGELA(R.drawable.nombre_angela),
		BESTIARIO_NOMBRE_COSPEDAL(R.drawable.nombre_cospe),
		BESTIARIO_NOMBRE_GUERT(R.drawable.nombre_guert),
		BESTIARIO_NOMBRE_MARIANO(R.drawable.nombre_mariano),
		BESTIARIO_FLECHA_FICHA(R.drawable.flecha_ficha),
		BESTIARIO_FLECHA_NOMBRE(R.drawable.flecha_nombre),
		BESTIARIO_RECUADRO(R.drawable.recuadro_texto),
		BESTIARIO_ADORNOS(R.drawable.adornos_bestiario),
	    BESTIARIO_FOTO_COSPEDAL(R.drawable.ficha_cospedal),
	    BESTIARIO_FOTO_GUERT(R.drawable.ficha_wert),
	    BESTIARIO_FOTO_MARIANO(R.drawable.ficha_rajoy),
	    BESTIARIO_FOTO_ANGELA(R.drawable.ficha_merkel),
	    //OPCIONES
		OPCIONES_NOMBRE(R.drawable.titulo_opciones),
		OPCIONES_ICONO_MUSICA(R.drawable.icono_musica),
		OPCIONES_ICONO_SONIDO(R.drawable.icono_sonido),
		OPCIONES_SLIDER_BARRA(R.drawable.pizarra_barra),
		OPCIONES_SLIDER_THUMB(R.drawable.pizarra_controlador),
		//CREDITOS
		CREDITOS_LOGO_3BIL(R.drawable.creditos_logo_bil),
		CREDITOS_LOGO_ENEMIGOS(R.drawable.creditos_logo_enemigos),
		CREDITOS_LOGO_ESCUELA(R.drawable.creditos_logo_escuela),
		CREDITOS_LOGO_FB(R.drawable.creditos_logo_facebook),
		CREDITOS_LOGO_TWITER(R.drawable.creditos_logo_twiter),
		CREDITOS_NOMBRE(R.drawable.creditos_nombre),
		CREDITOS_RAYA(R.drawable.creditos_raya),
		//JUEGO
		JUEGO_CRATER_EXTREME_DER(R.drawable.craterstart),
		JUEGO_CRATER_EXTREME_IZQ(R.drawable.craterstart1),
		JUEGO_CRATER_FASE1(R.drawable.craterway00),
		JUEGO_CRATER_FASE2(R.drawable.craterway01),
		JUEGO_BOCADILLO_GRITO_BOSS(R.drawable.grito_boss),
		JUEGO_BOCADILLO_GRITO_ALUMNOS(R.drawable.ataque_alumnos),
		JUEGO_BOCADILLO_AVISO_ALUMNOS(R.drawable.aviso_alumnos),
		JUEGO_JUEGO_BOTON_DIFICULTAD_FACIL(R.drawable.opciones_chico),
		JUEGO_JUEGO_BOTON_DIFICULTAD_MEDIO(R.drawable.opciones_profesor),
		JUEGO_JUEGO_BOTON_DIFICULTAD_DIFICIL(R.drawable.opciones_chica),
		//MENÚ/AYUDA
		MENU_TEXTO_DIFICULTAD_FACIL(R.drawable.facil),
		MENU_TEXTO_DIFICULTAD_MEDIO(R.drawable.medio),
		MENU_TEXTO_DIFICULTAD_DIFICIL(R.drawable.dificil);
		int id;
		Bitmap bmp;
		/**
		 * Shared by every constant and assigned only in loadResources.
		 */
		static Resources resources;
		IMAGENES_MAREAVERDE(int id) {
			this.id = id;
		}
		/**
		 * Decodes once and returns the same bitmap on later calls; after release the next call
		 * decodes it again.
		 */
		public Bitmap getImage() {
			if (bmp == null) {
				bmp = BitmapFactory.decodeResource(resources, id);
			}
			return bmp;
		}
		/**
		 * Recycles the bitmap and clears the cache so the next getImage reloads it instead of
		 * returning a recycled one. References obtained earlier must not be drawn after this.
		 */
		public void release() {
			if (bmp != null) {
				bmp.recycle();
				bmp = null;
			}

		}

	};
}
