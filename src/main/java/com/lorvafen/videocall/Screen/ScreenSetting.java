/*
 * Settings menu. clickMethods points every listed button at this activity's onClick, which opens
 * the matching screen. The terms and privacy buttons both open ScreenPrivacy and choose between
 * them by setting the static ScreenPrivacy.check to 1 or 2 first. Back, from the button or the
 * system key, closes this screen and opens ScreenMyprofile.
 */
package com.lorvafen.videocall.Screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.mApp;

/**
 * Settings: the block list, the terms and privacy texts, the privacy-policy page, the FAQ and the
 * version; back goes to my profile.
 */
public class ScreenSetting extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_setting);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenSetting", null);

        clickMethods();
    }

    private void clickMethods() {
        // Each id here needs a case in onClick, and each must exist in screen_setting, or
        // findViewById returns null and the call throws.
        int[] ids = {R.id.btnBack, R.id.btnBlocklist, R.id.btnTerms, R.id.btnPrivacy, R.id.btnPolicy, R.id.btnFaq, R.id.btnVersion};
        for (int id : ids)
            findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnBlocklist:
                startActivity(new Intent(this, ScreenBlocklist.class));
                break;
            case R.id.btnTerms:
                // The static is set before startActivity, so the new ScreenPrivacy sees 1 for
                // terms (2 for privacy below).
                ScreenPrivacy.check = 1;
                startActivity(new Intent(this, ScreenPrivacy.class));
                break;
            case R.id.btnPrivacy:
                ScreenPrivacy.check = 2;
                startActivity(new Intent(this, ScreenPrivacy.class));
                break;
            case R.id.btnPolicy:
                startActivity(new Intent(this, ScreenPrivacyPolicy.class));
                break;
            case R.id.btnFaq:
                startActivity(new Intent(this, ScreenFaq.class));
                break;
            case R.id.btnVersion:
                startActivity(new Intent(this, ScreenVersion.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The screen finishes and starts a fresh ScreenMyprofile instead of returning through the
        // back stack.
        startActivity(new Intent(this, ScreenMyprofile.class));
    }
}
