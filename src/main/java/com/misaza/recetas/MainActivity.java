/*
 * Shows the home list of recipes, grouped by dish type with at most five per type, and opens
 * detail, menu or search screens from it. onCreate loads recipes through Receta.getRecetas using a
 * day id read from preferences, fills the shared listRecetas list in group order, and binds it
 * through MiAdapterRecetas, which draws a header band on the first row of each group. Meanwhile
 * the hasPubli task fetches an ad banner off the main thread, and its onPostExecute decides from
 * stored preferences whether to show the banner in a dialog. Two back presses within 300 ms ask
 * before closing.
 */
package com.misaza.recetas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misaza.recetas.helpers.AppRater;
import com.misaza.recetas.helpers.Receta;
import com.misaza.recetas.helpers.UserFunctions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Starts true. onPostExecute clears it when the stored preferences say the current banner was
	 * already handled, and also just before showing the dialog, so one task shows at most one
	 * dialog.
	 */
	protected boolean  showPubli= true; 
	ListView listviewrecetas;
	MiAdapterRecetas adaptarRecetas;
	/**
	 * Shared by onCreate, which fills it once, and by the adapter, which reads it by position.
	 * Each entry's headless value is its index within its dish-type group.
	 */
	List<Receta> listRecetas = new ArrayList<Receta>();	
	protected ImageLoader imageLoader = ImageLoader.getInstance();	
	Typeface custom_font,custom_fontSemi;
	/**
	 * The activity itself, kept so the back-key dialog builder inside onKeyDown has a Context.
	 */
	Context c;
	

	@Override
	protected void onDestroy (){
       super.onDestroy();
       // Detaches drawables and children across the whole layout tree as the activity is
       // destroyed; see unbindDrawables.
       unbindDrawables(findViewById(R.id.RootView));
       System.gc();
    
	}
	@Override
	 public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(getApplicationContext(), "YOUR_FACEBOOK_APP_ID");
	}
	@Override
	protected void onStart() {
	    super.onStart();

	    // Paired with reportActivityStop in onStop, so analytics sees when this screen starts and
	    // stops being visible.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	  }

	  @Override
	  protected void onStop() {
	    super.onStop();

	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	  }
	/**
	 * Walks the view tree depth first. It clears each background drawable's callback so the
	 * drawable no longer points back at the view, recurses into every child, then empties each
	 * group. Any exception ends the walk silently.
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
	      }
	      catch (Exception e) {}
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);	
			
		c=this;
		
		custom_fontSemi = Typeface.createFromAsset(getAssets(), "fonts/Raleway-SemiBold.ttf");
		custom_font = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Regular.otf");
		
		listviewrecetas=(ListView)findViewById(R.id.listviewrecetas); 
		
		// Reports this screen once per creation to the app-wide tracker held by myApplication.
		Tracker t = ((myApplication) getApplication()).getTracker(myApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Pantalla Principal");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		
		AppRater.app_launched(MainActivity.this);	
		//hay publi?
		new hasPubli().execute();
	
		
	
		// recetario del día			
		SharedPreferences recetadia = getSharedPreferences("recetaDIA", Context.MODE_PRIVATE);	
		// The day id is stored as a string under "receta" and defaults to "1" when absent.
		int idDia = Integer.parseInt(recetadia.getString("receta", "1"));	
		//fin del día
		List<Receta> recetas= Receta.getRecetas(getApplicationContext(), idDia);
	
		
		// Builds the list group by group, for dish types 2 to 13 in ascending order. It keeps at
		// most the first five recipes of each type, in the order getRecetas returned them. Each
		// kept recipe gets its position in the group, 0 to 4, as headless, and getView draws a
		// header only at position 0. Example: seven recipes of type 4 yield five entries with
		// headless 0 to 4, and the last two are dropped; a type with no recipes adds nothing.
		for (int j = 2; j < 14; j++) {
			int cont=0;
			for (Receta receta : recetas) {
				
				if (receta.getTipoPlato()==j){
					if  (cont < 5){	
						
						receta.setHeadless(cont);
						listRecetas.add(receta);					
						cont+=1;
					}
				}
			}
		}
		// Set only after the list is filled, because the adapter reads listRecetas directly.
		adaptarRecetas= new MiAdapterRecetas(this);		
		listviewrecetas.setAdapter(adaptarRecetas);	
	
		// listener de botones 

		ImageButton abrirMenu=(ImageButton)findViewById(R.id.imageBtnMenu);
		abrirMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent().setClass(
						MainActivity.this, MenuActivity.class);
				// Opens the menu with CLEAR_TOP, then finishes this activity so it is not left
				// underneath.
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.animation, R.anim.animation2);
				finish();
			}
		});

		ImageButton buscaReceta=(ImageButton)findViewById(R.id.imageBtnBuscarRecetaMain);
		buscaReceta.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent().setClass(
						MainActivity.this, BuscaRecetaActivity.class);
				// Passes 1 as pantallaAVolver, since this activity finishes right after starting
				// the search screen.
				mainIntent.putExtra("pantallaAVolver", 1);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.animation3, R.anim.animation4);
				finish();
			}
		});

	
		

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Adapter over listRecetas that holds no data of its own. Each row is a recipe photo and
	 * title, with a header band above rows that start a group.
	 */
	private class MiAdapterRecetas extends BaseAdapter {
		private LayoutInflater mInflater;

		public MiAdapterRecetas(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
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
		 * Inflates a row only when no recycled view is offered, then rebinds every field from
		 * listRecetas.get(position). getBack() picks the header: 3 shows the white band and
		 * platoDia with tituloplato hidden. 8 shows the pairing header on the group's first row.
		 * Any other value shows a dish-type header on the first row and hides the header views on
		 * later rows.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.
			ViewHolderNino holder;

			//		        When convertView is not null, we can reuse it directly, there is no need
			//		        to re-inflate it. We only inflate a new View when the convertView supplied
			//		        by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.fragment_recetas, null);

				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
				holder = new ViewHolderNino();
				holder.tituloplato = (TextView) convertView.findViewById(R.id.textViewCabeceraTipoPlato);
				holder.tituloplato.setTypeface(custom_fontSemi);			
				holder.platoDia = (TextView) convertView.findViewById(R.id.textViewCabeceraTipoPlatoDELDIA);
				holder.platoDia.setTypeface(custom_fontSemi);				
				holder.textViewNombreReceta = (TextView) convertView.findViewById(R.id.textViewNombreReceta);				
				holder.textViewNombreReceta.setTypeface(custom_fontSemi);
				holder.banda =(ImageView) convertView.findViewById(R.id.banda);
				holder.textViewCabeceraTipoPlato = (TextView) convertView.findViewById(R.id.textViewCabeceraTipoPlato);
				holder.textViewCabeceraTipoPlato.setTypeface(custom_fontSemi);
				holder.detalleReceta=(ImageView)convertView.findViewById(R.id.imageViewImagenReceta);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolderNino) convertView.getTag();
			}
			// Bind the data efficiently with the holder.
			

			holder.textViewNombreReceta.setText(listRecetas.get(position).getTituloReceta());
			// Rows are recycled, so a visibility or image that a branch does not set carries over
			// from whatever row last used this view.
			String tipoPlat = "";
			if (listRecetas.get(position).getBack() == 3){
				holder.banda.setImageResource(R.drawable.h_btn_blanco);
				holder.banda.setVisibility(View.VISIBLE);
				holder.tituloplato.setVisibility(View.INVISIBLE);
				holder.platoDia.setVisibility(View.VISIBLE);
				holder.tituloplato.setTextColor(Color.argb(255, 36, 60, 127) );
			} else {
				if (listRecetas.get(position).getBack() == 8){
					holder.tituloplato.setTextColor(Color.WHITE);
					if (listRecetas.get(position).getHeadless()== 0) {
						tipoPlat = "MARIDAJE DEL CHEF";
						holder.tituloplato.setVisibility(View.VISIBLE);
						holder.platoDia.setVisibility(View.INVISIBLE);
						holder.banda.setImageResource(R.drawable.franja_maridaje);
						holder.banda.setVisibility(View.VISIBLE);
						holder.tituloplato.setText(tipoPlat);
						holder.tituloplato.setTextColor(Color.WHITE);
					} else {
						
						holder.banda.setVisibility(View.GONE);
						holder.tituloplato.setVisibility(View.GONE);
						holder.platoDia.setVisibility(View.GONE);
					}
				}else {
					holder.tituloplato.setTextColor(Color.WHITE);
					if (listRecetas.get(position).getHeadless()== 0) {
						holder.tituloplato.setVisibility(View.VISIBLE);
						holder.platoDia.setVisibility(View.INVISIBLE);
						holder.banda.setVisibility(View.VISIBLE);
						holder.textViewCabeceraTipoPlato.setVisibility(View.VISIBLE);

						try {
							// Dish types 2 to 7 pick a title and a band image. Types 8 to 13 match
							// no case and leave the title text empty.
							switch (listRecetas.get(position).getTipoPlato()) {
							
							case 2: tipoPlat = "ENSALADAS"; 
							holder.banda.setImageResource(R.drawable.franja_ensalada);
							break;
							case 3: tipoPlat = "ENTRANTES Y TAPAS";
							holder.banda.setImageResource(R.drawable.franja_entrantes);
							break ;
							case 4: tipoPlat = "PLATO PRINCIPAL";
							holder.banda.setImageResource(R.drawable.franja_plato_principal);
							break;
							case 5: tipoPlat = "BEBIDAS Y COCTELES";
							holder.banda.setImageResource(R.drawable.franja_bebidas);

							break;
							case 6: tipoPlat = "POSTRES";
							holder.banda.setImageResource(R.drawable.franja_postre);
							break;
							case 7: tipoPlat = "OTROS";
							holder.banda.setImageResource(R.drawable.franja_otros);
							break;
							}
							holder.tituloplato.setText(tipoPlat);
						}catch (Exception e) {
							tipoPlat = "OTROS";
							holder.banda.setImageResource(R.drawable.franja_otros);
							holder.tituloplato.setText(tipoPlat);
						}

					}else {
						// Rows after the first in a group collapse every header view with GONE, so
						// they take no space.
						if (listRecetas.get(position).getHeadless()!= 0) {
							holder.tituloplato.setTextColor(Color.WHITE);
							holder.banda.setVisibility(View.GONE);
							holder.tituloplato.setVisibility(View.GONE);
							holder.platoDia.setVisibility(View.GONE);
							holder.textViewCabeceraTipoPlato.setVisibility(View.GONE);
						}
					}
				}
			}

			// A new listener is set on every bind. A recycled view therefore opens the recipe now
			// at this position, captured through the final parameter.
			holder.detalleReceta.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {


					Intent mainIntent = new Intent().setClass(
							MainActivity.this, DetalleRecetasActivity.class);
					// The id sent is the recipe's id plus 200000; for example, recipe 15 is sent
					// as 200015.
					mainIntent.putExtra("idReceta", listRecetas.get(position).getIdReceta()+200000);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent);

				}
			});
			

			// resetViewBeforeLoading clears the recycled view's old photo before the new one
			// arrives. RGB_565 uses two bytes per pixel instead of four, and EXACTLY_STRETCHED
			// scales the decoded image to the view size.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)				
			.resetViewBeforeLoading(true)
			.bitmapConfig(Bitmap.Config.RGB_565)	
			.build();
			// The loading and progress listeners are empty, so load results and failures are not
			// acted on here.
			imageLoader.displayImage(listRecetas.get(position).getFoto(),holder.detalleReceta,
					options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view,
						int current, int total) {
				}
			});

			return convertView;
		}
	}

	/**
	 * Row cache stored as the view's tag. textViewCabeceraTipoPlato and tituloplato are found
	 * through the same id, so both refer to one TextView.
	 */
	class ViewHolderNino {
		TextView textViewCabeceraTipoPlato,tituloplato,platoDia,textViewNombreReceta;	
		ImageView detalleReceta,banda;

	}
	/**
	 * Set by a first back press and cleared by the next press or by a timer after 300 ms.
	 */
	private boolean backtwice=false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {

		// A first back press only arms backtwice. A second press within 300 ms shows a
		// non-cancelable dialog whose accept button finishes the activity. Other keys are ignored
		// here, and false is returned in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if (backtwice){
				backtwice=false;
				AlertDialog.Builder adb = new AlertDialog.Builder(c);											
				adb.setCancelable(false); 
				adb.setMessage(getString(R.string.general_grandesretos_salir));
				adb.setPositiveButton(getString(R.string.general_grandesretos_aceptar), new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int which) {	
						finish();
						dialog.dismiss();
					}
				});				
				adb.setNegativeButton(getString(R.string.general_grandesretos_cancelar), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				adb.show();
			}else {
				backtwice=true;
				// Disarms the flag 300 ms later on the main thread, so two presses further apart
				// than that never open the dialog.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						backtwice = false;
					}
				}, 300); 
			}

		}
		return false;
	}
	
	/**
	 * Fetches ad data off the main thread in doInBackground, then decides on the main thread in
	 * onPostExecute whether to show it. The fields below carry the results between the two.
	 */
	private class hasPubli extends AsyncTask<String, Void, Void> {
		private Bitmap imagen;
		private static final String KEY_ERROR = "error";
		/**
		 * Set to "1" when the response is missing or flags an error. onPostExecute shows the
		 * dialog only when it is "0".
		 */
		private String Error="0";
		/**
		 * Link target and banner code from the response. The preferences compare against codigo to
		 * remember a handled banner.
		 */
		private String url="",codigo="";
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... urls) {
			try {
				UserFunctions userfunction = new UserFunctions();
				// An error value of 1, or no response at all, counts as an error. Any other parsed
				// value lets the banner be downloaded.
				JSONObject json = userfunction.getPublicidad("1", 6);
				boolean esError;
				if (json!=null)	
					esError = Integer.parseInt(json.optString(KEY_ERROR)) == 1;
				else
					esError=true;
				if (!esError) {	
					Error="0";
					// Downloads the banner from the response's banner URL and decodes it to a
					// Bitmap. Any exception here is only printed.
					URL urlConnection = new URL(json.optString("banner"));
					HttpURLConnection connection;

					connection = (HttpURLConnection) urlConnection.openConnection();

					connection.setDoInput(true);
					connection.connect();

					InputStream input = connection.getInputStream();

					imagen = BitmapFactory.decodeStream(input);
					input.close();
					connection.disconnect();
					url=json.optString("url");
					codigo=json.optString("codigo");
				}else Error="1";
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void unused) {	

			Log.e("PUBLI", Error);
			final SimpleDateFormat format= new SimpleDateFormat ("dd-MM-yyyy");
			// Three keys remember the user's choice. codigo holds a banner that was closed for
			// good or opened; codigoFecha and fecha hold a banner put off on a given day.
			final SharedPreferences sharedpreferences = getSharedPreferences("com.misaza.recetas", Context.MODE_PRIVATE);
			String valor=sharedpreferences.getString("codigo", null) ;
			String codigoFecha= sharedpreferences.getString("codigoFecha",null);
			String fecha =sharedpreferences.getString("fecha",null); 
			
			// A banner whose code matches the stored codigo is not shown again. Otherwise, if it
			// was put off, the stored day plus one is compared with today, both parsed at day
			// precision. Example: put off on day D, D+1 is after today only while today is D, so
			// the banner stays hidden for the rest of that day and shows again from D+1.
			if (valor !=null && valor.equals(codigo)){
				showPubli=false;
			}else{ 
				if (codigoFecha != null && codigoFecha.equals(codigo)) {
					Calendar calShowed = Calendar.getInstance();
					
					Calendar calNow = Calendar.getInstance();
					String fec=format.format(calNow.getTime() );
					Date fechaShowed;
					if (fecha != null){
					try {
						fechaShowed = format.parse(fecha);
						calShowed.setTime( fechaShowed );
						calShowed.add(Calendar.DATE,  1);
						fechaShowed = calShowed.getTime();
						Date fechaHoy = format.parse(fec);
						if (fechaShowed.after(fechaHoy)){
							showPubli=false;
						}
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				}}
			}
			if (Error.equals("0") && showPubli) {
					try {
						// Cleared first so the flag records that this run showed the banner. Any
						// exception while building the dialog is swallowed, and no dialog appears.
						showPubli = false;
						final Dialog dialog = new Dialog(MainActivity.this,R.style.TransparentDialog);
						dialog.setCanceledOnTouchOutside(false);


						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

						LayoutInflater inflater = MainActivity.this.getLayoutInflater();
						View dialoglayout = inflater.inflate(R.layout.dialog_ad, null);
						ImageView image = (ImageView) dialoglayout.findViewById(R.id.information);

						final 	ImageButton exit = (ImageButton) dialoglayout.findViewById(R.id.exit);

						ImageButton exi = (ImageButton) dialoglayout.findViewById(R.id.exi);						
						ImageButton link = (ImageButton) dialoglayout.findViewById(R.id.link);						
						image.setImageBitmap(imagen);
						int alto = imagen.getHeight();
						int ancho = imagen.getWidth(); 

						Display display = getWindowManager().getDefaultDisplay();
						Point size = new Point();
						display.getSize(size);
						int anchoPantalla = size.x;
						// Scales the banner to the screen width, keeping its aspect ratio, then
						// derives the width back from that height. Example: a 600 by 300 image on
						// a screen 1080 pixels wide gives height 1080*300/600 = 540 and width
						// 600*540/300 = 1080, with integer division rounding down.
						int altoBanner = (anchoPantalla*alto/ancho);
						int anchoBanner = (ancho * altoBanner/alto);
						// Opening the link also stores the code as codigo, so this banner is not
						// shown again.
						link.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try{
									startActivity(new Intent(Intent.ACTION_VIEW, 
											Uri.parse(url)));
									
									sharedpreferences.edit().putString("codigo", codigo).apply();
									sharedpreferences.edit().putString("fecha", "").apply();

								}
								catch(Exception e){ }


								dialog.dismiss();
							}
						});
						// This button only puts the banner off. It stores today's date and the
						// code under fecha and codigoFecha, so the check above hides the banner
						// for the rest of the day.
						exi
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {	
								
								String fechaM=format.format(Calendar.getInstance().getTime());
								sharedpreferences.edit().putString("fecha", fechaM).apply();
								sharedpreferences.edit().putString("codigoFecha", codigo).apply();
								dialog.dismiss();
								
							}
						});
							

						// Closing stores the code as codigo, hiding this banner for good, the same
						// as opening the link.
						exit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {		
								sharedpreferences.edit().putString("codigo", codigo).apply();
								sharedpreferences.edit().putString("fecha", "").apply();
								dialog.dismiss();
								
							}
						});

						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						lp.copyFrom(dialog.getWindow().getAttributes());
						lp.height = altoBanner;                     
						lp.width = anchoBanner;

						dialog.setContentView(dialoglayout, lp);				
						// Buttons are sized from the banner: exi and link each take half its width
						// and a sixth of its height, and exit takes a third of each. With a 1080
						// by 540 banner, that is 540 by 90 for each of the first two and 360 by
						// 180 for exit.
						exi
						.setLayoutParams(new LinearLayout.LayoutParams(
								anchoBanner / 2,
								altoBanner / 6));
						link
						.setLayoutParams(new LinearLayout.LayoutParams(
								anchoBanner / 2,
								altoBanner / 6));
						exit
						.setLayoutParams(new LinearLayout.LayoutParams(
								anchoBanner / 3,
								altoBanner / 3));
						dialog.show();
					} catch (Exception ex) { 
					}
			} 
		}
	}
}
