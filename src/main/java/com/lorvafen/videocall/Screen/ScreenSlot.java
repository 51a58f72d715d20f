/*
 * Runs a three-reel slot game that can be played once per cooldown period. The spin button checks
 * a stored "DailySlot" flag and then scrolls all three wheels, and the third wheel's scroll
 * listener scores where they stopped and opens a result dialog. A win dialog posts the coin amount
 * to the server and starts the 24-hour countdown only after a successful reply, while a loss
 * starts it straight from OK. The countdown writes "running" or "finish" into the flag. Its
 * remaining time, end time and running state are saved in onStop and restored in onStart, so the
 * cooldown keeps counting while the screen is away.
 */
package com.lorvafen.videocall.Screen;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lorvafen.videocall.ApiData.ResAddCoin;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.AbstractEarnWheelAdapter;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.WheelView;
import com.lorvafen.videocall.Suppoter.mApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ScreenSlot extends AppCompatActivity {

    /**
     * Set true while the third wheel scrolls and false when it stops.
     */
    public boolean wheelScrolled = false;
    TextView btnSpin;
    private WheelView.OnWheelChangedListener changedListener = new WheelView.OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        }
    };
    /**
     * Remaining cooldown in milliseconds: reset to the full length on each spin, updated on every
     * tick, and recomputed from mEndTime in onStart.
     */
    private long mTimeLeftInMillis;
    /**
     * 86400000 ms is 24 hours, the cooldown length and the default when nothing has been saved.
     */
    private static final long START_TIME_IN_MILLIS = 86400000;
    private TextView mTextViewCountDown;
    private CountDownTimer mCountDownTimer;
    /**
     * The initial true is replaced in onStart before any timer can start.
     */
    private boolean mTimerRunning = true;
    /**
     * Wall-clock time in milliseconds when the countdown ends, saved in onStop so onStart can
     * subtract the current time and count the time spent away.
     */
    private long mEndTime;
    String checkClick;
    int index = 0;

    AsyncHttpClient asyncHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_slot);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenSlot", null);

        btnSpin = findViewById(R.id.btnSpin);

        mTextViewCountDown = findViewById(R.id.text_view_countdown);

        initWheel(R.id.wheelview_one);
        initWheel(R.id.wheelview_two);
        initWheel(R.id.wheelview_three);

        btnSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Java concatenation turns a null preference into "null", so equals never runs on
                // a null reference; only a stored "running" gives "nullrunning".
                checkClick = "null" + PreferenceClass.getString(ScreenSlot.this, "DailySlot");
                if (checkClick.equals("nullrunning")) {
                    Toast.makeText(ScreenSlot.this, "Time Is Running", Toast.LENGTH_SHORT).show();
                } else {
                    // Resetting to the full 24 hours here makes the countdown started after the
                    // dialog run from 24:00:00, and the label shows that value at once.
                    mTimeLeftInMillis = START_TIME_IN_MILLIS;
                    updateCountDownText();
                    // Stays disabled until the third wheel finishes scrolling, so a second spin
                    // cannot start mid-spin.
                    btnSpin.setEnabled(false);
                    mixWheel(R.id.wheelview_one);
                    mixWheel(R.id.wheelview_two);
                    mixWheel(R.id.wheelview_three);
                }
            }

        });


    }

    public void mixWheel(int id) {
        // Math.random()*50 truncates to 0..49, so n runs from -350 to -301 items; each wheel draws
        // its own n, scrolled over 7000 ms.
        int n = (int) (Math.random() * 50) - 350;

        getWheel(id).scroll(n, 7000);
    }

    public WheelView getWheel(int id) {
        return findViewById(id);
    }

    private void initWheel(int id) {
        WheelView wheel = getWheel(id);
        // Each wheel gets its own adapter, so each one decodes and caches its own five bitmaps.
        wheel.setViewAdapter(new SlotMachineAdapter(ScreenSlot.this));
        // Random start between 0 and 9, so the reels don't all begin on the same picture.
        wheel.setCurrentItem((int) (Math.random() * 10));
        wheel.addChangingListener(changedListener);
        // Only the last wheel reports when spinning ends
        switch (id) {
            case R.id.wheelview_three:
                wheel.addScrollingListener(scrolledListener);
                break;
        }
        wheel.setCyclic(true);
        wheel.setEnabled(false);
        wheel.setVisibleItems(5);
    }

    WheelView.OnWheelScrollListener scrolledListener = new WheelView.OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheelView) {
            wheelScrolled = true;
        }

        @Override
        public void onScrollingFinished(WheelView wheelView) {
            wheelScrolled = false;

            btnSpin.setEnabled(true);
            // Scoring: all three equal gives 10 points, any two equal gives 5, otherwise a loss;
            // e.g. items 2, 4, 2 match first and third for 5 points.
            int first = getWheel(R.id.wheelview_one).getCurrentItem();
            int second = getWheel(R.id.wheelview_two).getCurrentItem();
            int third = getWheel(R.id.wheelview_three).getCurrentItem();

            if (first == second && first == third) {
                // These message strings also decide the coin amount in dialogSlot1, so they must
                // match the text compared there exactly or the award drops to 0.
                dialogSlot1("Congratulations", "You Win 10 points!");
            } else {
                if (first == second) {
                    dialogSlot1("Congratulations", "You Win 5 points!");
                } else {
                    if (first == third) {
                        dialogSlot1("Congratulations", "You Win 5 points!");
                    } else {
                        if (second == third) {
                            dialogSlot1("Congratulations", "You Win 5 points!");
                        } else {
                            dialogBetterLuck1();
                        }
                    }
                }
            }
        }
    };

    /**
     * Supplies the reel pictures: five drawables, each decoded once, scaled to 130x130 and held
     * through soft references so memory pressure can reclaim them; getItem reloads any that were
     * cleared.
     */
    private class SlotMachineAdapter extends AbstractEarnWheelAdapter {

        /**
         * A single params object is shared by every item view, sized 130x130 to match the scaled
         * bitmaps.
         */
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                130, 130);
        private final int items[] = new int[] {
                R.drawable.ic_layer1,
                R.drawable.ic_layer2,
                R.drawable.ic_layer3,
                R.drawable.ic_layer4,
                R.drawable.ic_layer5
        };
        private Context context;
        // Cached images
        private List<SoftReference<Bitmap>> images;

        public SlotMachineAdapter(Context context) {
            this.context = context;
            images = new ArrayList<SoftReference<Bitmap>>(items.length);
            for (int id : items) {
                images.add(new SoftReference<Bitmap>(loadImage(id)));
            }
        }

        private Bitmap loadImage(int id) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            // Scaling once here lets getItem show a ready bitmap; the full-size decode is recycled
            // right after to free its memory.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 130, 130, true);
            bitmap.recycle();
            return scaled;
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            params.gravity = Gravity.CENTER;
            ImageView img;
            // A view handed back by the wheel is reused; the cast assumes it was an ImageView made
            // by this method.
            if (cachedView != null) {
                img = (ImageView) cachedView;
            } else {
                img = new ImageView(context);
            }

            img.setLayoutParams(params);

            SoftReference<Bitmap> bitmapRef = images.get(index);
            Bitmap bitmap = bitmapRef.get();
            // A cleared soft reference returns null, so the image is decoded again and a fresh
            // reference replaces the stale one in the list.
            if (bitmap == null) {
                bitmap = loadImage(items[index]);
                images.set(index, new SoftReference<Bitmap>(bitmap));
            }
            img.setImageBitmap(bitmap);

            return img;
        }
    }

    public void dialogSlot1(String title, String message) {
        final Dialog dialog = new Dialog(ScreenSlot.this);
        // Only OK closes it, so the cooldown starts.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.capp_dialog_result);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView dialogTitle = dialog.findViewById(R.id.np_tvTitle1);
        TextView dialogMessage = dialog.findViewById(R.id.np_tvwinpoint);
        TextView btnOk = dialog.findViewById(R.id.np_btnok);

        dialogTitle.setText(title);
        dialogMessage.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coin amount comes from the message text: "You Win 5 points!" gives 5, "You
                // Win 10 points!" gives 10, anything else 0.
                int coins = 0;
                if (message.equals("You Win 5 points!")) {
                    coins = 5;
                } else {
                    if (message.equals("You Win 10 points!")) {
                        coins = 10;
                    } else {
                        coins = 0;
                    }
                }

                CommanClass.showLoader(ScreenSlot.this);
                try {
                    // Any earlier request still in flight is cancelled before a new client is
                    // made, so only the latest OK tap's response is handled here.
                    if (asyncHttpClient != null) {
                        asyncHttpClient.cancelRequests(ScreenSlot.this, true);
                    }
                    asyncHttpClient = new AsyncHttpClient();
                    JSONObject jsonObject = new JSONObject();
                    // Body carries the stored profile id, the coin amount and fixed reason and
                    // type strings.
                    jsonObject.put("profileid", PreferenceClass.getInt(ScreenSlot.this, "ProfileId"));
                    jsonObject.put("coins", coins);
                    jsonObject.put("transactionreason", "daily slot");
                    jsonObject.put("expencetype", "Entry");
                    StringEntity entity = new StringEntity(jsonObject.toString());
                    asyncHttpClient.post(ScreenSlot.this, ConstantClass.api + "/coins/AddCoinsHistoryToProfile", entity, "application/json", new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            String json = new String(bytes);
                            try {
                                ResAddCoin data = new Gson().fromJson(json, ResAddCoin.class);
                                // Only a success reply closes the dialog and starts the cooldown;
                                // when the reply reports failure the dialog stays open and OK can
                                // be tapped again.
                                if (data.success) {
                                    CommanClass.dismissLoader();
                                    dialog.dismiss();
                                    startTimer();
                                } else {
                                    CommanClass.showError(ScreenSlot.this, data.message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A body that cannot be parsed shows a generic error; the dialog
                                // stays open and no cooldown starts.
                                CommanClass.showError(ScreenSlot.this, null);
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            // On a network or server failure the dialog also stays open, so the
                            // user can retry with OK.
                            CommanClass.showError(ScreenSlot.this, null);
                            try {
                                // If bytes is null, building the String throws and the empty catch
                                // absorbs it, so logging never breaks the failure path.
                                Log.e("Error", new String(bytes));
                            } catch (Exception e) {

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void dialogBetterLuck1() {
        final Dialog dialog = new Dialog(ScreenSlot.this);
        // Only OK closes it, so the cooldown starts.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.capp_dialog_result);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView dialogTitle = dialog.findViewById(R.id.np_tvTitle1);
        TextView dialogMessage = dialog.findViewById(R.id.np_tvwinpoint);
        TextView btnOk = dialog.findViewById(R.id.np_btnok);

        dialogTitle.setText("Oops");
        dialogMessage.setText("Better Luck Next Time!");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loss awards nothing, so the cooldown starts without any server call.
                dialog.dismiss();
                startTimer();
            }
        });
    }

    private void startTimer() {
        // The end time is derived from the current remaining time; when called from onStart that
        // remaining time was itself taken from the saved deadline, so the deadline is kept.
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;

        // Ticks every 1000 ms; each tick stores the remaining time, refreshes the label and
        // rewrites the flag as "running".
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
                PreferenceClass.putString(ScreenSlot.this, "DailySlot", "running");
            }

            @Override
            public void onFinish() {
                mTimerRunning = false;
                // Writing "finish" lets the next spin pass the check in the button's click
                // handler.
                PreferenceClass.putString(ScreenSlot.this, "DailySlot", "finish");

            }
        }.start();

        mTimerRunning = true;

    }

    private void updateCountDownText() {
        // Example: 3725000 ms is 3725 s, giving 1 hour, 3725 % 3600 = 125 s or 2 minutes, and 5
        // seconds, shown as "01:02:05"; a fresh 86400000 shows "24:00:00".
        int hours = (int) (mTimeLeftInMillis / 1000) / 60 / 60;
        int minutes = (int) (mTimeLeftInMillis / 1000) % 3600 / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);

        mTextViewCountDown.setText(timeLeftFormatted);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Timer state lives in the "prefs" file, apart from the "DailySlot" flag written through
        // PreferenceClass.
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong("smillisLeft", mTimeLeftInMillis);
        editor.putBoolean("stimerRunning", mTimerRunning);
        editor.putLong("sendTime", mEndTime);

        editor.apply();

        // The timer is null until the first countdown starts; cancelling it stops ticks while the
        // screen is stopped, and onStart restarts it from the saved end time.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);

        // With nothing saved, the defaults are the full 24 hours and not running, so a first visit
        // shows 24:00:00 and sets the flag to "finish".
        mTimeLeftInMillis = prefs.getLong("smillisLeft", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("stimerRunning", false);
        updateCountDownText();

        if (mTimerRunning) {
            mEndTime = prefs.getLong("sendTime", 0);
            // Time spent away is subtracted: an end time 10 minutes ahead leaves 600000 ms.
            mTimeLeftInMillis = mEndTime - System.currentTimeMillis();

            // The deadline passed while away, so the label shows zero and the flag allows a new
            // spin.
            if (mTimeLeftInMillis < 0) {
                mTimeLeftInMillis = 0;
                mTimerRunning = false;
                updateCountDownText();
                PreferenceClass.putString(ScreenSlot.this, "DailySlot", "finish");
            } else {
                startTimer();
                // Written at once so the flag reads "running" even before the first tick.
                PreferenceClass.putString(ScreenSlot.this, "DailySlot", "running");
            }
        } else {
            PreferenceClass.putString(ScreenSlot.this, "DailySlot", "finish");
        }
    }
}
