/*
 * Opens DetalleRecetasActivity for recipes written with store or Receta.Save and checks the title,
 * ingredients, method and dish-type badge it shows. It also checks that fields stored as the text
 * null or NULL hide their views, and that share sends an ACTION_SEND containing the title.
 * Finally, back must finish the screen, and the favourite button must toggle isFav between 1 and 0
 * with a message each time.
 */
package com.misaza.recetas;

import static com.misaza.recetas.AppHarness.click;
import static com.misaza.recetas.AppHarness.open;
import static com.misaza.recetas.AppHarness.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.misaza.recetas.helpers.Receta;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The detail: the recipe's fields and badge, the favourite toggle, share and back. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.install();
    }

    private static DetalleRecetasActivity detail(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalleRecetasActivity.class);
        // The detail screen is given the recipe id plus 200000, the same value the favourites list
        // sends, so recipe 7 arrives as 200007.
        intent.putExtra("idReceta", id + 200000);
        return open(DetalleRecetasActivity.class, intent);
    }

    private static String text(DetalleRecetasActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRecipeWithItsBadge() {
        // tipoPlato 145 is expected to show the detalle_postres badge, while the productoHero
        // value is only stored.
        store(7, "Tarta de melocotón", 145, 139);
        DetalleRecetasActivity detail = detail(7);
        assertEquals("Tarta de melocotón", text(detail, R.id.textViewNombreReceta));
        assertEquals("Harina", text(detail, R.id.textViewdetalleRecetaIngredientes));
        assertEquals("Mezclar\n", text(detail, R.id.textViewdetalleRecetaElaboracion));
        assertEquals(detail.getString(R.string.detalle_postres), text(detail, R.id.texttipoplato));

        click(detail, R.id.imageButtonCompartirReceta);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain the title followed by a full stop.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Tarta de melocotón."));

        click(detail, R.id.imageBotonAtrasDetalleReceta);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void sectionsStoredAsNullAreHidden() {
        Receta receta = new Receta();
        receta.setIdReceta(8);
        receta.setTituloReceta("Zumo");
        // Lower-case null and upper-case NULL are both expected to hide their section, and
        // tipoPlato 144 is expected to give detalle_bebidas.
        receta.setTodosIngredientes("null");
        receta.setElaboracion("NULL");
        receta.setTipoPlato(144);
        receta.Save(RuntimeEnvironment.getApplication());
        DetalleRecetasActivity detail = detail(8);
        // For the ingredients the check is on textView2ingredientes, and for the method it is on
        // the method's own text view.
        assertEquals(View.GONE, detail.findViewById(R.id.textView2ingredientes).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.textViewdetalleRecetaElaboracion).getVisibility());
        assertEquals(detail.getString(R.string.detalle_bebidas), text(detail, R.id.texttipoplato));
    }

    @Test
    public void favouriteToggleAndItsDialogs() {
        store(9, "Pollo", 143, 138);
        DetalleRecetasActivity detail = detail(9);
        click(detail, R.id.imageButtonFavoritaReceta);
        // The first click adds the favourite and the second removes it, each with its own alert
        // message. isFav is read back for id 9 without the 200000 offset.
        assertEquals("La receta se ha añadido a favoritas", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, new Receta().isFav(detail, 9));

        click(detail, R.id.imageButtonFavoritaReceta);
        assertEquals("La receta ha sido eliminada de favoritas", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, new Receta().isFav(detail, 9));
    }
}
