/*
 * Stores four recipes, marks three as favourites and checks that MisReceFavoritasActivity lists
 * only those. The rows are grouped by dish type, with a header on the first row of each group. A
 * row's image opens the detail and the menu button opens the menu. With no favourite, the list is
 * empty and the empty text shows.
 */
package com.misaza.recetas;

import static com.misaza.recetas.AppHarness.click;
import static com.misaza.recetas.AppHarness.follow;
import static com.misaza.recetas.AppHarness.open;
import static com.misaza.recetas.AppHarness.store;
import static com.misaza.recetas.RecipeBookTest.header;
import static com.misaza.recetas.RecipeBookTest.row;
import static com.misaza.recetas.RecipeBookTest.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.misaza.recetas.helpers.Receta;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites: only favourites, grouped by dish type; the empty text. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.install();
    }

    @Test
    public void onlyFavouritesGroupedThenDetailAndMenu() {
        store(1, "Tarta", 145, 139);
        store(2, "Pollo", 143, 138);
        store(3, "Solomillo", 143, 135);
        store(4, "Ensalada", 141, 140);
        // Recipe 4 is stored but never marked, so the count of 3 shows that non-favourites are
        // left out.
        for (int id : new int[] { 1, 2, 3 }) {
            Receta receta = new Receta();
            receta.setIdReceta(id);
            receta.favorita(RuntimeEnvironment.getApplication(), id);
        }

        MisReceFavoritasActivity favoritas = open(MisReceFavoritasActivity.class);
        ListView list = (ListView) favoritas.findViewById(R.id.listviewrecetas);
        assertEquals(3, list.getAdapter().getCount());
        // Recipes 2 and 3 share tipoPlato 143 and come first under one header, and row 1 has none
        // because it continues that group. Recipe 1, with tipoPlato 145, opens the POSTRES group.
        assertEquals("PLATO PRINCIPAL", header(row(list, 0)));
        assertEquals(null, header(row(list, 1)));
        assertEquals("POSTRES", header(row(list, 2)));
        assertEquals("Tarta", title(row(list, 2)));
        assertEquals(View.GONE, favoritas.findViewById(R.id.textnocintenido).getVisibility());

        row(list, 2).findViewById(R.id.imageViewImagenReceta).performClick();
        // Recipe 1 is sent as 1 + 200000 = 200001, the offset DetalleRecetasActivity is given in
        // DetailTest.
        assertEquals(200001, shadowOf(favoritas).getNextStartedActivity().getIntExtra("idReceta", 0));
        click(favoritas, R.id.imageButtonRHMenu);
        follow(favoritas, MenuActivity.class);
    }

    @Test
    public void noFavouritesShowsTheEmptyText() {
        store(1, "Tarta", 145, 139);
        MisReceFavoritasActivity favoritas = open(MisReceFavoritasActivity.class);
        assertEquals(View.VISIBLE, favoritas.findViewById(R.id.textnocintenido).getVisibility());
        assertEquals(0, ((ListView) favoritas.findViewById(R.id.listviewrecetas)).getAdapter().getCount());
    }
}
