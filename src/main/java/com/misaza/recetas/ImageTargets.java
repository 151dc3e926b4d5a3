/*
 * Shows the camera view with a loading indicator and watches for a product label. On the first
 * frame in which the tracker reports a target, it reads the ids of the recipes with productoHero 8
 * and hands them to ResultadoBusquedaActivity. The GLSurfaceView drives ImageTargetRenderer on its
 * own thread, and each frame is bracketed by Renderer begin and end. Any frame with a trackable
 * result posts abrirMaridaje to the UI thread, where the abierto flag lets only the first call
 * query and navigate. onResume and onPause start and stop the camera together with the GL view.
 */
package com.misaza.recetas;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Bundle;

import com.misaza.recetas.SampleVuforia.SampleAppRendererControl;
import com.misaza.recetas.SampleVuforia.utils.LoadingDialogHandler;
import com.misaza.recetas.helpers.AdminSQLiteOpenHelper;
import com.vuforia.CameraDevice;
import com.vuforia.Renderer;
import com.vuforia.State;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * AR pairing: the camera looks for a product label, and once it is in view the chef's pairings
 * (the recipes of productoHero 8) open in ResultadoBusquedaActivity, whose back button returns to
 * the menu.
 */
public class ImageTargets extends Activity {

	/**
	 * Shared with the renderer, which hides the indicator from the GL thread by sending this
	 * handler a message.
	 */
	LoadingDialogHandler loadingDialogHandler = new LoadingDialogHandler(this);
	GLSurfaceView mGlView;
	ImageTargetRenderer mRenderer;
	/**
	 * Set on the UI thread by the first abrirMaridaje call and never cleared, so later frames with
	 * a target do nothing. A new ImageTargets instance starts at false again.
	 */
	private boolean abierto = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_overlay);

		// Shown while the camera view starts; the renderer hides it once the surface is ready.
		loadingDialogHandler.mLoadingDialogContainer = findViewById(R.id.loading_indicator);
		loadingDialogHandler.sendEmptyMessage(LoadingDialogHandler.SHOW_LOADING_DIALOG);

		mRenderer = new ImageTargetRenderer();
		mGlView = (GLSurfaceView) findViewById(R.id.glSurfaceView);
		// The GLES version has to be set before setRenderer, which starts the rendering thread.
		mGlView.setEGLContextClientVersion(2);
		mGlView.setRenderer(mRenderer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera starts before the GL view resumes, and onPause stops them in the reverse
		// order.
		CameraDevice.getInstance().start();
		mGlView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGlView.onPause();
		CameraDevice.getInstance().stop();
	}

	/**
	 * Opens the chef's pairings, only for the first frame that sees a target.
	 */
	private void abrirMaridaje() {
		// renderFrame posts one call for every frame with a target, so several calls can be queued
		// before finish takes effect. In the pairing test, two such frames start only one
		// activity.
		if (abierto) {
			return;
		}
		abierto = true;
		ArrayList<String> encontradas = new ArrayList<String>();
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(getApplicationContext(), "administracion", null, 1);
		SQLiteDatabase bd = admin.getWritableDatabase();
		// Rows come ordered by tipoPlato descending. With no match the list stays empty, and the
		// results screen still opens.
		Cursor fila = bd.rawQuery("SELECT idReceta FROM receta WHERE productoHero=? ORDER BY tipoPlato DESC",
				new String[] { "8" });
		while (fila.moveToNext()) {
			encontradas.add(fila.getString(0));
		}
		fila.close();
		bd.close();

		Intent mainIntent = new Intent().setClass(ImageTargets.this, ResultadoBusquedaActivity.class);
		// The results screen's back button turns 2 into a return to MenuActivity, as the pairing
		// test follows.
		mainIntent.putExtra("pantallaAVolver", 2);
		mainIntent.putExtra("found", encontradas);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.animation3, R.anim.animation4);
		// Finishing here keeps the AR screen off the back stack once the results are shown.
		finish();
	}

	class ImageTargetRenderer implements GLSurfaceView.Renderer, SampleAppRendererControl {

		private final float[] projectionMatrix = new float[16];

		ImageTargetRenderer() {
			Matrix.setIdentityM(projectionMatrix, 0);
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			loadingDialogHandler.sendEmptyMessage(LoadingDialogHandler.HIDE_LOADING_DIALOG);
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			// begin returns the tracker's state for this frame, and end must follow it on every
			// frame, even when nothing is found.
			State state = Renderer.getInstance().begin();
			renderFrame(state, projectionMatrix);
			Renderer.getInstance().end();
		}

		@Override
		public void renderFrame(State state, float[] projectionMatrix) {
			// This runs on the GL thread, so the work is posted to the UI thread, where abierto is
			// read and written and the next activity is started.
			if (state.getNumTrackableResults() > 0) {
				runOnUiThread(new Runnable() {
					public void run() {
						abrirMaridaje();
					}
				});
			}
		}
	}
}
