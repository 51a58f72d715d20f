/*
 * Collects a phone number and starts Firebase phone verification with a 60 s timeout. Once the SMS
 * is sent, ScreenEnterOtp opens with the launching intent's extras plus the number and the
 * verification id.
 */
package com.lorvafen.videocall.Screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthProvider;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.mApp;

public class ScreenSignup extends AppCompatActivity {
    String verification_code;
    LinearLayout btn_otp;
    EditText mobile_number;
    /**
     * The intent that started this screen. Its extras are copied into the OTP screen.
     */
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
                final String number = mobile_number.getText().toString().trim();
                // Only an empty field is rejected. Any other text, trimmed, goes straight to
                // Firebase, which reports bad formats through onVerificationFailed.
                if (number.isEmpty()) {
                    mobile_number.setError("Enter Mobile Number");
                    return;
                }
                PhoneAuthProvider.getInstance().verifyPhoneNumber(number, 60, TimeUnit.SECONDS, ScreenSignup.this, new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken token) {
                        // s is the verification id from Firebase, not the SMS code itself. It is
                        // passed on under the key "OTP".
                        verification_code = s;
                        Intent i = new Intent(ScreenSignup.this, ScreenEnterOtp.class);
                        i.putExtras(data);
                        i.putExtra("MobileNo", number);
                        i.putExtra("OTP", verification_code);
                        startActivity(i);
                    }

                    // Automatic verification is ignored, so the flow continues only through
                    // onCodeSent.
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        // The Firebase error message is shown as the field error.
                        mobile_number.setError(e.getMessage());
                    }
                });
            }
        });
    }

    private void findControls() {
        btn_otp = findViewById(R.id.btn_otp);
        mobile_number = findViewById(R.id.mobile_number);
    }

}
