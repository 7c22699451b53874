package com.norvonix.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric, as the app's host, launches MainActivity with the stand-in server up,
 * gives it a first fix, lets its start-up run and writes a screenshot of the window. Run it with
 * {@code mvn -q test -Dtest=AppStart}; it is not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        RunningApp app = RunningApp.launch();
        try {
            // The device's first fix, in Chicago's Loop.
            app.fix(41.8789, -87.6359);
            // Gives the start-up time to reach the server and draw the map.
            app.idle(3000);
            View window = app.activity.getWindow().getDecorView();
            // Uses the decor view's size after setup; a zero size would make createBitmap throw.
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(shot));
            // Relative to the working directory, which under Maven is the module root.
            File file = new File("target/start.png").getAbsoluteFile();
            FileOutputStream out = new FileOutputStream(file);
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screenshot of the started app: " + file);
        } finally {
            // The activity, service and server are shut down even when drawing fails.
            app.close();
        }
    }
}
