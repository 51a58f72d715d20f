/*
 * Shows either the terms of use or the privacy policy text from string resources. The starting
 * screen picks which one by setting the static check field before launch: 1 selects the terms and
 * 2 the policy, and any other value leaves the layout's default text.
 */
package com.lorvafen.videocall.Screen;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.mApp;

public class ScreenPrivacy extends AppCompatActivity {
    /**
     * Because it is static, the value outlives each activity instance and stays until a caller
     * changes it.
     */
    public static int check;
    TextView title,textcontent;
    LinearLayout agree;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_privacy);
        mApp.mFirebaseAnalytics.setCurrentScreen(ScreenPrivacy.this, ScreenPrivacy.class.getSimpleName(), null);

        findControls();
        if(check == 1)
        {
            title.setText("Terms of Use");
            textcontent.setText(getResources().getString(R.string.terms_text));
        } else if (check == 2) {
            title.setText("Privacy Policy");
            textcontent.setText(getResources().getString(R.string.privacy_text));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    private void findControls() {
        title = findViewById(R.id.title);
        textcontent = findViewById(R.id.textcontent);
    }


}
