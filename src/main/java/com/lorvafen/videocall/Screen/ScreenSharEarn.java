/*
 * Shows the user's referral code and shares it either through one fixed messaging package or
 * through the system chooser. The screen also listens on the shared app socket for incoming
 * video-call requests. For each request it fetches the caller's profile over HTTP and then shows
 * an overlay with accept and reject buttons. Accept opens the call screen with both ids, while
 * reject hides the overlay and emits a rejection on the socket. onResume reconnects the socket
 * when it is down, and onDestroy removes the request listener that onCreate registered.
 */
package com.lorvafen.videocall.Screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorvafen.videocall.Ads.FBPreLoadAds;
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

public class ScreenSharEarn extends AppCompatActivity {
    ImageView btnClose;
    TextView referCode;
    LinearLayout btnWhatsapp;
    RelativeLayout shareReferal;
    AsyncHttpClient asyncHttpClient;
    /**
     * In the shown code, only index 1 of each array is used, as the fallback avatar when the
     * caller has no pictures.
     */
    public int[] manArray = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5};
    public int[] femalArray = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};

    ImageView btnAcceptCall, btnRejectCall;
    RelativeLayout callLayout;
    CircleImageView incomeingcallprofile;
    TextView incomeingProfileName;

    /**
     * Kept in a field so onDestroy can unregister exactly this listener instance.
     */
    Emitter.Listener onCallRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_sharandearn);

        //Set Screen Name
        mApp.mFirebaseAnalytics.setCurrentScreen(ScreenSharEarn.this, "ScreenSharEarn", null /* class override */);
        findControls();
        cilckMethod();
        // Socket callbacks arrive off the main thread, so view work is moved to the UI thread. The
        // first argument is expected to be a JSONObject carrying both profile ids.
        mApp.socket.on("requestforvideocall", onCallRequest = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                JSONObject data = (JSONObject) args[0];

                ScreenSharEarn.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // The event's receiver id is passed as profileid and the caller id as
                            // friendid. A missing key makes getString throw, which is caught here,
                            // so no overlay appears.
                            getCallerDetails(data.getString("callrecieverprofileid"), data.getString("callerprofileid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void cilckMethod() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // setPackage limits the intent to that single app. If it is not installed,
                // startActivity throws ActivityNotFoundException, which becomes a toast.
                shareIntent.setPackage("com.whatsapp");
                // The upper-cased referral code is appended directly after the fixed text, with no
                // space between them.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "People from around the world!" + PreferenceClass.getString(ScreenSharEarn.this, "personReferCode").toUpperCase());
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ScreenSharEarn.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        shareReferal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBody = "People from around the world! " + PreferenceClass.getString(ScreenSharEarn.this, "personReferCode").toUpperCase();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // The chooser lets the user pick any app that accepts text/plain.
                    startActivity(Intent.createChooser(shareIntent, "Share App"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void findControls() {
        btnClose = findViewById(R.id.btnClose);
        referCode = findViewById(R.id.referCode);
        btnWhatsapp = findViewById(R.id.btnWhatsapp);
        shareReferal = findViewById(R.id.shareReferal);

        // Concatenating with "" renders a null preference value as the text "null".
        String refer = PreferenceClass.getString(this, "personReferCode");
        referCode.setText(refer + "");
    }

    /**
     * super is not called, so leaving this screen depends on the ad helper call, which is given
     * ScreenMyprofile.class. Every listener callback is empty.
     */
    @Override
    public void onBackPressed() {
        try {
            new FBPreLoadAds().ShowIntertistialAds(ScreenSharEarn.this, ScreenMyprofile.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                @Override
                public void onAdsLoaded() {

                }

                @Override
                public void onAdsDismissed() {

                }

                @Override
                public void onAdsFailedToLoad(int errorCode) {

                }

                @Override
                public void onLoggingImpression() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAllEmpty() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the overlay views again and replaces the button listeners on each request, then
     * fetches friendid's profile. The overlay becomes visible only from the HTTP callbacks.
     */
    private void getCallerDetails(String profileid, String friendid) {
        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);

        // An empty click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the views behind it.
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
                    // The ids go out under swapped keys relative to the event: the event's
                    // receiver id is sent as callerprofileid and the caller id as
                    // callrecieverprofileid.
                    jsonObject.put("callerprofileid", profileid);
                    jsonObject.put("callrecieverprofileid", friendid);
                    mApp.socket.emit("rejectvideocall", jsonObject);
                } catch (Exception e) {
                }
            }
        });
        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                // Passes both ids to ProfileId, with type "recive" marking the answering side.
                Intent i = new Intent(ScreenSharEarn.this, ProfileId.class);
                i.putExtra("profileid", profileid);
                i.putExtra("friendid", friendid);
                i.putExtra("type", "recive");
                startActivity(i);
            }
        });

        // Cancels any pending profile fetch, so when requests arrive quickly, only the latest one
        // fills the overlay.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries the user's own id from preferences, a fixed role and the id of the
            // profile to fetch (the caller).
            jsonObject.put("selfprofileid", PreferenceClass.getInt(ScreenSharEarn.this, "ProfileId"));
            jsonObject.put("role", "user");
            jsonObject.put("profileid", friendid);
            try {
                StringEntity stringEntity = new StringEntity(jsonObject.toString());
                asyncHttpClient.post(ScreenSharEarn.this, ConstantClass.api + "/user/GetProfileDetail", stringEntity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(final int statusCode, Header[] headers, byte[] responseBody) {
                        String response = new String(responseBody);
                        try {
                            ResProfile resProfile = new Gson().fromJson(response, ResProfile.class);
                            try {
                                // Uses the first picture. A value of 20 characters or fewer is
                                // treated as a file name and appended to
                                // ConstantClass.liveProfileImage; anything longer is loaded as a
                                // complete URL. With no pictures, gender "male" or "Male" gets a
                                // male drawable and any other value a female one.
                                if (resProfile.data.profilepics.size() > 0) {

                                    if (resProfile.data.profilepics.get(0).profilepic.length() <= 20) {
                                        String imgUrl = ConstantClass.liveProfileImage + resProfile.data.profilepics.get(0).profilepic;
                                        Glide.with(ScreenSharEarn.this).load(imgUrl).into(incomeingcallprofile);

                                    } else {
                                        Glide.with(ScreenSharEarn.this).load(resProfile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);

                                    }
                                } else {
                                    if (resProfile.data.gender.equals("male") || resProfile.data.gender.equals("Male")) {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                    } else {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                    }
                                }
                            } catch (Exception e) {
                                // Picture errors are swallowed so the name and overlay are still
                                // set below.
                                e.printStackTrace();
                            }

                            // A null or empty nickname leaves the name blank.
                            if (resProfile.data.nickname == null || resProfile.data.nickname.toString().length() == 0) {
                                incomeingProfileName.setText("");
                            } else {
                                incomeingProfileName.setText(resProfile.data.nickname + "");
                            }
                            // Reached only if parsing succeeded. If the JSON cannot be read, the
                            // overlay stays hidden.
                            callLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                        // Without the caller's details the overlay still shows, so the call can be
                        // answered.
                        incomeingProfileName.setText("");
                        callLayout.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // When the shared socket is down, it reconnects and then announces this user.
        if (!mApp.socket.connected()) {
            mApp.socketConnection();
            // The announcement is scheduled 2 s after socketConnection is started, not tied to a
            // connect event.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The numeric profile id is sent as a string, e.g. 42 becomes "42".
                        jsonObject.put("username", "" + PreferenceClass.getInt(ScreenSharEarn.this, "ProfileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mApp.socket.emit("connected", jsonObject);

                }
            }, 2000);

        }
    }

    @Override
    protected void onDestroy() {
        // Removing this specific listener instance leaves other screens' handlers for the same
        // event registered on the shared socket.
        mApp.socket.off("requestforvideocall", onCallRequest);
        super.onDestroy();
    }
}
