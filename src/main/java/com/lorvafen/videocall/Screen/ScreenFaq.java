/*
 * Shows the FAQ layout with a back button, and while it is open it listens on the shared socket
 * for incoming video-call requests. A "requestforvideocall" event is moved to the UI thread.
 * getCallerDetails then binds the call overlay, wires accept and reject, and fetches the caller's
 * profile over HTTP before revealing the overlay. onResume reconnects the socket if needed and
 * announces the user's profile id after 2 seconds, and onDestroy unregisters the listener. The
 * back button is routed by a stored subscription flag.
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

public class ScreenFaq extends AppCompatActivity {
    ImageView btnBack,btnRejectCall,btnAcceptCall;
    RelativeLayout callLayout;
    TextView incomeingProfileName;
    CircleImageView incomeingcallprofile;

    /**
     * Kept so onDestroy can pass this exact listener instance to socket.off.
     */
    Emitter.Listener onCallRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_faq);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenFaq", null);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The assignment inside the call both registers the listener and stores it in
        // onCallRequest.
        mApp.socket.on("requestforvideocall", onCallRequest = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // args[0] is cast to JSONObject. Socket callbacks arrive off the main thread, so
                // the view work is posted through runOnUiThread.
                JSONObject dataobject=(JSONObject) args[0];

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The receiver's id is passed as profileid and the caller's id as
                            // friendid.
                            getCallerDetails(dataobject.getString("callrecieverprofileid"), dataobject.getString("callerprofileid"));
                        }catch (Exception e){e.printStackTrace();}
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            // Subscribed users go straight to ScreenFriend. Others go through
            // FBPreLoadAds.ShowIntertistialAds with ScreenMyprofile as the target class, and every
            // ad callback is left empty. super.onBackPressed is not called in either branch.
            if(PreferenceClass.getBoolean(ScreenFaq.this, "userSubscribed")){
                startActivity(new Intent(ScreenFaq.this,ScreenFriend.class));
            }else {
                new FBPreLoadAds().ShowIntertistialAds(ScreenFaq.this, ScreenMyprofile.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                    @Override
                    public void onAdsLoaded() {

                    }

                    @Override
                    public void onAdsFailedToLoad(int adsErrorCode) {

                    }

                    @Override
                    public void onLoggingImpression() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdsDismissed() {

                    }

                    @Override
                    public void onAllEmpty() {

                    }
                });
            }
        }catch (Exception e){e.printStackTrace();}
    }



    /**
     * The overlay views are looked up again each time a request arrives. The listeners are
     * replaced each time, so they always capture the latest pair of ids.
     */
    private void getCallerDetails(String profileid, String friendid) {
        incomeingcallprofile=findViewById(R.id.incomeingcallprofile);
        incomeingProfileName=findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);

        // An empty click listener makes the overlay consume taps, so touches do not reach the
        // views underneath it.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                // Reject hides the overlay and emits "rejectvideocall" with both ids. A JSON error
                // is silently ignored.
                JSONObject jsonObject=new JSONObject();
                try{
                    jsonObject.put("callerprofileid",profileid);
                    jsonObject.put("callrecieverprofileid",friendid);
                    mApp.socket.emit("rejectvideocall",jsonObject);
                }catch (Exception e){}
            }
        });
        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                // Accept opens ProfileId with both ids and a type of "recive".
                Intent intent=new Intent(ScreenFaq.this,ProfileId.class);
                intent.putExtra("profileid",profileid);
                intent.putExtra("friendid",friendid);
                intent.putExtra("type","recive");
                startActivity(intent);
            }
        });


        // Cancels any profile request still running for this context before creating a new client.
        // This stops a late response from an earlier call from filling the overlay.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(ScreenFaq.this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jData = new JSONObject();
        try {
            // The request body holds the user's own stored profile id, the role "user", and the
            // other party's id as profileid.
            jData.put("selfprofileid", PreferenceClass.getInt(this, "ProfileId"));
            jData.put("role", "user");
            jData.put("profileid", friendid);
            StringEntity entity = null;
            try {
                entity = new StringEntity(jData.toString());
                asyncHttpClient.post(this, ConstantClass.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responseString = new String(responseBody);
                        try {
                            ResProfile resProfile = new Gson().fromJson(responseString, ResProfile.class);
                            // Picture errors are caught in their own block, so the name and
                            // overlay steps below still run.
                            try {
                                if (resProfile.data.profilepics.size() > 0) {
                                    // A profilepic of 20 characters or fewer is treated as a file
                                    // name and prefixed with ConstantClass.liveProfileImage. For
                                    // example, "abc.jpg" (7 characters) gets the prefix, while
                                    // longer values are loaded as they are.
                                    if (resProfile.data.profilepics.get(0).profilepic.length() <= 20) {
                                        Glide.with(ScreenFaq.this).load(ConstantClass.liveProfileImage + resProfile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);
                                    } else {
                                        Glide.with(ScreenFaq.this).load(resProfile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);
                                    }
                                } else {
                                    // With no pictures, a default avatar is chosen by gender.
                                    // "male" or "Male" picks manArray[1], and any other value,
                                    // including other capitalisations, picks femalArray[1].
                                    if (resProfile.data.gender.equals("male") || resProfile.data.gender.equals("Male")) {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                    } else {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A null or empty nickname leaves the name label blank.
                            if (resProfile.data.nickname != null && resProfile.data.nickname.toString().length() != 0)
                                incomeingProfileName.setText("" + resProfile.data.nickname);
                            else
                                incomeingProfileName.setText("");
                            // The overlay appears only after the response is parsed. If parsing
                            // throws, it stays hidden.
                            callLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The client for the current profile request. It is null until the first call request arrives.
     */
    AsyncHttpClient asyncHttpClient;
    /**
     * Each array lists five default avatars, and only index 1 is read in this class.
     */
    public int[] manArray = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5};
    public int[] femalArray = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};

    @Override
    protected void onResume() {
        super.onResume();
        // If the socket has dropped, this reconnects it and then, after a fixed 2000 ms delay,
        // emits "connected" with the profile id. The emit is not tied to any connect event.
        if (!mApp.socket.connected()){
            mApp.socketConnection();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject jSonObject = new JSONObject();
                    try {
                        // The stored int id is prefixed with "" so it is sent as a string under
                        // "username".
                        jSonObject.put("username", "" + PreferenceClass.getInt(ScreenFaq.this, "ProfileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mApp.socket.emit("connected", jSonObject);
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // socket.off with this listener removes only this activity's handler, leaving any other
        // handlers for the same event registered.
        mApp.socket.off("requestforvideocall", onCallRequest);
        super.onDestroy();
    }
}
