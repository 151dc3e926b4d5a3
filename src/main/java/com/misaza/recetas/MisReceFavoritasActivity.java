/*
 * Lists the recipes marked as favorite, grouped by dish type, with a header band on the first
 * recipe of each group. onCreate fills listRecetas once and records each recipe's position inside
 * its group through setHeadless. The inner adapter reads that list and those marks to decide, row
 * by row, whether to show the header. Tapping a recipe photo opens DetalleRecetasActivity, and the
 * menu button returns to MenuActivity. The back key must be pressed twice within 300 ms before a
 * confirmation dialog offers to close the screen.
 */
package com.misaza.recetas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misaza.recetas.helpers.Receta;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class MisReceFavoritasActivity extends Activity {
	MiAdapterRecetas adaptarRecetas;
	ListView  listviewrecetas;
	Context c;
	/**
	 * Filled by onCreate and read by position in MiAdapterRecetas; it is filled once and never
	 * reloaded, so favorites changed elsewhere appear only when this activity is created again.
	 */
	List<Receta> listRecetas = new ArrayList<Receta>();
	Typeface custom_font;
	Typeface custom_fontSemi;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mis_rece_favoritas);
		
		c=this;
		
        //CARGAR LAS FUENTES EN LOS LABELS. FORMATO MAS ROTUNDO PARA TITULOS.
        custom_fontSemi = Typeface.createFromAsset(getAssets(),  "fonts/Raleway-SemiBold.ttf");
        custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Raleway-Regular.otf");

		listviewrecetas=(ListView) findViewById(R.id.listviewrecetas);

		TextView txt1=(TextView)findViewById(R.id.textViewRECH1);
		txt1.setTypeface(custom_fontSemi);

		// Favoritas agrupadas por tipo de plato; la primera de cada grupo lleva cabecera (headless 0)
		List<Receta> recetas=Receta.getRecetas(getApplicationContext(),99999999);
		// Builds the list in ascending type order from 2 to 13 and keeps only recipes with
		// getIsFav()==1; recipes of any other type are left out. Example: favorites A and B of
		// type 2 and C of type 6 give the list A, B, C with headless 0, 1, 0, so A and C open a
		// header.
		for(int j=2;j<14;j++)	{
			int cont=0;
			for (Receta receta2 : recetas) {
				if(receta2.getTipoPlato()==j && receta2.getIsFav()==1)
				{
					receta2.setHeadless(cont);
					listRecetas.add(receta2);
					cont++;
				}
			}
		}

		// Created only after listRecetas is complete, so getCount sees the full list from the
		// first layout pass.
		adaptarRecetas = new MiAdapterRecetas(this);
		listviewrecetas.setAdapter(adaptarRecetas);
		
		ImageButton menu=(ImageButton)findViewById(R.id.imageButtonRHMenu);
        menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the rows of MenuActivity, no flags are added here; a new MenuActivity is
				// started and this screen finishes.
				Intent mainIntent = new Intent().setClass(MisReceFavoritasActivity.this, MenuActivity.class);
				startActivity(mainIntent);
				MisReceFavoritasActivity.this.overridePendingTransition(R.anim.animation, R.anim.animation2);
				MisReceFavoritasActivity.this.finish();
			}
		});
        
        TextView textnocintenido=(TextView)findViewById(R.id.textnocintenido);
		textnocintenido.setTypeface(custom_font);
		// The empty-list message is made visible only when no favorite matched; this code never
		// hides it.
		if(listRecetas!=null)
		if(listRecetas.size()==0)
		{
			textnocintenido.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mis_rece_favoritas, menu);
		return true;
	}

	
	private boolean backtwice=false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			
			// A second press within 300 ms shows a non-cancelable dialog: accept finishes this
			// screen, and cancel only dismisses the dialog.
			if(backtwice==true)
			{
				backtwice=false;
				AlertDialog.Builder adb = new AlertDialog.Builder(c);
				adb.setCancelable(false);
				adb.setMessage(getString(R.string.general_grandesretos_salir));
				adb.setPositiveButton(getString(R.string.general_grandesretos_aceptar), new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MisReceFavoritasActivity.this.finish();
						dialog.dismiss();
					}
				});
				adb.setNegativeButton(getString(R.string.general_grandesretos_cancelar), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});   
				adb.show();
			}
			else
			{
				backtwice=true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						backtwice=false;
					}
				},300 );
			}
			
			
			
		}
		// Returns false for every key, so this method reports no key as handled.
		return false;
		
	}
	/**
	 * Caches a row's views in the row's tag, so getView looks them up only when it inflates a new
	 * row.
	 */
	class ViewHolderNino {
		TextView platoDia;
		TextView tituloplato;
		TextView textViewNombreReceta;
		TextView textViewCabeceraTipoPlato;
		ImageView banda;
		ImageView detalleReceta;

	}

	//CLASE QUE LLENA EL MI ADAPTADOR PARA EL LISTVIEW MOSTRANDO EN CADA CACHIVACHE EN FORMA DE RECETA 
	private class MiAdapterRecetas extends BaseAdapter {
		private LayoutInflater mInflater;

		public MiAdapterRecetas(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return listRecetas.size();
		}

		public Object getItem(int position) {
			return listRecetas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when one is given, then sets every visibility for the row's own case,
		 * because a recycled view still carries the header or non-header state of the recipe it
		 * showed before.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolderNino holder;
			
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.fragment_recetas, null);
				holder = new ViewHolderNino();

				holder.tituloplato=(TextView)convertView.findViewById(R.id.textViewCabeceraTipoPlato);
				holder.tituloplato.setTypeface(custom_fontSemi);

				holder.platoDia =(TextView)convertView.findViewById(R.id.textViewCabeceraTipoPlatoDELDIA);
				holder.platoDia.setTypeface(custom_fontSemi);

				holder.textViewNombreReceta=(TextView)convertView.findViewById(R.id.textViewNombreReceta);
				holder.textViewNombreReceta.setTypeface(custom_fontSemi);

				holder.banda=(ImageView)convertView.findViewById(R.id.banda);

				// Uses the same id as tituloplato, so both fields point to the one header
				// TextView, and visibility calls on either one change that same view.
				holder.textViewCabeceraTipoPlato=(TextView)convertView.findViewById(R.id.textViewCabeceraTipoPlato);
				holder.textViewCabeceraTipoPlato.setTypeface(custom_fontSemi);

				holder.detalleReceta=(ImageView)convertView.findViewById(R.id.imageViewImagenReceta);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolderNino) convertView.getTag();
			}

			holder.textViewNombreReceta.setText(listRecetas.get(position).getTituloReceta());
			String tipoPlat="";
			// headless 0 marks the first favorite of its type and turns the row into a header; any
			// other value hides all the header views.
			if(listRecetas.get(position).getHeadless()==0){
				holder.tituloplato.setVisibility(View.VISIBLE);					
				holder.platoDia.setVisibility(View.INVISIBLE);
				holder.banda.setVisibility(View.VISIBLE);
				holder.textViewCabeceraTipoPlato.setVisibility(View.VISIBLE);		
				holder.tituloplato.setTextColor(Color.WHITE);
				try{
					// Types 2 to 7 each map to a header title and band image; types 8 to 13, which
					// onCreate can also include, match no case and leave the title empty.
					switch(listRecetas.get(position).getTipoPlato())
					{
					case 2:
						tipoPlat="ENSALADAS";
						holder.banda.setImageResource(R.drawable.franja_ensalada);
						break;
					case 3:
						tipoPlat="ENTRANTES Y TAPAS";
						holder.banda.setImageResource(R.drawable.franja_entrantes);
						break;
					case 4:
						tipoPlat="PLATO PRINCIPAL";
						holder.banda.setImageResource(R.drawable.franja_plato_principal);
						break;
					case 5:
						tipoPlat="BEBIDAS Y COCTELES";
						holder.banda.setImageResource(R.drawable.franja_bebidas);
						break;
					case 6:
						tipoPlat="POSTRES";
						holder.banda.setImageResource(R.drawable.franja_postre);
						break;
					case 7:
						tipoPlat="OTROS";
						holder.banda.setImageResource(R.drawable.franja_otros);
						break;
					}
					holder.tituloplato.setText(tipoPlat);
				}
				catch(Exception  e)
				{
					// If reading the type or setting the image throws, the row falls back to the
					// OTROS title and band.
					tipoPlat="OTROS";
					holder.banda.setImageResource(R.drawable.franja_otros);
					holder.tituloplato.setText(tipoPlat);
				}

			}
			else if(listRecetas.get(position).getHeadless()!=0){
				holder.tituloplato.setTextColor(Color.WHITE);

				holder.banda.setVisibility(View.GONE);
				holder.tituloplato.setVisibility(View.GONE);
				holder.platoDia.setVisibility(View.GONE);
				holder.textViewCabeceraTipoPlato.setVisibility(View.GONE);
			}

			// Replaced on every bind so that a recycled view opens the recipe now at this
			// position, not the one it was first built for.
			holder.detalleReceta.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					
					Log.v("Receta","listRecetas.get(position).getIdReceta()= "+ listRecetas.get(position).getIdReceta());
					Intent mainIntent = new Intent().setClass(MisReceFavoritasActivity.this, DetalleRecetasActivity.class);
					// The id is passed with 200000 added, so DetalleRecetasActivity receives that
					// value, not the raw getIdReceta(); unlike the menu button, this screen is not
					// finished here.
					mainIntent.putExtra("idReceta", (listRecetas.get(position).getIdReceta()+200000));
					
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);
				}
			});


			// resetViewBeforeLoading clears a recycled row's photo so the previous recipe's image
			// does not show while the new one loads, and RGB_565 stores 2 bytes per pixel instead
			// of 4.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.resetViewBeforeLoading(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
			imageLoader.displayImage(listRecetas.get(position).getFoto(),
					holder.detalleReceta, options,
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
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {

						}
					});

			return convertView;
		}
	}

}
