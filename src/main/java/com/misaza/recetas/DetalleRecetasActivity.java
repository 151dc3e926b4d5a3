/*
 * Shows one recipe read from the local SQLite table receta and lets the user share it or mark it
 * as a favorite. onCreate runs every step in sequence. It reports a screen view to the analytics
 * tracker, loads the row into the static receta using the id from the launching intent and starts
 * the photo download. It then fills the title, ingredients, method and dish-type views, wires the
 * share, favorite and back buttons, and sets the favorite icon from the stored state. Every view
 * reads from receta, so the database step must come first. Without intent extras, the screen shows
 * whatever the static receta already holds.
 */
package com.misaza.recetas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misaza.recetas.helpers.AdminSQLiteOpenHelper;
import com.misaza.recetas.helpers.Receta;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DetalleRecetasActivity extends Activity {

	private String KEY_SUCCESS = "success";
	Typeface custom_font;
	Typeface custom_fontBold;
	Typeface custom_fontSemi;
	Context context;
	int idReceta;

	// VARIABLE BOOLEANA. SI GUSTA O NO.
	private boolean gustaOno = false;
	/**
	 * Static and shared by every instance. A load overwrites only the fields read from the row, so
	 * the other fields keep values from earlier use.
	 */
	public static Receta receta = new Receta();

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalle_recetas);
		context = this;

		// Relies on the application object being myApplication; the cast throws otherwise.
		Tracker t = ((myApplication) getApplication()).getTracker(myApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Detalle Receta");
		t.send(new HitBuilders.AppViewBuilder().build());

		custom_fontSemi = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-SemiBold.ttf");
		custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-Regular.otf");
		custom_fontBold = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-Bold.otf");

		imagenReceta = (ImageView) findViewById(R.id.imageViewDetalleRecetas);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			idReceta = extras.getInt("idReceta");
			// The extra carries the id offset by 200000, so an extra of 200005 queries idReceta 5.
			idReceta = idReceta - 200000;

			// BBDD.
			AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(
					getApplicationContext(), "administracion", null, 1);
			SQLiteDatabase bd = admin.getWritableDatabase();
			String consulta = "select tituloReceta, tipoPlato, elaboracion, productoHero, foto, todosIngredientes from receta where idReceta='"
					+ idReceta + "'";
			Cursor fila = bd.rawQuery(consulta, null);

			// If several rows match, each pass overwrites receta, so the last row wins. If no row
			// matches, receta keeps its previous values.
			if (fila.moveToFirst()) {
				do {
					receta.setIdReceta(idReceta);

					receta.setTituloReceta(fila.getString(0));
					// A failed int read leaves the previous tipoPlato in place instead of aborting
					// the screen.
					try {
						receta.setTipoPlato(fila.getInt(1));
					} catch (Exception e) {
					}
					receta.setElaboracion(fila.getString(2));
					try {
						receta.setProductoHero(fila.getInt(3));
					} catch (Exception e) {
					}
					receta.setFoto(fila.getString(4));
					receta.setIngredientes(fila.getString(5));
					// Every recipe loaded here is flagged with esHero 1, whatever the row holds.
					receta.setEsHero(1);

				} while (fila.moveToNext());
			}
			fila.close();
			bd.close();
		}
		// FIN BBDD. SE INTRODUCEN TODOS LOS DATOS EN receta.

		ImageButton imageButtonCompartirReceta = (ImageButton) findViewById(R.id.imageButtonCompartirReceta);
		imageButtonCompartirReceta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The text is built from the current title at click time. The intent has no
				// explicit target, so Android resolves which app receives it.
				String MiReceta = "Te recomiendo esta receta, está deliciosa: "
						+ receta.getTituloReceta() + ".\r\nhttp://recetas.example/app #CocinaFacil";
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, MiReceta);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);

			}
		});
		
		// INFORMACIÓN IMAGEN.
				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
						.considerExifParams(true).resetViewBeforeLoading(true)
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						.bitmapConfig(Bitmap.Config.RGB_565).build();

				// The download runs asynchronously with a disk cache. The view is reset before
				// loading, EXIF orientation is honored and the bitmap is stretched to the view.
				// RGB_565 stores 2 bytes per pixel with no alpha channel.
				imageLoader.displayImage(receta.getFoto(), imagenReceta, options,
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri, View view,
									int current, int total) {
							}
						});

		
		String nombreRec = receta.getTituloReceta();
		String ingre = receta.getTodosIngredientes();
		String descrip = receta.getElaboracion();
		// tipo starts at 1, which the switch below draws in the otros style, the same as 7.
		int tipo = 1;
		try {
			tipo = receta.getTipoPlato();
		} catch (Exception e) {
		}
		receta.getEsHero();

		Log.v("Receta", "Receta ingredientes= " + receta.getIngredientes());

		// INFORMACIÓN + ÍCONOS TEXTVIEW NOMBRE RECETA.

		TextView textViewNombreReceta = (TextView) findViewById(R.id.textViewNombreReceta);
		textViewNombreReceta.setTypeface(custom_fontSemi);
		textViewNombreReceta.setText("" + nombreRec);

		// Ingredientes
		TextView ingredientes = (TextView) findViewById(R.id.textViewdetalleRecetaIngredientes);
		ingredientes.setText(ingre);
		ingredientes.setTypeface(custom_font);

		// Elaboración
		TextView elaboracion = (TextView) findViewById(R.id.textViewdetalleRecetaElaboracion);
		elaboracion.setTypeface(custom_font);
		elaboracion.setText(descrip);

		// Tipo plato
		TextView texttipoplato = (TextView) findViewById(R.id.texttipoplato);
		texttipoplato.setTypeface(custom_font);
		ImageView tipPlat = (ImageView) findViewById(R.id.imageViewTipoPlatoDR);
		// Codes 1 to 8 each set the icon, label color and text, and code 8 uses the chef label.
		// Any other value leaves the layout's own defaults in place.
		switch (tipo) {
		case 1:
			tipPlat.setImageResource(R.drawable.ic_otros_small_sel_pressed);
			texttipoplato.setTextColor(Color.argb(255, 225, 45, 46));
			texttipoplato.setText(getString(R.string.detalle_otros));
		
			break;
		case 2:
			tipPlat.setImageResource(R.drawable.ic_ensaladas_small_sel_pressed);
			texttipoplato.setTextColor(Color.argb(255, 119, 166, 28));
			texttipoplato.setText(getString(R.string.detalle_ensalada));
			
			break;
		case 3:
			tipPlat.setImageResource(R.drawable.ic_tapas_small_sel_pressed);
			texttipoplato.setTextColor(Color.argb(255, 255, 197, 0));
			texttipoplato.setText(getString(R.string.detalle_entrantes));
			
			break;
		case 4:
			tipPlat.setImageResource(R.drawable.ic_principales_small_sel_pressed);
			texttipoplato.setTextColor(Color.argb(255, 90, 174, 238));
			texttipoplato.setText(getString(R.string.detalle_principal));
			
			break;
		case 5:
			tipPlat.setImageResource(R.drawable.ic_cocktails_small_sel_pressed);
			texttipoplato.setTextColor(Color.argb(255, 254, 136, 28));
			texttipoplato.setText(getString(R.string.detalle_bebidas));
			
			break;
		case 6:
			tipPlat.setImageResource(R.drawable.ic_postres_small_sel_pressed);
			texttipoplato.setTextColor(Color.argb(255, 227, 43, 95));
			texttipoplato.setText(getString(R.string.detalle_postres));
			break;
		case 7:
			tipPlat.setImageResource(R.drawable.ic_otros_small_sel_pressed);
			texttipoplato.setTextColor(Color.argb(255, 225, 45, 46));
			texttipoplato.setText(getString(R.string.detalle_otros));
			break;
		case 8:
			tipPlat.setImageResource(R.drawable.ic_ar_maridaje_small_unsel);
			texttipoplato.setTextColor(Color.argb(255, 0, 0, 0));
			texttipoplato.setText(getString(R.string.detalle_chef));
			break;
		}
		TextView viewing = (TextView) findViewById(R.id.textView2ingredientes);
		TextView viewela = (TextView) findViewById(R.id.textView3elaboracion);
		viewing.setTypeface(custom_fontSemi);
		viewela.setTypeface(custom_fontSemi);
		// Both sections are hidden when the stored text is literally the word null in any letter
		// case. The heading and the body are hidden together.
		if (receta.getIngredientes().compareToIgnoreCase("null") == 0) {
			viewing.setVisibility(View.GONE);
			ingredientes.setVisibility(View.GONE);
		}
		if (receta.getElaboracion().compareToIgnoreCase("null") == 0) {
			viewela.setVisibility(View.GONE);
			elaboracion.setVisibility(View.GONE);
		}
		final ImageButton fav = (ImageButton) findViewById(R.id.imageButtonFavoritaReceta);
		fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A result of 0 is treated as removed, and any other value as added; the dialog
				// and the icon both follow that result.
				int result = receta.favorita(getApplicationContext(),
						receta.getIdReceta());

				if (result == 0) {
					showDialog("Favorita","La receta ha sido eliminada de favoritas");
					fav.setImageResource(R.drawable.ic_favoritabig_normal);
				} else {
					showDialog("Favorita","La receta se ha añadido a favoritas");
					fav.setImageResource(R.drawable.ic_favorita_big_sel_pressed);
				}

			}
		});

		ImageButton atras = (ImageButton) findViewById(R.id.imageBotonAtrasDetalleReceta);
		atras.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests these two custom animations for the exit transition, then closes the
				// screen.
				overridePendingTransition(R.anim.animation, R.anim.animation2);
				finish();
			}
		});

		// The initial icon mirrors the stored favorite state: 0 shows the normal icon and any
		// other value shows the selected one.
		int result = receta.isFav(getApplicationContext(), receta.getIdReceta());

		if (result == 0) {
			fav.setImageResource(R.drawable.ic_favoritabig_normal);
		} else {
			fav.setImageResource(R.drawable.ic_favorita_big_sel_pressed);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.detalle_recetas, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// IMAGE LOADER
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Assigned in onCreate before displayImage uses it. The loader above is the library's
	 * process-wide singleton, so its caches are shared beyond this screen.
	 */
	protected ImageView imagenReceta;

	/**
	 * Shows a modal message with a single Volver button. setCancelable(false) means a back press
	 * or an outside tap does not dismiss it. A null title is skipped, and any exception while
	 * building or showing the dialog is swallowed, so a failure shows nothing.
	 */
	public void showDialog(String title, CharSequence message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			if (title != null)
				builder.setTitle(title);

			builder.setMessage(message);
			builder.setPositiveButton("Volver", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder.setCancelable(false);
			builder.show();
		} catch (Exception e) {
		}
	}
}
