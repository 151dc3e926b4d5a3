/*
 * Runs SplashActivity against the local RecetasServer. Online, it downloads the recipes into local
 * storage behind a wait dialog, then starts the tour on the first launch and the recipe book
 * afterwards. With the server stopped it shows a failure dialog and starts nothing. Offline it
 * waits three seconds before applying the same first-launch rule, and exiting within that delay
 * starts nothing.
 */
package com.misaza.recetas;

import static com.misaza.recetas.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.misaza.recetas.helpers.Receta;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.RecetasServer;

/** The start: the download, the first launch to the tour and the next to the recipe book. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.install();
    }

    /**
     * Opens a splash and waits for it to start its next screen, then checks that the splash
     * finished and the wait dialog closed before returning the intent. Repeated calls in one test
     * share the stored state, which is how the second launch differs from the first.
     */
    private static Intent launch() {
        SplashActivity splash = AppHarness.open(SplashActivity.class);
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        assertFalse(waitShowing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Whether the "Por favor espera..." dialog still shows. */
    private static boolean waitShowing() {
        // Walks every dialog shown so far, since the ProgressDialog need not be the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void downloadSavesTheRecipesThenTourOnceThenTheBook() {
        assertEquals(TourActivity.class.getName(), launch().getComponent().getClassName());

        List<Receta> guardadas = Receta.getRecetas(RuntimeEnvironment.getApplication(), 0);
        // The download stores 13 recipes. Recipe 103 reads back with type and product already in
        // local codes, ingredients joined with no separator, and each step ending in a newline.
        assertEquals(13, guardadas.size());
        Receta receta = Receta.recetaDia(RuntimeEnvironment.getApplication(), 103);
        assertEquals("Ensalada de queso de cabra", receta.getTituloReceta());
        assertEquals(2, receta.getTipoPlato());
        assertEquals(8, receta.getProductoHero());
        assertEquals("LechugaQueso de cabraMermelada de tomate", receta.getTodosIngredientes());
        assertEquals("Gratinar el queso.\nServir sobre la lechuga.\n", receta.getElaboracion());
        // Photo URLs are absolute and point at the local server's host.
        assertTrue(receta.getFoto().startsWith("http://localhost:"));

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void serverDownShowsTheFailureDialog() throws Exception {
        // The server is stopped inside the try and restarted in finally, so later tests still find
        // it even if an assertion fails.
        RecetasServer.stop();
        try {
            SplashActivity splash = AppHarness.open(SplashActivity.class);
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Fallo al conectar con el servidor", shadowOf(dialog).getTitle().toString());
            // With the failure dialog up, the splash stays open and starts nothing.
            assertFalse(splash.isFinishing());
            assertFalse(waitShowing());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            RecetasServer.start();
        }
    }

    @Test
    public void offlineWaitsThreeSecondsThenTheSameRule() {
        SplashActivity splash = AppHarness.openSplashOffline();
        // Splitting the 3000 ms delay into 2900 and 100 proves that nothing starts before it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent tour = shadowOf(splash).getNextStartedActivity();
        assertEquals(TourActivity.class.getName(), tour.getComponent().getClassName());
        // Offline, the tour gets tour 0 rather than the 1 sent from the menu, and no recipes are
        // saved.
        assertEquals(0, tour.getIntExtra("tour", -1));
        assertTrue(Receta.getRecetas(RuntimeEnvironment.getApplication(), 0).isEmpty());

        // The second offline launch goes to the book, so the first launch is remembered even
        // without a download.
        SplashActivity next = AppHarness.openSplashOffline();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineExitWithinTheDelayStartsNothing() {
        SplashActivity splash = AppHarness.openSplashOffline();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is pressed twice and the looper idled so the exit dialog shows, then its positive
        // button is clicked.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting out the full delay after the exit proves the pending start was dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
