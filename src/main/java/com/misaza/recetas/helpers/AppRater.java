/*
 * Decides when to ask the user to rate the app and runs the rating dialogs. app_launched counts
 * launches and records the first-launch time in the "apprater" preferences. Once enough days have
 * passed, it opens a star dialog whose button leads to a negative or positive follow-up dialog and
 * sends the rating to a server in the background. All state is static, and app_launched must run
 * first because it sets the context and the editor that every dialog and listener uses. The
 * "dontshowagain" flag stops all later prompts, and "cuantotiempo" holds the number of days to
 * wait.
 */
package com.misaza.recetas.helpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.misaza.recetas.R;

import org.json.JSONObject;

public class AppRater {

	private static int DAYS_UNTIL_PROMPT = 22;

	private static final int LAUNCHES_UNTIL_PROMPT = 0;
	
	/**
	 * Created in app_launched; the button listeners write and commit through it after the dialog
	 * is shown.
	 */
	protected static Editor editor;
	private static final String APP_TITLE = "Recetas Hero";
	static AlertDialog alertDialog3;
	static AlertDialog alertDialog2;
	static AlertDialog alertDialog;
	private static View promptView2; 
	/**
	 * Days, counted from the first launch, before the prompt may appear; read from "cuantotiempo".
	 */
	protected static int contadorDias;
	/**
	 * Chosen rating as text "1" to "5"; "0" means no star has been picked. It is static, so a
	 * value from an earlier popup in the same process carries over.
	 */
	protected static String estado = "0";
	/**
	 * Instance needed to create enviarValoracion, which is a non-static inner class.
	 */
	protected static AppRater send = new AppRater();
	protected static Context context;
	protected static Typeface custom_fontBold;
	protected static Typeface custom_fontRegular;

	public static void app_launched(Context mContext) 
	{
		SharedPreferences prefs = mContext.getSharedPreferences(
				"apprater", Context.MODE_PRIVATE);
		// Once the user has opted out, nothing is counted or shown.
		if (			
				prefs.getBoolean("dontshowagain", false)) { return ; }

	    context = mContext;
	    
		 editor= prefs.edit();

		// Obtiene el número de veces lanzadas
		long launch_count = prefs.getLong("launch_count", 0);
		// Stored only at the final commit; the check below uses the old value.
		editor.putLong("launch_count", launch_count + 1);
		
		// Fecha primera ejecución
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored value of 0 means this is the first launch, so the current time is saved as the
		// start of the waiting period.
		if (date_firstLaunch == 0) 
		{
			DAYS_UNTIL_PROMPT = 0;
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		

		// Cuenta los días que tiene que esperar hasta mostrar de nuevo el aviso
		contadorDias = prefs.getInt("cuantotiempo", 0);

		// Comprueba si se cumplen las diferentes condiciones
		if (launch_count > 0
				&& System.currentTimeMillis() >= date_firstLaunch
						+ (contadorDias * 24 * 60 * 60 * 1000)) 
		{
			// Shown only from the second launch on, and once contadorDias days have passed since
			// the first launch. For example, with cuantotiempo 2 the time must reach first launch
			// plus 172,800,000 ms. The product is int arithmetic; 22 days gives 1,900,800,000.
			createPopup();			
		}

		// Saves the launch count and first-launch time; the listeners commit their own changes
		// later.
		editor.commit();
	}

	public static void createPopup()
	{
		promptView2 = LayoutInflater.from(context).inflate(R.layout.promtpubli, null, false);
		
		promptView2.setBackgroundResource(0);
		
		final Dialog dialog = new Dialog(context);
		
		// A transparent window background lets only the inflated layout show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		dialog.setContentView(promptView2);
		// Not cancelable, so the dialog closes only through its buttons.
		dialog.setCancelable(false);
		dialog.show();

		TextView cabezapop1=(TextView) promptView2.findViewById(R.id.cabezapop1);
		
		TextView cabezapop11=(TextView) promptView2.findViewById(R.id.cabezapop11);
		
		
		final RatingBar estrellitas = (RatingBar) promptView2.findViewById(R.id.ratingBar1);

		
		 estrellitas.setRating(0);

		LayerDrawable layerDrawable = (LayerDrawable) estrellitas.getProgressDrawable();
		// Tints layer 2 of the bar's LayerDrawable, the progress layer of a standard RatingBar;
		// the cast assumes that drawable type.
		Drawable progressDrawable = layerDrawable.getDrawable(2);
		progressDrawable.setColorFilter(Color.parseColor("#F7C600"), PorterDuff.Mode.SRC_ATOP);


		estrellitas
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {

						// Raises 0 and half values to the next whole star. setRating calls this
						// listener again with the whole value, which then matches an integer
						// branch. For example, 2.5 becomes 3 and sets estado "3".
						if (rating == 0) 
						{
							estrellitas.setRating(1);								
							estado = "1";
						} 
						else if (rating == .5) 
						{
							estrellitas.setRating(1);								
							estado = "1";
						}  
						else if (rating == 1) {
							estado = "1";
						} 
						else if (rating == 1.5) 
						{
							estrellitas.setRating(2);								
							estado = "2";
						} 
						else if (rating == 2) {
							estado = "2";
						}
						else if (rating == 2.5) 
						{
							estrellitas.setRating(3);
							estado = "3";
						} 
						else if (rating == 3) {
							estado = "3";
						} 
						else if (rating == 3.5) 
						{
							estrellitas.setRating(4);
							estado = "4";
						} 
						else if (rating == 4) {
							estado = "4";
						}
						else if (rating == 4.5) 
						{
							estrellitas.setRating(5);
							estado = "5";
						} 
						else if (rating == 5) {
							estado = "5";
						}

					}
				});
		
		Button valorar = (Button) promptView2.findViewById(R.id.BotonValorarAPPv2);
		valorar.setOnClickListener(new OnClickListener() {						
			
			@Override
			public void onClick(View arg0) {
				{
				   // "0" means the user pressed the button without touching the stars, so the
				   // prompt is put off by one day.
				   int valor = Integer.valueOf(estado);
					if(valor == 0){					
						editor.putInt("cuantotiempo",1);
						editor.commit();						
						dialog.dismiss();
					} 
					else {
						// 1 to 3 stars shows the negative dialog and stops future prompts; 4 or 5
						// shows the positive dialog, whose buttons decide about opting out.
						if (valor == 1 || valor == 2 ||valor ==3) {
							createPopupNegativo();
							editor.putBoolean("dontshowagain", true);
							editor.commit();
						} 
						else if (valor == 4 || valor == 5) {
							createPopupPositivo();
						}
						dialog.dismiss();
						// Sends the rating on a background thread for every value from 1 to 5.
						send.new enviarValoracion().execute();
					}
				}			
			}
		});

		Button mastarde = (Button) promptView2.findViewById(R.id.BotonMasTardeAPP00);
		mastarde.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each "later" raises the wait from 0 to 2 and then to 22 days; any other value
				// stays the same. Days count from the first launch, so with 2 the prompt returns
				// as soon as two days have passed since then.
				if(contadorDias == 0){
					contadorDias = 2;
				}
				else if(contadorDias == 2){
					contadorDias = 22;
				}
				
				editor.putInt("cuantotiempo",contadorDias);
				editor.commit();						
				dialog.dismiss();					
			}
		});							
		
	}
	
	/**
	 * Follow-up for 4 or 5 stars: either wait longer or open the store listing.
	 */
	public static void createPopupPositivo()
	{
		View promptView3 = LayoutInflater.from(context).inflate(R.layout.promtpubli3, null, false);
				
		promptView3.setBackgroundResource(0);
		
		final Dialog dialog = new Dialog(context);
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		dialog.setContentView(promptView3);
		dialog.setCancelable(false);
		dialog.show();
		
		TextView cabezapop3=(TextView) promptView3.findViewById(R.id.cabezapop3);
		
		TextView cabezapop33=(TextView) promptView3.findViewById(R.id.cabezapop33);
		
		Button masTarde = (Button) promptView3.findViewById(R.id.BotonMTardeAPP);
		masTarde.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(contadorDias == 0){
					contadorDias = 2;
				}
				else if(contadorDias == 2){
					contadorDias = 22;
				}
				
				editor.putInt("cuantotiempo",contadorDias);
				editor.commit();						
				dialog.dismiss();				
			}
		});
		
		Button valorar2	= (Button) promptView3.findViewById(R.id.BotonValorarAPP2);
		
		valorar2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The opt-out is committed before the store is opened, so it holds even if no app
				// can open the link.
				editor.putBoolean("dontshowagain", true);
				editor.commit();
				
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.misaza.recetas"));
				// With no app to handle the market link, the exception is ignored and the dialog
				// still closes.
				try {
					context.startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
				}
				dialog.dismiss();
			}
		});
		
	}
	
	/**
	 * Follow-up for 1 to 3 stars. The caller has already set the opt-out, and this dialog only
	 * closes.
	 */
	public static void createPopupNegativo()
	{
		System.out.println("POPUP NEGATIVO");
		View promptView = LayoutInflater.from(context).inflate(R.layout.promtpubli2, null, false);
				
		promptView.setBackgroundResource(0);
		
		final Dialog dialog = new Dialog(context);
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		 
		dialog.setContentView(promptView);		
		dialog.setCancelable(false);
		dialog.show();
		
		TextView cabezapop2=(TextView) promptView.findViewById(R.id.cabezapop2);
		
		TextView cabezapop22=(TextView) promptView.findViewById(R.id.cabezapop22);
		
		
		Button volver = (Button) promptView.findViewById(R.id.BotonVolverValorar);
		volver.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();				
			}
		});														

	}
	
	/**
	 * Sends the active profile id and estado to the server through UserFunctions.sendRate.
	 */
	private class enviarValoracion extends AsyncTask<String, Void, Void> {
		private String Error = "";
		private int Logged;

		@Override
		protected void onPreExecute()
		{			
			
		}

		@Override
		protected Void doInBackground(String... urls) {
			try {	
				System.out.println("ENTRA EN ASYNTASK");			
				int idPerfil = Perfil.activeUser(context);
				String realID;
				// With no active profile, Perfil.activeUser returns -1, so "0" is sent instead.
				if(idPerfil == -1){
					realID = "0";
				}
				else{
					realID = String.valueOf(idPerfil);
				}
				     UserFunctions userFunction = new UserFunctions();
					JSONObject json = userFunction.sendRate(realID, estado);
								
					// check for login response
					if (json == null
							|| Integer.parseInt(json.optString("success")) != 1)
					{
						// Logged becomes 0 when the server reports success 0, and 2 for no
						// response or any other value; success 1 leaves it unchanged.
						if (json != null
								&& Integer.parseInt(json.optString("success")) == 0) 
						{
							Logged = 0;
						} 
						else
						{
							Logged = 2;
						}
					}
			} 			
			catch (Exception e) 
			{
				// Catches any failure, including a success field that is not a number. A null
				// message becomes "null".
				Error = String.valueOf(e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			// Logs every time, with an empty string when nothing failed.
			Log.e("Error", Error);			
		}
	}

}
