/*
 * Shows the user's friends in a one-column list, filters them by name, and pops up an
 * incoming-call overlay while the screen is open. onCreate binds the views, posts one GetFriends
 * request whose response fills friendList and a fresh AdpFriend, and registers a socket listener
 * for "requestforvideocall". That listener switches to the UI thread and calls getCallerDetails,
 * which wires the accept and reject buttons and fetches the caller's profile before showing the
 * overlay. The navigation buttons and the back key open other screens directly when the
 * "userSubscribed" flag is true, and otherwise through an interstitial from FBPreLoadAds. onResume
 * reconnects the socket when it is down, and onDestroy removes the call listener.
 */
package com.lorvafen.videocall.Screen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.lorvafen.videocall.ApiData.ResFriend;
import com.lorvafen.videocall.ApiData.ResProfile;
import com.lorvafen.videocall.AppModal.ModalFriend;
import com.lorvafen.videocall.App_Apdater.AdpFriend;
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
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenFriend extends AppCompatActivity implements View.OnClickListener {
    /**
     * Unfiltered friend entries from the last GetFriends response. filter only reads it and never
     * changes it, so clearing the search box brings back the full list. callApi clears it before
     * each request.
     */
    ArrayList<ModalFriend> friendList = new ArrayList<>();

    ImageView btnSearch, btnBack, btnFriendResuqest;
    RecyclerView friend_data;

    /**
     * Created anew on each successful GetFriends response and null until then. Any filtering
     * attempted before that throws inside filter's try and changes nothing.
     */
    AdpFriend adp;
    LinearLayout searchLayout, menu1, menu2, menu3, menu4, menu5;

    EditText searchBox;

    RelativeLayout noData;

    /**
     * Kept so callApi can cancel a request still in flight before it starts a new one.
     * getCallerDetails uses a separate local client.
     */
    AsyncHttpClient asyncHttpClient;

    /**
     * Whether the search bar is open. Each btnSearch tap flips it.
     */
    Boolean clicked = false;
    /**
     * Fallback avatars by gender. getCallerDetails uses index 1 of each array when the caller has
     * no profile picture.
     */
    public int[] manArray = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5};
    public int[] femalArray = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};

    /**
     * Kept so onDestroy can pass this exact listener instance to socket.off. A newly created
     * listener would not match the registered one.
     */
    Emitter.Listener onCallRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_friend);

        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenFriend", null);


        // Views must be bound before callApi runs, because its response handlers write to
        // friend_data, noData and btnSearch.
        findControls();

        Log.e("profileid", PreferenceClass.getInt(ScreenFriend.this, "ProfileId") + "");

        callApi();

        // The handler hands its work to runOnUiThread because getCallerDetails binds and changes
        // views.
        mApp.socket.on("requestforvideocall", onCallRequest = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                // The payload is read as a JSONObject from the first argument. This cast runs
                // before the switch to the UI thread and is outside the try below.
                JSONObject dataobject = (JSONObject) args[0];

                ScreenFriend.this.runOnUiThread(new Runnable() { // This thread runs in the UI
                    @Override
                    public void run() {
                        try {
                            // Argument order matters. The receiver id becomes getCallerDetails'
                            // profileid and the caller id becomes its friendid, so the profile
                            // fetched and shown is the caller's.
                            getCallerDetails(dataobject.getString("callrecieverprofileid"), dataobject.getString("callerprofileid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * Loads friends in a single request with limit 1000 and offset 0, so at most that many rows
     * are asked for. The loader is shown first, and every path through the two response handlers
     * dismisses it.
     */
    private void callApi() {

        CommanClass.showLoader(ScreenFriend.this);
        // Cleared before the request so that a repeated call does not append the new result to the
        // old one.
        friendList.clear();
        // Cancelling the previous client's requests stops an older response from refilling the
        // list after it has been cleared.
        if (asyncHttpClient != null)
            asyncHttpClient.cancelRequests(ScreenFriend.this, true);
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonParamsNew = new JSONObject();

        try {
            jsonParamsNew.put("profileid", PreferenceClass.getInt(ScreenFriend.this, "ProfileId"));
            jsonParamsNew.put("limit", 1000);
            jsonParamsNew.put("offset", 0);
            try {
                StringEntity entity = new StringEntity(jsonParamsNew.toString());
                asyncHttpClient.post(ScreenFriend.this, ConstantClass.api + "/follower/GetFriends",
                        entity, "application/json",
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String responce = new String(responseBody);
                                try {
                                    //get json data from service
                                    ResFriend mResFriend = new Gson().fromJson(responce, ResFriend.class);

                                    // A missing data array makes this loop throw
                                    // NullPointerException. The catch below turns that into the
                                    // same empty state as zero friends.
                                    for (ResFriend.Datum friend : mResFriend.data) {
                                        // Only entries with friendstatus 0 or 1 are listed, and
                                        // any other value is dropped. Example: statuses 0, 2, 1
                                        // give two rows.
                                        if (friend.friendstatus == 0 || friend.friendstatus == 1) {

                                            // Only the first picture is kept. With no pictures the
                                            // row gets an empty string.
                                            String profilePic = "";
                                            if (friend.profilepics.size() > 0)
                                                profilePic = friend.profilepics.get(0).profilepic;


                                            // Fields appended to "" become Strings, so a null
                                            // value turns into the text "null" rather than a null
                                            // reference. filter later copies these same fields
                                            // back through the getters.
                                            friendList.add(new ModalFriend(friend.profileid, friend.deviceid, friend.gender, friend.dob, friend.location, friend.age, friend.mobile + "", friend.facebookid + "", friend.email + "", friend.nickname, friend.name, profilePic + "", friend.usertype, friend.about + "", friend.referencecode + "", friend.status, friend.vipstatus + "", friend.friendstatus, friend.totalStar, friend.sprofileid, friend.rprofileid));
                                        }

                                    }
                                    // A GridLayoutManager with one span lays the rows out as a
                                    // single column. The manager and the adapter are both replaced
                                    // on every successful load.
                                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ScreenFriend.this, 1);
                                    friend_data.setLayoutManager(mLayoutManager);
                                    adp = new AdpFriend(ScreenFriend.this, friendList);
                                    friend_data.setAdapter(adp);

                                    adp.initNativeAds();

                                    // An empty result shows noData and also hides the search
                                    // button, so there is no bar to filter an empty list.
                                    if (friendList.size() <= 0) {
                                        noData.setVisibility(View.VISIBLE);
                                        btnSearch.setVisibility(View.GONE);
                                    }
                                    CommanClass.dismissLoader();

                                } catch (NullPointerException e) {
                                    // A body that is not valid JSON for ResFriend, or that lacks
                                    // fields the loop reads, ends in the same empty state as zero
                                    // friends.
                                    e.printStackTrace();
                                    CommanClass.dismissLoader();

                                    noData.setVisibility(View.VISIBLE);
                                    btnSearch.setVisibility(View.GONE);

                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    CommanClass.dismissLoader();

                                    noData.setVisibility(View.VISIBLE);
                                    btnSearch.setVisibility(View.GONE);

                                } catch (Exception e) {

                                    // Any other failure in parsing or binding also falls back to
                                    // the empty state, but without printing a stack trace.
                                    CommanClass.dismissLoader();
                                    noData.setVisibility(View.VISIBLE);
                                    btnSearch.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // responseBody is null when no response arrived, so the log falls
                                // back to an empty string.
                                Log.e("Error", responseBody != null ? new String(responseBody) : "");
                                CommanClass.dismissLoader();
                                noData.setVisibility(View.VISIBLE);
                                btnSearch.setVisibility(View.GONE);
                            }
                        });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Binds every view the screen needs at start and sends all their clicks to onClick. The
     * call-overlay views are bound later, in getCallerDetails.
     */
    private void findControls() {

        searchLayout = findViewById(R.id.searchLayout);
        btnSearch = findViewById(R.id.btnSearch);
        searchBox = findViewById(R.id.searchBox);

        btnBack = findViewById(R.id.btnBack);
        friend_data = findViewById(R.id.friend_data);

        btnFriendResuqest = findViewById(R.id.btnFriendResuqest);
        noData = findViewById(R.id.noData);

        menu1 = findViewById(R.id.menu1);
        menu2 = findViewById(R.id.menu2);
        menu3 = findViewById(R.id.menu3);
        menu4 = findViewById(R.id.menu4);
        menu5 = findViewById(R.id.menu5);


        menu1.setOnClickListener(this);
        menu2.setOnClickListener(this);
        menu3.setOnClickListener(this);
        menu4.setOnClickListener(this);
        menu5.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnFriendResuqest.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        try {
            // Filtering runs on each text change through onTextChanged. The other two callbacks
            // are left empty.
            searchBox.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    // The whole current text is passed each time, so deleting characters widens
                    // the match again.
                    ScreenFriend.this.filter(s.toString());

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches by view id. In the navigation cases the "userSubscribed" flag decides between
     * starting the target at once and passing it to FBPreLoadAds, which shows an interstitial
     * first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // Calls the overridden onBackPressed below, so this opens ScreenPreview instead of
                // simply closing the screen.
                onBackPressed();
                break;
            case R.id.menu1:
                try {

                    // Builds the same ScreenPreview intent as onBackPressed, with the stored
                    // username and gender as extras. A change to these extras belongs in both
                    // places.
                    Intent callintent = new Intent(getApplicationContext(), ScreenPreview.class);
                    callintent.putExtra("userName", PreferenceClass.getString(ScreenFriend.this, "username"));
                    callintent.putExtra("userGnder", PreferenceClass.getString(ScreenFriend.this, "gender"));
                    callintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    if (PreferenceClass.getBoolean(ScreenFriend.this, "userSubscribed")) {
                        startActivity(callintent);
                    } else {
                        // For non-subscribers the prepared intent goes to
                        // ShowIntertistialWithIntentAds instead of startActivity. Every listener
                        // callback here is empty.
                        new FBPreLoadAds().ShowIntertistialWithIntentAds(this, callintent, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdsLoaded() {

                            }

                            @Override
                            public void onAdsFailedToLoad(int intErrorCode) {

                            }

                            @Override
                            public void onAdsDismissed() {

                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onLoggingImpression() {

                            }

                            @Override
                            public void onAllEmpty() {

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu2:
                try {

                    // menu2, menu4 and menu5 pass only a target class to ShowIntertistialAds, so
                    // no extras reach those screens.
                    if (PreferenceClass.getBoolean(ScreenFriend.this, "userSubscribed")) {
                        Intent chatintent = new Intent(ScreenFriend.this, ScreenChat.class);
                        startActivity(chatintent);
                    } else {
                        new FBPreLoadAds().ShowIntertistialAds(this, ScreenChat.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdsLoaded() {

                            }

                            @Override
                            public void onAdsFailedToLoad(int intErrorCode) {

                            }

                            @Override
                            public void onAdsDismissed() {

                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onLoggingImpression() {

                            }

                            @Override
                            public void onAllEmpty() {

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu4:
                try {

                    if (PreferenceClass.getBoolean(ScreenFriend.this, "userSubscribed")) {
                        Intent historyintent = new Intent(ScreenFriend.this, ScreenHistory.class);
                        startActivity(historyintent);
                    } else {
                        new FBPreLoadAds().ShowIntertistialAds(this, ScreenHistory.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdsLoaded() {

                            }

                            @Override
                            public void onAdsFailedToLoad(int intErrorCode) {

                            }

                            @Override
                            public void onAdsDismissed() {

                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onLoggingImpression() {

                            }

                            @Override
                            public void onAllEmpty() {

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu5:
                try {

                    if (PreferenceClass.getBoolean(ScreenFriend.this, "userSubscribed")) {
                        Intent myprofileintent = new Intent(ScreenFriend.this, ScreenMyprofile.class);
                        startActivity(myprofileintent);
                    } else {
                        new FBPreLoadAds().ShowIntertistialAds(this, ScreenMyprofile.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdsLoaded() {

                            }

                            @Override
                            public void onAdsFailedToLoad(int intErrorCode) {

                            }

                            @Override
                            public void onAdsDismissed() {

                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onLoggingImpression() {

                            }

                            @Override
                            public void onAllEmpty() {

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnFriendResuqest:
                try {

                    Intent intentreqfrnd = new Intent(ScreenFriend.this, ScreenAddFriend.class);
                    // PageName "Friend" is set before the subscription check, so the extra is
                    // present on both paths.
                    intentreqfrnd.putExtra("PageName", "Friend");

                    if (PreferenceClass.getBoolean(ScreenFriend.this, "userSubscribed")) {
                        startActivity(intentreqfrnd);
                    } else {
                        new FBPreLoadAds().ShowIntertistialWithIntentAds(this, intentreqfrnd, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdsLoaded() {

                            }

                            @Override
                            public void onAdsFailedToLoad(int intErrorCode) {

                            }

                            @Override
                            public void onAdsDismissed() {

                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onLoggingImpression() {

                            }

                            @Override
                            public void onAllEmpty() {

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnSearch:

                try {

                    // Toggles the search bar. Both branches clear the text, which fires
                    // onTextChanged and runs filter with "", so every friend shows again whether
                    // the bar opens or closes.
                    if (clicked) {
                        clicked = false;
                        searchLayout.setVisibility(View.GONE);
                        searchBox.setText(null);
                    } else {
                        clicked = true;
                        searchLayout.setVisibility(View.VISIBLE);
                        searchBox.setText(null);


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Matches case-insensitively on getName against the unfiltered friendList and gives the hits
     * to the adapter. Example: "an" matches "Anna" and "Dan" but not "Bob", and an empty string
     * matches everyone.
     */
    public void filter(String charText) {
        // Holds the matches as Objects, the list type passed to adp.filterList.
        ArrayList<Object> total = new ArrayList<>();
        for (int i = 0; i < friendList.size(); i++) {
            if (friendList.get(i).getName().toLowerCase().contains(charText.toLowerCase())) {
                // Each match is copied into a new ModalFriend field by field, with the same +""
                // conversions used when the list was built.
                total.add(new ModalFriend(friendList.get(i).getProfileid(), friendList.get(i).getDeviceid(), friendList.get(i).getGender(), friendList.get(i).getDob(), friendList.get(i).getLocation(), friendList.get(i).getAge(), friendList.get(i).getMobile(), friendList.get(i).getFacebookid() + "", friendList.get(i).getEmail() + "", friendList.get(i).getNickname(), friendList.get(i).getName(), friendList.get(i).getProfilepic() + "", friendList.get(i).getUsertype(), friendList.get(i).getAbout() + "", friendList.get(i).getReferencecode() + "", friendList.get(i).getStatus(), friendList.get(i).getVipbadge() + "", friendList.get(i).getFriendstatus(), friendList.get(i).getTotalstar(), friendList.get(i).getSprofileid(), friendList.get(i).getRprofileid()));
            }
        }
        try {
            // While adp is still null this throws, and the catch leaves noData as it was.
            adp.filterList(total);
            // Unlike the empty case in callApi, this changes only noData and keeps btnSearch
            // visible, so the search can still be cleared.
            if (total.size() <= 0) {
                noData.setVisibility(View.VISIBLE);

            } else
                noData.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the default back action. super is not called, so this activity is not finished here
     * and ScreenPreview opens instead, after an interstitial for non-subscribers.
     */
    @Override
    public void onBackPressed() {
        try {


            Intent callintent = new Intent(getApplicationContext(), ScreenPreview.class);
            callintent.putExtra("userName", PreferenceClass.getString(ScreenFriend.this, "username"));
            callintent.putExtra("userGnder", PreferenceClass.getString(ScreenFriend.this, "gender"));
            callintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (PreferenceClass.getBoolean(ScreenFriend.this, "userSubscribed")) {
                startActivity(callintent);
            } else {
                new FBPreLoadAds().ShowIntertistialWithIntentAds(this, callintent, new FBPreLoadAds.OnIntertistialAdsListner() {
                    @Override
                    public void onAdsLoaded() {

                    }

                    @Override
                    public void onAdsFailedToLoad(int intErrorCode) {

                    }

                    @Override
                    public void onAdsDismissed() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onLoggingImpression() {

                    }

                    @Override
                    public void onAllEmpty() {

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Call-overlay views. They are bound each time getCallerDetails runs rather than once in
     * findControls.
     */
    CircleImageView incomeingcallprofile;

    TextView incomeingProfileName;

    RelativeLayout callLayout;

    ImageView btnAcceptCall, btnRejectCall;

    /**
     * profileid holds the receiver id from the socket event and friendid holds the caller id. Both
     * click listeners capture these ids and are set again on every call, so a later call request
     * replaces the ids from an earlier one.
     */
    private void getCallerDetails(final String profileid, final String friendid) {

        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);

        incomeingProfileName = findViewById(R.id.incomeingProfileName);

        callLayout = findViewById(R.id.callLayout);

        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);

        // An empty click listener makes the overlay clickable, so taps are consumed there instead
        // of reaching the list underneath.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Reject hides the overlay, then emits "rejectvideocall" with profileid under
        // callerprofileid and friendid under callrecieverprofileid. Any error while building or
        // sending is swallowed.
        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);

                JSONObject jsonParamsNew = new JSONObject();
                try {

                    jsonParamsNew.put("callerprofileid", profileid);
                    jsonParamsNew.put("callrecieverprofileid", friendid);

                    mApp.socket.emit("rejectvideocall", jsonParamsNew);

                } catch (Exception e) {

                }
            }
        });

        // Accept hides the overlay and opens ProfileId with both ids and type "recive". No socket
        // message is sent from here.
        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLayout.setVisibility(View.GONE);

                Intent intent = new Intent(ScreenFriend.this, ProfileId.class);
                intent.putExtra("profileid", profileid);
                intent.putExtra("friendid", friendid);
                intent.putExtra("type", "recive");
                startActivity(intent);
            }
        });


        // Its own client, so an unfinished friend-list load is not cancelled.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonParams = new JSONObject();
        try {
            // Asks for friendid's profile, which is the caller's, with the value PreferenceClass
            // returns for "ProfileId" as selfprofileid and role "user".
            jsonParams.put("selfprofileid", PreferenceClass.getInt(ScreenFriend.this, "ProfileId"));
            jsonParams.put("role", "user");
            jsonParams.put("profileid", friendid);
            try {
                StringEntity entity = new StringEntity(jsonParams.toString());
                asyncHttpClient.post(this, ConstantClass.api + "/user/GetProfileDetail",
                        entity, "application/json",
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String responce = new String(responseBody);
                                try {
                                    //get json data from service
                                    ResProfile mResProfile = new Gson().fromJson(responce, ResProfile.class);


                                    try {
                                        // A missing profilepics list or gender throws into the
                                        // inner catch. That skips only the picture, and the name
                                        // and overlay are still set afterwards.
                                        if (mResProfile.data.profilepics.size() > 0) {
                                            // short values are file names on the image server, longer ones are full URLs
                                            if (mResProfile.data.profilepics.get(0).profilepic.length() <= 20) {
                                                // Example: "abc.jpg" (7 characters) is loaded from
                                                // liveProfileImage plus "abc.jpg", while a
                                                // 40-character value is loaded as it stands. A value
                                                // of exactly 20 characters still takes the prefixed
                                                // path.
                                                String userprflpic = ConstantClass.liveProfileImage + mResProfile.data.profilepics.get(0).profilepic;
                                                Glide.with(ScreenFriend.this)
                                                        .load(userprflpic)
                                                        .into(incomeingcallprofile);

                                            } else {
                                                Glide.with(ScreenFriend.this)
                                                        .load(mResProfile.data.profilepics.get(0).profilepic)
                                                        .into(incomeingcallprofile);

                                            }
                                        } else {
                                            // Only "male" and "Male" select the male avatar. Any
                                            // other value, such as "MALE" or an empty string, gets
                                            // the female one.
                                            if (mResProfile.data.gender.equals("male") || mResProfile.data.gender.equals("Male")) {
                                                incomeingcallprofile.setImageDrawable(ScreenFriend.this.getResources().getDrawable(manArray[1]));
                                            } else {
                                                incomeingcallprofile.setImageDrawable(ScreenFriend.this.getResources().getDrawable(femalArray[1]));
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    // A null or empty nickname leaves the name blank rather than
                                    // showing the text "null".
                                    if (mResProfile.data.nickname != null && mResProfile.data.nickname.toString().length() != 0) {
                                        incomeingProfileName.setText("" + mResProfile.data.nickname);
                                    } else {
                                        incomeingProfileName.setText("");
                                    }

                                    // The overlay becomes visible after the profile is parsed.
                                    // If the request fails, it shows without the caller's
                                    // details.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every return to the screen, including the first one after onCreate. When the socket
     * is down it asks mApp to reconnect, then emits "connected" two seconds later.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!mApp.socket.connected()) {
            mApp.socketConnection();

            // The Handler is created on the main thread and posts there. The emit waits a fixed
            // 2000 ms after socketConnection and does not check connected() again.
            new Handler()
                    .postDelayed(
                            new Runnable() {
                                public void run() {
                                    JSONObject jsonParams = new JSONObject();
                                    try {
                                        // The int id is sent as a string under "username".
                                        // Example: 42 becomes "42".
                                        jsonParams.put("username", PreferenceClass.getInt(ScreenFriend.this, "ProfileId") + "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    mApp.socket.emit("connected", jsonParams);
                                }
                            },
                            2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes only this activity's listener instance, so other "requestforvideocall" listeners
        // stay on the shared socket. It runs before super.onDestroy.
        mApp.socket.off("requestforvideocall", onCallRequest);
        super.onDestroy();
    }
}
