/*
 * Launches LoginActivity against the backend from AppTestSupport, waits for its start-up version
 * check to settle, prints the visible texts and writes a PNG of the window. NATIVE graphics mode
 * makes drawing a view produce real pixels in the bitmap.
 */
package com.quanetra.www;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quanetra.www.activities.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would (ChevronApplication, then the launcher LoginActivity) against the
 * backend replacement, prints the text the screen shows and writes target/screen.png.
 * The README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend and cleared app database state; tearDown stops the
        // backend again.
        AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    @Test
    public void launcherShowsTheLogInScreen() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the version check at start goes to the backend; with no update the screen stays for log-in
        AppTestSupport.waitUntil("the version check", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen counts as settled when it has not finished (no update replaced it)
                // and the user name field exists.
                return !activity.isFinishing() && activity.findViewById(R.id.user_name) != null;
            }
        });
        String text = AppTestSupport.screenText(activity);
        System.out.println("---- screen ----\n" + text + "----------------");
        // The screen text is the failure message, so a failing run shows what was actually
        // displayed.
        assertTrue(text, activity.findViewById(R.id.password).isShown());

        View root = activity.getWindow().getDecorView();
        // A zero width means the window was never laid out. Laying it out at 480x800 gives the
        // bitmap a non-zero size, which createBitmap requires.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Paints the whole view tree of the window into the bitmap.
        root.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory, and the target folder must
        // already exist or the FileOutputStream constructor throws.
        File out = new File("target/screen.png");
        FileOutputStream stream = new FileOutputStream(out);
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
