/*
 * Checks the search results screen, opened with an intent that carries the found ids as strings
 * and a pantallaAVolver code. Rows keep the order of the ids given, and a header appears wherever
 * the dish type changes, so one type can head two groups. The back button routes by the code.
 */
package com.misaza.recetas;

import static com.misaza.recetas.AppHarness.click;
import static com.misaza.recetas.AppHarness.follow;
import static com.misaza.recetas.AppHarness.open;
import static com.misaza.recetas.AppHarness.store;
import static com.misaza.recetas.RecipeBookTest.header;
import static com.misaza.recetas.RecipeBookTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The results: a header where the dish type changes; back to the search or the menu. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.install();
        // Ids 1, 2 and 4 share type 143 and id 3 has 141, so listing them 1 to 4 puts a type
        // change between 2 and 3 and again between 3 and 4.
        store(1, "Pollo", 143, 138);
        store(2, "Solomillo", 143, 135);
        store(3, "Ensalada", 141, 140);
        store(4, "Albóndigas", 143, 138);
    }

    private static ResultadoBusquedaActivity results(int pantallaAVolver) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultadoBusquedaActivity.class);
        intent.putExtra("pantallaAVolver", pantallaAVolver);
        // The ids go as an ArrayList of Strings under found, the same extra SearchTest reads from
        // the intent the search starts.
        intent.putExtra("found", new ArrayList<String>(Arrays.asList("1", "2", "3", "4")));
        return open(ResultadoBusquedaActivity.class, intent);
    }

    @Test
    public void headersWhereTheDishTypeChangesAndDetailOnAPhoto() {
        ResultadoBusquedaActivity results = results(1);
        ListView list = (ListView) results.findViewById(R.id.listviewrecetas);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("PLATO PRINCIPAL", header(row(list, 0)));
        assertEquals(null, header(row(list, 1)));
        assertEquals("ENSALADAS", header(row(list, 2)));
        // Row 3 has the same type as row 0 yet shows a header again, because each row is compared
        // only with the row before it.
        assertEquals("PLATO PRINCIPAL", header(row(list, 3)));

        row(list, 2).findViewById(R.id.imageViewImagenReceta).performClick();
        // Stored id 3 reaches the detail screen as 200003.
        assertEquals(200003, shadowOf(results).peekNextStartedActivity().getIntExtra("idReceta", 0));
        follow(results, DetalleRecetasActivity.class);
    }

    @Test
    public void backGoesToTheSearchOrTheMenu() {
        ResultadoBusquedaActivity results = results(1);
        click(results, R.id.btnAtrasResultadoReceta);
        // Code 1 routes back to the search and passes 1 on again. Code 2, below, routes to the
        // menu instead.
        assertEquals(1, shadowOf(results).peekNextStartedActivity().getIntExtra("pantallaAVolver", 0));
        follow(results, BuscaRecetaActivity.class);

        results = results(2);
        click(results, R.id.btnAtrasResultadoReceta);
        follow(results, MenuActivity.class);
    }
}
