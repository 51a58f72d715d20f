/*
 * Entry screen that finishes itself at once. onCreate starts loading a Facebook and an AdMob
 * interstitial into public static fields, where other classes can reach them later, then picks the
 * next screen. A nonzero stored ProfileId leads to the intent built by home; zero leads to
 * ScreenSignup with the device's ANDROID_ID, Usertype "mobile" and empty name and email extras.
 */
package com.lorvafen.videocall.Screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;
import com.lorvafen.videocall.VideoCall.ScreenPreview;

/**
 * Launcher: loads the two interstitials the ad helpers show, then opens the home screen for a
 * registered user (stored ProfileId), else the sign-up.
 */
public class ScreenSplash extends AppCompatActivity {
    /**
     * These are static so the ads outlive this activity, which finishes before they load; both are
     * created with this activity as their context.
     */
    public static com.facebook.ads.InterstitialAd FBinterstitialAd;
    public static com.google.android.gms.ads.InterstitialAd ADMOBInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_splash);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenSplash", null);

        FBinterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_app_Interstitial));
        FBinterstitialAd.loadAd();
        ADMOBInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // AdMob's public test interstitial unit
        ADMOBInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

        Intent intent;
        // A stored ProfileId of 0 is treated as having no account.
        if (PreferenceClass.getInt(this, "ProfileId") != 0) {
            intent = home(this);
        } else {
            intent = new Intent(this, ScreenSignup.class);
            // The Android secure ANDROID_ID identifies the device to the sign-up screen.
            intent.putExtra("DeviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            intent.putExtra("Usertype", "mobile");
            intent.putExtra("Firstname", "");
            intent.putExtra("Lastname", "");
            intent.putExtra("Email", "");
        }
        startActivity(intent);
        // Finishing here means pressing back on the next screen does not return to the splash.
        finish();
    }

    /** The home screen with the extras the tabs pass. */
    static Intent home(Context context) {
        // Username and gender are read from preferences and passed as userName and userGnder;
        // ScreenPreview must read these exact keys.
        Intent intent = new Intent(context, ScreenPreview.class);
        intent.putExtra("userName", PreferenceClass.getString(context, "username"));
        intent.putExtra("userGnder", PreferenceClass.getString(context, "gender"));
        return intent;
    }
}
