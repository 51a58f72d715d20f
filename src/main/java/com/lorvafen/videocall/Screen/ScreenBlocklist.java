/*
 * Loads the user's friendships from /follower/GetFriends, keeps those whose friendstatus is -1 as
 * ModalFriend rows and hands them to AdpBlockList. The list shows when at least one blocked row
 * comes back. An empty result, a failed call or a reply that fails to parse all end on the no-data
 * view. hideData is public so the adapter can switch to that view itself.
 */
package com.lorvafen.videocall.Screen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvafen.videocall.ApiData.ResFriend;
import com.lorvafen.videocall.AppModal.ModalFriend;
import com.lorvafen.videocall.App_Apdater.AdpBlockList;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The people the user blocked (friendships with friendstatus -1). AdpBlockList unblocks them and
 * calls hideData() when the last one goes.
 */
public class ScreenBlocklist extends AppCompatActivity {
    /**
     * Filled once by callApi and then passed to AdpBlockList.
     */
    ArrayList<ModalFriend> blockList = new ArrayList<>();
    RecyclerView blockData;
    RelativeLayout noData;
    ImageView btnBack;
    AsyncHttpClient asyncHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_blocklist);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenBlocklist", null);
        findControls();
        clickMethods();
        callApi();
    }

    private void findControls() {
        blockData = findViewById(R.id.blockData);
        noData = findViewById(R.id.noData);
        btnBack = findViewById(R.id.btnBack);
    }

    private void clickMethods() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Shows the no-data view in place of the list. */
    public void hideData() {
        // Hides the list as well as showing the message, so no stale rows remain beneath it.
        blockData.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
    }

    private void callApi() {
        CommanClass.showLoader(this);
        asyncHttpClient = new AsyncHttpClient();
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("profileid", PreferenceClass.getInt(this, "ProfileId"));
            // Only the first 1000 friendships, blocked or not, come back in this one request. The
            // filter below runs on that single page.
            jsonParams.put("limit", 1000);
            jsonParams.put("offset", 0);
            StringEntity entity = new StringEntity(jsonParams.toString());
            asyncHttpClient.post(this, ConstantClass.api + "/follower/GetFriends", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    CommanClass.dismissLoader();
                    try {
                        ResFriend resFriend = new Gson().fromJson(new String(responseBody), ResFriend.class);
                        for (ResFriend.Datum friend : resFriend.data) {
                            // Example: rows with friendstatus 1, -1 and 0 produce one ModalFriend,
                            // from the middle row.
                            if (friend.friendstatus == -1) {
                                // The picture is the first entry of profilepics, or "" when there
                                // is none. The + "" in the constructor call turns a null picture
                                // value into the text "null".
                                String profilePic = "";
                                if (friend.profilepics.size() > 0)
                                    profilePic = friend.profilepics.get(0).profilepic;
                                // Several fields have "" appended, so null values become the text
                                // "null" and non-String values become text before they reach the
                                // String parameters.
                                blockList.add(new ModalFriend(friend.profileid, friend.deviceid, friend.gender, friend.dob, friend.location, friend.age, friend.mobile + "", friend.facebookid + "", friend.email + "", friend.nickname, friend.name, profilePic + "", friend.usertype, friend.about + "", friend.referencecode + "", friend.status, friend.vipstatus + "", friend.friendstatus, friend.totalStar, friend.sprofileid, friend.rprofileid));
                            }
                        }
                        // The layout manager and adapter are set only when the reply arrives, and
                        // they are set even when no row was kept.
                        blockData.setLayoutManager(new LinearLayoutManager(ScreenBlocklist.this));
                        blockData.setAdapter(new AdpBlockList(ScreenBlocklist.this, blockList));
                        if (blockList.size() <= 0)
                            hideData();
                    } catch (Exception e) {
                        // A reply that fails to parse ends on the no-data view, even if blockList
                        // already received some rows before the error.
                        e.printStackTrace();
                        hideData();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.e("Error", responseBody != null ? new String(responseBody) : "");
                    CommanClass.dismissLoader();
                    hideData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
