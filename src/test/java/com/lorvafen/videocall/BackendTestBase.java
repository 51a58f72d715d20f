package com.lorvafen.videocall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Base of the tests that run the app's screens against the backend stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    /**
     * Started once per test class and shared by all of its tests, so data added by one test can
     * still be there for the next.
     */
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper (HTTP and socket answers are posted there) until cond holds, 60 s at most. */
    public static void waitUntil(BooleanSupplier cond) {
        // The deadline is wall-clock time, not looper time, because the answers come from real
        // network threads.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // idle() runs only what is already posted, so cond is checked after each idle. It is
            // always checked at least once before the timeout can fail.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // This sleep gives the network threads time to post more work before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Stores the signed-in user as the app does after registration. */
    public static void signIn(int profileId, String name, String gender) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        PreferenceClass.putInt(c, "ProfileId", profileId);
        // The username is the profile id as text, the same form a phone registers with on the
        // socket.
        PreferenceClass.putString(c, "username", "" + profileId);
        PreferenceClass.putString(c, "personName", name);
        PreferenceClass.putString(c, "gender", gender);
    }

    /** Starts and resumes the activity the intent names. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app started, as an intent (null when none). */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Steps of a test that may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps while every API call of the app gets an error answer (404), then stops that. */
    public static void withServerErrors(Steps steps) throws Exception {
        String api = ConstantClass.api;
        // The "/down" suffix puts every path under a prefix the server does not know. The finally
        // block restores the prefix even when steps throw, so later tests are unaffected.
        ConstantClass.api = api + "/down";
        try {
            steps.run();
        } finally {
            ConstantClass.api = api;
        }
    }

    /** Whether the app's modal loader ("Please wait") is on screen. */
    public static boolean loaderShown() {
        ArrayList<View> found = new ArrayList<>();
        // Only dialogs still showing count, because the shown-dialogs list can also hold dialogs
        // that have since been dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing())
                d.getWindow().getDecorView().findViewsWithText(found, "Please wait", View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Does what leads to a request that fails, and checks the loader goes and the user is told. */
    public static void failsAndSaysSo(Steps steps) throws Exception {
        // Cleared first, so a toast left from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        steps.run();
        // The text must match exactly what the app shows, spelling included.
        waitUntil(() -> "Something Went Worng".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loaderShown());
    }

    /** POSTs a JSON body to the backend as another phone would, and returns its JSON answer. */
    public static JSONObject post(String path, String json) {
        try {
            // Port 3000 is the backend's HTTP side; the socket side is on 3001.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:3000" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            // For codes of 400 and above the body is on the error stream, because getInputStream
            // throws there. The body must be JSON either way, or parsing throws.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers a user through /user/login and returns its profile id. */
    public static int login(String deviceId, String nickname, String gender) {
        try {
            // The dob and age are fixed, and only data.profileid of the answer is read. Any
            // failure is rethrown unchecked.
            return post("/user/login", new JSONObject().put("deviceid", deviceId).put("nickname", nickname)
                    .put("name", nickname).put("gender", gender).put("applicationid", 1).put("usertype", "mobile")
                    .put("dob", "01/02/2000").put("age", "26").toString()).getJSONObject("data").getInt("profileid");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
