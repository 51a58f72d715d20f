/*
 * Lists the accounts the signed-in user follows and shows an incoming-call prompt over the list
 * while the screen is open. onCreate finds the views, posts the stored ProfileId to the
 * followers/followings endpoint and binds the followings half of the reply to the RecyclerView,
 * falling back to an empty view. Call requests from the shared socket reach getCallerDetails on
 * the UI thread; it binds the accept and reject buttons to the call's ids, loads the caller's
 * profile and then reveals the call overlay. onResume reconnects the socket when it has dropped
 * and announces the user again, and onDestroy unregisters the call listener.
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
import com.google.gson.JsonSyntaxException;
import com.lorvafen.videocall.Ads.FBPreLoadAds;
import com.lorvafen.videocall.ApiData.ResFollowing;
import com.lorvafen.videocall.ApiData.ResProfile;
import com.lorvafen.videocall.App_Apdater.AdpFollowing;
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

public class ScreenFollowing extends AppCompatActivity {
    RecyclerView following_list;
    ImageView btnAcceptCall,btnRejectCall,btnBack;
    RelativeLayout noData,callLayout;
    /**
     * Kept so callApi can cancel this activity's earlier requests before creating a new client;
     * caller lookups use their own client.
     */
    AsyncHttpClient asyncHttpClient;
    TextView incomeingProfileName;
    /**
     * Set only in getCallerDetails, so it stays null until a call request has arrived.
     */
    CircleImageView incomeingcallprofile;

    /**
     * Male fallback avatars; only index 1 is ever used, when the caller has no profile picture.
     */
    public int[] manArray = {R.drawable.ic_male1,
            R.drawable.ic_male2,
            R.drawable.ic_male3,
            R.drawable.ic_male4,
            R.drawable.ic_male5};

    /**
     * Female fallback avatars, likewise read only at index 1.
     */
    public int[] femalArray = {R.drawable.ic_female1,
            R.drawable.ic_female2,
            R.drawable.ic_female3,
            R.drawable.ic_female4,
            R.drawable.ic_female5};

    /**
     * Stored so onDestroy can remove this exact instance; socket.off needs the same object that
     * was passed to on.
     */
    Emitter.Listener onCallRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_following);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenFollowing", null);
        // Runs first because callApi's callbacks and cliclMethods use noData, following_list and
        // btnBack.
        findControls();
        callApi();
        cliclMethods();

        // Registered on the shared app socket on each onCreate and removed again in onDestroy.
        mApp.socket.on("requestforvideocall", onCallRequest = new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // The cast to JSONObject happens on the socket thread outside any try, so a
                // payload of another type throws there.
                JSONObject dataobject = (JSONObject) args[0];
                // The socket delivers events off the main thread, so the overlay work is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The receiver id is passed as profileid and the caller id as
                            // friendid, which is the profile fetched next.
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
     * Only the back button is wired here; the accept and reject buttons are bound per call in
     * getCallerDetails.
     */
    private void cliclMethods() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the overridden back path with the system back key.
                onBackPressed();
            }
        });
    }

    private void findControls() {
        noData = findViewById(R.id.noData);
        following_list = findViewById(R.id.following_list);
        btnBack = findViewById(R.id.btnBack);

    }

    /**
     * Shows the loader, cancels any request this activity made on the old client, and posts
     * {"profileid": stored id}. Every path dismisses the loader: a good reply fills the list,
     * while failures and bad replies show noData.
     */
    private void callApi() {
        CommanClass.showLoader(ScreenFollowing.this);
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject parameter = new JSONObject();
        try {
            // The stored "ProfileId" int is sent as a JSON number, e.g. {"profileid":42}.
            parameter.put("profileid", PreferenceClass.getInt(this, "ProfileId"));
            try {
                // If StringEntity throws UnsupportedEncodingException, the inner catch only logs
                // it and the loader is left showing.
                StringEntity entity = new StringEntity(parameter.toString());
                asyncHttpClient.post(ScreenFollowing.this, ConstantClass.api + "/follower/GetFollowersFollowings", entity, "application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Uses the platform default charset.
                        String responseString = new String(responseBody);

                        try {

                            ResFollowing resFollowing = new Gson().fromJson(responseString, ResFollowing.class);
                            // One column, so the followings appear as a plain vertical list.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(ScreenFollowing.this, 1);
                            following_list.setLayoutManager(gridLayoutManager);
                            AdpFollowing adpFollowing = new AdpFollowing(ScreenFollowing.this, resFollowing.data.followings);
                            following_list.setAdapter(adpFollowing);
                            adpFollowing.initNativeAds();
                            CommanClass.dismissLoader();

                            // An empty list leaves an attached adapter with no rows and shows
                            // noData; otherwise noData keeps its layout visibility.
                            if (resFollowing.data.followings.size() > 0) {
                            } else {
                                noData.setVisibility(View.VISIBLE);
                            }

                        }
                        catch (NullPointerException e)
                        {
                            // A reply without data or followings surfaces here as a
                            // NullPointerException and is treated like an empty list, without a
                            // stack trace.
                            CommanClass.dismissLoader();
                            noData.setVisibility(View.VISIBLE);
                        }
                        catch (JsonSyntaxException e)
                        {
                            // Malformed JSON from Gson is the only case that prints a trace before
                            // showing the empty view.
                            e.printStackTrace();
                            CommanClass.dismissLoader();
                            noData.setVisibility(View.VISIBLE);
                        }

                        catch (Exception e) {
                            // Any other exception, such as one from the adapter, also ends in the
                            // empty view.
                            CommanClass.dismissLoader();
                            noData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // HTTP errors and connection failures look the same to the user as an
                        // empty list.
                        CommanClass.dismissLoader();
                        noData.setVisibility(View.VISIBLE);
                        try {
                            // A null body on connection errors is absorbed by the catch.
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
     * Never calls super, so this activity is not finished here. Subscribed users open
     * ScreenMyprofile directly; others pass ScreenMyprofile.class to
     * FBPreLoadAds.ShowIntertistialAds with a listener whose callbacks are all empty.
     */
    @Override
    public void onBackPressed() {
        try {
            // The stored "userSubscribed" flag decides whether the interstitial path is taken.
            if (PreferenceClass.getBoolean(this, "userSubscribed")) {
                startActivity(new Intent(ScreenFollowing.this, ScreenMyprofile.class));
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
     * Looks up the overlay views, binds accept and reject to this call's ids, then requests the
     * caller's profile with selfprofileid, role "user" and profileid set to friendid. Calling it
     * again for a new request rebinds the buttons, so they follow the most recent ids.
     */
    private void getCallerDetails(String profileid, String friendid) {
        incomeingcallprofile= findViewById(R.id.incomeingcallprofile);
        incomeingProfileName=findViewById(R.id.incomeingProfileName);
        callLayout=findViewById(R.id.callLayout);
        btnAcceptCall=findViewById(R.id.btnAcceptCall);
        btnRejectCall=findViewById(R.id.btnRejectCall);
        // The empty listener makes the overlay absorb taps so they do not reach the list
        // underneath.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is hidden before the payload is built, so it disappears even when
                // building or emitting fails.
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
                // ProfileId receives both ids and type "recive"; since the overlay is hidden
                // first, it stays gone when the user returns here.
                Intent intent=new Intent(ScreenFollowing.this, ProfileId.class);
                intent.putExtra("profileid",profileid);
                intent.putExtra("friendid",friendid);
                intent.putExtra("type","recive");

                startActivity(intent);
            }
        });


        // Its own client, so a followings load that is still running is not aborted.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        JSONObject parameter = new JSONObject();
        try {
            // The own id goes out as a number, while friendid stays the string taken from the
            // socket payload.
            parameter.put("selfprofileid",PreferenceClass.getInt(this, "ProfileId"));
            parameter.put("role","user");
            parameter.put("profileid",friendid);
            try {
                StringEntity entity = new StringEntity(parameter.toString());
                asyncHttpClient.post(ScreenFollowing.this, ConstantClass.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responseString = new String(responseBody);
                        try {

                            ResProfile resProfile=new Gson().fromJson(responseString,ResProfile.class);
                            try {
                                // Only the first listed picture is considered.
                                if (resProfile.data.profilepics.size()>0){

                                    // Values of at most 20 characters get
                                    // ConstantClass.liveProfileImage in front; e.g. a 12-character
                                    // name is prefixed, while a 35-character value is loaded
                                    // unchanged.
                                    if (resProfile.data.profilepics.get(0).profilepic.length()<=20) {
                                        Glide.with(ScreenFollowing.this).load(ConstantClass.liveProfileImage + resProfile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);

                                    }else {
                                        Glide.with(ScreenFollowing.this).load(resProfile.data.profilepics.get(0).profilepic).into(incomeingcallprofile);

                                    }

                                }else {
                                    // The fallback avatar is fixed at index 1; only "male" or
                                    // "Male" pick the male set, and a null gender throws into the
                                    // catch.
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

                            // A null or empty nickname clears the name, so text from an earlier
                            // call does not linger in the reused view.
                            if (resProfile.data.nickname!=null && resProfile.data.nickname.toString().length()!=0){
                                incomeingProfileName.setText(""+ resProfile.data.nickname);
                            }else {
                                incomeingProfileName.setText("");
                            }
                            // The overlay shows after the profile fetch; a parse error leaves it
                            // hidden.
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

        // Only when the shared socket is disconnected: a reconnect is started and "connected" is
        // emitted 2000 ms later, without checking that the socket is up by then.
        if (!mApp.socket.connected()){
            mApp.socketConnection();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject dataobject = new JSONObject();
                    try {
                        // Concatenating with "" sends the id as a string, e.g. 42 becomes "42".
                        dataobject.put("username", "" + PreferenceClass.getInt(ScreenFollowing.this, "ProfileId"));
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
        // Dropping this activity's listener keeps later call requests from driving the views of a
        // destroyed screen.
        mApp.socket.off("requestforvideocall", onCallRequest);
        super.onDestroy();
    }
}
