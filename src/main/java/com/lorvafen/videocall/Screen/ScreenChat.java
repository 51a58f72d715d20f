/*
 * Shows the signed-in user's chat rooms and handles incoming video calls while the screen is open.
 * onCreate wires the views, requests the chat history once, and registers a socket listener for
 * "requestforvideocall"; that listener hops to the UI thread and calls getCallerDetails, which
 * fetches the caller's profile and reveals the accept/reject overlay. The search box filters the
 * loaded chatData by name through filter(), which hands a filtered copy to the adapter. Navigation
 * taps and the back key go straight to other screens for subscribed users and through FBPreLoadAds
 * otherwise. onResume reconnects the shared socket when needed, and onDestroy removes the call
 * listener.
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
import com.lorvafen.videocall.ApiData.ResAllChat;
import com.lorvafen.videocall.ApiData.ResProfile;
import com.lorvafen.videocall.AppModal.ModalChat;
import com.lorvafen.videocall.App_Apdater.AdpChat;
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

public class ScreenChat extends AppCompatActivity implements View.OnClickListener {
    LinearLayout menu1,menu2,menu3,menu4,menu5,noData,searchLayout;
    ImageView btnBack,btn_search,btnAcceptCall,btnRejectCall;
    RecyclerView chatlist;
    AsyncHttpClient asyncHttpClient;
    /**
     * Full, unfiltered list built by callApi; filter() reads it and never changes it, so clearing
     * the search can restore every row.
     */
    ArrayList<ModalChat> chatData=new ArrayList<>();
    AdpChat adp;
    EditText searchBox;
    /**
     * Tracks whether the search bar is shown; each btn_search tap flips it.
     */
    Boolean clicked=false;
    CircleImageView incomeingcallprofile;
    TextView incomeingProfileName;
    RelativeLayout callLayout;
    /**
     * Five drawables per gender; this screen reads only index 1 of each, as the fallback caller
     * picture.
     */
    public int [] manArray={R.drawable.ic_male1,R.drawable.ic_male2,R.drawable.ic_male3,R.drawable.ic_male4,R.drawable.ic_male5};
    public int [] femalArray={R.drawable.ic_female1,R.drawable.ic_female2,R.drawable.ic_female3,R.drawable.ic_female4,R.drawable.ic_female5};

    /**
     * Kept in a field so onDestroy can pass the same instance to socket.off.
     */
    Emitter.Listener onCallRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_chat);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenChat", null);
        findControls();
        // The request is asynchronous, so chatData and adp stay empty until onSuccess runs;
        // searching before then reaches filter() with adp still null.
        callApi();

        try{
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            // Runs on every edit, including the setText(null) calls in onClick, so clearing the
            // box re-runs filter with an empty string and shows every row again.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //after the change calling the method and passing the search input

                filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // The listener is registered on the shared application socket each time this activity is
        // created and removed again in onDestroy.
        mApp.socket.on("requestforvideocall", onCallRequest = new Emitter.Listener()
        {
            @Override
            public void call(Object... args)
            {
                // The event's first argument must be a JSONObject; any other payload throws a
                // ClassCastException on the socket's thread, before the try block below.
                final JSONObject dataobject = (JSONObject) args[0];
                // Socket.IO delivers events off the main thread, and getCallerDetails touches
                // views, so the work is posted to the UI thread.
                ScreenChat.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        try {
                            // The receiver id (this user) becomes profileid and the caller id
                            // becomes friendid; a missing key throws JSONException, which is
                            // caught and logged, and no overlay appears.
                            getCallerDetails(dataobject.getString("callrecieverprofileid"),dataobject.getString("callerprofileid"));


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

    }
    /**
     * menu2 gets the click listener too, but onClick has no case for it, so tapping it does
     * nothing.
     */
    private void findControls() {
        menu1=findViewById(R.id.menu1);
        menu2=findViewById(R.id.menu2);
        menu3=findViewById(R.id.menu3);
        menu4=findViewById(R.id.menu4);
        menu5=findViewById(R.id.menu5);
        btnBack=findViewById(R.id.btnBack);
        chatlist=findViewById(R.id.chatlist);
        noData=findViewById(R.id.noData);
        btn_search=findViewById(R.id.btn_search);
        searchLayout=findViewById(R.id.searchLayout);
        searchBox=findViewById(R.id.searchBox);

        menu1.setOnClickListener(this);
        menu2.setOnClickListener(this);
        menu3.setOnClickListener(this);
        menu4.setOnClickListener(this);
        menu5.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btn_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btn_search:
               try{
                   // Both branches clear the box; hiding also clears it, so a filter typed earlier
                   // is removed when the bar closes.
                   if (clicked){
                       clicked=false;
                       searchLayout.setVisibility(View.GONE);
                       searchBox.setText(null);
                   }else {
                       clicked=true;
                       searchLayout.setVisibility(View.VISIBLE);
                       searchBox.setText(null);
                   }

               }catch (Exception e)
               {
                   e.printStackTrace();
               }
                break;
            // Same intent as onBackPressed builds: ScreenPreview with the stored username and
            // gender, the gender under the key "userGnder".
            case R.id.menu1:{
                Intent i = new Intent(getApplicationContext(), ScreenPreview.class);
                i.putExtra("userName", PreferenceClass.getString(this, "username"));
                i.putExtra("userGnder",PreferenceClass.getString(this,"gender"));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Subscribed users open the screen directly; everyone else goes through
                // FBPreLoadAds with the intent, and every listener callback here is empty.
                if(PreferenceClass.getBoolean(this,"userSubscribed")) {
                    startActivity(i);
                }else {
                    try{
                        new FBPreLoadAds().ShowIntertistialWithIntentAds(this,i, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdsLoaded() {

                            }

                            @Override
                            public void onAdsFailedToLoad(int errorCode) {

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
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
            break;
            // menu3, menu4 and menu5 follow one pattern: open ScreenFriend, ScreenHistory or
            // ScreenMyprofile directly when "userSubscribed" is true, otherwise pass the class to
            // ShowIntertistialAds.
            case R.id.menu3:
              try {
                  if(PreferenceClass.getBoolean(this,"userSubscribed")) {
                      Intent i = new Intent(this, ScreenFriend.class);
                      startActivity(i);

                  }else {
                      new FBPreLoadAds().ShowIntertistialAds(this, ScreenFriend.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                          @Override
                          public void onAdsLoaded() {

                          }

                          @Override
                          public void onAdsFailedToLoad(int errorCode) {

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
              }catch (Exception e)
              {
                  e.printStackTrace();
              }
                break;
            case R.id.menu4:
            try{
                if(PreferenceClass.getBoolean(this,"userSubscribed")) {
                    Intent i = new Intent(this, ScreenHistory.class);
                    startActivity(i);


                }else {
                    new FBPreLoadAds().ShowIntertistialAds(this, ScreenHistory.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAdsLoaded() {

                        }

                        @Override
                        public void onAdsFailedToLoad(int errorCode) {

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

            }catch (Exception e)
            {
                e.printStackTrace();
            }
                break;
            case R.id.menu5:
                try{

                    if(PreferenceClass.getBoolean(this,"userSubscribed")) {
                        Intent i = new Intent(this, ScreenMyprofile.class);
                        startActivity(i);

                    }else {
                        new FBPreLoadAds().ShowIntertistialAds(this, ScreenMyprofile.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdsLoaded() {

                            }

                            @Override
                            public void onAdsFailedToLoad(int errorCode) {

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
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * super.onBackPressed is never called, so back does not finish this activity; it only starts
     * ScreenPreview, directly or through FBPreLoadAds.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), ScreenPreview.class);
        i.putExtra("userName", PreferenceClass.getString(this, "username"));
        i.putExtra("userGnder",PreferenceClass.getString(this,"gender"));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            if(PreferenceClass.getBoolean(this,"userSubscribed")) {
                startActivity(i);

            }else {
                new FBPreLoadAds().ShowIntertistialWithIntentAds(this,i, new FBPreLoadAds.OnIntertistialAdsListner() {
                    @Override
                    public void onAdsLoaded() {

                    }

                    @Override
                    public void onAdsFailedToLoad(int errorCode) {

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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the chat rooms for the stored "ProfileId" and builds the list; the loader shown here
     * is dismissed on every success path and in onFailure.
     */
    private void callApi() {
        CommanClass.showLoader(this);

        // Cancels any request this client still has open for this activity before a new client
        // replaces it, so two responses cannot both append to chatData.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            // The server receives {"profileid": <stored int>}; this JSON is sent as the raw
            // request body with content type application/json.
            jsonObject.put("profileid", PreferenceClass.getInt(this, "ProfileId"));
            StringEntity entity;
            try {
                entity = new StringEntity(jsonObject.toString());
                asyncHttpClient.post(ScreenChat.this, ConstantClass.api + "/call/GetAllChatHistory", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Decoded with the platform default charset; Gson then maps it onto
                        // ResAllChat.
                        String resp = new String(responseBody);
                        try {
                            ResAllChat res = new Gson().fromJson(resp, ResAllChat.class);
                            String profilepic;
                            for (int i=0;i<=res.data.size()-1;i++){
                                // A room without pictures gets an empty string here; otherwise
                                // only the first picture's path is kept.
                                profilepic=res.data.get(i).profilepics.size()<=0? "" :res.data.get(i).profilepics.get(0).profilepic;
                                // The ""+ prefix turns each field into a String; a null field
                                // becomes the four characters "null", which filter() can then
                                // match.
                                chatData.add(new ModalChat(""+res.data.get(i).chatroomid, ""+res.data.get(i).roomcreatorprofileid,
                                        ""+res.data.get(i).roomjoinprofileid, ""+res.data.get(i).chatmessage,
                                        ""+res.data.get(i).chatdatetime,""+res.data.get(i).name,""+res.data.get(i).nickname,""+profilepic,
                                        ""+res.data.get(i).unread));
                            }
                            // A one-column grid lays the rows out as a simple vertical list.
                            chatlist.setLayoutManager(new GridLayoutManager(ScreenChat.this, 1));
                            adp=new AdpChat(ScreenChat.this,chatData);
                            chatlist.setAdapter(adp);

                            CommanClass.dismissLoader();

                            // An empty data array leaves the adapter set but shows noData and
                            // hides the search button, since there is nothing to filter.
                            if (res.data.size()<=0){
                                noData.setVisibility(View.VISIBLE);
                                btn_search.setVisibility(View.GONE);
                            }

                        } catch (NullPointerException e) {
                            // A body that parses to null or has no data array lands here and is
                            // shown the same way as an empty history.
                            CommanClass.dismissLoader();
                            noData.setVisibility(View.VISIBLE);
                            btn_search.setVisibility(View.GONE);
                        } catch (JsonSyntaxException e) {
                            CommanClass.dismissLoader();
                            e.printStackTrace();
                        } catch (Exception e) {
                            CommanClass.dismissLoader();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            CommanClass.dismissLoader();
                            // onFailure may receive a null body; new String(null) then throws,
                            // which the empty catch swallows after the loader is already
                            // dismissed.
                            Log.e("Error", new String(responseBody));
                        } catch (Exception ignored) {

                        }
                    }
                });
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive substring match on each chat's name: typing "an" keeps "Anna" and "Ryan"
     * but drops "Bob"; an empty string matches every row.
     */
    public void filter(String text) {
        try{
            ArrayList<ModalChat> filterdNames = new ArrayList<>();
            for (int i=0;i<chatData.size();i++) {
                if (chatData.get(i).getName().toLowerCase().contains(text.toLowerCase())) {
                    // Matches are copied into new ModalChat objects, so the adapter's list never
                    // shares items with chatData.
                    filterdNames.add(new ModalChat(chatData.get(i).getChatroomid(),chatData.get(i).getRoomcreatorprofileid()
                            ,chatData.get(i).getRoomjoinprofileid(),chatData.get(i).getChatmessage(),chatData.get(i).getChatdatetime()
                            ,chatData.get(i).getName(),chatData.get(i).getNickname(),chatData.get(i).getProfilepic(),chatData.get(i).getUnread()));
                }
            }
            // Before callApi has answered, adp is null, so this throws, the catch logs it, and
            // noData keeps its current state.
            adp.filterList(filterdNames);

            // noData is driven by the filter result alone, so it also covers the case where rooms
            // exist but none match the search.
            if (filterdNames.size()<=0){
                noData.setVisibility(View.VISIBLE);
            }else {
                noData.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Shows the incoming call panel for the caller friendid once the profile request has answered;
     * if it fails, the panel shows without the caller's details.
     */
    private void getCallerDetails(final String profileid, final String friendid)
    {
        // The overlay views are looked up on each call and not in findControls, so the listeners
        // below are re-set for every incoming call and each tap uses that call's ids.
        incomeingcallprofile=findViewById(R.id.incomeingcallprofile);
        incomeingProfileName=findViewById(R.id.incomeingProfileName);
        callLayout=findViewById(R.id.callLayout);
        btnAcceptCall=findViewById(R.id.btnAcceptCall);
        btnRejectCall=findViewById(R.id.btnRejectCall);

        // An empty listener makes the overlay clickable, so taps on it are consumed and do not
        // reach the list or menus behind it.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Reject hides the overlay first, then tells the server over the socket; a JSON failure is
        // ignored and the overlay stays hidden.
        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callLayout.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject();
                try {
                    // profileid is this user (the incoming callrecieverprofileid) and friendid is
                    // the caller, so this user's id is sent as "callerprofileid" here.
                    jsonObject.put("callerprofileid", profileid);
                    jsonObject.put("callrecieverprofileid",friendid);
                    mApp.socket.emit("rejectvideocall",jsonObject);
                }catch (Exception ignored){
                }

            }
        });
        // Accept only hides the overlay and opens ProfileId with both ids and type "recive";
        // nothing is sent on the socket from this screen.
        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callLayout.setVisibility(View.GONE);

                Intent intent = new Intent(ScreenChat.this, ProfileId.class);
                intent.putExtra("profileid",profileid);
                intent.putExtra("friendid",friendid);
                intent.putExtra("type","recive");
                ScreenChat.this.startActivity(intent);
            }
        });

        // Its own client, so a chat history request still in flight is not cancelled.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            // The lookup asks for friendid's profile as seen by this user, with the fixed role
            // "user".
            jsonObject.put("selfprofileid", PreferenceClass.getInt(this,"ProfileId"));
            jsonObject.put("role", "user");
            jsonObject.put("profileid", friendid);
            StringEntity entity;
            try {
                entity = new StringEntity(jsonObject.toString());
                asyncHttpClient.post(ScreenChat.this, ConstantClass.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String resp = new String(responseBody);
                        try {
                            ResProfile res = new Gson().fromJson(resp, ResProfile.class);
                            try {
                                // Picture rule: values of 20 characters or fewer are prefixed with
                                // ConstantClass.liveProfileImage, and longer ones are given to
                                // Glide as-is; a 12-character value is prefixed, a 40-character
                                // one is not.
                                if (res.data.profilepics.size() > 0) {
                                    if (res.data.profilepics.get(0).profilepic.length()<=20)
                                    {
                                        Glide.with(ScreenChat.this)
                                                .load(ConstantClass.liveProfileImage + res.data.profilepics.get(0).profilepic)
                                                .into(incomeingcallprofile);
                                    }
                                    else
                                    {
                                        Glide.with(ScreenChat.this).load(res.data.profilepics.get(0).profilepic).into(incomeingcallprofile);
                                    }

                                }else {
                                    // With no pictures, the second male drawable is used for
                                    // "male" or "Male" and the second female drawable for any
                                    // other gender; a null gender throws and the catch skips the
                                    // image.
                                    if (res.data.gender.equals("male")||res.data.gender.equals("Male"))
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                    else
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A null or empty nickname clears the name, so a name left by an
                            // earlier call is not shown.
                            if (res.data.nickname==null){
                                incomeingProfileName.setText("");
                            }else if (res.data.nickname.toString().length()==0){
                                incomeingProfileName.setText("");
                            }else {
                                incomeingProfileName.setText(""+res.data.nickname);
                            }
                         // Only reached when parsing succeeded; if Gson fails or res.data is null,
                         // the outer catch skips this line and the overlay stays hidden.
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
            } catch (Exception e1) {
                e1.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    @Override
    protected void onResume() {
        super.onResume();

        // Only when the shared socket is down: the connection is restarted, then this user
        // announces itself.
        if (!mApp.socket.connected()){
            mApp.socketConnection();

            // The emit is scheduled on a 2000 ms timer, not on a connect event, and runs whether
            // or not this screen is still in front.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The profile id is sent as a string under "username", so an id of 42 goes
                        // out as {"username":"42"}.
                        jsonObject.put("username",""+PreferenceClass.getInt(ScreenChat.this,"ProfileId"));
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
        // The socket lives in mApp and outlives this activity; without removing this listener,
        // later call events would still reach this destroyed screen's views.
        mApp.socket.off("requestforvideocall", onCallRequest);
        super.onDestroy();
    }
}
