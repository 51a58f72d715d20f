/*
 * Shows the signed-in user's own profile, sends taps on to other pages and listens for incoming
 * video calls. onCreate loads the profile through loadProfile with caller false and registers a
 * "requestforvideocall" listener. Each such event leads to getCallerDetails, which wires the
 * overlay buttons and calls loadProfile with caller true to fill the overlay. The buttons and
 * pages arrays pair by index, and every page opened by a tap, back included, is started through
 * go.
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
import com.lorvafen.videocall.VideoCall.ScreenPreview;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

/**
 * Tab 5: the user's own profile (picture, nickname, coins kept as "personCoins", follower,
 * following and friend counts) and the ways on to the coin and profile pages and the settings.
 */
public class ScreenMyprofile extends AppCompatActivity implements View.OnClickListener {
    TextView userNickName, myCoins, followersCount, followingCount, friendsCount;
    CircleImageView profileImage;
    ImageView btnBack;

    // the views that open a page, and the page each opens
    int[] buttons = {R.id.menu2, R.id.menu3, R.id.menu4, R.id.btnFollower, R.id.btnFollowing, R.id.btnGifts, R.id.btnShareEarn, R.id.btnSpin, R.id.btnSlot, R.id.btnScratch, R.id.btnShop, R.id.btnSetting};
    /**
     * Must match buttons in length and order, because onClick takes the index found in buttons and
     * reads the page at the same index. Example: index 5, R.id.btnGifts, opens
     * ScreenItemInventory.
     */
    Class[] pages = {ScreenChat.class, ScreenFriend.class, ScreenHistory.class, ScreenFollower.class, ScreenFollowing.class, ScreenItemInventory.class, ScreenSharEarn.class, ScreenSpin.class, ScreenSlot.class, ScreenScratch.class, ScreenShop.class, ScreenSetting.class};

    /**
     * Five stock avatars per gender. loadProfile uses only index 1 of each array, the second
     * drawable.
     */
    public int[] manArray = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5};
    public int[] femalArray = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};

    /**
     * Kept so onDestroy can remove exactly this listener from the shared socket.
     */
    Emitter.Listener onCallRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_myprofile);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenMyprofile", null);

        findControls();
        clickMethods();

        // The user's own id is sent as text. caller false sends the result to the profile views
        // and the "personCoins" store.
        loadProfile(PreferenceClass.getInt(this, "ProfileId") + "", false);

        mApp.socket.on("requestforvideocall", onCallRequest = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                final JSONObject dataobject = (JSONObject) args[0];
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The event's receiver id becomes profileid and its caller id becomes
                            // friendid, so the loadProfile call at the end of getCallerDetails
                            // fetches the caller's profile. Example: an event with callerprofileid
                            // "9" and callrecieverprofileid "5" looks up profile 9.
                            getCallerDetails(dataobject.getString("callrecieverprofileid"), dataobject.getString("callerprofileid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void findControls() {
        userNickName = findViewById(R.id.userNickName);
        myCoins = findViewById(R.id.myCoins);
        followersCount = findViewById(R.id.followersCount);
        followingCount = findViewById(R.id.followingCount);
        friendsCount = findViewById(R.id.friendsCount);
        profileImage = findViewById(R.id.profileImage);
        btnBack = findViewById(R.id.btnBack);
    }

    private void clickMethods() {
        // Every id in buttons uses this activity as its listener, and onClick tells them apart by
        // id.
        for (int id : buttons)
            findViewById(id).setOnClickListener(this);
        // menu1 and btnBack are not in buttons; onClick handles both as back.
        findViewById(R.id.menu1).setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Checked first and returned from, so these two ids never reach the page loop.
        if (view.getId() == R.id.menu1 || view.getId() == R.id.btnBack) {
            onBackPressed();
            return;
        }
        // Searches the 12 pairs by id. Example: R.id.btnSpin is found at index 7 and opens
        // ScreenSpin.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == view.getId()) {
                Intent intent = new Intent(this, pages[i]);
                // Only the shop page gets the "page" extra, with the value "Profile".
                if (pages[i] == ScreenShop.class)
                    intent.putExtra("page", "Profile");
                go(intent);
            }
        }
    }

    /** Back (and menu1) goes home, as the other tabs do it. */
    @Override
    public void onBackPressed() {
        // Back does not finish this screen. It starts ScreenPreview with the stored name and
        // gender through go, so non-subscribers reach it through the interstitial helper.
        Intent callintent = new Intent(getApplicationContext(), ScreenPreview.class);
        callintent.putExtra("userName", PreferenceClass.getString(this, "username"));
        callintent.putExtra("userGnder", PreferenceClass.getString(this, "gender"));
        callintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        go(callintent);
    }

    /** Subscribers go straight on; everyone else through the interstitial helper, which starts the intent. */
    private void go(Intent intent) {
        // "userSubscribed" decides the path. All six listener callbacks below are empty, so
        // nothing on this screen reacts to the ad's loading, failure, dismissal or clicks.
        if (PreferenceClass.getBoolean(this, "userSubscribed")) {
            startActivity(intent);
        } else {
            new FBPreLoadAds().ShowIntertistialWithIntentAds(this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                public void onAdsLoaded() {
                }

                public void onAdsFailedToLoad(int intErrorCode) {
                }

                public void onAdsDismissed() {
                }

                public void onAdClicked() {
                }

                public void onLoggingImpression() {
                }

                public void onAllEmpty() {
                }
            });
        }
    }

    /**
     * /user/GetProfileDetail of profileid: the user's own profile (caller false, coins kept as
     * "personCoins"), or the caller shown on the incoming-call overlay.
     */
    private void loadProfile(String profileid, final boolean caller) {
        // A client of its own each time, so a caller's lookup does not cancel the user's own.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("selfprofileid", PreferenceClass.getInt(this, "ProfileId"));
            jsonParams.put("role", "user");
            jsonParams.put("profileid", profileid);
            StringEntity entity = new StringEntity(jsonParams.toString());
            asyncHttpClient.post(this, ConstantClass.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResProfile res = new Gson().fromJson(new String(responseBody), ResProfile.class);
                        // caller picks the target image view. The overlay's view is assigned in
                        // getCallerDetails before it calls loadProfile with caller true.
                        CircleImageView image = caller ? incomeingcallprofile : profileImage;
                        if (res.data.profilepics.size() > 0) {
                            String pic = res.data.profilepics.get(0).profilepic;
                            // short values are file names on the image server, longer ones are full URLs
                            Glide.with(ScreenMyprofile.this).load(pic.length() <= 20 ? ConstantClass.liveProfileImage + pic : pic).into(image);
                        } else if (res.data.gender.equals("male") || res.data.gender.equals("Male")) {
                            image.setImageDrawable(getResources().getDrawable(manArray[1]));
                        } else {
                            image.setImageDrawable(getResources().getDrawable(femalArray[1]));
                        }
                        // A null nickname shows as empty text, not "null".
                        String name = res.data.nickname != null ? res.data.nickname : "";
                        if (caller) {
                            incomeingProfileName.setText(name);
                            callLayout.setVisibility(View.VISIBLE);
                            // Returning here means a caller's counts and coins never overwrite the
                            // user's own views or the stored "personCoins".
                            return;
                        }
                        userNickName.setText(name);
                        // When followersCounts is missing, the follower and following views keep
                        // their previous text.
                        if (res.followersCounts != null) {
                            followersCount.setText("" + res.followersCounts.followers);
                            followingCount.setText("" + res.followersCounts.following);
                        }
                        friendsCount.setText("" + res.friendsCounts);
                        myCoins.setText("" + res.data.coins);
                        // Example: coins 150 shows "150" and stores 150 under "personCoins" on
                        // each load of the user's own profile.
                        PreferenceClass.putInt(ScreenMyprofile.this, "personCoins", res.data.coins);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Without the caller's details the overlay still shows, so the call can be
                    // answered.
                    if (caller) {
                        incomeingProfileName.setText("");
                        callLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overlay views. They stay null until the first call request reaches getCallerDetails, which
     * looks them up again each time.
     */
    CircleImageView incomeingcallprofile;
    TextView incomeingProfileName;
    RelativeLayout callLayout;
    ImageView btnAcceptCall, btnRejectCall;

    /** The incoming-call overlay, as the tab screens have it: reject tells the caller, accept opens the call. */
    private void getCallerDetails(final String profileid, final String friendid) {
        // The button listeners below are replaced on each request, so they always carry the ids of
        // the latest call.
        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);

        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                try {
                    JSONObject jsonParams = new JSONObject();
                    jsonParams.put("callerprofileid", profileid);
                    jsonParams.put("callrecieverprofileid", friendid);
                    mApp.socket.emit("rejectvideocall", jsonParams);
                } catch (Exception e) {
                }
            }
        });
        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);
                // Accepting hides the overlay and opens ProfileId with both ids and type "recive".
                Intent intent = new Intent(ScreenMyprofile.this, ProfileId.class);
                intent.putExtra("profileid", profileid);
                intent.putExtra("friendid", friendid);
                intent.putExtra("type", "recive");
                startActivity(intent);
            }
        });
        // The overlay is not shown here. loadProfile's reply makes it visible, on success or on
        // failure.
        loadProfile(friendid, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same reconnect as the other tabs. After the delay the stored id is sent as text, so 42
        // becomes "42".
        if (!mApp.socket.connected()) {
            mApp.socketConnection();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    JSONObject jsonParams = new JSONObject();
                    try {
                        jsonParams.put("username", PreferenceClass.getInt(ScreenMyprofile.this, "ProfileId") + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mApp.socket.emit("connected", jsonParams);
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes only this screen's listener; others on "requestforvideocall" stay registered.
        mApp.socket.off("requestforvideocall", onCallRequest);
        super.onDestroy();
    }
}
