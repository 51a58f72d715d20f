/*
 * Shows the app's version and, while open, listens on the shared socket for incoming video-call
 * requests. A "requestforvideocall" event is moved to the UI thread and handed to
 * getCallerDetails, which wires the accept and reject buttons to that request's ids and posts a
 * profile lookup whose answer fills in the call overlay. Accepting opens ProfileId with both ids;
 * rejecting emits "rejectvideocall" back over the socket. onResume reconnects the shared socket
 * when it is down and announces this user after a delay.
 */
package com.lorvafen.videocall.Screen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorvafen.videocall.ApiData.ResProfile;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.SingalVideoCall.ProfileId;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;


import org.json.JSONObject;

public class ScreenVersion extends AppCompatActivity {

    TextView versionCode;
    TextView versionName;

    ImageView btnBack;

    ImageView btnAcceptCall;
    ImageView btnRejectCall;

    CircleImageView incomeingcallprofile;
    TextView incomeingProfileName;

    /**
     * The overlay holding the caller's picture, name and the accept and reject buttons; its
     * visibility alone decides whether an incoming call is on screen.
     */
    RelativeLayout callLayout;

    public int[] manArray = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5};
    public int[] femalArray = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};


    /**
     * Replaced on each incoming request; the previous client is kept only so its pending lookups
     * can be cancelled first.
     */
    AsyncHttpClient asyncHttpClient;


    /**
     * Kept as a field so onDestroy can remove exactly this listener instance by reference.
     */
    Emitter.Listener onCallRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_version);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenVersion", null);

        versionCode = findViewById(R.id.versionCode);
        versionName = findViewById(R.id.versionName);
        btnBack = findViewById(R.id.btnBack);

        // These are literal strings, not read from the installed package, so they do not change
        // with the build.
        versionName.setText("1.5");
        versionCode.setText("6");


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ScreenSetting as a new activity without finishing this one.
                startActivity(new Intent(ScreenVersion.this, ScreenSetting.class));
            }
        });

        // The listener is registered on the shared socket each time this screen is created and
        // removed again in onDestroy.
        mApp.socket.on("requestforvideocall", onCallRequest = new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // Emitter callbacks arrive off the UI thread, so only the payload is taken here
                // and all view work is posted through runOnUiThread.
                final JSONObject dataobject = (JSONObject) args[0];

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The receiver id becomes profileid and the caller's id becomes
                            // friendid; a missing key makes getString throw, which is caught and
                            // printed, so no overlay appears for that request.
                            getCallerDetails(dataobject.getString("callrecieverprofileid"), dataobject.getString("callerprofileid"));


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        });





    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this screen; it opens ScreenSetting just
        // like the back button does.
        startActivity(new Intent(ScreenVersion.this, ScreenSetting.class));
    }



    /**
     * Views are looked up and click listeners reassigned on every request, so the buttons always
     * act on the ids of the latest caller rather than an earlier one.
     */
    private void getCallerDetails(String profileid, String friendid) {
        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);

        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);


        // Consumes taps on the incoming-call overlay
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);

                JSONObject jsonObject = new JSONObject();
                try {
                    // The ids go out swapped relative to the request: this user as
                    // callerprofileid and the caller as callrecieverprofileid, so the server
                    // relays the reject to the caller, as every screen's reject does.
                    jsonObject.put("callerprofileid", profileid);
                    jsonObject.put("callrecieverprofileid", friendid);
                    mApp.socket.emit("rejectvideocall", jsonObject);

                } catch (Exception e) {
                }

            }
        });

        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is hidden before leaving so it is not still showing when the user
                // returns to this screen.
                callLayout.setVisibility(View.GONE);
                Intent intent = new Intent(ScreenVersion.this, ProfileId.class);
                intent.putExtra("profileid", profileid);
                intent.putExtra("friendid", friendid);
                intent.putExtra("type", "recive");
                startActivity(intent);
            }
        });

        // Cancels any lookup still running for an earlier request, interrupting it if needed, so a
        // late response cannot fill the overlay with an older caller's details.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }

        asyncHttpClient = new AsyncHttpClient();

        JSONObject data = new JSONObject();
        try {
            // The body asks for the caller's profile: selfprofileid is this user's stored id, role
            // is "user", and profileid is friendid.
            data.put("selfprofileid", PreferenceClass.getInt(this, "ProfileId"));
            data.put("role", "user");
            data.put("profileid", friendid);

            try {
                StringEntity entity = new StringEntity(data.toString());

                // The overlay becomes visible after this lookup answers; on failure it shows
                // without the caller's details, so the call can still be accepted or rejected.
                asyncHttpClient.post(ScreenVersion.this, ConstantClass.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String response = new String(responseBody);

                        try {
                            ResProfile resProfile = new Gson().fromJson(response, ResProfile.class);
                            try {
                                if (resProfile.data.profilepics.size() > 0) {
                                    // A value of 20 characters or fewer is treated as a file name
                                    // and appended to the image base URL, for example "p123.jpg"
                                    // (8 characters) becomes ConstantClass.liveProfileImage +
                                    // "p123.jpg"; anything longer is loaded as it stands.
                                    if (resProfile.data.profilepics.get(0).profilepic.length() <= 20) {
                                        String url = ConstantClass.liveProfileImage + resProfile.data.profilepics.get(0).profilepic;
                                        Glide.with(ScreenVersion.this)
                                                .load(url)
                                                .into(incomeingcallprofile);
                                    } else {
                                        Glide.with(ScreenVersion.this)
                                                .load(resProfile.data.profilepics.get(0).profilepic)
                                                .into(incomeingcallprofile);
                                    }


                                } else {

                                    // The placeholder index is fixed at 1, so the second avatar of
                                    // the matching gender array is always shown.
                                    int i = 1;

                                    // Only the exact strings "male" and "Male" pick the male
                                    // avatar; any other value, such as "MALE" or an empty string,
                                    // gets the female one, and a null gender throws into the catch
                                    // below, leaving the image view unchanged.
                                    if (resProfile.data.gender.equals("male") || resProfile.data.gender.equals("Male")) {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[i]));
                                    } else {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[i]));
                                    }


                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // A null or empty nickname clears the text, so a previous caller's
                            // name is not left on the overlay.
                            if (resProfile.data.nickname == null || resProfile.data.nickname.toString().length() == 0) {
                                incomeingProfileName.setText("");
                            } else {
                                incomeingProfileName.setText("" + resProfile.data.nickname);
                            }



                            callLayout.setVisibility(View.VISIBLE);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Without the caller's details the overlay still shows, so the call can be
                        // answered.
                        incomeingProfileName.setText("");
                        callLayout.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects only when the shared socket reports it is disconnected; if it is already
        // connected nothing is emitted here.
        if (!mApp.socket.connected()) {
            mApp.socketConnection();
            // The "connected" announcement waits a fixed 2000 ms after socketConnection instead of
            // waiting for a connect event, giving the new connection time to open before emitting.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The stored profile id is sent as a string under "username", for example
                        // 42 becomes "42".
                        jsonObject.put("username", "" + PreferenceClass.getInt(ScreenVersion.this, "ProfileId"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    mApp.socket.emit("connected", jsonObject);
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Passing the stored instance removes only this screen's listener, leaving any other
        // listeners for the same event in place.
        mApp.socket.off("requestforvideocall", onCallRequest);
        super.onDestroy();
    }
}
