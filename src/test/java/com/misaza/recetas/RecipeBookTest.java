/*
 * Checks the recipe book list on MainActivity. Stored recipes are grouped by dish type with at
 * most five rows a group, and a visible header marks the first row of each group. A photo click
 * opens the detail screen with a derived id. ResultsTest reuses the static row helpers here to
 * read any recipe list.
 */
package com.misaza.recetas;

import static com.misaza.recetas.AppHarness.click;
import static com.misaza.recetas.AppHarness.follow;
import static com.misaza.recetas.AppHarness.open;
import static com.misaza.recetas.AppHarness.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recipe book: stored recipes grouped by dish type, at most five a type. */
@RunWith(RobolectricTestRunner.class)
public class RecipeBookTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.install();
    }

    /**
     * Builds the row straight from the adapter with no recycled view, so each call inflates a
     * fresh row.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Returns the header text only when it is visible and null otherwise, which tells group starts
     * apart from continuing rows.
     */
    static String header(View row) {
        TextView cabecera = (TextView) row.findViewById(R.id.textViewCabeceraTipoPlato);
        return cabecera.getVisibility() == View.VISIBLE ? cabecera.getText().toString() : null;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.textViewNombreReceta)).getText().toString();
    }

    @Test
    public void groupsByDishTypeWithAHeaderAndFiveATypeThenOpensTheDetail() {
        // Seven type-141 recipes, one type-143, one type-145 and one type-150 are stored. The list
        // holds 7 rows: five under ENSALADAS, then Pollo and Tarta each under its own header, and
        // the type-150 recipe gets no row.
        store(1, "Receta del día", 141, 135);
        for (int i = 0; i < 6; i++) {
            store(10 + i, "Ensalada " + i, 141, 140);
        }
        store(30, "Tarta", 145, 139);
        store(20, "Pollo", 143, 138);
        store(40, "Sin tipo", 150, 135);

        MainActivity main = open(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.listviewrecetas);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("ENSALADAS", header(row(list, 0)));
        for (int i = 1; i < 5; i++) {
            assertEquals(null, header(row(list, i)));
            assertTrue(title(row(list, i)).startsWith("Ensalada "));
        }
        assertEquals("PLATO PRINCIPAL", header(row(list, 5)));
        // PLATO PRINCIPAL comes before POSTRES although Tarta was stored first, so groups follow
        // dish type, not insertion order.
        assertEquals("POSTRES", header(row(list, 6)));

        row(list, 5).findViewById(R.id.imageViewImagenReceta).performClick();
        Intent detalle = shadowOf(main).peekNextStartedActivity();
        // Stored id 20 is passed on as idReceta 200020, and ResultsTest shows 3 becoming 200003,
        // so the detail id is derived from the stored one rather than equal to it.
        assertEquals(200020, detalle.getIntExtra("idReceta", 0));
        DetalleRecetasActivity pantalla = follow(main, DetalleRecetasActivity.class);
        assertEquals("Pollo", ((TextView) pantalla.findViewById(R.id.textViewNombreReceta)).getText().toString());
    }

    @Test
    public void menuAndSearchButtons() {
        MainActivity main = open(MainActivity.class);
        // The menu button finishes the book. The search button passes pantallaAVolver 1, the value
        // ResultsTest uses to route back to the search.
        click(main, R.id.imageBtnMenu);
        assertTrue(main.isFinishing());
        follow(main, MenuActivity.class);

        main = open(MainActivity.class);
        click(main, R.id.imageBtnBuscarRecetaMain);
        assertEquals(1, shadowOf(main).peekNextStartedActivity().getIntExtra("pantallaAVolver", 0));
        follow(main, BuscaRecetaActivity.class);
    }
}
