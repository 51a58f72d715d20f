/*
 * Runs a daily scratch card. A reward of 1 to 20 points sits under the scratch view, and once more
 * than 30% of it is scratched, a result dialog opens and a 24-hour lockout countdown starts.
 * Pressing OK in the dialog posts the reward for the stored profile id to the coins endpoint.
 * While the countdown runs, the card is hidden and a message layout is shown. onStop saves the
 * remaining time, the running flag and the wall-clock end time to shared preferences, and onStart
 * restores them, so the lockout survives leaving the screen.
 */
package com.lorvafen.videocall.Screen;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lorvafen.videocall.ApiData.ResAddCoin;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.ScratchCardView;
import com.lorvafen.videocall.Suppoter.mApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ScreenScratch extends AppCompatActivity {
    public TextView textstatic;
    public ScratchCardView mEarnScratchCardView;
    public TextView tvPoint;
    /**
     * Holds the last drawn reward. Each getRandomNumber call overwrites it, and dialogScratch1
     * copies it when the dialog opens.
     */
    public int point = 5;
    private CountDownTimer mCountDownTimer;

    /**
     * Static, so it can be read without an instance. Each countdown tick sets it true and each
     * finish sets it false.
     */
    public static boolean isScratchTimerRunning;

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one full day of lockout.
     */
    private static final long START_TIME_IN_MILLIS = 86400000;

    private TextView mTextViewCountDown;
    private boolean mTimerRunning = true;

    private long mTimeLeftInMillis;
    /**
     * Wall-clock time in milliseconds at which the lockout ends. onStart uses it to recompute the
     * remaining time after the screen was stopped.
     */
    private long mEndTime;
    public LinearLayout llMessage;
    String checkClick;
    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_scratch);
        //Set Screen Name
        mApp.mFirebaseAnalytics.setCurrentScreen(ScreenScratch.this, "ScreenScratch", null /* class override */);

        mEarnScratchCardView = findViewById(R.id.scratchCard);

        tvPoint = findViewById(R.id.tvPoint);


        mTextViewCountDown = findViewById(R.id.text_view_countdown);
        llMessage = findViewById(R.id.lin_msg);

        // Draws the first reward and shows it under the card; this also sets point.
        tvPoint.setText(getRandomNumber() + " Pt");




        mEarnScratchCardView.setOnScratchListener(new ScratchCardView.OnScratchListener() {
            @Override
            public void onScratch(ScratchCardView scratchCardView, float visible) {
                // visible is the scratched fraction, so 0.35 passes and 0.25 does not. Every
                // scratch event above the threshold runs this whole block again.
                if (visible > 0.3) {
                    // The new reward is drawn 5 s later, after dialogScratch1 has already copied
                    // point. The points posted therefore stay the value that was scratched.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            tvPoint.setText(getRandomNumber() + " Pt");

                        }
                    }, 5000);
                    dialogScratch1("Congratulations", "You Win " + point + " points!");

                    // Resets to a full day so the label shows 24:00:00 before the first tick.
                    mTimeLeftInMillis = START_TIME_IN_MILLIS;
                    updateCountDownText();
                    startTimer();

                }
            }
        });
    }

    /**
     * Shared by every OK press. Any earlier request is cancelled before a new client is made.
     */
    AsyncHttpClient asyncHttpClient;

    public void dialogScratch1(String title, String masasge) {
        // The click listener captures this local copy, so later redraws of the field do not change
        // the amount posted.
        final int point = this.point;
        mEarnScratchCardView.clearCanvas();
        final Dialog dialog = new Dialog(ScreenScratch.this);
        dialog.setContentView(R.layout.capp_dialog_result);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        TextView tvTitle = dialog.findViewById(R.id.np_tvTitle1);
        TextView tvwinpoint = dialog.findViewById(R.id.np_tvwinpoint);
        TextView btnok = dialog.findViewById(R.id.np_btnok);
        tvTitle.setText(title);
        tvwinpoint.setText(masasge);

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRandomNumber never yields 0 (its range is 1–20), so this branch only runs if
                // point was set to 0 some other way.
                if (point == 0) {
                    dialog.dismiss();
                    mEarnScratchCardView.clearCanvas();
                } else {
                    CommanClass.showLoader(ScreenScratch.this);

                    try {
                        // Cancels requests started with this activity, so repeated taps leave only
                        // the latest POST running.
                        if (asyncHttpClient != null) {
                            asyncHttpClient.cancelRequests(ScreenScratch.this, true);
                        }
                        asyncHttpClient = new AsyncHttpClient();
                        JSONObject jsonObject = new JSONObject();

                        // Builds the JSON body from the profile id in preferences, the captured
                        // points and two fixed reason and type strings.
                        jsonObject.put("profileid", PreferenceClass.getInt(ScreenScratch.this, "ProfileId"));
                        jsonObject.put("coins", point);
                        jsonObject.put("transactionreason", "daily scratch");
                        jsonObject.put("expencetype", "Entry");
                        StringEntity stringEntity = new StringEntity(jsonObject.toString());
                        asyncHttpClient.post(ScreenScratch.this, ConstantClass.api + "/coins/AddCoinsHistoryToProfile", stringEntity, "application/json", new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String response = new String(responseBody);
                                try {
                                    ResAddCoin resAddCoin = new Gson().fromJson(response, ResAddCoin.class);
                                    // The loader and dialog close only when the server reports
                                    // success. Otherwise the server's message is shown and the
                                    // dialog stays open, so OK can be pressed again.
                                    if (resAddCoin.success == true) {
                                        CommanClass.dismissLoader();
                                        dialog.dismiss();

                                        mEarnScratchCardView.clearCanvas();
                                    } else {
                                        CommanClass.showError(ScreenScratch.this, resAddCoin.message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // An unparsable body is reported with the generic error (null
                                    // message).
                                    CommanClass.showError(ScreenScratch.this, null);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                                CommanClass.showError(ScreenScratch.this, null);
                                try {
                                    // responseBody can be null when no response arrived. The
                                    // String constructor then throws, and the empty catch swallows
                                    // it.
                                    Log.e("Error", new String(responseBody));
                                } catch (Exception ex) {

                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * nextInt(20) returns 0–19 and +1 shifts this to 1–20, so 0 becomes 1 and 19 becomes 20. As a
     * side effect it stores the result in point.
     */
    public int getRandomNumber() {
        Random rand = new Random();
        int n = rand.nextInt(20)+1;
        point = n;
        Log.e("number", n + "");
        return n;
    }

    /**
     * Builds, but does not start, a 30 s timer with 1 s ticks that hides the card while running
     * and shows it again on finish. seconds is the part within the current minute, e.g. 95,000 ms
     * gives 95 − 60 = 35, so "35".
     */
    public CountDownTimer timerScratch() {
        return new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isScratchTimerRunning = true;
                mEarnScratchCardView.setVisibility(View.GONE);
                llMessage.setVisibility(View.VISIBLE);
                String seconds =
                        String.format("%02d",
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(
                                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                isScratchTimerRunning = false;
                llMessage.setVisibility(View.GONE);

                mEarnScratchCardView.clearCanvas();
                mEarnScratchCardView.setVisibility(View.VISIBLE);
            }
        };
    }

    private void startTimer() {
        // The end time must be set before the timer starts so onStop can save it and onStart can
        // resume from it.
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;

        // Only the timer held in mCountDownTimer is cancelled in onStop. Starting a new one
        // replaces that reference.
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Keeps the remaining time current so onStop saves the latest value.
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
                isScratchTimerRunning = true;
                mEarnScratchCardView.setVisibility(View.GONE);
                llMessage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                mTimerRunning = false;
                isScratchTimerRunning = false;
                llMessage.setVisibility(View.GONE);
                mEarnScratchCardView.clearCanvas();
                mEarnScratchCardView.setVisibility(View.VISIBLE);
            }
        }.start();
        mTimerRunning = true;
    }


    private void updateCountDownText() {
        // Example: 3,725,000 ms is 3725 s, so hours = 1, minutes = (3725 % 3600) / 60 = 2 and
        // seconds = 5, giving "01:02:05". Hours are not wrapped, so a full day shows 24:00:00.
        int hours = (int) (mTimeLeftInMillis / 1000 / 60) / 60;
        int minutes = (int) (mTimeLeftInMillis / 1000 % 3600) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(),
                "%02d:%02d:%02d", hours,
                minutes, seconds);

        mTextViewCountDown.setText(timeLeftFormatted);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ssmillisLeft", mTimeLeftInMillis);
        editor.putBoolean("sstimerRunning", mTimerRunning);
        editor.putLong("ssendTime", mEndTime);
        editor.apply();

        // Stops ticks while the screen is not visible. onStart rebuilds the timer from the saved
        // end time.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // With nothing saved, the defaults are a full day and not running, so the label reads
        // 24:00:00 and no timer starts.
        mTimeLeftInMillis = prefs.getLong("ssmillisLeft", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("sstimerRunning", false);

        updateCountDownText();

        if (mTimerRunning) {
            mEndTime = prefs.getLong("ssendTime", 0);
            // The remaining time is recomputed from the wall clock so that time spent away counts.
            // For example, a saved end of 1,000,000 with now at 400,000 leaves 600,000 ms, shown
            // as 00:10:00.
            mTimeLeftInMillis = mEndTime - System.currentTimeMillis();

            // The lockout expired while stopped, so the time is clamped to 0, 00:00:00 is shown
            // and no timer is restarted.
            if (mTimeLeftInMillis < 0) {
                mTimeLeftInMillis = 0;
                mTimerRunning = false;
                updateCountDownText();
            } else {
                startTimer();
            }
        }
    }
}
