/*
 * Checks the menu screen under Robolectric. Each navigation entry finishes the menu and starts its
 * own screen, some passing an int extra that tells the target where to return. The share and rate
 * entries instead start outside intents and leave the menu open. A helper opens a fresh menu for
 * each entry, so every click is checked on its own.
 */
package com.misaza.recetas;

import static com.misaza.recetas.AppHarness.click;
import static com.misaza.recetas.AppHarness.follow;
import static com.misaza.recetas.AppHarness.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu: each entry starts its screen and leaves; share and valorar stay. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Runs AppHarness.install before every test so each one starts from the same prepared app
     * state.
     */
    @Before
    public void setUp() throws Exception {
        AppHarness.install();
    }

    /**
     * Opens a new menu, clicks one entry and returns the intent it started so callers can check
     * its extras. peekNextStartedActivity leaves that intent queued, so follow can still reach the
     * screen after it has been read.
     */
    private static Intent choose(int entry, Class<? extends Activity> screen) {
        MenuActivity menu = open(MenuActivity.class);
        click(menu, entry);
        assertTrue(menu.isFinishing());
        Intent intent = shadowOf(menu).peekNextStartedActivity();
        follow(menu, screen);
        return intent;
    }

    @Test
    public void eachEntryStartsItsScreen() {
        choose(R.id.btn_recetarioHero, MainActivity.class);
        choose(R.id.btn_recetarioHeroMaridaje, ImageTargets.class);
        choose(R.id.btn_misFavoritas, MisReceFavoritasActivity.class);
        // The search and jam entries send pantallaAVolver 0 while the tour entry sends tour 1. A
        // default of -1 makes a missing extra fail the check.
        assertEquals(0, choose(R.id.btn_jamstudio, JamActivity.class).getIntExtra("pantallaAVolver", -1));
        assertEquals(0, choose(R.id.btn_buscaReceta, BuscaRecetaActivity.class).getIntExtra("pantallaAVolver", -1));
        assertEquals(1, choose(R.id.btn_tour, TourActivity.class).getIntExtra("tour", -1));
        choose(R.id.btnAtrasMenu, MainActivity.class);
    }

    @Test
    public void shareAndRateOpenTheirIntents() {
        MenuActivity menu = open(MenuActivity.class);
        click(menu, R.id.btn_compartirApp);
        Intent share = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(menu.getString(R.string.texto_compartir), share.getStringExtra(Intent.EXTRA_TEXT));

        click(menu, R.id.btn_valorarApp);
        Intent market = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.misaza.recetas", market.getDataString());
        assertFalse(menu.isFinishing());

        // With checkActivities(true), Robolectric no longer accepts intents that no activity can
        // take. The second rate click checks that the menu still stays open in that case.
        shadowOf(menu.getApplication()).checkActivities(true);
        click(menu, R.id.btn_valorarApp);
        assertFalse(menu.isFinishing());
    }
}
