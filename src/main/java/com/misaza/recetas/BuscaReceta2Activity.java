/*
 * Shows a grid of seven product tiles and a back button, and hands the chosen product to
 * BuscaRecetaActivity. Each tile's listener highlights its own icon and label, stores a fixed
 * product code on the static Receta with setProductoHero, assigns that same Receta to
 * BuscaRecetaActivity.receta, and closes the screen. The back button closes the screen without
 * changing the product code. The hardware back key opens an exit confirmation only when it is
 * pressed twice within 300 ms.
 */
package com.misaza.recetas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.recetas.helpers.Receta;

public class BuscaReceta2Activity extends Activity {

	/**
	 * Static, so one Receta outlives each instance of this screen and keeps product codes set by
	 * earlier visits.
	 */
	public static Receta receta = new Receta();
	/**
	 * Held as fields rather than locals because the click listeners recolor these labels after
	 * onCreate has returned.
	 */
	TextView txt_todos, txt_almibares, txt_tomate, txt_maridaje, txt_zumos,
			txt_complementos, txt_mermeladas;
	Context context;
	/**
	 * True only inside the 300 ms window after a first back press; onKeyDown reads it to tell a
	 * single press from a double one.
	 */
	private boolean backtwice = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_busca_receta2);
		context = this;

		Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-Bold.otf");
		// Only this regular face is kept and applied, to all seven tile labels.
		final Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-Regular.otf");
		Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-SemiBold.ttf");

		LinearLayout LLT_todo = (LinearLayout) findViewById(R.id.btn_BR29);
		LinearLayout LLT_mermelada = (LinearLayout) findViewById(R.id.btn_BR21);
		LinearLayout LLT_zumos = (LinearLayout) findViewById(R.id.btn_BR22);
		LinearLayout LLT_tomate = (LinearLayout) findViewById(R.id.btn_BR24);
		LinearLayout LLT_almibares = (LinearLayout) findViewById(R.id.btn_BR25);
		LinearLayout LLT_complementos = (LinearLayout) findViewById(R.id.btn_BR27);
		LinearLayout LLT_maridaje = (LinearLayout) findViewById(R.id.btn_BR28);

		ImageButton atras = (ImageButton) findViewById(R.id.atrasBuscaReceta2);

		txt_todos = (TextView) findViewById(R.id.txt_todos);
		txt_todos.setTypeface(custom_font);

		// Every tile listener follows the same order: highlight, set the code, publish the Receta,
		// then finish. The highlight is drawn just before the screen closes.
		LLT_todo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView IMGV_todos = (ImageView) findViewById(R.id.ic_todos);
				IMGV_todos
						.setImageResource(R.drawable.ic_todos_big_sel_pressed);
				txt_todos.setTextColor(Color.parseColor("#243C7F"));

				receta.setProductoHero(9);

				// Assigns a reference, not a copy, so both activities' static fields point to one
				// Receta object afterwards.
				BuscaRecetaActivity.receta = receta;
				finish();
			}
		});

		txt_almibares = (TextView) findViewById(R.id.txt_almibares);
		txt_tomate = (TextView) findViewById(R.id.txt_tomate);
		txt_maridaje = (TextView) findViewById(R.id.txt_maridaje);
		txt_zumos = (TextView) findViewById(R.id.txt_zumos);
		txt_complementos = (TextView) findViewById(R.id.txt_complementos);
		txt_mermeladas = (TextView) findViewById(R.id.txt_mermeladas);

		txt_almibares.setTypeface(custom_font);
		txt_tomate.setTypeface(custom_font);
		txt_maridaje.setTypeface(custom_font);
		txt_zumos.setTypeface(custom_font);
		txt_complementos.setTypeface(custom_font);
		txt_mermeladas.setTypeface(custom_font);

		// Leaves without calling setProductoHero, so the Receta keeps whatever code it held
		// before.
		atras.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LLT_almibares.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView IMGV_almibares = (ImageView) findViewById(R.id.ic_almibares);
				IMGV_almibares
						.setImageResource(R.drawable.ic_almibares_big_sel_pressed);
				txt_almibares.setTextColor(Color.parseColor("#243C7F"));

				receta.setProductoHero(5);

				BuscaRecetaActivity.receta = receta;
				finish();
			}
		});
		LLT_tomate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView IMGV_tomate = (ImageView) findViewById(R.id.ic_tomate);
				IMGV_tomate
						.setImageResource(R.drawable.ic_tomate_frito_big_sel_pressed);
				txt_tomate.setTextColor(Color.parseColor("#243C7F"));

				receta.setProductoHero(4);

				BuscaRecetaActivity.receta = receta;
				finish();
			}
		});
		LLT_maridaje.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView IMGV_maridaje = (ImageView) findViewById(R.id.ic_maridaje);
				IMGV_maridaje
						.setImageResource(R.drawable.ic_maridaje_big_sel_pressed);
				txt_maridaje.setTextColor(Color.parseColor("#243C7F"));

				receta.setProductoHero(8);

				BuscaRecetaActivity.receta = receta;
				finish();
			}
		});
		LLT_zumos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView IMGV_zumos = (ImageView) findViewById(R.id.ic_zumos);
				IMGV_zumos
						.setImageResource(R.drawable.ic_zumos_big_sel_pressed);
				txt_zumos.setTextColor(Color.parseColor("#243C7F"));

				// Same pattern as the other tiles: code 2 is stored before the Receta is handed
				// over.
				receta.setProductoHero(2);
				System.out.println(getCurrentFocus());
				BuscaRecetaActivity.receta = receta;
				finish();
			}
		});
		LLT_complementos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView IMGV_complementos = (ImageView) findViewById(R.id.ic_complementos);
				IMGV_complementos
						.setImageResource(R.drawable.ic_complementos_big_sel_pressed);
				txt_complementos.setTextColor(Color.parseColor("#243C7F"));

				receta.setProductoHero(7);

				BuscaRecetaActivity.receta = receta;
				finish();
			}
		});
		LLT_mermelada.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView IMGV_mermelada = (ImageView) findViewById(R.id.ic_mermeladas);
				IMGV_mermelada
						.setImageResource(R.drawable.ic_mermeladas_big_sel_pressed);
				txt_mermeladas.setTextColor(Color.parseColor("#243C7F"));

				receta.setProductoHero(1);

				BuscaRecetaActivity.receta = receta;
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.busca_receta2, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is examined; any other key code falls straight through to the return
		// at the end.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Second press within the window: the flag is cleared first, so a third quick press
			// starts a new window instead of opening a second dialog.
			if (backtwice) {
				backtwice = false;
				AlertDialog.Builder adb = new AlertDialog.Builder(context);
				// Not cancelable, so the dialog closes only through one of its two buttons.
				adb.setCancelable(false);
				adb.setMessage(getString(R.string.general_grandesretos_salir));
				adb.setPositiveButton(
						getString(R.string.general_grandesretos_aceptar),
						new DialogInterface.OnClickListener() {

							@SuppressLint("NewApi")
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Closes the activity first and then dismisses the dialog that was
								// attached to it.
								finish();
								dialog.dismiss();
							}
						});

				adb.setNegativeButton(
						getString(R.string.general_grandesretos_cancelar),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				adb.show();
			} else {
				// First press: opens the window. The delayed task below closes it again after 300
				// ms. Example: presses 200 ms apart show the dialog, while presses 400 ms apart
				// only reopen the window.
				backtwice = true;
				// The Handler is created on the UI thread, so the reset runs on that same thread
				// as onKeyDown.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						backtwice = false;
					}
				}, 300);
			}
		}
		// Returns false for every key, including back presses that opened the dialog.
		return false;
	}
}
