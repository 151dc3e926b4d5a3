/*
 * Shows the app's main menu. It applies the Raleway fonts to the labels, reports the screen to
 * Google Analytics and wires each menu row to an action. Most rows start another activity with the
 * NEW_TASK and CLEAR_TOP flags, play a slide animation and finish this one, so the menu does not
 * stay behind the screen it opened. The btn_compartirApp and btn_valorarApp rows leave the menu
 * open instead. The back key must be pressed twice within 300 ms before a confirmation dialog
 * offers to close the menu.
 */
package com.misaza.recetas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MenuActivity extends Activity {
    /**
     * Reports the start to Google Analytics' activity tracking, and onStop reports the matching
     * stop, so both calls follow the activity's own lifecycle.
     */
    @Override
	
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
 
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	/**
	 * Holds this activity as a Context, assigned in onCreate; the exit dialog in onKeyDown is
	 * built with it, so it is null until onCreate reaches that assignment.
	 */
	Context c;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        setContentView(R.layout.activity_menu);
        c=this;
        //CARGAR LAS FUENTES EN LOS LABELS. FORMATO MAS ROTUNDO PARA TITULOS.
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Raleway-Regular.otf");
        // The SemiBold face goes only to the title; every other label gets the Regular face.
        Typeface custom_fontSemi = Typeface.createFromAsset(getAssets(),  "fonts/Raleway-SemiBold.ttf");
        
    	// The cast throws ClassCastException if getApplication returns anything other than a
    	// myApplication, and the OutOfMemoryError catch around this block does not catch that.
    	myApplication application = (myApplication) getApplication();
    	Tracker t = application.getTracker(myApplication.TrackerName.APP_TRACKER);            
    		
    	t.setScreenName("Men\u009cu Principal");
    	// One AppView hit is sent each time onCreate runs, so every new instance of this screen
    	// counts again.
    	t.send(new HitBuilders.AppViewBuilder().build());
    	
        TextView textViewTITULOMENU=(TextView)findViewById(R.id.textViewTITULOMENU);
        textViewTITULOMENU.setTypeface(custom_fontSemi);
        
        TextView txt_recetario=(TextView)findViewById(R.id.txt_recetario);
        TextView txt_maridajemenu=(TextView)findViewById(R.id.txt_maridajemenu);
        TextView txt_favoritas=(TextView)findViewById(R.id.txt_favoritas);
        TextView txt_jam=(TextView)findViewById(R.id.txt_jam);
        TextView txt_buscar_receta=(TextView)findViewById(R.id.txt_buscar_receta);
        TextView txt_compartir=(TextView)findViewById(R.id.txt_compartir);
        TextView txt_valorar=(TextView)findViewById(R.id.txt_valorar);
        TextView txt_tour=(TextView)findViewById(R.id.txt_tour);
        
        
        txt_recetario.setTypeface(custom_font);
        txt_maridajemenu.setTypeface(custom_font);
        txt_favoritas.setTypeface(custom_font);
        txt_buscar_receta.setTypeface(custom_font);
        txt_compartir.setTypeface(custom_font);
        txt_valorar.setTypeface(custom_font);
        txt_tour.setTypeface(custom_font);
        txt_jam.setTypeface(custom_font);
        
        ImageButton atras=(ImageButton)findViewById(R.id.btnAtrasMenu);
        atras.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent().setClass(MenuActivity.this, MainActivity.class);
				// CLEAR_TOP closes any activities above an existing MainActivity in the task
				// instead of stacking another copy, and the finish() below then removes this menu
				// as well.
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				// Must come right after startActivity to set the enter and exit animations for
				// that transition; every navigating row here uses the same animation3/animation4
				// pair.
				MenuActivity.this.overridePendingTransition(R.anim.animation3, R.anim.animation4);
				MenuActivity.this.finish();
			}
		});
        
        LinearLayout btn_jamstudio=(LinearLayout)findViewById(R.id.btn_jamstudio);
        
        btn_jamstudio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent mainIntent = new Intent().setClass(MenuActivity.this, JamActivity.class);
				// The same pantallaAVolver extra with value 0 is also sent to BuscaRecetaActivity
				// below.
				mainIntent.putExtra("pantallaAVolver",0);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				MenuActivity.this.overridePendingTransition(R.anim.animation3, R.anim.animation4);
				MenuActivity.this.finish();
				
				
			}
		});
        
        LinearLayout buscaReceta=(LinearLayout)findViewById(R.id.btn_buscaReceta);
        buscaReceta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent().setClass(MenuActivity.this, BuscaRecetaActivity.class);
				mainIntent.putExtra("pantallaAVolver",0);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				MenuActivity.this.overridePendingTransition(R.anim.animation3, R.anim.animation4);
				MenuActivity.this.finish();	
			}
		});
        
        
        // Takes the same path as the back arrow above, returning to MainActivity with the same
        // flags and animation.
        LinearLayout recetas=(LinearLayout)findViewById(R.id.btn_recetarioHero);
        recetas.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent mainIntent = new Intent().setClass(MenuActivity.this, MainActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				MenuActivity.this.overridePendingTransition(R.anim.animation3, R.anim.animation4);
				MenuActivity.this.finish();
				
				
			}
		});
        
        // This row opens ImageTargets rather than a recipe list, with the same flags and finish as
        // the other rows.
        LinearLayout recetasMaridaje=(LinearLayout)findViewById(R.id.btn_recetarioHeroMaridaje);
        recetasMaridaje.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent mainIntent = new Intent().setClass(MenuActivity.this, ImageTargets.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				MenuActivity.this.overridePendingTransition(R.anim.animation3, R.anim.animation4);
				MenuActivity.this.finish();
				
				
			}
		});
        
        LinearLayout btn_tour=(LinearLayout)findViewById(R.id.btn_tour);
        btn_tour.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent mainIntent = new Intent().setClass(MenuActivity.this, TourActivity.class);
				mainIntent.putExtra("tour", 1);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				MenuActivity.this.overridePendingTransition(R.anim.animation3, R.anim.animation4);
				MenuActivity.this.finish();
				
				
			}
		});
        
        // Sends R.string.texto_compartir as plain text through ACTION_SEND; the menu is not
        // finished, so the user comes back here after sharing.
        LinearLayout btn_compartirApp=(LinearLayout)findViewById(R.id.btn_compartirApp);
        btn_compartirApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent sendIntent = new Intent();
		        sendIntent.setAction(Intent.ACTION_SEND);
		        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.texto_compartir));
		        sendIntent.setType("text/plain");
		        startActivity(sendIntent);
				
			}
		});
        
        LinearLayout btn_valorarApp=(LinearLayout)findViewById(R.id.btn_valorarApp);
        btn_valorarApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens the store page for this package through the market scheme. The menu stays
				// open underneath, and stays as it is where no app handles that scheme.
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.misaza.recetas"));
			    try {
			    	startActivity(marketIntent);
			    } catch (ActivityNotFoundException e) {
			    }
			}
		});
        
        
        
        LinearLayout misFav=(LinearLayout)findViewById(R.id.btn_misFavoritas);
        misFav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				Intent mainIntent = new Intent().setClass(MenuActivity.this, MisReceFavoritasActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				MenuActivity.this.overridePendingTransition(R.anim.animation3, R.anim.animation4);
				MenuActivity.this.finish();
				
				
			}
		});
        
        
        } catch (OutOfMemoryError e) {
        	
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
    /**
     * Set by the first back press and cleared either 300 ms later by a posted Runnable or by the
     * second press, so only two presses inside that window open the exit dialog.
     */
    private boolean backtwice=false;
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Example: a back press at 0 ms sets the flag; a press at 200 ms finds it true and
			// shows the dialog; a press at 400 ms instead would find it already reset and start a
			// new window.
			if(backtwice==true)
			{
				backtwice=false;
				AlertDialog.Builder adb = new AlertDialog.Builder(c);
				// Not cancelable, so the back key or a touch outside cannot close it; only its two
				// buttons do.
				adb.setCancelable(false);
				adb.setMessage(getString(R.string.general_grandesretos_salir));
				adb.setPositiveButton(getString(R.string.general_grandesretos_aceptar), new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Accept calls finish() on this activity alone, then dismisses the dialog.
						MenuActivity.this.finish();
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
				// The Handler binds to the UI thread that delivers key events, so the reset runs
				// on that same thread and never races with onKeyDown.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						backtwice=false;
					}
				},300 );
			}
			
			
			
		}
		// Returns false for every key, including back, so this method reports no key as handled.
		return false;
		
	}
}
