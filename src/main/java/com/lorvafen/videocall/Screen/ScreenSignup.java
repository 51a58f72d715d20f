package com.lorvafen.videocall.Screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.mApp;

public class ScreenSignup extends AppCompatActivity {
    String verification_code;
    LinearLayout btn_otp;
    EditText mobile_number;
    Intent data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_signupwithmobile);

        //Set Screen Name
        mApp.mFirebaseAnalytics.setCurrentScreen(ScreenSignup.this, "ScreenSignup", null /* class override */);

        data = getIntent();

        findControls();
        clickMethods();


    }

    private void clickMethods() {
        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void findControls() {
        btn_otp = findViewById(R.id.btn_otp);
        mobile_number = findViewById(R.id.mobile_number);
    }

}
