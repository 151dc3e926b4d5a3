package com.misaza.recetas;

import static com.misaza.recetas.AppHarness.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as a phone would: SplashActivity against the server
 * stand-in, then each screen it starts, on the first launch and on the next. It prints the screens
 * reached and saves a picture of each under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private int pictures = 0;

    @Test
    public void start() throws Exception {
        AppHarness.install();
        launch("first launch");
        launch("next launch");
    }

    private void launch(String which) throws Exception {
        Activity screen = AppHarness.open(SplashActivity.class);
        picture(screen);
        final Activity splash = screen;
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            screen = AppHarness.open(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next);
            System.out.println(which + ": reached " + screen.getClass().getSimpleName());
            picture(screen);
        }
    }

    private void picture(Activity screen) throws IOException {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", ++pictures + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
