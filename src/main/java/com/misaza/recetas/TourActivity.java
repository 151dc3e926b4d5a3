/*
 * Shows the onboarding pager, then leaves for MainActivity when the "tour" extra is 0 or absent,
 * or for MenuActivity otherwise. The next button steps through pages 0 to 2 and leaves from page
 * 2. Selecting page 3 by swiping also leaves, as does touching the pager while page 3 shows,
 * unless back is 1. The back key uses the same two-press confirmation as the splash screen, and
 * onDestroy detaches drawables from the layout.
 */
package com.misaza.recetas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.misaza.recetas.helpers.TourImageAdapter;

public class TourActivity extends Activity {
	/**
	 * Value of the "tour" extra, which stays 0 when the launching intent has no extras. 0 leads to
	 * MainActivity; any other value leads to MenuActivity.
	 */
	int back;
	Context c ;
	/**
	 * Counts touch-triggered exits so the touch listener starts the next screen at most once.
	 */
	int touchExits=0;
	private boolean backtwice = false;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches background drawables and removes child views, so drawable callbacks no longer
		// point into the destroyed view tree.
		unbindDrawables(findViewById(R.id.relayTour));
		System.gc();
	}
	
	/**
	 * Walks the tree depth-first: it clears each view's background callback, visits the children,
	 * then removes all children of a group. Any exception ends the walk silently.
	 */
	private void unbindDrawables(View view) {
		try{
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		}catch(Exception ex){}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour);
		c = this;
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		{
			this.back = extras.getInt("tour");
		}
		
		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		TourImageAdapter adapter = new TourImageAdapter(TourActivity.this, back);
		viewPager.setAdapter(adapter);
		
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int imgPos = viewPager.getCurrentItem();
				// Leaves when the user touches while page 3 is showing. touchExits makes this fire
				// only once, and back == 1 turns this shortcut off.
				if(touchExits ==0 && back != 1){
					if(imgPos == 3){
						if(back == 0){
							Intent mainIntent = new Intent().setClass(TourActivity.this, MainActivity.class);
							startActivity(mainIntent);
							// Zero enter and exit animations make the switch appear instant.
							overridePendingTransition(0, 0);
							finish();
						}else{
							Intent mainIntent = new Intent().setClass(TourActivity.this, MenuActivity.class);
							startActivity(mainIntent);
							overridePendingTransition(0, 0);
							finish();
						}
						touchExits++;
					}
				}
				// Returning false lets the pager still handle the touch, so swiping keeps working.
				return false;
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			// Fires whenever page 3 becomes current, including when back is 1 and the touch
			// shortcut is off.
			@Override
			public void onPageSelected(int position) {
				switch (position){
					case 3:
						if(back == 0){
							Intent mainIntent = new Intent().setClass(TourActivity.this, MainActivity.class);
							startActivity(mainIntent);
							overridePendingTransition(0, 0);
							finish();
						}else{
							Intent mainIntent = new Intent().setClass(TourActivity.this, MenuActivity.class);
							startActivity(mainIntent);
							overridePendingTransition(0, 0);
							finish();
						}
				}
				
			}
			
		});
		
		ImageButton btnSiguiente = (ImageButton) findViewById(R.id.btnSiguientetour);
		btnSiguiente.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps from 0 to 1 to 2. A press on page 2 leaves the tour directly, so the
				// button never selects page 3.
				int imgPos = viewPager.getCurrentItem();
				if(imgPos == 0){
					viewPager.setCurrentItem(1);
				}else if(imgPos == 1){
					viewPager.setCurrentItem(2);
				}else if(imgPos == 2){
					if(back == 0){
						Intent mainIntent = new Intent().setClass(TourActivity.this, MainActivity.class);
						startActivity(mainIntent);
						overridePendingTransition(0, 0);
						finish();
					}else{
						Intent mainIntent = new Intent().setClass(TourActivity.this, MenuActivity.class);
						startActivity(mainIntent);
						overridePendingTransition(0, 0);
						finish();
					}
				}
				
			}
			
		});
	}
	
/**
 * Uses the same two-press back handling as the splash screen: a second press within 300 ms asks
 * for confirmation before finishing.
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
      		TourActivity.this.finish();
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
}
