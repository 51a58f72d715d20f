/*
 * Starts the local backend with seed data, or keeps using one that is already running if starting
 * or loading throws. It then launches the manifest's launcher activity the way a phone would,
 * giving the device a random ANDROID_ID first. Each activity is run for a while and the next
 * intent it started is followed, until no activity starts another. The last activity reached has
 * its visible texts printed and its window drawn into a PNG. The test then asserts that this
 * activity is ScreenSignup, and the backend is stopped only if this test started it.
 */
package com.lorvafen.videocall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvafen.videocall.Screen.ScreenSignup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/**
 * The host's part of starting the app as a phone would: the backend stand-in (unless one runs already),
 * the manifest's launcher activity, each activity the app starts after it, until it settles; then the
 * reached activity's class and texts are printed and a screenshot is written (-Dscreenshot=FILE).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void startsFromLauncher() throws Exception {
        // Staying null marks the backend as not started here, so the finally block leaves an
        // outside backend running.
        Backend backend = null;
        try {
            backend = Backend.start();
            // The seed path comes from -Dseed and defaults to stubs/backend/seed.json.
            backend.load(System.getProperty("seed", "stubs/backend/seed.json"));
        } catch (Exception alreadyRunning) {
            System.out.println("Using the backend already running");
        }
        try {
            Application app = RuntimeEnvironment.getApplication();
            // a phone has a device id
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            while (intent != null) {
                // The class is resolved by name from the intent's component, and asSubclass
                // rejects anything that is not an Activity; setup() takes the activity through
                // create, start and resume.
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                // Each of the 20 rounds advances the main looper's clock by 100 ms, 2 s in all.
                // The 50 ms real sleeps, 1 s in all, let background work such as HTTP answers post
                // their results.
                for (int i = 0; i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(50);
                }
                // Takes the earliest started intent not yet consumed, so an activity that starts
                // two is followed through both over two rounds; null ends the loop.
                intent = shadowOf(app).getNextStartedActivity();
            }
            System.out.println("Reached: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // The bitmap takes the decor view's laid-out size, and createBitmap rejects a width or
            // height of 0; NATIVE graphics mode makes draw() produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(System.getProperty("screenshot", "target/app-start.png"));
            // getAbsoluteFile gives even a bare file name a parent directory to create.
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file);
            // Checked only after the screenshot, so the texts and the picture are written even
            // when the wrong screen was reached.
            assertEquals(ScreenSignup.class, activity.getClass());
        } finally {
            if (backend != null) backend.stop();
        }
    }

    /**
     * Depth-first walk that skips whole invisible or gone subtrees. It prints each non-empty
     * TextView, including buttons and edit boxes, indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
