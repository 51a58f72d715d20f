/*
 * Runs one side of a one-to-one call over the shared mApp.socket. onCreate reads both ids, loads
 * the other user's name and picture over HTTP, and registers listeners for the accept, reject and
 * end events. A caller emits a request and shows "Calling..." while it waits; a receiver emits
 * accept and starts the timer at once. Accept starts the once-a-second ticker that shows elapsed
 * time, reject shows a notice and closes, end closes; the end button emits end and closes.
 * onDestroy stops the ticker, removes the three listeners it added and cancels the profile
 * request.
 */
package com.lorvafen.videocall.SingalVideoCall;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorvafen.videocall.ApiData.ResProfile;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import java.util.Locale;

import org.json.JSONObject;

/**
 * The one-to-one call screen. "profileid" is this user, "friendid" the other one, "type" "caller"
 * (asks for the call) or "recive" (answers it). Camera and video are not rebuilt: a plain area
 * stands in for them.
 */
public class ProfileId extends AppCompatActivity {

    CircleImageView friendImage;
    TextView friendName, callStatus;
    ImageView btnEndCall;
    String profileid, friendid;
    AsyncHttpClient asyncHttpClient;
    Handler handler = new Handler();
    /**
     * Counts the ticks shown by ticker; it starts at 0 and only ever increases.
     */
    int seconds = 0;

    Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The time is shown before incrementing, so the first display is 00:00. For example,
            // seconds 125 shows "Connected 02:05".
            callStatus.setText(String.format(Locale.US, "Connected %02d:%02d", seconds / 60, seconds % 60));
            seconds++;
            // The runnable reposts itself on the main-thread handler every second until
            // removeCallbacks stops it.
            handler.postDelayed(this, 1000);
        }
    };

    Emitter.Listener onAccept = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Socket callbacks arrive off the UI thread, so view changes are posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connected();
                }
            });
        }
    };

    Emitter.Listener onReject = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callStatus.setText("Call declined");
                    Toast.makeText(ProfileId.this, "Call declined", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    };

    Emitter.Listener onEnd = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_call);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ProfileId", null);
        profileid = getIntent().getStringExtra("profileid");
        friendid = getIntent().getStringExtra("friendid");
        findControls();
        clickMethods();
        getFriendDetails();

        // The listeners are registered before anything is emitted, so a quick reply is not missed.
        mApp.socket.on("acceptvideocall", onAccept);
        mApp.socket.on("rejectvideocall", onReject);
        mApp.socket.on("endvideocall", onEnd);
        // Any other type, including a missing extra, takes the receiver path.
        if ("caller".equals(getIntent().getStringExtra("type"))) {
            callStatus.setText("Calling...");
            emitCall("requestforvideocall");
        } else {
            emitCall("acceptvideocall");
            connected();
        }
    }

    private void findControls() {
        friendImage = findViewById(R.id.friendImage);
        friendName = findViewById(R.id.friendName);
        callStatus = findViewById(R.id.callStatus);
        btnEndCall = findViewById(R.id.btnEndCall);
    }

    private void clickMethods() {
        btnEndCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emitCall("endvideocall");
                finish();
            }
        });
    }

    private void connected() {
        // Removing first keeps a repeated connect from starting a second chain, which would
        // advance the clock twice a second.
        handler.removeCallbacks(ticker);
        ticker.run();
    }

    private void emitCall(String event) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Whichever side sends, callerprofileid carries this user's id and
            // callrecieverprofileid the other user's id.
            jsonObject.put("callerprofileid", profileid);
            jsonObject.put("callrecieverprofileid", friendid);
            mApp.socket.emit(event, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getFriendDetails() {
        asyncHttpClient = new AsyncHttpClient();
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("selfprofileid", PreferenceClass.getInt(this, "ProfileId"));
            requestObject.put("role", "user");
            // The profile requested is the other party's, taken from the friendid extra.
            requestObject.put("profileid", friendid);
            StringEntity entity = new StringEntity(requestObject.toString());
            asyncHttpClient.post(this, ConstantClass.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResProfile profileData = new Gson().fromJson(new String(responseBody), ResProfile.class);
                        friendName.setText("" + profileData.data.nickname);
                        if (profileData.data.profilepics.size() > 0) {
                            String pic = profileData.data.profilepics.get(0).profilepic;
                            // This applies the same 20-character rule as
                            // ScreenProfileView.pictureUrl: a short value is a file name on the
                            // image server, a longer one a full URL.
                            Glide.with(ProfileId.this).load(pic.length() <= 20 ? ConstantClass.liveProfileImage + pic : pic).into(friendImage);
                        } else if ("female".equals(profileData.data.gender)) {
                            friendImage.setImageResource(R.drawable.ic_female2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticker so it does not keep posting to a destroyed activity.
        handler.removeCallbacks(ticker);
        mApp.socket.off("acceptvideocall", onAccept);
        mApp.socket.off("rejectvideocall", onReject);
        mApp.socket.off("endvideocall", onEnd);
        if (asyncHttpClient != null) {
            // Cancels the profile request so its handler does not touch views after destroy; true
            // allows interrupting a request already running.
            asyncHttpClient.cancelRequests(this, true);
        }
        super.onDestroy();
    }
}
