/*
 * Exercises MainActivity's ad dialog against RecetasServer. The ad must show on launch, and each
 * of its three buttons (link, exit and exi) must dismiss it and keep it from showing on the next
 * launch. The exi test then backdates the stored fecha by one day to show that the ad comes back.
 */
package com.misaza.recetas;

import static com.misaza.recetas.AppHarness.await;
import static com.misaza.recetas.AppHarness.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The ad: MainActivity asks the ad tracker and shows its banner until it is dismissed. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHarness.install();
    }

    /** Opens the book and waits for its ad request; the ad dialog, or null when none shows. */
    private Dialog launch() {
        // Counts the PUBLI log lines before opening, so the wait below ends on the entry from this
        // launch and not on one left by an earlier launch in the same test.
        int asked = ShadowLog.getLogsForTag("PUBLI").size();
        main = open(MainActivity.class);
        await(() -> ShadowLog.getLogsForTag("PUBLI").size() > asked);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Any other showing dialog, or an ad that has already closed, counts as no ad.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.information) != null ? dialog : null;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.misaza.recetas", Context.MODE_PRIVATE);
    }

    @Test
    public void linkOpensTheAdAndKeepsItAway() {
        Dialog ad = launch();
        assertNotNull(ad);
        assertTrue(((ImageView) ad.findViewById(R.id.information)).getDrawable() instanceof BitmapDrawable);

        ad.findViewById(R.id.link).performClick();
        assertFalse(ad.isShowing());
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://recetas.example/mermeladas", link.getDataString());
        // The link click also stores a code under codigo in the app's shared preferences.
        assertEquals("MERMELADA-2026", prefs().getString("codigo", null));

        assertEquals(null, launch());
    }

    @Test
    public void exitKeepsItAway() {
        Dialog ad = launch();
        ad.findViewById(R.id.exit).performClick();
        assertFalse(ad.isShowing());
        assertEquals(null, launch());
    }

    @Test
    public void exiKeepsItAwayForADay() {
        launch().findViewById(R.id.exi).performClick();
        assertEquals(null, launch());

        Calendar ayer = Calendar.getInstance();
        ayer.add(Calendar.DATE, -1);
        // fecha is written in dd-MM-yyyy form and set to yesterday, so the day of suppression has
        // passed.
        prefs().edit().putString("fecha", new SimpleDateFormat("dd-MM-yyyy").format(ayer.getTime())).commit();
        assertNotNull(launch());
    }
}
