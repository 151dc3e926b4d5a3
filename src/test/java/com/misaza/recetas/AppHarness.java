/*
 * Helpers shared by the Robolectric tests. install starts RecetasServer and sets a package
 * signature, open and follow build activities and run their queued main-looper work, await polls
 * for background results, and store writes a recipe row. follow is how tests move between screens:
 * it opens the intent the previous screen started, so that intent's extras reach the next screen.
 */
package com.misaza.recetas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.misaza.recetas.helpers.Receta;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.RecetasServer;

/** What the tests share: the server stand-in, the installed package and moving between screens. */
final class AppHarness {

    private AppHarness() {
    }

    /** Starts the server stand-in and gives the package a signature, as an installer would. */
    static void install() throws IOException {
        RecetasServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Sets the signature on the package info Robolectric keeps, so code that asks the package
        // manager for signatures gets one entry.
        info.signatures = new Signature[] { new Signature("30820122300d06092a864886f70d") };
    }

    /** Runs the main looper until the condition holds, giving background work up to 20 s. */
    static void await(BooleanSupplier condition) {
        // 2000 rounds with a 10 ms sleep each give the 20 s limit. The looper is idled first in
        // each round so that callbacks posted by background work run before the check.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume, and idling afterwards runs whatever those steps
        // posted to the main looper.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the splash with every network down. */
    static SplashActivity openSplashOffline() {
        // The network state is set on the controller's activity before setup, because onCreate and
        // onResume run inside setup and would otherwise see the default connectivity.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        return controller.setup().get();
    }

    /** The screen that the activity started last, opened with its intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or when a different screen was started.
        // getNextStartedActivity also consumes the intent, so each intent can be followed only
        // once.
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Idles so that any screen started or dialog shown by the click is in place when the test
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a recipe as the download does, from the server's codes. */
    static void store(int id, String titulo, int tipoPlato, int productoHero) {
        // Uses fixed ingredient, method and photo values, and DetailTest compares against Harina
        // and against Mezclar with its trailing newline.
        Receta receta = new Receta();
        receta.setIdReceta(id);
        receta.setTituloReceta(titulo);
        receta.setTodosIngredientes("Harina");
        receta.setElaboracion("Mezclar\n");
        receta.setFoto("http://localhost/none.png");
        receta.setTipoPlato(tipoPlato);
        receta.setProductoHero(productoHero);
        receta.Save(RuntimeEnvironment.getApplication());
    }
}
