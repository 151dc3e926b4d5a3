/*
 * Shows the Jam Studio title in the Raleway font and a back button. The button leaves for
 * MainActivity or MenuActivity according to the pantallaAVolver extra, then finishes this screen.
 */
package com.misaza.recetas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Jam Studio screen: its title and a back button that returns where pantallaAVolver says.
 */
public class JamActivity extends Activity {

	/**
	 * Stays 0 when the intent has no extras or no pantallaAVolver key, and 0 sends the back button
	 * to MenuActivity.
	 */
	private int back = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jam);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			back = extras.getInt("pantallaAVolver");
		}

		TextView titulo = (TextView) findViewById(R.id.textViewTituloJam);
		titulo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Raleway-SemiBold.ttf"));

		ImageButton atras = (ImageButton) findViewById(R.id.btnAtrasJam);
		atras.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goBack();
			}
		});
	}

	/**
	 * 1 returns to MainActivity, any other value to MenuActivity, as BuscaRecetaActivity does.
	 */
	private void goBack() {
		Intent mainIntent = new Intent().setClass(JamActivity.this,
				back == 1 ? MainActivity.class : MenuActivity.class);
		// CLEAR_TOP reuses an instance of the target already on the stack and drops what lies
		// above it, and finish then closes this screen.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.animation, R.anim.animation2);
		finish();
	}
}
