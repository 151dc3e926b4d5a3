/*
 * Shows the recipes found by a search. onCreate reads two things from the launching intent: the
 * screen to return to and the list of recipe ids. It loads each id's row from the local SQLite
 * table receta into listRecetas and hands that list to MiAdapterRecetas, which draws one row per
 * recipe. While loading, a recipe is flagged to show a dish-type header only when its type differs
 * from the recipe before it; getView reads that flag together with getBack() to choose the header,
 * band and label. Tapping a recipe image opens DetalleRecetasActivity, and the back button returns
 * to the menu or to the search screen depending on the stored screen code.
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
import android.os.Handler;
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

import com.misaza.recetas.helpers.AdminSQLiteOpenHelper;
import com.misaza.recetas.helpers.Receta;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ResultadoBusquedaActivity extends Activity {
		Typeface custom_font;
		Typeface custom_fontSemi;
		ListView listviewrecetas;
		MiAdapterRecetas adaptarRecetas;
		Context c;
		ArrayList<String> recetasB = new ArrayList<String>();
		/**
		 * Dish type of the last recipe added in onCreate; it starts at 0, so the first loaded
		 * recipe gets a header unless its own type is 0.
		 */
		int tipo = 0;		
		List<Receta> listRecetas = new ArrayList<Receta>();
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		/**
		 * Screen code from the extra pantallaAVolver; 2 leads back to MenuActivity, any other
		 * value to BuscaRecetaActivity.
		 */
		int back = 0;
		/**
		 * Set by a first back key press and cleared 300 ms later; a second press while it is set
		 * opens the exit dialog.
		 */
		private boolean backtwice = false;
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
		    // Clears drawable callbacks and empties the view tree so the drawables stop
		    // referencing their views once the activity is gone.
		    unbindDrawables(findViewById(R.id.RootView));
		    System.gc();
		}
		
		/**
		 * Walks the tree depth-first: it clears the view's background callback, recurses into each
		 * child, then removes the children from the group; an exception ends the walk for that
		 * view only, since each recursive call has its own try.
		 */
		private void unbindDrawables(View view) {
	        try {
        		if (view.getBackground() != null) {
		            view.getBackground().setCallback(null);
		        }
		        if (view instanceof ViewGroup) {
		            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
		                unbindDrawables(((ViewGroup) view).getChildAt(i));
		            }
		            ((ViewGroup) view).removeAllViews();
		        }
	        }catch(Exception e){
	        }
	    }
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_resultadobusqueda);
			
			c = this;
			
			//Fuentes
			custom_fontSemi = Typeface.createFromAsset(getAssets(), "fonts/Raleway-SemiBold.ttf");
			custom_font = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Regular.otf");
			
			listviewrecetas = (ListView)findViewById(R.id.listviewrecetas);
			
			// Recibimos la pantalla a la que volver y los idReceta encontrados
			Bundle extras = getIntent().getExtras();
			// Without extras, back stays 0 and recetasB stays empty, so no rows are loaded and the
			// back button leads to the search screen.
			if (extras != null) {
				back = extras.getInt("pantallaAVolver");
				recetasB = extras.getStringArrayList("found");
			}
			
			//Cargamos de la BD cada receta encontrada
			for(int i=0;i<recetasB.size();i++){
				
				// One query per id, each on its own helper and database, both closed after the
				// rows are read; an id with no matching row adds nothing.
				String consulta = "SELECT  idReceta,tituloReceta, tipoPlato, elaboracion, productoHero, foto, todosIngredientes from receta where idReceta=?";
		       	AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(getApplicationContext(), "administracion", null, 1);
		       	SQLiteDatabase bd = admin.getWritableDatabase();
	            Cursor fila = bd.rawQuery(consulta, new String[]{recetasB.get(i)});
				 if (fila.moveToFirst()) {
				 do{ 
					 try{
						 // For rows of types 2, 2, 4 in that order, headless ends up 0, 1, 0, so
						 // only the first of each run of equal types gets a header; equal types
						 // that are not adjacent each start a new run.
						 if(tipo==fila.getInt(2)){
								Receta receta = new Receta();
									receta.setIdReceta(fila.getInt(0));
									receta.setTituloReceta(fila.getString(1));
									// Any exception reading the type column falls back to type 1.
									try{
										receta.setTipoPlato(fila.getInt(2));
									}catch(Exception e){receta.setTipoPlato(1);}
									receta.setElaboracion(fila.getString(3));
									try{
										receta.setProductoHero(fila.getInt(4));
									}catch(Exception e){receta.setProductoHero(0);}
									receta.setFoto(fila.getString(5));
									receta.setIngredientes(fila.getString(6));
									receta.setEsHero(1);
									receta.setHeadless(1);
									listRecetas.add(receta);
							}else{
								// A new type: remember it and add the recipe with headless 0 so
								// its row shows the dish-type header.
								tipo=fila.getInt(2);
								Receta receta = new Receta();
									receta.setIdReceta(fila.getInt(0));
									receta.setTituloReceta(fila.getString(1));
									try{
										receta.setTipoPlato(fila.getInt(2));
									}catch(Exception e){receta.setTipoPlato(1);}
									receta.setElaboracion(fila.getString(3));
									try{
										receta.setProductoHero(fila.getInt(4));
									}catch(Exception e){receta.setProductoHero(0);}
									receta.setFoto(fila.getString(5));
									receta.setIngredientes(fila.getString(6));
									receta.setEsHero(1);
									receta.setHeadless(0);
									listRecetas.add(receta);
							}
					 }catch(Exception e){
					 }
					 
				 } while(fila.moveToNext());
				}
				fila.close();
				bd.close();
			}
			
			adaptarRecetas = new MiAdapterRecetas(this);
			listviewrecetas.setAdapter(adaptarRecetas);
			//Anadimos funcionalidad atras
			ImageButton atras = (ImageButton)findViewById(R.id.btnAtrasResultadoReceta);
			// When coming from the menu, the back button shows the menu icon instead.
			if(back==2){
				atras.setImageResource(R.drawable.ic_menu_big_sel_pressed);
			}
			atras.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goBack();
				}
			});
		}
		
		private void goBack(){
			// Both targets are started with CLEAR_TOP, so an existing instance in the task is
			// brought forward with the activities above it cleared; this activity then finishes.
			if(back==2){
				Intent mainIntent = new Intent().setClass(this,
						MenuActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.animation,
						R.anim.animation2);
				// Cerramos Activity
				finish();
			}else{
				Intent mainIntent = new Intent().setClass(this,
						BuscaRecetaActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Passes the screen code on so the search screen still knows where to return.
				mainIntent.putExtra("pantallaAVolver", back);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.animation,
						R.anim.animation2);
				// Cerramos Activity
				finish();
			}
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.resultado_busqueda, menu);
			return true;
		}
		
		/**
		 * Controla si se pulsa el boton BACK para mostrar el mensaje de
		 * confirmacion de salida de la aplicacion
		 */

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Two back presses within 300 ms open a confirmation that cannot be cancelled by
			// touching outside; accepting finishes the activity.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (backtwice) {
					backtwice = false;
					AlertDialog.Builder adb = new AlertDialog.Builder(c);
					adb.setCancelable(false);
					adb.setMessage(getString(R.string.general_grandesretos_salir));
					adb.setPositiveButton(getString(R.string.general_grandesretos_aceptar),new DialogInterface.OnClickListener() {
											@SuppressLint("NewApi")
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
														finish();
													dialog.dismiss();
												}
											});
					adb.setNegativeButton(getString(R.string.general_grandesretos_cancelar),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					adb.show();
				} else {
					this.backtwice = true;
					// The handler is created on the UI thread during key handling, so the reset
					// also runs on the UI thread.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							backtwice = false;
						}
					}, 300);
				}
			}
			// Returns false for every key, so the event is not consumed and the default handling
			// still runs, including for back.
			return false;
		}
		
		/**
		 * Contenedor de las vistas de cada item del listado: cabecera,
		 * banda, nombre e imagen de la receta
		 * 
		 */
		class ViewHolderNino {
			ImageView banda;
			TextView tituloplato;
			TextView platoDia;
			TextView textViewNombreReceta;
			TextView textViewCabeceraTipoPlato;
			ImageView detalleReceta;
		}

		/**
		 * Clase que se encarga de crear la lista de objetos para mostrar en el
		 * Listview, implementando el adapter de busqueda, asignando los datos y
		 * acciones para el item seleccionado
		 * 
		 */
		private class MiAdapterRecetas extends BaseAdapter {

			private LayoutInflater mInflater;

			public MiAdapterRecetas(Context context) {
				// Cache the LayoutInflate to avoid asking for a new one each
				// time.
				mInflater = LayoutInflater.from(context);
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHolderNino holder;
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.fragment_recetas, null);

					holder = new ViewHolderNino();
					// tituloplato and textViewCabeceraTipoPlato are looked up with the same id, so
					// both fields refer to one view.
					holder.tituloplato = (TextView) convertView
							.findViewById(R.id.textViewCabeceraTipoPlato);
					holder.tituloplato.setTypeface(custom_fontSemi);
					holder.platoDia = (TextView) convertView
							.findViewById(R.id.textViewCabeceraTipoPlatoDELDIA);
					holder.platoDia.setTypeface(custom_fontSemi);
					holder.textViewNombreReceta = (TextView) convertView
							.findViewById(R.id.textViewNombreReceta);
					holder.textViewNombreReceta.setTypeface(custom_fontSemi);
					holder.banda = (ImageView) convertView
							.findViewById(R.id.banda);
					holder.textViewCabeceraTipoPlato = (TextView) convertView
							.findViewById(R.id.textViewCabeceraTipoPlato);
					holder.textViewCabeceraTipoPlato.setTypeface(custom_fontSemi);
					holder.detalleReceta = (ImageView) convertView
							.findViewById(R.id.imageViewImagenReceta);
					
					// The holder is stored on the row so a recycled row skips the lookups in the
					// else branch.
					convertView.setTag(holder);
				} else {
					// get holder back...much faster than inflate
					holder = (ViewHolderNino) convertView.getTag();
				}
				// Every branch below sets visibility explicitly, because a recycled row keeps
				// whatever the previous item left on it.
				holder.textViewNombreReceta.setText(listRecetas.get(position).getTituloReceta());
				String tipoPlat = "";
				
				// getBack() of 3 shows the white band with the dish-of-the-day label and hides the
				// type title.
				if(listRecetas.get(position).getBack()==3){
					holder.banda.setImageResource(R.drawable.h_btn_blanco);
					holder.banda.setVisibility(View.VISIBLE);
					holder.tituloplato.setVisibility(View.INVISIBLE);
					holder.platoDia.setVisibility(View.VISIBLE);
					holder.tituloplato.setTextColor(Color.argb(255, 36, 60, 127));
				}else{
					// getBack() of 8: the first row of a run shows the pairing band and title, and
					// the following rows hide the whole header.
					if(listRecetas.get(position).getBack()==8){
						holder.tituloplato.setTextColor(Color.WHITE);
						if(listRecetas.get(position).getHeadless()==0){
							
							tipoPlat ="MARIDAJE DEL CHEF";
						
							holder.tituloplato.setVisibility(View.VISIBLE);
							holder.platoDia.setVisibility(View.INVISIBLE);
							
							holder.banda.setImageResource(R.drawable.franja_maridaje);
							holder.banda.setVisibility(View.VISIBLE);
							holder.tituloplato.setText(tipoPlat);
							holder.tituloplato.setTextColor(Color.WHITE);
							
						}else{
							
							holder.banda.setVisibility(View.GONE);
							holder.tituloplato.setVisibility(View.GONE);
							holder.platoDia.setVisibility(View.GONE);
							
						}
					}else{
						holder.tituloplato.setTextColor(Color.WHITE);
						if(listRecetas.get(position).getHeadless()==0){
							holder.tituloplato.setVisibility(View.VISIBLE);
							holder.platoDia.setVisibility(View.INVISIBLE);
							holder.banda.setVisibility(View.VISIBLE);
							holder.textViewCabeceraTipoPlato
							.setVisibility(View.VISIBLE);
							
							try{
								// Types 2 to 7 each pick a title and band; any other type leaves
								// the title empty.
								switch (listRecetas.get(position).getTipoPlato()) {
									case 2:
										tipoPlat = "ENSALADAS";
										holder.banda
												.setImageResource(R.drawable.franja_ensalada);
										break;
									case 3:
										tipoPlat = "ENTRANTES Y TAPAS";
										holder.banda
												.setImageResource(R.drawable.franja_entrantes);
										break;
									case 4:
										tipoPlat = "PLATO PRINCIPAL";
										holder.banda
												.setImageResource(R.drawable.franja_plato_principal);
										break;
									case 5:
										tipoPlat = "BEBIDAS Y COCTELES";
										holder.banda
												.setImageResource(R.drawable.franja_bebidas);
										break;
									case 6:
										tipoPlat = "POSTRES";
										holder.banda
												.setImageResource(R.drawable.franja_postre);
										break;
									case 7:
										tipoPlat = "OTROS";
										holder.banda
												.setImageResource(R.drawable.franja_otros);
										break;
								}
								holder.tituloplato.setText(tipoPlat);
							}catch(Exception e){
								// If reading the type throws, the row falls back to the others
								// band and title.
								tipoPlat = "OTROS";
								holder.banda.setImageResource(R.drawable.franja_otros);
								holder.tituloplato.setText(tipoPlat);
							}
							
						}else{
							// Rows after the first of their type hide the band, both titles and
							// the header.
							if(listRecetas.get(position).getHeadless()!=0){
								holder.tituloplato.setTextColor(Color.WHITE);
								holder.banda.setVisibility(View.GONE);
								holder.tituloplato.setVisibility(View.GONE);
								holder.platoDia.setVisibility(View.GONE);
								holder.textViewCabeceraTipoPlato.setVisibility(View.GONE);
								
							}
						}
					}
				}
								
				// The listener is set on every bind, so a recycled row opens the recipe now at
				// this position.
				holder.detalleReceta.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mainIntent = new Intent().setClass(ResultadoBusquedaActivity.this, DetalleRecetasActivity.class);
						// The detail screen receives the id offset by 200000; for id 15 it gets
						// 200015.
						mainIntent.putExtra("idReceta", (listRecetas.get(position).getIdReceta()+200000));
						mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mainIntent);
						overridePendingTransition(R.anim.animation3,R.anim.animation4);
					}
				});
						        
		        // Images are cached on disk, rotated by their EXIF data, stretched to the view and
		        // decoded as RGB_565 at 2 bytes per pixel. Resetting the view first stops a
		        // recycled row from showing the previous recipe's image while the new one loads.
		        DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
		        .considerExifParams(true)
		        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		        .resetViewBeforeLoading(true)
		        .bitmapConfig(Bitmap.Config.RGB_565)
		        .build();

		        // All listener callbacks are empty, so load start, failure, completion and
		        // progress are ignored.
		        imageLoader.displayImage(listRecetas.get(position).getFoto(),holder.detalleReceta,options,
				new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
				}
				}, new ImageLoadingProgressListener() {
					@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
				    }
				});
				
					return convertView;
		}

		@Override
		public int getCount() {
			// One row per loaded recipe; the list is filled once in onCreate before the adapter is
			// set.
			return listRecetas.size();
		}

		@Override
		public Object getItem(int position) {
			return listRecetas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position itself serves as the item id.
			return position;
		}
	}
}
