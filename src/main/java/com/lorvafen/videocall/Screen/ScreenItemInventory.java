/*
 * Shows the signed-in user's gift history in a three-column grid, fetched by posting the stored
 * profile id to the coins endpoint, and shows a no-data view when the list is empty or the request
 * fails. While the screen is open, a listener on the app-wide socket handles incoming video call
 * requests: it fetches the caller's profile and reveals an overlay whose accept button opens the
 * call screen and whose reject button emits a rejection. onResume reconnects the socket if needed
 * and announces the user's id two seconds later. Back goes to the preview screen, through an
 * interstitial ad unless the user is subscribed.
 */
package com.lorvafen.videocall.Screen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvafen.videocall.Ads.FBPreLoadAds;
import com.lorvafen.videocall.ApiData.ResInventory;
import com.lorvafen.videocall.ApiData.ResProfile;
import com.lorvafen.videocall.App_Apdater.AdpInventory;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.SingalVideoCall.ProfileId;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;
import com.lorvafen.videocall.VideoCall.ScreenPreview;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenItemInventory extends AppCompatActivity {
    /**
     * The accept and reject buttons are looked up in getCallerDetails, not findControls, so they
     * stay null until the first call request arrives.
     */
    ImageView btnClose,btnAcceptCall,btnRejectCall;
    RecyclerView inventoryResponse;

    RelativeLayout callLayout;
    CircleImageView incomeingcallprofile;
    TextView incomeingProfileName;

    /**
     * Default avatars for the caller overlay; only the second entry of each array is used, as a
     * fallback when the profile picture cannot be loaded.
     */
    public int[] manArray=new int[]{R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4,R.drawable.ic_male5};
    public int[] femalArray=new int[]{R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};
    AsyncHttpClient asyncHttpClient;
    LinearLayout noData;

    /**
     * Kept in a field so that onDestroy can pass this same instance to socket.off.
     */
    Emitter.Listener onCallRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_iteminventory);
        mApp.mFirebaseAnalytics.setCurrentScreen(ScreenItemInventory.this, ScreenItemInventory.class.getSimpleName(), null);

        // findControls must run first, because cliclMethods uses btnClose and the request
        // callbacks use noData and inventoryResponse.
        findControls();
        callApi();
        cliclMethods();
        // This listener is registered on the app-wide socket and removed again in onDestroy.
        // The payload's first argument must be a JSONObject holding both profile ids, or the cast
        // and the getString calls throw. Those errors are only printed.
        mApp.socket.on("requestforvideocall", onCallRequest = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                final JSONObject dataobject = (JSONObject) args[0];
                // Socket callbacks do not arrive on the main thread, so the overlay views are only
                // touched inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // The receiver id from the payload is passed as profileid and the
                            // caller id as friendid.
                            getCallerDetails(dataobject.getString("callrecieverprofileid"), dataobject.getString("callerprofileid"));
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    private void cliclMethods() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void findControls() {
        inventoryResponse = findViewById(R.id.inventoryResponse);
        btnClose = findViewById(R.id.btnClose);
        noData = findViewById(R.id.noData);
    }
    private void callApi() {

        CommanClass.showLoader(ScreenItemInventory.this);
        // On a repeat call, any request still running for this activity is cancelled before a new
        // client replaces the old one, so a stale response cannot refill the grid.
        if(asyncHttpClient!=null)
        {
            asyncHttpClient.cancelRequests(ScreenItemInventory.this, true);
        }
        asyncHttpClient=new AsyncHttpClient();

        JSONObject jsonObject = new JSONObject();
        try {
            // The request body holds only the profile id saved in preferences under "ProfileId".
            jsonObject.put("profileid", PreferenceClass.getInt(ScreenItemInventory.this, "ProfileId"));
            try {
                StringEntity entity = new StringEntity(jsonObject.toString());
            asyncHttpClient.post(ScreenItemInventory.this, ConstantClass.api + "/coins/GetAllGiftHistory", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The body is decoded with the platform default charset.
                    String responseResult = new String(responseBody);
                    try {
                        ResInventory resInventory = new Gson().fromJson(responseResult, ResInventory.class);


                        // Three columns: for example, seven gifts fill two full rows and one item
                        // on a third.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(ScreenItemInventory.this, 3);
                        inventoryResponse.setLayoutManager(gridLayoutManager);
                        AdpInventory adapter = new AdpInventory(ScreenItemInventory.this, resInventory.data);
                        inventoryResponse.setAdapter(adapter);
                        CommanClass.dismissLoader();
                        // A parse error, a null data list or a network failure also dismisses
                        // the loader and shows the noData view. An empty list keeps the grid
                        // with an empty adapter and reveals the noData view.
                        if (resInventory.data.size() <= 0) {
                            noData.setVisibility(View.VISIBLE);
                        }

                    } catch (NullPointerException e) {
                        CommanClass.dismissLoader();
                        noData.setVisibility(View.VISIBLE);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        CommanClass.dismissLoader();
                        noData.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        CommanClass.dismissLoader();
                        noData.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte responseBody[], Throwable error) {
                    CommanClass.dismissLoader();
                    noData.setVisibility(View.VISIBLE);
                    try {
                        // On a network failure responseBody can be null, so building the string
                        // throws; the empty catch skips the log line in that case.
                        Log.e("Error", new String(responseBody));
                    } catch (Exception e) {
                    }
                }
            });
        } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
        } catch (JSONException e) { e.printStackTrace(); }
    }
    @Override
    public void onBackPressed() {
        // Do not call super.onBackPressed(); so it won't call finish automatically
        try{
            // The preview screen gets the stored username and gender as extras.
            Intent intent = new Intent(getApplicationContext(), ScreenPreview.class);
            intent.putExtra("userName", PreferenceClass.getString(ScreenItemInventory.this, "username"));
            intent.putExtra("userGnder", PreferenceClass.getString(ScreenItemInventory.this, "gender"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Subscribed users go straight to the preview; everyone else goes through
            // FBPreLoadAds, which receives the intent, and the listener callbacks here are all
            // empty.
            if(PreferenceClass.getBoolean(ScreenItemInventory.this, "userSubscribed")){
                startActivity(intent);
            }else{
                new FBPreLoadAds().ShowIntertistialWithIntentAds(ScreenItemInventory.this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                    @Override public void onAdsLoaded() { }
                    @Override public void onAdsFailedToLoad(int errorCode) { }
                    @Override public void onAdsDismissed() { }
                    @Override public void onAdClicked() { }
                    @Override public void onLoggingImpression() { }
                    @Override public void onAllEmpty() { }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Runs on each incoming request. It looks up the overlay views again, replaces their click
     * listeners so they use this request's ids, and then loads the caller's profile to fill the
     * overlay.
     */
    private void getCallerDetails(final String profileid, final String friendid) {
        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);

        // An empty click listener makes the overlay consume taps, so touches do not reach the
        // inventory grid underneath it.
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
                    // The ids go back swapped relative to the incoming payload: profileid, which
                    // holds the payload's receiver id, is sent as callerprofileid, and friendid as
                    // callrecieverprofileid.
                    jsonObject.put("callerprofileid", profileid);
                    jsonObject.put("callrecieverprofileid", friendid);
                    mApp.socket.emit("rejectvideocall", jsonObject);
                }catch (Exception e){}
            }
        });
        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                // The call screen is started in receiving mode, with the type extra set to
                // "recive" and both ids passed on.
                Intent i = new Intent(ScreenItemInventory.this, ProfileId.class);
                i.putExtra("profileid", profileid);
                i.putExtra("friendid", friendid);
                i.putExtra("type", "recive");
                startActivity(i);
            }
        });

        // Its own client, so a gift history request still in flight is not cancelled.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        JSONObject jsonObject = new JSONObject();
        try {
            // The profile lookup sends the user's own id, the role "user", and friendid, the
            // caller id taken from the socket payload.
            jsonObject.put("selfprofileid", PreferenceClass.getInt(ScreenItemInventory.this, "ProfileId"));
            jsonObject.put("role", "user");
            jsonObject.put("profileid", friendid);
            try{
                StringEntity stringEntity = new StringEntity(jsonObject.toString());
                asyncHttpClient.post(ScreenItemInventory.this, ConstantClass.api+"/user/GetProfileDetail", stringEntity,"application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String responseResult=new String(responseBody);
                        try {
                            ResProfile resProfile=new Gson().fromJson(responseResult,ResProfile.class);
                            try{
                                if(resProfile.data.profilepic!=null && resProfile.data.profilepic.length()>0)
                                {
                                    // A value of at most 20 characters is taken as a file name and
                                    // prefixed with ConstantClass.profileImage. A longer value is
                                    // loaded as a full address. For example, a 12-character name
                                    // gets the prefix, while a 60-character value is used as is.
                                    // Either result is saved under "personProfile".
                                    if(resProfile.data.profilepic.length()<=20){
                                        String imagePath=ConstantClass.profileImage+resProfile.data.profilepic;
                                        Glide.with(ScreenItemInventory.this).load(imagePath).into(incomeingcallprofile);
                                        PreferenceClass.putString(ScreenItemInventory.this,"personProfile",""+imagePath);
                                    }else{
                                        Glide.with(ScreenItemInventory.this).load(resProfile.data.profilepic).into(incomeingcallprofile);
                                        PreferenceClass.putString(ScreenItemInventory.this,"personProfile",""+resProfile.data.profilepic);
                                    }
                                }
                            }catch (Exception e){
                                // Fall back to a gender-based default avatar
                                if(resProfile.data.gender.equals("male") || resProfile.data.gender.equals("Male"))
                                {
                                    // Only "male" and "Male" match; any other value, including
                                    // "MALE", gets the female avatar. If profilepic is null or
                                    // empty, no exception occurs and the view keeps whatever image
                                    // it already shows.
                                    incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                }else{
                                    incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                }
                            }
                            // Clearing the name here means that a name left from an earlier
                            // request does not stay on the overlay.
                            if(resProfile.data.nickname==null || resProfile.data.nickname.toString().length()==0){
                                incomeingProfileName.setText("");
                            }else{
                                incomeingProfileName.setText(""+resProfile.data.nickname);
                            }
                            // The overlay becomes visible after a successful parse. If the
                            // request fails, it shows without the caller's details.
                            callLayout.setVisibility(View.VISIBLE);
                        }catch (Exception e){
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
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The socket is reconnected only when it is down. The "connected" emit is scheduled 2000
        // ms later rather than waiting for a connect event.
        if(!mApp.socket.connected()){
            mApp.socketConnection();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject=new JSONObject();
                    try {
                        // The numeric profile id is turned into a string and sent under the key
                        // "username".
                        jsonObject.put("username",""+PreferenceClass.getInt(ScreenItemInventory.this, "ProfileId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mApp.socket.emit("connected",jsonObject);
                }
            },2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Only this activity's listener is removed; other listeners on the same event stay
        // registered.
        mApp.socket.off("requestforvideocall", onCallRequest);
        super.onDestroy();
    }
}
