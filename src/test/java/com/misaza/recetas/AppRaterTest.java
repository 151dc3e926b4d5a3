/*
 * Checks AppRater's prompt as shown from MainActivity: none on the first launch, the stars dialog
 * on the second, then what each answer leads to. A low rating shows the retry popup and ends the
 * prompting, while a high one shows the positive popup and sets dontshowagain. The later button
 * postpones the prompt by two days. Each rating must reach RecetasServer as a rate form with
 * idPerfil 0.
 */
package com.misaza.recetas;

import static com.misaza.recetas.AppHarness.await;
import static com.misaza.recetas.AppHarness.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.RatingBar;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.RecetasServer;

/** The rating prompt: counted launches, the stars popup, its follow-ups and the rating sent. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.install();
    }

    /** The showing dialog that holds the view, or null. */
    private static Dialog showing(int id) {
        // Searches every dialog shown so far, since the newest one may not be the one that holds
        // the view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static Dialog launch() {
        open(MainActivity.class);
        // Each call opens a new MainActivity, so it also counts as one more launch.
        return showing(R.id.ratingBar1);
    }

    private static void rate(Dialog prompt, float stars) {
        ((RatingBar) prompt.findViewById(R.id.ratingBar1)).setRating(stars);
        prompt.findViewById(R.id.BotonValorarAPPv2).performClick();
        // A click on the rate button must close the stars dialog whatever the rating is.
        assertFalse(prompt.isShowing());
    }

    private static boolean rateReached(String rate) {
        // Holds the list's lock while scanning, as the rate form may be added while await is
        // polling.
        synchronized (RecetasServer.posted) {
            for (Map<String, String> form : RecetasServer.posted) {
                if ("rate".equals(form.get("tag")) && "0".equals(form.get("idPerfil")) && rate.equals(form.get("rate"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void promptOnTheNextLaunchLowRatingEndsIt() {
        assertNull(launch());
        Dialog prompt = launch();
        assertNotNull(prompt);

        // Cleared right before rating so that only the form from this rating can match.
        RecetasServer.posted.clear();
        rate(prompt, 2);
        assertNotNull(showing(R.id.BotonVolverValorar));
        await(() -> rateReached("2"));
        showing(R.id.BotonVolverValorar).findViewById(R.id.BotonVolverValorar).performClick();
        assertNull(showing(R.id.BotonVolverValorar));

        assertNull(launch());
    }

    @Test
    public void highRatingGivesThePositivePopup() {
        launch();
        RecetasServer.posted.clear();
        rate(launch(), 4.5f);
        Dialog positivo = showing(R.id.BotonValorarAPP2);
        assertNotNull(positivo);
        // The bar was set to 4.5 stars, but the server must receive 5.
        await(() -> rateReached("5"));

        positivo.findViewById(R.id.BotonValorarAPP2).performClick();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
        assertNull(launch());
    }

    @Test
    public void laterPutsItOffForTwoDays() {
        launch();
        launch().findViewById(R.id.BotonMasTardeAPP00).performClick();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // The later button stores 2 under cuantotiempo.
        assertEquals(2, prefs.getInt("cuantotiempo", 0));
        assertNull(launch());

        // 3 × 24 × 60 × 60 × 1000 = 259 200 000 ms. Moving date_firstlaunch that far back gets
        // past the two-day delay, so the prompt returns.
        long tresDias = 3L * 24 * 60 * 60 * 1000;
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - tresDias).commit();
        assertNotNull(launch());
    }
}
