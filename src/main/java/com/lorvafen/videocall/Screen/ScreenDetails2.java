package com.lorvafen.videocall.Screen;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;

/**
 * End of the sign-up: keeps the profile id the server gave (ScreenDetails' "profileid" extra) and
 * opens the home screen in place of the sign-up screens.
 */
public class ScreenDetails2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenDetails2", null);

        // Without the extra, 0 is stored as the profile id.
        PreferenceClass.putInt(this, "ProfileId", getIntent().getIntExtra("profileid", 0));
        Intent intent = ScreenSplash.home(this);
        // Clearing the task removes the sign-up screens, so back cannot return to them. This
        // screen has no layout and closes at once.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
