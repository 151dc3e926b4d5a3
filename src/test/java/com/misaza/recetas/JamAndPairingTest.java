/*
 * Drives two menu entries: Jam Studio, whose back button returns to MenuActivity, and AR pairing.
 * For the pairing, the test calls the renderer by hand and sets the target that CameraDevice
 * reports. It checks the loading indicator and that a frame with no target starts nothing. Frames
 * with a target must start a single results screen carrying pantallaAVolver 2 and the pairing
 * recipe ids.
 */
package com.misaza.recetas;

import static com.misaza.recetas.AppHarness.click;
import static com.misaza.recetas.AppHarness.follow;
import static com.misaza.recetas.AppHarness.open;
import static com.misaza.recetas.AppHarness.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vuforia.CameraDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's Jam Studio and AR pairing (maridaje) entries. */
@RunWith(RobolectricTestRunner.class)
public class JamAndPairingTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.install();
    }

    @After
    public void clearTheCamera() {
        // Clears the target after each test so the next test starts with none in view.
        CameraDevice.getInstance().setTargetInView(null);
    }

    @Test
    public void jamStudioOpensAndReturnsToTheMenu() {
        MenuActivity menu = open(MenuActivity.class);
        click(menu, R.id.btn_jamstudio);
        JamActivity jam = follow(menu, JamActivity.class);
        click(jam, R.id.btnAtrasJam);
        assertTrue(jam.isFinishing());
        follow(jam, MenuActivity.class);
    }

    @Test
    public void aLabelInViewOpensTheChefsPairings() {
        store(1, "Queso con mermelada", 142, 136);
        store(2, "Ensalada de cabra", 141, 136);
        store(3, "Pollo", 143, 138);
        MenuActivity menu = open(MenuActivity.class);
        click(menu, R.id.btn_recetarioHeroMaridaje);
        ImageTargets ar = follow(menu, ImageTargets.class);

        View cargando = ar.findViewById(R.id.loading_indicator);
        assertEquals(View.VISIBLE, cargando.getVisibility());
        // Called directly because no GL surface exists here, and the handler's message only takes
        // effect once the looper idles.
        ar.mRenderer.onSurfaceCreated(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, cargando.getVisibility());

        ar.mRenderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(ar).peekNextStartedActivity());

        CameraDevice.getInstance().setTargetInView("etiqueta");
        // Two frames with the target post two calls, yet only one activity may start.
        ar.mRenderer.onDrawFrame(null);
        ar.mRenderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pairings = shadowOf(ar).getNextStartedActivity();
        assertNull(shadowOf(ar).getNextStartedActivity());
        assertEquals(2, pairings.getIntExtra("pantallaAVolver", 0));
        // Sorted because the screen orders rows by tipoPlato and not by id. Recipe 3 has a
        // different productoHero and must be absent.
        List<String> found = new ArrayList<String>(pairings.getStringArrayListExtra("found"));
        Collections.sort(found);
        assertEquals(Arrays.asList("1", "2"), found);

        // Opened with the pairing intent, so its back button sees pantallaAVolver 2 and returns to
        // the menu.
        ResultadoBusquedaActivity results = open(ResultadoBusquedaActivity.class, pairings);
        click(results, R.id.btnAtrasResultadoReceta);
        follow(results, MenuActivity.class);
    }
}
