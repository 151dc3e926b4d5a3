/*
 * Drives BuscaRecetaActivity through an ActivityController. The title field, a product picker and
 * a dish type picker set the filters, then the search button either starts the results screen with
 * the matching ids or shows a no results dialog. The pickers are separate screens, so after each
 * choice the controller is paused and resumed to replay coming back to the search. A help overlay
 * toggles between gone and visible.
 */
package com.misaza.recetas;

import static com.misaza.recetas.AppHarness.await;
import static com.misaza.recetas.AppHarness.click;
import static com.misaza.recetas.AppHarness.follow;
import static com.misaza.recetas.AppHarness.open;
import static com.misaza.recetas.AppHarness.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The search: title, product and dish type filters, no results, the help overlay. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Held as a controller rather than an activity so pick can pause and resume it. Tests that
     * need a clean search build a new one.
     */
    private ActivityController<BuscaRecetaActivity> search;

    @Before
    public void setUp() throws Exception {
        AppHarness.install();
        // Four recipes, two with Ensalada in the title, each with its own product and the pasta
        // and queso salads sharing one dish type, so single filters can pick out one or two of
        // them.
        store(101, "Ensalada de pasta", 141, 141);
        store(102, "Ensalada de queso", 141, 136);
        store(103, "Pollo con tomate", 143, 138);
        store(104, "Tarta de melocotón", 145, 139);
        search = Robolectric.buildActivity(BuscaRecetaActivity.class).setup();
    }

    /** Picks in a picker screen, then comes back to the search. */
    private void pick(int button, Class<? extends Activity> picker, int choice) {
        click(search.get(), button);
        Activity screen = follow(search.get(), picker);
        click(screen, choice);
        assertTrue(screen.isFinishing());
        // Pausing and resuming replays the return from the picker, which has already finished
        // after the choice.
        search.pause().resume();
    }

    /** Searches; the ids found, sorted, or null when the no results dialog shows. */
    private List<String> find() {
        click(search.get(), R.id.imageButtonBuscaReceta3);
        // Waits until either a started intent or a real alert dialog appears. A ProgressDialog is
        // also an AlertDialog, so it is excluded to keep a wait spinner from ending the wait
        // early.
        await(() -> shadowOf(search.get()).peekNextStartedActivity() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // getNextStartedActivity consumes the intent, and null here means the dialog branch was
        // taken.
        Intent results = shadowOf(search.get()).getNextStartedActivity();
        if (results == null) {
            assertEquals("No hay resultados para esta búsqueda", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            return null;
        }
        assertEquals(ResultadoBusquedaActivity.class.getName(), results.getComponent().getClassName());
        List<String> found = new ArrayList<String>(results.getStringArrayListExtra("found"));
        // Sorted so the comparison does not depend on the order the results intent lists the ids
        // in.
        Collections.sort(found);
        return found;
    }

    @Test
    public void titleFilter() {
        ((EditText) search.get().findViewById(R.id.editTextTituloRecetaSR3)).setText(" ensalada ");
        // The filter text has surrounding spaces and lower case yet matches both Ensalada titles,
        // so the search trims the text and ignores case.
        assertEquals(Arrays.asList("101", "102"), find());
    }

    @Test
    public void productAndDishTypeFilters() {
        pick(R.id.imageButtonBuscaReceta2, BuscaReceta2Activity.class, R.id.btn_BR28);
        assertEquals("Maridaje del chef", ((Button) search.get().findViewById(R.id.imageButtonBuscaReceta2)).getText().toString());
        // After btn_BR28 the button shows the chef pairing text and only recipe 102 matches.
        assertEquals(Arrays.asList("102"), find());

        // Rebuilt so the product choice above does not also filter the dish type search.
        search = Robolectric.buildActivity(BuscaRecetaActivity.class).setup();
        pick(R.id.buttontipoplato, BuscaTipoPlatoActivity.class, R.id.btn_platoprincipal);
        assertEquals(search.get().getString(R.string.detalle_principal),
                ((Button) search.get().findViewById(R.id.buttontipoplato)).getText().toString());
        assertEquals(Arrays.asList("103"), find());
    }

    @Test
    public void noMatchShowsTheDialog() {
        ((EditText) search.get().findViewById(R.id.editTextTituloRecetaSR3)).setText("Pollo");
        // The title Pollo matches only 103 and the postres filter excludes it, so together they
        // match nothing and find returns null.
        pick(R.id.buttontipoplato, BuscaTipoPlatoActivity.class, R.id.btn_postres);
        assertEquals(null, find());
    }

    @Test
    public void helpOverlayOpensAndCloses() {
        View ayuda = search.get().findViewById(R.id.relayuda);
        assertEquals(View.GONE, ayuda.getVisibility());
        click(search.get(), R.id.btnInfoBuscaReceta);
        assertEquals(View.VISIBLE, ayuda.getVisibility());
        click(search.get(), R.id.salirPopupAyuda2);
        assertEquals(View.GONE, ayuda.getVisibility());
        // Reopened so the second close button is also tested from a visible overlay.
        click(search.get(), R.id.btnInfoBuscaReceta);
        click(search.get(), R.id.salirPopupAyuda1);
        assertEquals(View.GONE, ayuda.getVisibility());
    }
}
