/*
 * Collects a one-time code typed across six single-character boxes, pairs it with a Firebase phone
 * verification id and signs in with the resulting credential. On success it forwards the user
 * details from the launching intent to ScreenDetails. The verification id starts as the "OTP"
 * extra and is replaced each time a resend reports a new code. A 60-second countdown label starts
 * when the screen is created and is cancelled in onDestroy. findControls must run before
 * clickMethod, because the click handlers use the views and the intent that it binds.
 */
package com.lorvafen.videocall.Screen;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthProvider;
import com.lorvafen.videocall.R;

import java.util.concurrent.TimeUnit;
import com.lorvafen.videocall.Suppoter.mApp;

public class ScreenEnterOtp extends AppCompatActivity {
    /**
     * verificationId is first read from the "OTP" extra and later overwritten by onCodeSent after
     * a resend. time holds the two-digit seconds text built on each countdown tick.
     */
    String verificationId,time;
    /**
     * The launching intent, kept so the resend handler can read "MobileNo" and a successful
     * sign-in can copy the user extras onward.
     */
    Intent data;
    LinearLayout btn_otp;
    EditText txt1,txt2,txt3,txt4,txt5,txt6;
    FirebaseAuth auth;
    TextView countdowntime,resendOTP;
    CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_enteropt);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenEnterOtp", null);
        // findControls binds the views and reads the intent before clickMethod attaches the
        // listeners that use them. An exception in either step is only printed, and the screen
        // stays open.
        try {
            findControls();
            clickMethod();
        }catch (Exception e){e.printStackTrace();}
    }

    private void clickMethod() {
        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Joins the boxes in order from txt1 to txt6, so entering 1,2,3,4,5,6 gives
                    // "123456". Empty boxes add nothing, which means the code can be shorter than
                    // six characters.
                    String code = "" + txt1.getText().toString() +
                            txt2.getText().toString()+ txt3.getText().toString() + txt4.getText().toString() + txt5.getText().toString() +
                            txt6.getText().toString();
                    // Uses whichever verification id is current, either the original or the one
                    // set by the latest resend. Any exception raised while building or submitting
                    // the credential lands in the catch below and shows "Invalid OTP".
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
                    SigninWithPhone(credential);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(ScreenEnterOtp.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });

        resendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a new SMS for the "MobileNo" extra with a 60-second timeout, bound to
                // this activity. Only onCodeSent does anything: it stores the new id so the next
                // submit uses it. The completed and failed callbacks are empty, and the countdown
                // label is not restarted.
                PhoneAuthProvider.getInstance().verifyPhoneNumber(data.getStringExtra("MobileNo"), 60, TimeUnit.SECONDS, ScreenEnterOtp.this, new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken token) {
                        verificationId = s;
                    }

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                    }
                });
            }
        });
    }

    /**
     * Sign-in is asynchronous, so the result is handled in the completion listener and not on
     * return from this method.
     */
    private void SigninWithPhone(PhoneAuthCredential credential) {
        try {
            auth.signInWithCredential(credential)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            // On success, seven extras are copied by name from the launching
                            // intent to ScreenDetails. This activity is not finished, so it stays
                            // on the back stack.
                            if (task.isSuccessful()) {
                                Intent i=new Intent(ScreenEnterOtp.this,ScreenDetails.class);
                                i.putExtra("Email",data.getStringExtra("Email"));
                                i.putExtra("Firstname",data.getStringExtra("Firstname"));
                                i.putExtra("Lastname",data.getStringExtra("Lastname"));
                                i.putExtra("Profile",data.getStringExtra("Profile"));
                                i.putExtra("Usertype",data.getStringExtra("Usertype"));
                                i.putExtra("DeviceId",data.getStringExtra("DeviceId"));
                                i.putExtra("MobileNo",data.getStringExtra("MobileNo"));
                                startActivity(i);
                            } else {
                                // Every unsuccessful sign-in shows the same "Invalid OTP" message,
                                // whatever the cause reported by the task.
                                Toast.makeText(ScreenEnterOtp.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }catch (Exception e){e.printStackTrace();}
    }

    private void findControls() {
        auth = FirebaseAuth.getInstance();
        btn_otp=findViewById(R.id.btn_otp);
        txt1=findViewById(R.id.txt1);
        txt2=findViewById(R.id.txt2);
        txt3=findViewById(R.id.txt3);
        txt4=findViewById(R.id.txt4);
        txt5=findViewById(R.id.txt5);
        txt6=findViewById(R.id.txt6);
        countdowntime=findViewById(R.id.countdowntime);
        resendOTP=findViewById(R.id.resendOTP);
        data=getIntent();
        // The initial verification id arrives as the "OTP" extra. It is null if the extra is
        // absent.
        verificationId = data.getStringExtra("OTP");

        try {
            // Counts down 60000 ms in steps of 1000 ms. Only the label changes, and the submit
            // handler never checks the timer.
            countDownTimer = new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Pads the seconds to two digits. With 9000 ms left, "9" becomes "09" and the
                    // label reads "Expire in 00:09". With 45000 ms left it reads "00:45".
                    time=""+ millisUntilFinished / 1000;
                    if (time.length()==1)
                        time = "0" + time;
                    countdowntime.setText("Expire in 00:"+time);
                }
                public void onFinish() {
                    countdowntime.setText("OTP Expired.");
                }
            }.start();
        }catch (Exception e){e.printStackTrace();}

        try {
            // Each box's watcher moves focus to the next box once the box holds one character.
            // Boxes 2 to 6 also move focus back when they are emptied, so deleting walks left.
            // txt1 has no backward step because it is the first box.
            txt1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 1) {
                        txt1.clearFocus();
                        txt2.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }catch (Exception e){e.printStackTrace();}

        try {
            txt2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 1) {
                        txt2.clearFocus();
                        txt3.requestFocus();
                    }
                    // A length of 0 means the character was deleted, so focus returns to the
                    // previous box.
                    if (s.length() == 0) {
                        txt2.clearFocus();
                        txt1.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }catch (Exception e){e.printStackTrace();}

        try {
            txt3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 1) {
                        txt3.clearFocus();
                        txt4.requestFocus();
                    }
                    if (s.length() == 0) {
                        txt3.clearFocus();
                        txt2.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }catch (Exception e){e.printStackTrace();}

        try {
            txt4.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 1) {
                        txt4.clearFocus();
                        txt5.requestFocus();
                    }
                    if (s.length() == 0) {
                        txt4.clearFocus();
                        txt3.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }catch (Exception e){e.printStackTrace();}
        try {
            txt5.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 1) {
                        txt5.clearFocus();
                        txt6.requestFocus();
                    }
                    if (s.length() == 0) {
                        txt5.clearFocus();
                        txt4.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }catch (Exception e){e.printStackTrace();}

        try {
            txt6.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The last box has no next box, so filling it clears focus from all six boxes
                    // instead of advancing.
                    if (s.length() == 1) {
                        txt1.clearFocus();
                        txt2.clearFocus();
                        txt3.clearFocus();
                        txt4.clearFocus();
                        txt5.clearFocus();
                        txt6.clearFocus();
                    }
                    // Emptying the last box sends focus back to txt5, which continues the leftward
                    // walk.
                    if (s.length() == 0) {
                        txt6.clearFocus();
                        txt5.requestFocus();
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer write to the label after the
        // activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
