/*
 * Displays the hosted privacy policy page in a WebView with JavaScript enabled, showing the shared
 * loader until the page finishes loading. Links the user follows load inside the same view, and
 * back closes this screen and opens the settings screen.
 */
package com.lorvafen.videocall.Screen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.mApp;

public class ScreenPrivacyPolicy extends AppCompatActivity {
    WebView webView;
    private static final String tag = "Main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_policy);

        mApp.mFirebaseAnalytics.setCurrentScreen(ScreenPrivacyPolicy.this, ScreenPrivacyPolicy.class.getSimpleName(), null);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        CommanClass.showLoader(ScreenPrivacyPolicy.this);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(tag, "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(tag, "Finished loading URL: " + url);
                // onPageFinished also fires for each later link, so dismissLoader runs again even
                // though the loader was shown only once.
                CommanClass.dismissLoader();
            }
        });
        webView.loadUrl("https://privacy-policy.example/home");
    }

    @Override
    public void onBackPressed() {
        finish();
        // The settings screen is started as a new activity rather than returning to an earlier one
        // on the back stack.
        startActivity(new Intent(ScreenPrivacyPolicy.this, ScreenSetting.class));
    }
}
