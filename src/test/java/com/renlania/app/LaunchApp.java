/*
 * Starts whichever activity the manifest marks as launcher, against the test backend, lets it run,
 * prints every visible text on the window and saves a PNG of it. The class is found from the
 * launch intent's component name, so it follows whatever the manifest declares.
 */
package com.renlania.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): `mvn -q test -Dtest=LaunchApp`. Launches the manifest's launcher against the backend
 * stand-in, prints the screen's texts and writes target/screen.png. Not a test by name: surefire runs it only
 * when named.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppHarness {
    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by name from the launch intent, so the cast to an Activity subtype
        // cannot be checked by the compiler.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = null;
        // Each of the two rounds advances the main looper by 500 ms and redraws the window; only
        // the last drawing is kept and saved.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The size comes from the harness qualifier: 360 by 640 dp at xhdpi, which is twice
            // the dp size, gives a 720 by 1280 pixel bitmap.
            bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
        }
        System.out.println("Screen " + type.getSimpleName() + ": " + texts(decor));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }
}
