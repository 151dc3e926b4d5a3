/*
 * Shows the launch screen, logs the app's signing-key hashes and an analytics screen view, then
 * routes the user onward. When getConnexio reports a usable network, DescargarRecetas fetches
 * recipes off the main thread through descargarRecetas. That method reports back through the
 * shared fields okRecetas and Error, and onPostExecute then opens the tour or MainActivity, or
 * shows showDialog on failure. Without a network, a delayed runnable makes the same choice with no
 * download. Both paths branch on primerDia, which onCreate reads from the "mostrartour"
 * preferences before either path runs.
 */
package com.misaza.recetas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misaza.recetas.helpers.Receta;
import com.misaza.recetas.helpers.UserFunctions;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity  {
     private long splashDelay = 2500; 
      private long splashDelay2 = 0; 
      
      /**
       * Holds the "siono" preference value read in onCreate. Null means the key was never written;
       * both routing paths treat that as a first launch, write "hoyno" and open TourActivity.
       */
      String primerDia=""; 
  
      DescargarRecetas descargarTask;
        boolean okHero;
    
      /**
       * Written by descargarRecetas on the worker thread and read in onPostExecute on the main
       * thread. It starts false, so an empty recipe array leaves it false and leads to the failure
       * dialog.
       */
      private boolean okRecetas; 
         /**
          * Status text of the last download attempt; onPostExecute only logs it and never shows it
          * to the user.
          */
         String Error=""; 
         
         /**
          * True for 300 ms after one back press; a second press inside that window opens the exit
          * confirmation.
          */
         private boolean backtwice = false;
         
         /**
          * Set by findDeviceType to "GSM", "CDMA" or "NONE". It stays empty for any other phone
          * type, which isNetworkAvailable then treats like a phone.
          */
         private   String phoneType = "";
         
         /**
          * Context used for system services and dialogs; set to this activity in onCreate and
          * again by getConnexio.
          */
         Context c ;

          @Override
          protected void onStart() {
              super.onStart();
          }

          @Override
          protected void onStop() {
              super.onStop();
          }  
          
          
      @Override
      protected void onCreate(Bundle savedInstanceState) {
    	  
    	  // Registra el hash de la firma de la app
    	  try {
              // For each signing certificate, hashes its bytes with "SHA" and logs the Base64
              // digest under "KeyHash:". Lookup or algorithm failures are only logged, and startup
              // continues.
              PackageInfo info = getPackageManager().getPackageInfo(
					                      getPackageName(), 
					                      PackageManager.GET_SIGNATURES);
              for (Signature signature : info.signatures) {
                  MessageDigest md = MessageDigest.getInstance("SHA");
                  md.update(signature.toByteArray());
                  Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
              }
          } catch (PackageManager.NameNotFoundException e) {
        	  Log.e("name not found", e.toString());

          } catch (NoSuchAlgorithmException e) {
        	  Log.e("no such an algorithm", e.toString());

          }
    	  
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_splash);
          c = this;
          
          
          myApplication application = (myApplication) getApplication();
			Tracker mTracker = application.getTracker(myApplication.TrackerName.APP_TRACKER);
			mTracker.setScreenName("Splash Screen - Arranque aplicacio\u0097n");
			mTracker.send(new HitBuilders.AppViewBuilder().build());
          
          // Must be read before either routing path, because both of them branch on primerDia.
          SharedPreferences pref = getSharedPreferences("mostrartour", Context.MODE_PRIVATE); 
          primerDia = pref.getString("siono", null); 
          
          if(getConnexio(this))
          {
        	  
        	  descargarTask = new DescargarRecetas();
        	   // From Honeycomb on, execute() runs tasks one after another on a shared serial
        	   // executor, so the thread pool is requested explicitly; older releases already ran
        	   // execute() in a pool.
        	   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
           	    descargarTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
               }	
        	   else
        	   {
        		   descargarTask.execute();
        	   }
          }
          else
          {
       		// Offline path: no download is attempted. After 3000 ms, unless the user has closed the
       		// splash meanwhile, the same first-run rule picks between the tour and MainActivity.
       		Handler handler = new Handler(); 
      	    handler.postDelayed(new Runnable() { 
      	     public void run() { 
      	    	 // Keeps the runnable from starting a screen after the user has already left the
      	    	 // splash.
      	    	 if (SplashActivity.this.isFinishing()) return;
      	      //start another activity 
      	    	 try{
      	    		 // First launch: writes the preference so later starts skip the tour, and
      	    		 // passes tour=0 so that TourActivity ends in MainActivity.
      	    		 if(primerDia==null)
	  	    		{
	  	    			SharedPreferences pref = getSharedPreferences("mostrartour", Context.MODE_PRIVATE); 
	  	    			SharedPreferences.Editor editor = pref.edit(); 
	  	    			editor.putString("siono", "hoyno"); 
	  	    			editor.commit(); 
	  	    			
	  	    			Intent mainIntent = new Intent().setClass(
	                      SplashActivity.this, TourActivity.class);
	  	    			mainIntent.putExtra("tour", 0);
	              
	  	    			startActivity(mainIntent);
	              
	  	    			SplashActivity.this.finish();
	  	    		}
	  	    		else
	  	    		{
	  		    		Intent dashboard = new Intent(getApplicationContext(), MainActivity.class);
	  		    		// If MainActivity is already in the task, CLEAR_TOP clears the activities
	  		    		// above it rather than stacking another copy.
	  		    		dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  		    		startActivity(dashboard);
	  		    		
	  		    		SplashActivity.this.finish();
	  	    		}
      	    	 }catch(Exception ex)
      	    	 {}
      	    } 
      	}, 3000);

          }

      } 
      
    /**
     * Runs on the task's worker thread. It fetches the recipe array, turns each item into a Receta
     * saved through Receta.Save, and records the outcome in okRecetas and Error. okRecetas is set
     * true after each saved item, but a JSONException on any item stops the loop with false, and
     * items already saved stay saved. A null array or any other exception also ends with false.
     */
    private void descargarRecetas()
    {
    	UserFunctions userFunction = new UserFunctions();
    	
    	try{  
			JSONArray json = userFunction.getRecetas("");
			
			if (json==null){
				Error="Se ha producido un error al obtener recetas";
				okRecetas=false;
				return ;
			}
				
			for(int i=0; i<json.length();i++)
			{
					try
					{
						JSONObject json_data = json.getJSONObject(i);
						Receta receta = new Receta();
						receta.setIdReceta(json_data.getInt("idReceta"));
						receta.setTituloReceta(json_data.getString("tituloReceta"));
						// Ingredients lose both paragraph tags, while in the preparation text each
						// closing tag becomes a newline. For example, "<p>A</p><p>B</p>" is stored
						// as "AB" for ingredients and as "A\nB\n" for preparation.
						receta.setTodosIngredientes((json_data.getString("ingredientes")).replaceAll("<p>", "").replaceAll("</p>", ""));
						receta.setElaboracion((json_data.getString("elaboracion")).replaceAll("<p>", "").replaceAll("</p>","\n"));
						receta.setFoto(json_data.getString("foto"));
						
						// A missing or non-integer tipoPlato falls back to 1 instead of dropping
						// the recipe; productoHero likewise falls back to 0.
						try{
							receta.setTipoPlato(json_data.getInt("tipoPlato"));
						}catch(Exception e)
						{
							Log.v("TipoPlato", "TipoPlato exception e= " + e.getMessage());
							receta.setTipoPlato(1);
							
						}
						
						try{
							receta.setProductoHero(json_data.getInt("productoHero"));
						}catch(Exception e)
						{
							
							receta.setProductoHero(0);
						}
						
						receta.Save(getApplicationContext());
						
						Error="Datos recibidos correctamente";
						okRecetas=true;

					} catch (JSONException e) {
						
						e.printStackTrace();
						Error= String.valueOf(e.getMessage());
						okRecetas=false;
						return ;
					}
			}

    	}
		catch(Exception e)
			{
				e.printStackTrace();
				Error= String.valueOf(e.getMessage());
				okRecetas=false;
				return ;
			}
    }
    
   
    
    /**
     * Wraps the download in a non-cancelable progress dialog. The dialog is built when the task is
     * constructed, so the task must be created on the main thread while the activity is alive.
     */
    private class DescargarRecetas extends AsyncTask<String, Void, Void> {
    	private ProgressDialog Dialog = new ProgressDialog(SplashActivity.this);   
    	
    	protected void onPreExecute() 
    	{
         
         Dialog.setMessage("Por favor espera...");
        
         Dialog.setCancelable(false);
         
         Dialog.show(); 
   	 	}
   	 	
    	@Override
    	protected Void doInBackground(String... urls) {
    		descargarRecetas();
    		return null;
    	}

    	protected void onPostExecute(Void unused) {
        
    		Dialog.dismiss();
    		Log.e("Error", Error);
    		// On success this routes like the offline path. The difference is that the tour intent
    		// carries no extras, so TourActivity keeps back at its default 0 and also ends in
    		// MainActivity.
    		if(okRecetas)
    		{
    			try
    			{
	    			if(primerDia==null)
		    		{
		    			SharedPreferences pref = getSharedPreferences("mostrartour", Context.MODE_PRIVATE); 
		    			SharedPreferences.Editor editor = pref.edit(); 
		    			editor.putString("siono", "hoyno"); 
		    			editor.commit(); 
		    			
		    			Intent mainIntent = new Intent().setClass(SplashActivity.this, TourActivity.class);
		              
		    			startActivity(mainIntent);
		              
		    			SplashActivity.this.finish();
		    		}
		    		else
		    		{
			    		Intent dashboard = new Intent(getApplicationContext(), MainActivity.class);
			    		dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    		startActivity(dashboard);
			    		
			    		SplashActivity.this.finish();
		    		}
    			}catch(Exception ex)
    			{}
    		}
    		else
    		{
    			// The splash stays open behind this alert; its only button closes the alert, and
    			// nothing here retries the download.
    			showDialog("Fallo al conectar con el servidor", "Revisa tu conexi\u00f3n y vuelve a intentarlo");
    		}
    		
    	}    
   }  
    
    
    /**
     * Builds a non-cancelable alert whose title is optional; the "Volver" button only dismisses
     * the alert.
     */
    public void showDialog(String Title, CharSequence Message)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashActivity.this);
		
		if (Title != null) {
			alertDialog.setTitle(Title);
		}
		
		alertDialog.setMessage(Message);
		alertDialog.setPositiveButton("Volver", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				
			}
			
		});
		alertDialog.setCancelable(false);
		alertDialog.show();
		
	}
    
    /**
     * A single back press arms backtwice for 300 ms. A second press within that window opens a
     * non-cancelable confirmation whose positive button finishes the activity. Every key returns
     * false, so no key event is marked as handled here.
     */
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch(keycode) {
            case KeyEvent.KEYCODE_BACK:
            	if(  backtwice)
          		  {
          		  backtwice = false;
          		  AlertDialog.Builder adb = new AlertDialog.Builder(c);
          		  adb.setCancelable(false);
          		  adb.setMessage(this.getString(R.string.general_grandesretos_salir));		
          		  adb.setPositiveButton(this.getString(R.string.general_grandesretos_aceptar), new DialogInterface.OnClickListener() {
				@Override
          		  @SuppressLint("NewApi")
          		  public void onClick(DialogInterface dialog, int which) {
          			  
          		SplashActivity.this.finish();
          		  dialog.dismiss();
          		  }
          		  });
          		  adb.setNegativeButton(this.getString(R.string.general_grandesretos_cancelar), new DialogInterface.OnClickListener() {
          		  @Override
          		  public void onClick(DialogInterface dialog, int which) {
          		  dialog.dismiss();
          		  }
          		  });
          		  adb.show();
          		  }
          		  else
          		  {
          			  backtwice = true;
          			  Handler handler = new Handler(); 
          		      handler.postDelayed(new Runnable() { 
          		       public void run() { 
          		    	   backtwice = false;
          		    } 
          			}, 300);
          		  }
                break;
        }
        return false;
    }
    
    
    /**
     * Stores the given context first, because findDeviceType and isNetworkAvailable both reach
     * system services through c. findDeviceType must run before the check so that phoneType is
     * set.
     */
    public boolean getConnexio(Context c) {
        this.c = c;
        findDeviceType();
         
        return isNetworkAvailable();
    
    }
    /**
     * Scans every network that getAllNetworkInfo reports. When phoneType is "NONE", only a
     * connected network whose type name lowercases to "wifi" counts; otherwise any connected
     * network does. For example, a "NONE" device with only a connected non-Wi-Fi network gets
     * false, while a "GSM" device with that same network gets true. It also returns false when the
     * service or the list is null.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) this.c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (this.phoneType.compareTo("NONE") == 0) { // Comparar si usa internet por Wifi
                        if (info[i].getTypeName().toLowerCase(Locale.getDefault()).compareTo("wifi") == 0 && info[i].getState() == NetworkInfo.State.CONNECTED) { 
                            return true;
                        }
                    } else {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
     
    }
    /**
     * Maps the telephony phone type to the string that isNetworkAvailable compares; any other type
     * leaves phoneType unchanged.
     */
    public void findDeviceType() {
		TelephonyManager m_telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		int deviceType = m_telephonyManager.getPhoneType();
		switch (deviceType) {
        	case TelephonyManager.PHONE_TYPE_GSM:
        		this.phoneType = "GSM";
        	break;
        	case TelephonyManager.PHONE_TYPE_CDMA:
        		this.phoneType = "CDMA";
        	break;
        	case TelephonyManager.PHONE_TYPE_NONE:
        		this.phoneType = "NONE";
        	break;
		}  
 
    }
    /**
     * Returns the Wi-Fi MAC address when the phone type is none, or "Error" when the Wi-Fi service
     * is missing. Every other phone type returns the telephony device ID.
     */
    @SuppressLint("MissingPermission")
	public String findDeviceID() 
    {
		TelephonyManager m_telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		int deviceType = m_telephonyManager.getPhoneType();
		String stringdeviceID;
		switch (deviceType) 
		{
        	case TelephonyManager.PHONE_TYPE_NONE:
        		WifiManager wimanager = (WifiManager)c.getSystemService(Context.WIFI_SERVICE);
        		if(wimanager != null){
        		stringdeviceID = wimanager.getConnectionInfo().getMacAddress();
        		}else{
        			stringdeviceID = "Error";
        		}
        	break;
        	case TelephonyManager.PHONE_TYPE_GSM:
        		stringdeviceID =  m_telephonyManager.getDeviceId();
        	break;
        	case TelephonyManager.PHONE_TYPE_CDMA:
        		stringdeviceID =  m_telephonyManager.getDeviceId();
        	break;
        	default:
        		stringdeviceID =  m_telephonyManager.getDeviceId();
        	break;
      	}
	      	return stringdeviceID;
    }

}
