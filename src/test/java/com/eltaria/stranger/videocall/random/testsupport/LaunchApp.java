/*
 * Walks the app from its launcher activity through each screen it opens by itself, printing each
 * screen and, with native graphics, drawing its decor view to a PNG. The walk stops when no
 * activity starts within IDLE_MS, or when the next intent has no component or names another
 * package. The nested Runner chooses the graphics mode in a static block, because the property
 * must be set before StandInRunner builds the sandbox.
 */
package com.eltaria.stranger.videocall.random.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.annotation.Config;

/**
 * The start command, not a test (surefire's default includes skip it):
 * mvn test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the stand-in server, launches the manifest's launcher activity with the real application,
 * follows each activity the app starts, prints each screen's name and saves a PNG of it under
 * target/screens/ (where Robolectric ships its native graphics: not on Linux Arm).
 */
@RunWith(LaunchApp.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends AppHarness {
    /** Chooses Robolectric's native graphics before the sandbox is made, where the machine has them. */
    public static class Runner extends StandInRunner {
        static {
            // Native mode is chosen everywhere except Linux or Windows on non-x86-64 machines; for
            // example, macOS on any chip or Linux on amd64 gets it.
            if (!System.getProperty("os.name").matches("(?i)(linux|windows).*")
                    || System.getProperty("os.arch").matches("amd64|x86_64")) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    /** How long a screen may stay without the app starting another one. */
    private static final long IDLE_MS = 10000;

    @Test
    public void run() throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        String pkg = app().getPackageName();
        // The launcher intent carries an explicit component, which open needs.
        Activity screen = open(app().getPackageManager().getLaunchIntentForPackage(pkg));
        for (int n = 1; ; n++) {
            String name = screen.getClass().getSimpleName();
            System.out.println("Screen " + n + ": " + name);
            // The wait comes before the PNG is saved, so the picture shows the screen after up to
            // IDLE_MS of looper time; a null result means the app stayed here.
            Intent next = awaitStarted(IDLE_MS);
            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                File png = new File(dir, n + "-" + name + ".png");
                save(screen.getWindow().getDecorView(), png);
                System.out.println("  saved " + png.getPath());
            }
            if (next == null) {
                System.out.println("  waits for the user");
                return;
            }
            // An intent with no component, or one for another package, cannot be opened as one of
            // the app's activities.
            if (next.getComponent() == null || !pkg.equals(next.getComponent().getPackageName())) {
                System.out.println("  leaves the app: " + next);
                return;
            }
            screen = open(next);
        }
    }

    private static void save(View view, File file) throws IOException {
        // The bitmap takes the decor view's laid-out size; with the qualifiers above, a
        // full-screen window is 360x640 dp at xhdpi, or 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
