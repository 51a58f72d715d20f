/*
 * Shows the signed-in user's followers and, while the screen is open, raises an incoming-call
 * prompt over the list. onCreate finds the views, posts the stored ProfileId to the
 * followers/followings endpoint and fills the RecyclerView with the followers half of the reply,
 * or shows the empty view. A socket listener for "requestforvideocall" passes the two ids to
 * getCallerDetails on the UI thread, which wires the accept and reject buttons, fetches the
 * caller's profile and then reveals the call overlay. onResume reconnects the shared socket when
 * it is down and re-announces the user, and onDestroy detaches the listener.
 */
package com.lorvafen.videocall.Screen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorvafen.videocall.Ads.FBPreLoadAds;
import com.lorvafen.videocall.ApiData.ResFollowing;
import com.lorvafen.videocall.ApiData.ResProfile;
import com.lorvafen.videocall.App_Apdater.AdpFollower;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.SingalVideoCall.ProfileId;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenFollower extends AppCompatActivity {
    RecyclerView follower_data;
    ImageView btnBack;
    RelativeLayout noData;
    /**
     * Held as a field so callApi can cancel requests this activity started on it before replacing
     * it; getCallerDetails uses a separate local client.
     */
    AsyncHttpClient asyncHttpClient;
    /**
     * Incoming-call overlay views; they are looked up only in getCallerDetails, so they stay null
     * until a call request arrives.
     */
    ImageView btnAcceptCall,btnRejectCall;
    RelativeLayout callLayout;
    TextView incomeingProfileName;
    CircleImageView incomeingcallprofile;
    /**
     * Built-in male avatars; only index 1 is read, as the fallback when the caller has no profile
     * picture.
     */
    public int[] manArray = {R.drawable.ic_male1,
            R.drawable.ic_male2,
            R.drawable.ic_male3,
            R.drawable.ic_male4,
            R.drawable.ic_male5};

    /**
     * Female counterpart of manArray, also read only at index 1.
     */
    public int[] femalArray = {R.drawable.ic_female1,
            R.drawable.ic_female2,
            R.drawable.ic_female3,
            R.drawable.ic_female4,
            R.drawable.ic_female5};

    /**
     * Kept so onDestroy can pass this same instance to socket.off; a fresh anonymous listener
     * would not match and would stay registered.
     */
    Emitter.Listener onCallRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_follower);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenFollower", null);
        // Must run before callApi and clickMethods, which use noData, follower_data and btnBack.
        findControls();
        callApi();
        clickMethods();

        // The listener is registered on the shared app socket on every onCreate and removed again
        // in onDestroy.
        mApp.socket.on("requestforvideocall", onCallRequest = new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // The payload is cast straight to JSONObject on the socket's thread, outside the
                // try below, so a payload of another type throws there.
                JSONObject dataobject = (JSONObject) args[0];
                // Socket callbacks do not arrive on the main thread, so all view work is posted
                // with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The receiver id becomes profileid and the caller id becomes
                            // friendid; getCallerDetails looks up friendid's profile.
                            getCallerDetails(dataobject.getString("callrecieverprofileid"),dataobject.getString("callerprofileid"));
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * Only the back button is wired here; the call buttons get their listeners in
     * getCallerDetails, once a call arrives.
     */
    private void clickMethods() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed, so the on-screen button and the
                // system back key take the same path.
                onBackPressed();
            }
        });
    }

    private void findControls() {
        noData = findViewById(R.id.noData);
        follower_data = findViewById(R.id.follower_data);
        btnBack = findViewById(R.id.btnBack);

    }

    /**
     * Shows the loader, cancels anything this activity started on the previous client, then posts
     * {"profileid": stored id} as JSON. Every outcome dismisses the loader: success binds the
     * followers list, while an HTTP failure or a bad reply shows noData instead.
     */
    private void callApi() {
        CommanClass.showLoader(ScreenFollower.this);
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject parameter = new JSONObject();
        try {
            // The stored "ProfileId" int goes in as a number, e.g. {"profileid":42}.
            parameter.put("profileid", PreferenceClass.getInt(this, "ProfileId"));
            try {
                // StringEntity throws UnsupportedEncodingException, which the inner catch only
                // logs; no request is sent and the loader stays up.
                StringEntity entity = new StringEntity(parameter.toString());
                asyncHttpClient.post(ScreenFollower.this, ConstantClass.api + "/follower/GetFollowersFollowings", entity, "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Decoded with the platform default charset.
                        String responseString = new String(responseBody);

                        try {

                            // Any parse problem or missing data/followers field lands in the catch
                            // below, which shows the empty view.
                            ResFollowing resFollowing = new Gson().fromJson(responseString, ResFollowing.class);
                            // A single-column grid, so followers appear as one vertical list.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(ScreenFollower.this, 1);
                            follower_data.setLayoutManager(gridLayoutManager);
                            AdpFollower adpFollower = new AdpFollower(ScreenFollower.this, resFollowing.data.followers);
                            follower_data.setAdapter(adpFollower);
                            adpFollower.initNativeAds();
                            CommanClass.dismissLoader();

                            // An empty list keeps the attached adapter with no rows and shows
                            // noData; a non-empty list leaves noData as the layout set it.
                            if (resFollowing.data.followers.size() > 0) {
                            } else {
                                noData.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            CommanClass.dismissLoader();
                            noData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // HTTP errors and connection failures end the same way as an empty reply:
                        // loader gone, empty view shown.
                        CommanClass.dismissLoader();
                        noData.setVisibility(View.VISIBLE);
                        try {
                            // responseBody can be null on network failures; the surrounding catch
                            // swallows the resulting exception.
                            Log.e("Error", new String(responseBody));
                        } catch (Exception e) {
                        }

                    }

                });
            } catch (UnsupportedEncodingException e) {
                // writing error to Log
                e.printStackTrace();
            }
        }catch (JSONException e) {
            // writing error to Log
            e.printStackTrace();
        }
    }




    /**
     * Does not call super, so nothing here finishes this activity. Subscribed users go straight to
     * ScreenMyprofile; everyone else hands ScreenMyprofile.class to
     * FBPreLoadAds.ShowIntertistialAds, whose listener callbacks all do nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            if (PreferenceClass.getBoolean(this, "userSubscribed")) {
                startActivity(new Intent(ScreenFollower.this, ScreenMyprofile.class));
            } else {
                new FBPreLoadAds().ShowIntertistialAds(this,  ScreenMyprofile.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                    @Override
                    public void onAllEmpty() {

                    }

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
                    public void onAdClicked() {

                    }

                    @Override
                    public void onLoggingImpression() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the overlay views, binds its buttons to this call's two ids, then posts selfprofileid,
     * role "user" and profileid set to friendid to the profile endpoint to fill in the caller's
     * picture and name. Each new request binds the buttons again, so they always act on the latest
     * call's ids.
     */
    private void getCallerDetails(String profileid, String friendid) {
        incomeingcallprofile= findViewById(R.id.incomeingcallprofile);
        incomeingProfileName=findViewById(R.id.incomeingProfileName);
        callLayout=findViewById(R.id.callLayout);
        btnAcceptCall=findViewById(R.id.btnAcceptCall);
        btnRejectCall=findViewById(R.id.btnRejectCall);
        // An empty click listener makes the overlay take taps itself instead of letting them fall
        // through to the views behind it.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay hides before the payload is built, so it closes even if building or
                // emitting fails.
                callLayout.setVisibility(View.GONE);
                JSONObject dataobject = new JSONObject();

                try {
                    dataobject.put("callerprofileid",profileid);
                    dataobject.put("callrecieverprofileid",friendid);
                    mApp.socket.emit("rejectvideocall", dataobject);
                } catch (Exception ignore) {

                }

            }
        });

        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                // ProfileId gets both ids plus type "recive"; the overlay is already hidden, so it
                // stays gone when the user comes back here.
                Intent intent=new Intent(ScreenFollower.this, ProfileId.class);
                intent.putExtra("profileid",profileid);
                intent.putExtra("friendid",friendid);
                intent.putExtra("type","recive");

                startActivity(intent);
            }
        });


        // Its own client, so a follower list still loading is not cancelled.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        JSONObject parameter = new JSONObject();
        try {
            // selfprofileid is sent as a number, while friendid stays the JSON string it arrived
            // as.
            parameter.put("selfprofileid",PreferenceClass.getInt(this, "ProfileId"));
            parameter.put("role","user");
            parameter.put("profileid",friendid);
            try {
                StringEntity entity = new StringEntity(parameter.toString());
                asyncHttpClient.post(ScreenFollower.this, ConstantClass.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responseString = new String(responseBody);
                        try {

                            ResProfile resProfile=new Gson().fromJson(responseString,ResProfile.class);
                            try {
                                // Only the first picture is used.
                                if (resProfile.data.profilepics.size()>0){

                                    // A value of 20 characters or fewer is prefixed with
                                    // ConstantClass.liveProfileImage; e.g. a 10-character name
                                    // gets the prefix, while a 40-character value goes to Glide
                                    // unchanged.
                                    if (resProfile.data.profilepics.get(0).profilepic.length()<=20) {
                                        Glide.with(ScreenFollower.this).load(ConstantClass.liveProfileImage + resProfile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);

                                    }else {
                                        Glide.with(ScreenFollower.this).load(resProfile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);

                                    }

                                }else {
                                    // The default avatar always uses index 1; gender is matched
                                    // only as "male" or "Male", and any other value, including
                                    // null, which throws, means the female set.
                                    if (resProfile.data.gender.equals("male") || resProfile.data.gender.equals("Male")) {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                    } else {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));

                                    }
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            // Blanking the name when it is missing or empty keeps text from an
                            // earlier call from showing, since these views are reused.
                            if (resProfile.data.nickname!=null && resProfile.data.nickname.toString().length()!=0){
                                incomeingProfileName.setText(""+ resProfile.data.nickname);
                            }else {
                                incomeingProfileName.setText("");
                            }
                            // The overlay appears once the profile has arrived; on a parse error
                            // no prompt is shown.
                            callLayout.setVisibility(View.VISIBLE);
                        }catch (Exception e)
                        {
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
                // writing error to Log
                e.printStackTrace();
            }
        }catch (Exception e) {
            // writing error to Log
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only when the shared socket is down: socketConnection starts a reconnect, and
        // "connected" is emitted after a fixed 2000 ms, whether or not the connection is up by
        // then.
        if (!mApp.socket.connected()){
            mApp.socketConnection();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject dataobject = new JSONObject();
                    try {
                        // The "" prefix sends the id as a string, e.g. 42 becomes "42".
                        dataobject.put("username", "" + PreferenceClass.getInt(ScreenFollower.this, "ProfileId"));
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    mApp.socket.emit("connected", dataobject);
                }
            },2000);

        }

    }

    @Override
    protected void onDestroy() {
        // Removing the exact listener keeps later call requests from reaching this destroyed
        // activity and its views.
        mApp.socket.off("requestforvideocall", onCallRequest);
        super.onDestroy();
    }
}
