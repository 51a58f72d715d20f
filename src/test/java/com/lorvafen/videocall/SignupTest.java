/*
 * Walks a new device through the launcher flow: phone entry, the one-time code, the details form
 * and picture pick, then the home screen. It then checks what the server stored. A second test
 * checks that a signed-in user goes straight home. Each step waits for the next recorded start,
 * asserts its class and opens it, so the screens are chained as the app starts them.
 */
package com.lorvafen.videocall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthProvider;
import com.lorvafen.videocall.Screen.ScreenDetails;
import com.lorvafen.videocall.Screen.ScreenDetails2;
import com.lorvafen.videocall.Screen.ScreenEnterOtp;
import com.lorvafen.videocall.Screen.ScreenSignup;
import com.lorvafen.videocall.Screen.ScreenSplash;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.VideoCall.ScreenPreview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignupTest extends BackendTestBase {

    /** Waits for the next screen the app starts, checks its class and opens it. */
    static <T extends Activity> T follow(Class<T> cls) {
        // A one-element array lets the lambda store the intent it polled.
        Intent[] next = {null};
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return open(cls, next[0]);
    }

    static <T extends Activity> T launch(Class<T> cls) {
        // The splash finishes itself after routing, so the next recorded start decides where
        // launch lands.
        Activity splash = Robolectric.buildActivity(ScreenSplash.class).setup().get();
        assertTrue(splash.isFinishing());
        return follow(cls);
    }

    /** Types the code into the six boxes and presses verify. */
    static void enterCode(Activity a, String code) {
        int[] boxes = {R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6};
        // The code needs at least six characters; one character goes into each box.
        for (int i = 0; i < boxes.length; i++) ((EditText) a.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        a.findViewById(R.id.btn_otp).performClick();
    }

    @Test
    public void newUserSignsUpFromLauncherToHome() throws Exception {
        // A fixed device id is set so the stored deviceid can be checked at the end.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Activity a = launch(ScreenSignup.class);
        EditText number = a.findViewById(R.id.mobile_number);
        // Pressing with an empty number sets an error and starts nothing.
        a.findViewById(R.id.btn_otp).performClick();
        waitUntil(() -> number.getError() != null);
        assertNull(nextStarted());
        number.setText("+15550001234");
        a.findViewById(R.id.btn_otp).performClick();

        a = follow(ScreenEnterOtp.class);
        // a wrong code keeps the user here; the resent code signs in
        String sent = PhoneAuthProvider.smsCodeForTest("+15550001234");
        // Chooses a code sure to differ from the one sent: if the sent code equals one fixed
        // value, the other value is entered.
        enterCode(a, sent.equals("444444") ? "555555" : "444444");
        waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
        // Resending issues a new code; idling the looper runs it before the new code is read and
        // entered.
        a.findViewById(R.id.resendOTP).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        enterCode(a, PhoneAuthProvider.smsCodeForTest("+15550001234"));

        ScreenDetails d = follow(ScreenDetails.class);
        assertEquals("+15550001234", d.getIntent().getStringExtra("MobileNo"));
        EditText nick = d.findViewById(R.id.userNickName);
        TextView birth = d.findViewById(R.id.birthdate);
        d.findViewById(R.id.btn_submit).performClick();
        // The form checks its fields in order: nickname first, then birthdate, then the picture.
        assertEquals("Enter Value First", nick.getError().toString());
        nick.setText("Нина");
        d.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Value First", birth.getError().toString());
        d.findViewById(R.id.openDateDialog).performClick();
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 4 shows as 05 in the field.
        dlg.updateDate(2000, 4, 9);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> birth.getText().toString().equals("05/09/2000"));
        d.findViewById(R.id.btn_submit).performClick();
        assertEquals("Select Profile Picture", ShadowToast.getTextOfLatestToast());

        // the gallery answers a picked picture; MediaStore gives its file path
        File png = File.createTempFile("pick", ".png");
        // A small 8 by 8 PNG is written to a temp file so there is a real picture to pick.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.fromFile(png);
        // The stubbed cursor answers every column with the file's path, so the form can turn the
        // picked URI into that path.
        shadowOf(d.getContentResolver()).setCursor(picked, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return png.getPath(); }
            public void close() { }
        });
        d.findViewById(R.id.selectProfile).performClick();
        // The select button starts an ACTION_PICK; its result is fed back by hand with the file's
        // URI.
        Intent pick = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        d.findViewById(R.id.female).performClick();
        d.findViewById(R.id.btn_submit).performClick();

        a = follow(ScreenDetails2.class);
        Context c = RuntimeEnvironment.getApplication();
        int id = PreferenceClass.getInt(c, "ProfileId");
        // The second details screen finishes itself once the profile id has been saved.
        assertTrue(a.isFinishing() && id > 0);
        ScreenPreview home = follow(ScreenPreview.class);
        assertEquals("" + id, home.getIntent().getStringExtra("userName"));
        assertEquals("Female", home.getIntent().getStringExtra("userGnder"));

        // The server record must hold the device id, nickname, gender and birthdate entered above.
        JSONObject user = post("/user/GetProfileDetail", "{\"selfprofileid\":" + id + ",\"role\":\"user\",\"profileid\":" + id + "}")
                .getJSONObject("data");
        assertEquals("a1b2c3d4e5f60718", user.getString("deviceid"));
        assertEquals("Нина", user.getString("nickname"));
        assertEquals("Female", user.getString("gender"));
        assertEquals("05/09/2000", user.getString("dob"));
        try (InputStream in = new URL("http://127.0.0.1:3000/uploads/" + user.getString("profilepic")).openStream()) {
            // The uploaded picture, served back by the server, must match the picked file byte for
            // byte.
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void registeredUserLaunchGoesHome() {
        int id = login("device-registered", "Omar", "Male");
        signIn(id, "Omar", "Male");
        // A user who is already signed in skips signup and lands home with their id and gender.
        ScreenPreview home = launch(ScreenPreview.class);
        assertEquals("" + id, home.getIntent().getStringExtra("userName"));
        assertEquals("Male", home.getIntent().getStringExtra("userGnder"));
    }
}
