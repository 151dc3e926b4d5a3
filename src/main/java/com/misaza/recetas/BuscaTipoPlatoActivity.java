/*
 * Shows seven dish-type options, and each one records a single choice and closes the screen.
 * onCreate binds each option's LinearLayout to a click listener. The listener marks that option's
 * icon and label as pressed, stores a numeric type code in the static receta, hands that same
 * object to BuscaRecetaActivity.receta and then finishes. The back button finishes without
 * changing anything. Because receta is static, the chosen code outlives this screen and is shared
 * by reference with BuscaRecetaActivity until either side replaces it.
 */
package com.misaza.recetas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.recetas.helpers.Receta;

public class BuscaTipoPlatoActivity extends Activity {
	Context context;
	/**
	 * Static, so one Receta outlives each instance of this screen. A click overwrites only its
	 * tipoPlato before publishing it, so any other fields already set on it stay as they were.
	 */
	public static Receta receta=new Receta();
	/**
	 * Kept as fields so the anonymous click listeners can recolor the labels after onCreate has
	 * returned.
	 */
	TextView txt_ensalada, txt_entrantes, txt_platoprincipal, txt_bebidas, txt_postres, txt_otros, txt_todos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tipo_plato);

		context = this;

		// fuentes TypeFace
		@SuppressWarnings("unused")
		Typeface custom_fontBold = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-Bold.otf");
		// Only the regular face is applied, and all seven labels below use it.
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-Regular.otf");
		@SuppressWarnings("unused")
		Typeface custom_fontSemi = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-SemiBold.ttf");

		// Back closes the screen without touching receta, so BuscaRecetaActivity.receta keeps its
		// earlier type choice.
		ImageButton atras = (ImageButton) findViewById(R.id.atrasBuscaReceta2);
		atras.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LinearLayout btn_ensaladas = (LinearLayout) findViewById(R.id.btn_ensaladas);
		LinearLayout btn_entrantes = (LinearLayout) findViewById(R.id.btn_entrantes);
		LinearLayout btn_platoprincipal = (LinearLayout) findViewById(R.id.btn_platoprincipal);
		LinearLayout btn_bebidas = (LinearLayout) findViewById(R.id.btn_bebidas);
		LinearLayout btn_postres = (LinearLayout) findViewById(R.id.btn_postres);
		LinearLayout btn_otros = (LinearLayout) findViewById(R.id.btn_otros);
		LinearLayout btn_todos = (LinearLayout) findViewById(R.id.btn_todos);


		txt_ensalada = (TextView) findViewById(R.id.txt_ensalada);
		txt_entrantes = (TextView) findViewById(R.id.txt_entrantes);
		txt_platoprincipal = (TextView) findViewById(R.id.txt_platoprincipal);
		txt_bebidas = (TextView) findViewById(R.id.txt_bebidas);
		txt_postres = (TextView) findViewById(R.id.txt_postres);
		txt_otros = (TextView) findViewById(R.id.txt_otros);
		txt_todos = (TextView) findViewById(R.id.txt_todos);


		txt_ensalada.setTypeface(custom_font);
		txt_entrantes.setTypeface(custom_font);
		txt_platoprincipal.setTypeface(custom_font);
		txt_bebidas.setTypeface(custom_font);
		txt_postres.setTypeface(custom_font);
		txt_otros.setTypeface(custom_font);
		txt_todos.setTypeface(custom_font);


		btn_todos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon is looked up at click time and changed just before finish(), so the
				// highlight is visible only while the activity closes.
				ImageView img_todos=(ImageView)BuscaTipoPlatoActivity.this.findViewById(R.id.ic_todos);
				img_todos.setImageResource(R.drawable.ic_todos_big_sel_pressed);
				txt_todos.setTextColor(Color.parseColor("#243C7F"));
				
				receta.setTipoPlato(1);
				// This assigns the reference, not a copy. Both activities then hold the same
				// Receta object, so a later change made through either field is seen by the other.
				BuscaRecetaActivity.receta=receta;
				finish();

			}
		});

		btn_ensaladas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView imageView=(ImageView)BuscaTipoPlatoActivity.this.findViewById(R.id.ic_ensalada);
				imageView.setImageResource(R.drawable.ic_ensaladas_big_sel_pressed);
				txt_ensalada.setTextColor(Color.parseColor("#243C7F"));
				
				receta.setTipoPlato(2);
				BuscaRecetaActivity.receta=receta;
				finish();

			}
		});

		btn_entrantes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView imageView=(ImageView)BuscaTipoPlatoActivity.this.findViewById(R.id.ic_entrantes);
				imageView.setImageResource(R.drawable.ic_tapas_big_sel_pressed);
				txt_entrantes.setTextColor(Color.parseColor("#243C7F"));

				receta.setTipoPlato(3);
				BuscaRecetaActivity.receta=receta;
				finish();
			}
		});

		btn_platoprincipal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView imageView=(ImageView)BuscaTipoPlatoActivity.this.findViewById(R.id.ic_platoprincipal);
				imageView.setImageResource(R.drawable.ic_principales_big_sel_pressed);
				txt_platoprincipal.setTextColor(Color.parseColor("#243C7F"));

				receta.setTipoPlato(4);
				BuscaRecetaActivity.receta=receta;
				finish();
			}
		});

		btn_bebidas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView imageView=(ImageView)BuscaTipoPlatoActivity.this.findViewById(R.id.ic_bebidas);
				imageView.setImageResource(R.drawable.ic_cocktails_big_sel_pressed);
				txt_bebidas.setTextColor(Color.parseColor("#243C7F"));

				receta.setTipoPlato(5);
				BuscaRecetaActivity.receta=receta;
				finish();
			}
		});

		btn_postres.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView imageView=(ImageView)BuscaTipoPlatoActivity.this.findViewById(R.id.ic_postres);
				imageView.setImageResource(R.drawable.ic_postres_big_sel_pressed);
				txt_postres.setTextColor(Color.parseColor("#243C7F"));

				receta.setTipoPlato(6);
				BuscaRecetaActivity.receta=receta;
				finish();
			}
		});

		btn_otros.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView imageView=(ImageView)BuscaTipoPlatoActivity.this.findViewById(R.id.ic_otros);
				imageView.setImageResource(R.drawable.ic_otros_big_sel_pressed);
				txt_otros.setTextColor(Color.parseColor("#243C7F"));

				receta.setTipoPlato(7);
				BuscaRecetaActivity.receta=receta;
				finish();
			}
		});

	}
}
