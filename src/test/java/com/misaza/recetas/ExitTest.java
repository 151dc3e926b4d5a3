/*
 * Runs the same back-key sequence on eight screens. A single press, or two presses 400 ms apart,
 * must show no dialog, while a press right after another shows the exit question. Its negative
 * button leaves the screen open and its positive button finishes it. The splash is opened through
 * AppHarness with every network down.
 */
package com.misaza.recetas;

import static com.misaza.recetas.AppHarness.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Exit confirmation: two back presses within 300 ms ask before closing, on every screen with it. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.install();
    }

    private static AlertDialog back(Activity screen) {
        // Cleared first, so a null result means this press showed no dialog rather than returning
        // an older one.
        ShadowAlertDialog.reset();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSecondPressWithin300msAsksASingleOneDoesNot() {
        Class<?>[] screens = { TourActivity.class, MainActivity.class, MenuActivity.class,
                BuscaRecetaActivity.class, BuscaReceta2Activity.class, ResultadoBusquedaActivity.class,
                MisReceFavoritasActivity.class, SplashActivity.class };
        for (Class<?> screen : screens) {
            Activity activity = screen == SplashActivity.class ? AppHarness.openSplashOffline() : open(screen.asSubclass(Activity.class));
            String name = screen.getSimpleName();
            assertEquals(name, null, back(activity));
            // 400 ms of looper time lies past the 300 ms window, so the next press counts as a
            // first press again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(name, null, back(activity));

            // This press follows the previous one with no looper time in between, so it falls
            // inside the window.
            AlertDialog ask = back(activity);
            assertEquals(name, activity.getString(R.string.general_grandesretos_salir), shadowOf(ask).getMessage().toString());
            press(ask, AlertDialog.BUTTON_NEGATIVE);
            assertFalse(name, ask.isShowing());
            assertFalse(name, activity.isFinishing());

            // Two quick presses reopen the question, and this time it is answered with the
            // positive button.
            back(activity);
            press(back(activity), AlertDialog.BUTTON_POSITIVE);
            assertTrue(name, activity.isFinishing());
        }
    }
}
