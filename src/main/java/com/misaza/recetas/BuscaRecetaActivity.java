/*
 * Recipe search screen: it gathers a title fragment, a product category code and a dish type into
 * the static Receta, queries the local SQLite "receta" table on a background task, and opens the
 * results screen with the matching ids or shows a no-results dialog. The two picker buttons pass
 * the same Receta object to BuscaReceta2Activity and BuscaTipoPlatoActivity, and onResume redraws
 * both buttons from its current values when the screen comes back. Where the back arrow leads
 * depends on the "pantallaAVolver" extra read at creation.
 */
package com.misaza.recetas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.misaza.recetas.helpers.AdminSQLiteOpenHelper;
import com.misaza.recetas.helpers.Receta;

import java.util.ArrayList;

public class BuscaRecetaActivity extends Activity {

	/**
	 * Destination flag from the "pantallaAVolver" extra: 1 makes goBack open MainActivity, any
	 * other value, including the default 0 when the extra is missing, opens MenuActivity. It is
	 * also forwarded to the results screen.
	 */
	private int back= 0;
	/**
	 * Shared search criteria. Because it is static and the picker screens receive the same
	 * reference, criteria changed while another screen is in front are picked up here in onResume.
	 */
	public static Receta receta = new Receta();

	EditText titulo;
	RelativeLayout relayuda;
	Button expansion;
	Button buttontipoplato;
	Context c;
	
	/**
	 * Mirror of receta's dish type, refreshed in onResume and written back to receta when the
	 * search button is pressed; 1 stands for every dish type.
	 */
	int tipoPlato = 1;

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_busca_receta);
		// Kept so the back-key exit dialog in onKeyDown has a Context to build on.
		c = this;
		
		 // create a Tracker to send screen information
        Tracker mTracker = ((myApplication)this.getApplication()).getTracker(myApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Buscar Receta");
        mTracker.send(new HitBuilders.AppViewBuilder().build());

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			back = extras.getInt("pantallaAVolver");
		}

		// Each creation resets the filters: product code 9 means no product filter and dish type 1
		// means no dish type filter, matching the checks in doInBackground.
		receta.setProductoHero(9);
		receta.setTipoPlato(1);

		Typeface custom_fontBold = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-Bold.otf");
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-Regular.otf");
		Typeface custom_fontSemi = Typeface.createFromAsset(getAssets(),
				"fonts/Raleway-SemiBold.ttf");

		titulo = (EditText) findViewById(R.id.editTextTituloRecetaSR3);
		titulo.setTypeface(custom_font);

		TextView txt1 = (TextView) findViewById(R.id.textViewBRT1);
		txt1.setTypeface(custom_fontSemi);

		TextView subir_receta2_txt2 = (TextView) findViewById(R.id.subir_receta2_txt2);
		subir_receta2_txt2.setTypeface(custom_fontSemi);
		
		TextView subir_receta2_txt3 = (TextView) findViewById(R.id.subir_receta2_txt3);
		subir_receta2_txt3.setTypeface(custom_fontSemi);

		ImageView info = (ImageView) findViewById(R.id.btnInfoBuscaReceta);
		// relayuda is only assigned further down in onCreate, but this listener reads it on click,
		// after onCreate has finished.
		info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				relayuda.setVisibility(View.VISIBLE);
			}
		});

		expansion = (Button) findViewById(R.id.imageButtonBuscaReceta2);
		expansion.setTypeface(custom_font);
		expansion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker screen gets the same object rather than a copy, so whatever it stores
				// there is visible in onResume on return.
				BuscaReceta2Activity.receta = receta;
				Intent mainIntent = new Intent()
						.setClass(BuscaRecetaActivity.this,
								BuscaReceta2Activity.class);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.animation3, R.anim.animation4);
			}
		});
		
		buttontipoplato = (Button) findViewById(R.id.buttontipoplato);
		buttontipoplato.setTypeface(custom_font);
		buttontipoplato.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BuscaTipoPlatoActivity.receta = receta;
				Intent mainIntent = new Intent()
						.setClass(BuscaRecetaActivity.this,
								BuscaTipoPlatoActivity.class);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.animation3, R.anim.animation4);
			}
		});

		Button buscar = (Button) findViewById(R.id.imageButtonBuscaReceta3);
		buscar.setTypeface(custom_fontBold);
		buscar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Copy the current text and dish type into receta before starting a new task; each
				// press creates a fresh LongOperation, because an AsyncTask instance can run only
				// once.
				if (titulo != null) {
					receta.setTituloReceta(titulo.getText().toString());
				}
				receta.setTipoPlato(tipoPlato);
				new LongOperation().execute();
			}
		});

		ImageButton atras = (ImageButton) findViewById(R.id.btnAtrasBuscaReceta);
		// The icon reflects where goBack will go: an arrow when returning to MainActivity, the
		// menu icon otherwise.
		if (back == 1) {
			atras.setImageResource(R.drawable.ic_atras_big_sel_pressed);
		} else {
			atras.setImageResource(R.drawable.ic_menu_big_sel_pressed);
		}
		atras.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goBack();
			}
		});

		relayuda = (RelativeLayout) findViewById(R.id.relayuda);
		TextView titayuda = (TextView) findViewById(R.id.titayuda);
		titayuda.setTypeface(custom_fontSemi);
		TextView txtPopupAyuda1 = (TextView) findViewById(R.id.txtPopupAyuda1);
		txtPopupAyuda1.setTypeface(custom_fontSemi);
		TextView txtPopupAyuda2 = (TextView) findViewById(R.id.txtPopupAyuda2);
		txtPopupAyuda2.setTypeface(custom_fontSemi);
		TextView txtPopupAyuda3 = (TextView) findViewById(R.id.txtPopupAyuda3);
		txtPopupAyuda3.setTypeface(custom_fontSemi);
		Button salirPopupAyuda2 = (Button) findViewById(R.id.salirPopupAyuda2);
		salirPopupAyuda2.setTypeface(custom_fontBold);
		salirPopupAyuda2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				relayuda.setVisibility(View.GONE);
			}
		});
		ImageView salirPopupAyuda1 = (ImageView) findViewById(R.id.salirPopupAyuda1);
		salirPopupAyuda1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				relayuda.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.busca_receta, menu);
		return true;
	}
	
	@Override
	protected void onResume() {

		super.onResume();

		String tipo = "";
		
		// Maps the product code to a label, icon and text color. Code 0 gets the grey unselected
		// style. Codes with no case, such as 3 or 6, leave the icon and color as they were and set
		// an empty label, because tipo stays "".
		switch (receta.getProductoHero()){
			case 0:{
				tipo = "Ninguno";
				expansion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ninguno_big_unsel, 0, R.drawable.ic_flecha_picker_big_unsel, 0);
				expansion.setTextColor(Color.argb(255, 181, 180, 181));
				break;
			}
			case 1:{
				tipo = "Mermeladas y confituras";
				expansion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mermeladas_big_sel_pressed, 0, R.drawable.ic_flecha_picker_big_sel_pressed, 0);
				expansion.setTextColor(Color.argb(255, 29, 59, 132));
				break;
			}
			case 2:{
				tipo = "Zumos";
				expansion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zumos_big_sel_pressed, 0, R.drawable.ic_flecha_picker_big_sel_pressed, 0);
				expansion.setTextColor(Color.argb(255, 29, 59, 132));
				break;
			}
			case 4:{
				tipo = "Tomate frito";
				expansion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tomate_frito_big_sel_pressed, 0, R.drawable.ic_flecha_picker_big_sel_pressed, 0);
				expansion.setTextColor(Color.argb(255, 29, 59, 132));
				break;
			}
			case 5:{
				tipo = "Almíbares";
				expansion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_almibares_big_sel_pressed, 0, R.drawable.ic_flecha_picker_big_sel_pressed, 0);
				expansion.setTextColor(Color.argb(255, 29, 59, 132));
				break;
			}
			case 7:{
				tipo = "Complementos ensaladas";
				expansion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_complementos_big_sel_pressed, 0, R.drawable.ic_flecha_picker_big_sel_pressed, 0);
				expansion.setTextColor(Color.argb(255, 29, 59, 132));
				break;
			}
			case 8:{
				tipo = "Maridaje del chef";
				expansion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_maridaje_big_sel_pressed, 0, R.drawable.ic_flecha_picker_big_sel_pressed, 0);
				expansion.setTextColor(Color.argb(255, 29, 59, 132));
				break;
			}
			case 9:{
				tipo = "Todos";
				expansion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_todos_big_sel_pressed, 0, R.drawable.ic_flecha_picker_big_sel_pressed, 0);
				expansion.setTextColor(Color.argb(255, 29, 59, 132));
				break;
			}
		}
		if (tipo != null) {
			expansion.setText(tipo);
		}
		
		
		String tipo2 = "";
		// Reading the dish type back here keeps tipoPlato in step with any choice made on
		// BuscaTipoPlatoActivity.
		tipoPlato = receta.getTipoPlato();
		
		// Dish types 1 to 7 each get a string resource label and icon. Any other value keeps the
		// previous icon and sets an empty label.
		switch (tipoPlato){
		
		case 1:
			{
				tipo2 = getString(R.string.todos);
				buttontipoplato.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_todos_big_sel_pressed, 0,
						R.drawable.ic_flecha_picker_big_sel_pressed, 0);
				buttontipoplato.setTextColor(Color.argb(255, 29, 59, 132));
						
				break;
			}
			case 2: {
				tipo2 = getString(R.string.detalle_ensalada);
				buttontipoplato.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ensaladas_big_sel_pressed, 0,
						R.drawable.ic_flecha_picker_big_sel_pressed, 0);
				buttontipoplato.setTextColor(Color.argb(255, 29, 59, 132));
				
				
				break;
			}
			case 3: {
				tipo2 = getString(R.string.detalle_entrantes);
				buttontipoplato.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tapas_big_sel_pressed, 0,
						R.drawable.ic_flecha_picker_big_sel_pressed, 0);
				buttontipoplato.setTextColor(Color.argb(255, 29, 59, 132));
				
				break;
			}
			case 4:{
				tipo2 = getString(R.string.detalle_principal);
				buttontipoplato.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_principales_big_sel_pressed, 0,
						R.drawable.ic_flecha_picker_big_sel_pressed, 0);
				buttontipoplato.setTextColor(Color.argb(255, 29, 59, 132));
				
				break;
			}
			case 5:{
				tipo2 = getString(R.string.detalle_bebidas);
				buttontipoplato.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cocktails_big_sel_pressed, 0,
						R.drawable.ic_flecha_picker_big_sel_pressed, 0);
				buttontipoplato.setTextColor(Color.argb(255, 29, 59, 132));
				
				break;
			}
			case 6:{
				tipo2 = getString(R.string.detalle_postres);
				buttontipoplato.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_postres_big_sel_pressed, 0,
						R.drawable.ic_flecha_picker_big_sel_pressed, 0);
				buttontipoplato.setTextColor(Color.argb(255, 29, 59, 132));
				
				break;
			}
			case 7:{
				tipo2 = getString(R.string.detalle_otros);
				buttontipoplato.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_otros_big_sel_pressed, 0,
						R.drawable.ic_flecha_picker_big_sel_pressed, 0);
				buttontipoplato.setTextColor(Color.argb(255, 29, 59, 132));
				
				break;
			}
		}
		
		if (tipo2 != null) {
			buttontipoplato.setText(tipo2);
		}
	}


	/**
	 * Shows a non-cancelable dialog with a single "Volver" button that only closes it. A null
	 * title simply leaves the dialog without a title.
	 */
	public void showDialog(String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (title != null)
			builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Volver",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setCancelable(false);
		builder.show();
	}
	
	/**
	 * Both branches clear the back stack above the target with CLEAR_TOP and then finish this
	 * screen, so it is not left underneath.
	 */
	private void goBack(){
		if (back == 1) {
			Intent mainIntent = new Intent().setClass(
					BuscaRecetaActivity.this, MainActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mainIntent);
			overridePendingTransition(R.anim.animation, R.anim.animation2);
			finish();
		} else {
			Intent mainIntent = new Intent().setClass(
					BuscaRecetaActivity.this, MenuActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mainIntent);
			overridePendingTransition(R.anim.animation, R.anim.animation2);
			finish();
		}
	}

	/**
	 * Set by a first back press and cleared 300 ms later, so only a second press inside that
	 * window asks for confirmation to exit.
	 */
	private boolean backtwice = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Second press inside the window: reset the flag and ask before finishing. Accepting
			// finishes this activity; cancelling just closes the dialog.
			if(backtwice){
				backtwice = false;
	            AlertDialog.Builder adb=new AlertDialog.Builder(c);
	            adb.setCancelable(false);
	            adb.setMessage(getString(R.string.general_grandesretos_salir));
	            adb.setPositiveButton(getString(R.string.general_grandesretos_aceptar), new DialogInterface.OnClickListener() {
	                @SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int which) {
	                    finish();
	                    dialog.dismiss();
	                }});

	            adb.setNegativeButton(getString(R.string.general_grandesretos_cancelar), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }});

	            adb.show();
			}else{
				backtwice = true;
				// First press: arm the flag and schedule its reset on the main thread after 300
				// ms.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						backtwice = false;
					}
				}, 300);
			}
		}
		// Returns false for every key, including back, so none of them is reported as consumed
		// here.
		return false;
	}
	
	


	/**
	 * Runs the search off the UI thread. The progress dialog shows in onPreExecute, doInBackground
	 * fills encontradas with idReceta strings, and onPostExecute closes the dialog and navigates
	 * based on finder.
	 */
	private class LongOperation extends AsyncTask<String, Void, Void> {
		
		private ProgressDialog Dialog = new ProgressDialog(
				BuscaRecetaActivity.this);
		/**
		 * Becomes true as soon as at least one row is read, and decides between the results screen
		 * and the no-results dialog.
		 */
		boolean finder=false;
		ArrayList<String> encontradas= new ArrayList<String>();
		
		@Override
		protected void onPreExecute() {
			Dialog.setMessage("Buscando recetas...");
			Dialog.show();
			// Runs on the UI thread before doInBackground, so the background code sees the title
			// as it is when the task starts.
			receta.setTituloReceta(titulo.getText().toString());

		}

		// Call after onPreExecute method
		@Override
		protected Void doInBackground(String... urls) {
			// Builds the query step by step. The first filter added starts with WHERE and later
			// ones with AND, which is tracked by settedWhere. Example: title "pan", product 2,
			// dish type 4 gives "SELECT idReceta FROM receta WHERE (tituloReceta) LIKE ? AND
			// productoHero='2' AND tipoPlato='4' ORDER BY tipoPlato DESC" with argument "%pan%".
			String consulta = "SELECT idReceta FROM receta";
			String[] argumentos = null;
			AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(getApplicationContext(), "administracion", null, 1);
			SQLiteDatabase bd = admin.getWritableDatabase();
			boolean settedWhere =  false;
			// A title that is empty, or only whitespace after trimming, adds no title filter.
			if(!TextUtils.isEmpty(receta.getTituloReceta())){
				String titulo = receta.getTituloReceta();
				titulo = titulo.trim();
				titulo.toLowerCase();
				if(titulo.length()!=0){
					// The title is passed as a bound argument
					consulta = consulta+" WHERE (tituloReceta) LIKE ?";
					// Wrapping the text in % makes LIKE match the fragment anywhere in the title.
					argumentos = new String[]{"%"+titulo+"%"};
					settedWhere = true;
				}
			}
			if(receta.getProductoHero() != 9 && receta.getProductoHero() != 0){
				if(settedWhere){
					consulta = consulta +" AND productoHero='"+receta.getProductoHero()+"'";
				}else{
					consulta = consulta +" WHERE productoHero='"+receta.getProductoHero()+"'";
					settedWhere = true;
				}
			}else{
				if(receta.getProductoHero() == 0){
					if(settedWhere){
						consulta = consulta +" AND productoHero='"+receta.getProductoHero()+"'";
					}else{
						consulta = consulta +" WHERE productoHero='"+receta.getProductoHero()+"'";
						settedWhere = true;
					}
				}
			}
			if(receta.getTipoPlato() != 1){
				if(settedWhere){
					consulta = consulta +" AND tipoPlato='"+receta.getTipoPlato()+"'";
				}else{
					consulta = consulta +" WHERE tipoPlato='"+receta.getTipoPlato()+"'";
				}
			}
			// With a null title, product 9 and dish type 1, the query is reset to the plain
			// unfiltered select with no arguments.
			if(receta.getTituloReceta()==null && receta.getProductoHero()==9 && receta.getTipoPlato()==1){
				consulta = "SELECT idReceta FROM receta";
				argumentos = null;
			}
			consulta.trim();
			// Results come back sorted by dish type, highest first.
			consulta = consulta+" ORDER BY tipoPlato DESC";
			Log.v("Buscar", "Consulta buscar= "+consulta);
			System.out.println(consulta);
			Cursor fila = bd.rawQuery(consulta, argumentos);
			// moveToFirst returns false on an empty result, so the loop is skipped, finder stays
			// false and encontradas stays empty.
			if ((fila != null) && fila.moveToFirst()) {		
				do{
					Log.v("Buscar", "Trobada= "+fila.getString(0));
					encontradas.add(fila.getString(0));
					finder=true;
				}while (fila.moveToNext()); 
			}
			fila.close();
			bd.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			Dialog.dismiss();
			// On a match, the results screen receives the ids under "found" and the back
			// destination under "pantallaAVolver"; this screen then finishes.
			if(finder){
				Intent mainIntent = new Intent().setClass(
						BuscaRecetaActivity.this, ResultadoBusquedaActivity.class);
				mainIntent.putExtra("pantallaAVolver", back);
				mainIntent.putExtra("found", encontradas);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mainIntent);
				overridePendingTransition(R.anim.animation3, R.anim.animation4);
				finish();
			}else{
					// No rows matched: the user stays on this screen with the current criteria and
					// is told to change them.
					showDialog("No hay resultados para esta búsqueda",
							"Modifique los parámetros de búsqueda");
				}
			}

		}

	}
