package com.evravex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evravex.R;
import com.evravex.fragments.DashboardFragment;
import com.evravex.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, as a user would here: `mvn -o -q -B test -Dtest=StartApp` starts the replacement
 * servers, launches the app, saves target/start.png and prints the texts of the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        App app = App.start();
        try {
            app.waitFor(R.id.container, DashboardFragment.class);
            app.idle();
            View root = app.activity().getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png\n" + app.activity().getActionBar().getTitle() + "\n" + App.texts(root));
        } finally {
            app.stop();
        }
    }
}
