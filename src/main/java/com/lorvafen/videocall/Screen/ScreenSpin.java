/*
 * Runs a spin-the-wheel reward screen. A tap checks a stored cooldown flag, rotates the wheel
 * image by a random angle, maps the angle where it stops to one of twelve prize sectors and shows
 * a result dialog. Confirming the dialog does one of three things: it lets the user spin again, it
 * starts a cooldown, or it first posts a coin credit to the server and starts the cooldown only
 * after the server reports success. The cooldown is a CountDownTimer. Its end time is saved to the
 * "prefs" SharedPreferences in onStop and recomputed from the wall clock in onStart, while the
 * spin button reads a separate "DailySpin" value ("running" or "finish") kept through
 * PreferenceClass.
 */
package com.lorvafen.videocall.Screen;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lorvafen.videocall.ApiData.ResAddCoin;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class ScreenSpin extends AppCompatActivity {


    TextView btnSpin;

    /**
     * degree is the absolute target angle of the last spin, above 7000; degreeOld is that angle
     * reduced to 0..359, so the next animation starts where the wheel visibly rests.
     */
    public int degree = 0, degreeOld = 0;

    /**
     * The wheel has twelve 30-degree sectors, so half a sector is 15 degrees; sector boundaries
     * sit at odd multiples of it.
     */
    private final static float HALF_SECTOR = 360f / 12 / 2;
    public static final Random RANDOM = new Random();

    /**
     * Labels in wheel order, indexed by getSector; the last entry "01" wraps around the zero
     * angle.
     */
    private static final String[] sectors = {"02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "01"};

    public boolean isRunning = false;

    public ImageView imgWheel;

    /**
     * Length of the cooldown in milliseconds (10 seconds), loaded into mTimeLeftInMillis before
     * each spin.
     */
    private static final long START_TIME_IN_MILLIS = 10000;

    private TextView mTextViewCountDown;
    private CountDownTimer mCountDownTimer;

    /**
     * Overwritten in onStart from saved preferences, so its initial true has no effect once the
     * activity has started.
     */
    private boolean mTimerRunning = true;

    /**
     * mEndTime is the wall-clock moment the cooldown ends; saving it rather than only the
     * remaining time lets onStart subtract the time spent stopped.
     */
    private long mTimeLeftInMillis;
    private long mEndTime;

    String checkClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_spin);
        mApp.mFirebaseAnalytics.setCurrentScreen(ScreenSpin.this, "ScreenSpin", null /* class override */);

        btnSpin = findViewById(R.id.btnSpin);
        imgWheel = findViewById(R.id.imgWheel);
        mTextViewCountDown = findViewById(R.id.text_view_countdown);

        btnSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefixing "null" means only a stored value of exactly "running" matches below;
                // any other stored value, including none, lets the spin proceed.
                checkClick = ("null" + PreferenceClass.getString(ScreenSpin.this, "DailySpin"));
                if (checkClick.equals("nullrunning")) {
                    Toast.makeText(ScreenSpin.this, "Time Is Running", Toast.LENGTH_SHORT).show();
                } else {
                    // Resets the countdown to the full 10 seconds and shows "00:00:10" now, so
                    // startTimer later runs from this value once a non-respin prize is confirmed.
                    mTimeLeftInMillis = START_TIME_IN_MILLIS;
                    updateCountDownText();
                    spinWheel();
                }
            }
        });
    }

    private void spinWheel() {

        // Disabled until the animation ends, so a second tap cannot start an overlapping rotation.
        btnSpin.setEnabled(false);

        degreeOld = degree % 360;

        // Always at least 7000 degrees, so the wheel makes about nineteen full turns plus a random
        // remainder of 0..359.
        degree = RANDOM.nextInt(360) + 7000;

        // Pivots on the image centre; with setFillAfter the final angle stays visible after the
        // animation instead of snapping back.
        RotateAnimation rotateAnimation = new RotateAnimation(degreeOld, degree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(7000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Default prize 1 covers the case where getSector returns null:
                // Integer.parseInt(null) throws NumberFormatException, and that exception is
                // swallowed here.
                int sector = 1;
                try {
                    // The wheel rotates clockwise, so the sector under the pointer is found from
                    // the reverse angle. Example: degree 7123 gives 7123 % 360 = 283, then 360 -
                    // 283 = 77; 77 lies in [75, 105), so index 2 gives "04", which is a Respin.
                    sector = Integer.parseInt(getSector(360 - degree % 360));
                } catch (NumberFormatException ex) {

                }

                // The dialog is shown before the button is re-enabled; because it cannot be
                // cancelled, the user must confirm it before spinning again.
                dialogSpin1(sector);
                isRunning = false;
                btnSpin.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imgWheel.startAnimation(rotateAnimation);
    }

    // Maps a wheel angle to the label of the sector it falls in.
    public String getSector(int degrees) {
        int i = 0;
        String text = null;

        do {
            // Index i covers [(2i+1)*15, (2i+3)*15), for example i = 0 is [15, 45) and i = 11 is
            // [345, 375). An angle of 0..14 matches no index, so text stays null; 360, which
            // arises when degree is a multiple of 360, maps to "01".
            if (degrees >= (i * 2 + 1) * HALF_SECTOR && degrees < (i * 2 + 3) * HALF_SECTOR) {
                try {
                    text = sectors[i];
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            i++;

        } while (text == null && i < sectors.length);
        // Returns null for angles 0..14 or any angle outside 15..374; the caller treats that null
        // as sector 1.
        return text;
    }

    /**
     * Builds the result dialog for a sector number 1..12 and decides, on OK, whether the cooldown
     * starts and whether coins are credited first.
     */
    public void dialogSpin1(final int sector) {
        final Dialog dialog = new Dialog(ScreenSpin.this);
        // Only OK closes it, so the prize is credited and the cooldown starts.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.capp_dialog_result);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView np_tvTitle1 = dialog.findViewById(R.id.np_tvTitle1);
        TextView np_tvwinpoint = dialog.findViewById(R.id.np_tvwinpoint);
        TextView np_btnok = dialog.findViewById(R.id.np_btnok);
        np_tvTitle1.setText("Congratulations");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("You Win ");
        // Text and prize are keyed by sector: 1 and 5 are crowns, 2, 6 and 10 are Bad Luck, 3 and
        // 7 give 10 coins, 9 gives 5, 11 gives 25, and 4, 8 and 12 are Respin.
        if (sector == 1) {
            stringBuilder.append("1 Day Crown");
        } else if (sector == 2) {
            stringBuilder.append("Bad Luck");
        } else if (sector == 3) {
            stringBuilder.append("10 Coins");
        } else if (sector == 4) {
            stringBuilder.append("Respin");
        } else if (sector == 5) {
            stringBuilder.append("7 Day Crown");
        } else if (sector == 6) {
            stringBuilder.append("Bad Luck");
        } else if (sector == 7) {
            stringBuilder.append("10 Coins");
        } else if (sector == 8) {
            stringBuilder.append("Respin");
        } else if (sector == 9) {
            stringBuilder.append("5 Coins");
        } else if (sector == 10) {
            stringBuilder.append("Bad Luck");
        } else if (sector == 11) {
            stringBuilder.append("25 Coins");
        } else if (sector == 12) {
            stringBuilder.append("Respin");
        }
        // Every outcome, including Bad Luck and Respin, ends with " points!" appended.
        stringBuilder.append(" points!");
        np_tvwinpoint.setText(stringBuilder.toString());
        np_btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Respin closes the dialog without calling startTimer, so the DailySpin flag is
                // not set to "running" and the next tap may spin at once.
                if (sector == 4 || sector == 8 || sector == 12) {
                    dialog.dismiss();
                } else if (sector == 3 || sector == 7) {
                    CommanClass.showLoader(ScreenSpin.this);
                    try {
                        // Cancels any request still pending on the previous client for this
                        // activity before a new one is built, so repeated OK taps do not leave
                        // several credit posts in flight.
                        if (asyncHttpClient != null) {
                            asyncHttpClient.cancelRequests(ScreenSpin.this, true);
                        }
                        asyncHttpClient = new AsyncHttpClient();
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("profileid", PreferenceClass.getInt(ScreenSpin.this, "ProfileId"));
                        jsonObj.put("coins", 10);
                        jsonObj.put("transactionreason", "daily spin");
                        jsonObj.put("expencetype", "Entry");

                        StringEntity entity = new StringEntity(jsonObj.toString());
                        // The body is the JSON profile id, coin amount, reason and type; the reply
                        // is parsed as ResAddCoin, whose success field decides the outcome.
                        asyncHttpClient.post(ScreenSpin.this, ConstantClass.api + "/coins/AddCoinsHistoryToProfile", entity, "application/json", new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                String response = new String(bytes);
                                try {
                                    ResAddCoin resAddCoin = new Gson().fromJson(response, ResAddCoin.class);
                                    // Only a successful credit starts the cooldown and closes the
                                    // dialog; on a rejected reply, a parse error or a network
                                    // failure the dialog stays open, so OK can be pressed again to
                                    // retry.
                                    if (resAddCoin.success) {
                                        CommanClass.dismissLoader();
                                        startTimer();
                                        dialog.dismiss();
                                    } else {
                                        CommanClass.showError(ScreenSpin.this, resAddCoin.message);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    CommanClass.showError(ScreenSpin.this, null);
                                }
                            }

                            @Override
                            public void onFailure(int statuscode, Header[] headers, byte[] bytes, Throwable error) {
                                // The raw error body is logged when present; a null body makes new
                                // String throw, and that exception is swallowed.
                                CommanClass.showError(ScreenSpin.this, null);
                                try {
                                    Log.e("Error", new String(bytes));
                                } catch (Exception ex) {

                                }

                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (sector == 2 || sector == 6 || sector == 10) {
                    startTimer();
                    dialog.dismiss();
                } else if (sector == 9) {
                    CommanClass.showLoader(ScreenSpin.this);
                    try {
                        if (asyncHttpClient != null) {
                            asyncHttpClient.cancelRequests(ScreenSpin.this, true);
                        }
                        asyncHttpClient = new AsyncHttpClient();
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("profileid", PreferenceClass.getInt(ScreenSpin.this, "ProfileId"));
                        jsonObj.put("coins", 5);
                        jsonObj.put("transactionreason", "daily spin");
                        jsonObj.put("expencetype", "Entry");

                        StringEntity entity = new StringEntity(jsonObj.toString());
                        asyncHttpClient.post(ScreenSpin.this, ConstantClass.api + "/coins/AddCoinsHistoryToProfile", entity, "application/json", new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                String response = new String(bytes);
                                try {
                                    ResAddCoin resAddCoin = new Gson().fromJson(response, ResAddCoin.class);
                                    if (resAddCoin.success) {
                                        CommanClass.dismissLoader();
                                        startTimer();
                                        dialog.dismiss();
                                    } else {
                                        CommanClass.showError(ScreenSpin.this, resAddCoin.message);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    CommanClass.showError(ScreenSpin.this, null);
                                }
                            }


                            @Override
                            public void onFailure(int statuscode, Header[] headers, byte[] bytes, Throwable error) {
                                CommanClass.showError(ScreenSpin.this, null);
                                try {
                                    Log.e("Error", new String(bytes));
                                } catch (Exception ex) {

                                }

                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (sector == 11) {
                    CommanClass.showLoader(ScreenSpin.this);
                    try {
                        if (asyncHttpClient != null) {
                            asyncHttpClient.cancelRequests(ScreenSpin.this, true);
                        }
                        asyncHttpClient = new AsyncHttpClient();
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("profileid", PreferenceClass.getInt(ScreenSpin.this, "ProfileId"));
                        jsonObj.put("coins", 25);
                        jsonObj.put("transactionreason", "daily spin");
                        jsonObj.put("expencetype", "Entry");

                        StringEntity entity = new StringEntity(jsonObj.toString());
                        asyncHttpClient.post(ScreenSpin.this, ConstantClass.api + "/coins/AddCoinsHistoryToProfile", entity, "application/json", new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                String response = new String(bytes);
                                try {
                                    ResAddCoin resAddCoin = new Gson().fromJson(response, ResAddCoin.class);
                                    if (resAddCoin.success) {
                                        CommanClass.dismissLoader();
                                        startTimer();
                                        dialog.dismiss();
                                    } else {
                                        CommanClass.showError(ScreenSpin.this, resAddCoin.message);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    CommanClass.showError(ScreenSpin.this, null);
                                }
                            }


                            @Override
                            public void onFailure(int statuscode, Header[] headers, byte[] bytes, Throwable error) {
                                CommanClass.showError(ScreenSpin.this, null);
                                try {
                                    Log.e("Error", new String(bytes));
                                } catch (Exception ex) {

                                }

                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (sector == 1 || sector == 5) {
                    startTimer();
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Holds the most recent client so the next coin request can cancel whatever it still has
     * pending.
     */
    AsyncHttpClient asyncHttpClient;

    /**
     * Counts down from the current mTimeLeftInMillis in one-second ticks; callers must set that
     * value first, either the full 10 seconds from the spin tap or the remainder computed in
     * onStart.
     */
    private void startTimer() {

        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;

        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
                // Rewritten on every tick, so the button keeps reading "running" for as long as
                // the countdown lasts.
                PreferenceClass.putString(ScreenSpin.this, "DailySpin", "running");

            }

            @Override
            public void onFinish() {
                mTimerRunning = false;
                // Clearing the flag here is what allows the next spin once the countdown
                // completes.
                PreferenceClass.putString(ScreenSpin.this, "DailySpin", "finish");
            }
        }.start();
        mTimerRunning = true;
    }

    private void updateCountDownText() {
        // Splits milliseconds into whole hours, minutes and seconds. Example: 3,725,000 ms is 3725
        // s, giving 1 hour, (3725 % 3600) / 60 = 2 minutes and 5 seconds, shown as "01:02:05".
        int hours = (int) (mTimeLeftInMillis / 1000 / 60) / 60;
        int minutes = (int) ((mTimeLeftInMillis / 1000) % 3600) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(),
                "%02d:%02d:%02d", hours, minutes, seconds);

        mTextViewCountDown.setText(timeLeftFormatted);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the countdown state when the screen leaves view; the timer is then cancelled, so
        // no ticks run while the activity is stopped.
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("dmillisLeft", mTimeLeftInMillis);
        editor.putBoolean("dtimerRunning", mTimerRunning);
        editor.putLong("dendTime", mEndTime);
        editor.apply();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);

        // With nothing saved, the remaining time defaults to the full 10 seconds and the timer is
        // treated as not running.
        mTimeLeftInMillis = prefs.getLong("dmillisLeft", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("dtimerRunning", false);

        updateCountDownText();

        if (mTimerRunning) {
            mEndTime = prefs.getLong("dendTime", 0);
            // Recomputes the remaining time from the saved end time. Example: an end time 4000 ms
            // after now leaves 4000 ms, and the countdown resumes from 4 seconds.
            mTimeLeftInMillis = mEndTime - System.currentTimeMillis();

            // A negative remainder means the cooldown ran out while the activity was stopped, so
            // the display shows 00:00:00 and the flag is cleared without restarting the timer.
            if (mTimeLeftInMillis < 0) {
                mTimeLeftInMillis = 0;
                mTimerRunning = false;
                updateCountDownText();
                PreferenceClass.putString(ScreenSpin.this, "DailySpin", "finish");
            } else {
                startTimer();
                PreferenceClass.putString(ScreenSpin.this, "DailySpin", "running");
            }
        } else {
            // When no countdown was saved as running, the flag is reset to "finish" so the button
            // cannot stay blocked by a stale "running" value.
            PreferenceClass.putString(ScreenSpin.this, "DailySpin", "finish");
        }
    }
}
