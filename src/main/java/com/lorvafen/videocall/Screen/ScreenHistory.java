/*
 * Shows the user's video-call history as two linked carousels and lets them chat with, or
 * video-call, the person currently chosen in them. onCreate loads banner ads for non-subscribers,
 * binds views in findControls, fetches the history in callApi and links the carousels in
 * setAdpaters. The fields friendid and name are set first from the history response and then by
 * scrolling, and they carry the chosen person to the chat and video-call buttons. A socket
 * listener registered in onCreate and removed in onDestroy turns incoming call requests into an
 * accept/reject overlay filled by getCallerDetails. Navigation to other screens goes through the
 * FBPreLoadAds interstitial helper unless the stored userSubscribed flag is true.
 */
package com.lorvafen.videocall.Screen;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvafen.videocall.Ads.AdmobPreLoadAds;
import com.lorvafen.videocall.Ads.FBPreLoadAds;
import com.lorvafen.videocall.ApiData.ResAddCoin;
import com.lorvafen.videocall.ApiData.ResProfile;
import com.lorvafen.videocall.ApiData.ResVideoCallHistory;
import com.lorvafen.videocall.App_Apdater.AdpHistoryCircle;
import com.lorvafen.videocall.App_Apdater.AdpHistoryNormal;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.SingalVideoCall.ProfileId;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;
import com.lorvafen.videocall.VideoCall.ScreenPreview;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the menu items and the back button; onClick dispatches on the
 * view id.
 */
public class ScreenHistory extends AppCompatActivity implements View.OnClickListener {

    ImageView btnBack;
    /**
     * Parsed history from callApi, null until that request succeeds. The second carousel's scroll
     * listener indexes response.data by the new position, which lines up because both adapters are
     * built from this same list.
     */
    ResVideoCallHistory response;
    /**
     * Shared by callApi and the video-call button. Each cancels every request tied to this
     * activity before replacing the client, so starting a coin charge cancels a history fetch
     * still in flight, and the reverse. getCallerDetails uses its own local client, so it cancels
     * nothing here.
     */
    AsyncHttpClient asyncHttpClient;
    LinearLayout btnDiv;
    DiscreteScrollView first_recycle, second_recycle;
    RelativeLayout noData;
    public static String TAG = "msg";
    /**
     * Profile id of the chosen history entry, kept as a string. It is set to entry 0 when the
     * history loads and then by the second carousel's scroll, and it is read by both the chat
     * button and the video-call button.
     */
    String friendid;
    String name;
    /**
     * The "ads_data" preferences; the shown code reads only AM_BANNER_ID from them, as the AdMob
     * fallback banner unit id.
     */
    SharedPreferences sharedPreferences;
    UnifiedNativeAd AdmobNativeAd;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    RelativeLayout native_ADmobAds_Layout;
    ArrayList<Integer> image_list = new ArrayList<>();
    LinearLayout menu1, menu2, menu3, menu4, menu5;
    private LinearLayout adView;
    private NativeBannerAd nativeBannerAd;
    LinearLayout btn_Chat, btn_Videocall;
    ImageView btnAcceptCall, btnRejectCall;
    RelativeLayout callLayout;
    CircleImageView incomeingcallprofile;
    TextView incomeingProfileName;
    /**
     * Assigned only when the user is not subscribed, so for subscribers they stay null; the ad
     * callbacks that use them run only in that case.
     */
    RelativeLayout banner_250, banner;
    /**
     * Created only in the Facebook native-banner error path, as the first fallback.
     */
    public AdView admob_banner250;
    private AdmobPreLoadAds preLoadAds;
    /**
     * Placeholder avatars for callers without a profile picture; getCallerDetails uses index 1 of
     * this array or of femalArray, chosen by gender.
     */
    public int[] manArray = {R.drawable.ic_male1, R.drawable.ic_male2, R.drawable.ic_male3, R.drawable.ic_male4, R.drawable.ic_male5};
    public int[] femalArray = {R.drawable.ic_female1, R.drawable.ic_female2, R.drawable.ic_female3, R.drawable.ic_female4, R.drawable.ic_female5};

    /**
     * Kept in a field so onDestroy can pass the same instance to socket.off; removing it needs the
     * exact listener object that was registered.
     */
    Emitter.Listener onCallRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_history);
        // Must be assigned before Load250NativeBanner runs, because that method reads AM_BANNER_ID
        // from these preferences at its start.
        sharedPreferences = getSharedPreferences("ads_data", MODE_PRIVATE);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenHistory", null);
        // Ads are skipped entirely for subscribers, which also leaves banner_250 and banner
        // unassigned.
        if (!PreferenceClass.getBoolean(this, "userSubscribed")) {
            banner_250 = findViewById(R.id.banner_250);
            banner = findViewById(R.id.banner);
            NativeAdLayout native_banner_ad_container = findViewById(R.id.native_banner_ad_container);
            Load250NativeBanner(banner_250, native_banner_ad_container);
        }
        // findControls must run first, because callApi, setAdpaters and the btn_Chat and
        // btn_Videocall listeners below all use the views it looks up.
        findControls();
        callApi();
        setAdpaters();

        // The socket event payload carries both profile ids of an incoming call. The listener is
        // stored in onCallRequest as it is registered, so the same instance can be unregistered
        // later.
        mApp.socket.on("requestforvideocall", onCallRequest = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The first argument is cast to a JSONObject; a payload of another type would
                // throw a ClassCastException on the socket thread, outside the try below.
                final JSONObject dataobject = (JSONObject) args[0];
                // Socket callbacks arrive off the main thread, so the view work in
                // getCallerDetails is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The receiver id goes in as the profileid parameter and the caller id
                            // as friendid. A missing key throws a JSONException, which is printed,
                            // and the overlay is not shown.
                            getCallerDetails(dataobject.getString("callrecieverprofileid"), dataobject.getString("callerprofileid"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Set after findControls, so it replaces the listener findControls gave btn_Chat; taps on
        // it never reach onClick.
        btn_Chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ScreenHistory.this, ScreenChatInPerson.class);
                // The user's own profile id is stored as an int and is sent as a string, while the
                // chosen history entry goes as friendname and name.
                intent.putExtra("username", "" + PreferenceClass.getInt(ScreenHistory.this, "ProfileId"));
                intent.putExtra("friendname", friendid);
                intent.putExtra("roomid", "nathi");
                intent.putExtra("name", name);
                // Unlike the menu items, there is no subscription check here, so the intent always
                // passes through the interstitial helper. All its callbacks are empty, so this
                // screen reacts to none of the ad events.
                new FBPreLoadAds().ShowIntertistialWithIntentAds(ScreenHistory.this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                    @Override
                    public void onAdClicked() {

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
                    public void onAllEmpty() {

                    }

                    @Override
                    public void onLoggingImpression() {

                    }
                });
            }
        });

        btn_Videocall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A call costs 30 coins, checked against the locally stored balance. For
                    // example, 45 coins takes the charge path, while 20 coins opens the
                    // low-balance dialog.
                    if (30 <= PreferenceClass.getInt(ScreenHistory.this, "personCoins")) {
                        try {
                            // Cancels any history fetch or earlier charge still running for this
                            // activity before a new client is made.
                            if (asyncHttpClient != null) {
                                asyncHttpClient.cancelRequests(ScreenHistory.this, true);
                            }
                            asyncHttpClient = new AsyncHttpClient();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // The request body records a 30-coin spend for a one-to-one call
                                // against the user's own profile.
                                jsonObject.put("profileid", PreferenceClass.getInt(ScreenHistory.this, "ProfileId"));
                                jsonObject.put("coins", 30);
                                jsonObject.put("transactionreason", "one to one videocall");
                                jsonObject.put("expencetype", "Exit");
                                StringEntity entity = new StringEntity(jsonObject.toString());
                                asyncHttpClient.post(ScreenHistory.this, ConstantClass.api + "/coins/AddCoinsHistoryToProfile", entity, "application/json", new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        String data = new String(responseBody);
                                        try {
                                            ResAddCoin res = new Gson().fromJson(data, ResAddCoin.class);
                                            // The call screen opens only when the server reports
                                            // success. A false flag, or a body Gson cannot parse,
                                            // leaves the user here with nothing shown.
                                            if (res.success == true) {
                                                Intent i = new Intent(ScreenHistory.this, ProfileId.class);
                                                // Both ids are passed as strings, with type
                                                // "caller"; an accepted incoming call uses type
                                                // "recive" instead.
                                                i.putExtra("profileid", "" + PreferenceClass.getInt(ScreenHistory.this, "ProfileId"));
                                                i.putExtra("friendid", "" + friendid);
                                                i.putExtra("type", "caller");
                                                startActivity(i);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        // The error is shown first. The body may be null on a
                                        // network failure, which makes new String throw, and the
                                        // empty catch absorbs that.
                                        CommanClass.showError(ScreenHistory.this, null);
                                        try {
                                            Log.e("Error", new String(responseBody));
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // The dialog is not cancelable, so the back key and outside taps do
                        // nothing; only the close and recharge buttons dismiss it.
                        final Dialog alert = new Dialog(ScreenHistory.this);
                        alert.requestWindowFeature(getWindow().FEATURE_NO_TITLE);
                        alert.setCancelable(false);
                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        alert.setContentView(R.layout.dlg_low_balance);
                        TextView myCoins = alert.findViewById(R.id.myCoins);
                        LinearLayout btnRecharge = alert.findViewById(R.id.btnRecharge);
                        ImageView close = alert.findViewById(R.id.btnClose);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alert.dismiss();

                            }
                        });
                        // Shows the same stored balance that failed the 30-coin check.
                        myCoins.setText("" + PreferenceClass.getInt(ScreenHistory.this, "personCoins"));

                        btnRecharge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alert.dismiss();
                                // Recharge closes the dialog before opening the shop, passing page
                                // "Chat".
                                Intent i = new Intent(ScreenHistory.this, ScreenShop.class);
                                i.putExtra("page", "Chat");
                                startActivity(i);
                            }
                        });
                        alert.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts the user's profile id to the history endpoint, then fills both carousels from the same
     * parsed list and picks entry 0 as the default person. It shows the loader first, and every
     * success branch dismisses it. Any parse or lookup exception switches the screen to the
     * no-data layout and hides the action buttons.
     */
    private void callApi() {
        CommanClass.showLoader(this);
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        final JSONObject jsonParams = new JSONObject();
        try {
            // PreferenceClass returns the stored ProfileId as an int, and the endpoint receives it
            // as a JSON number.
            jsonParams.put("profileid", PreferenceClass.getInt(this, "ProfileId"));
            try {
                StringEntity entity = new StringEntity(jsonParams.toString());
                asyncHttpClient.post(this, ConstantClass.api + "/call/GetAllVideoCallHistory", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String data = new String(responseBody);
                        try {
                            Gson gson = new Gson();
                            response = gson.fromJson(data, ResVideoCallHistory.class);
                            // Picks entry 0 before any scroll, so the chat and call buttons have a
                            // target at once. With an empty list this get(0) throws an
                            // IndexOutOfBoundsException; the general catch below takes it and
                            // shows the no-data layout.
                            friendid = "" + response.data.get(0).profileid;
                            name = "" + response.data.get(0).nickname;
                            AdpHistoryCircle historyCircle = new AdpHistoryCircle(ScreenHistory.this, response.data);
                            // Items away from the centre shrink down to 80% of full size. Both
                            // carousels use the same transformer, so they look alike while they
                            // scroll together.
                            first_recycle.setItemTransformer(new ScaleTransformer.Builder()
                                    .setMinScale(0.8f)
                                    .build());
                            first_recycle.setAdapter(historyCircle);

                            AdpHistoryNormal historyNormal = new AdpHistoryNormal(ScreenHistory.this, response.data);
                            second_recycle.setItemTransformer(new ScaleTransformer.Builder()
                                    .setMinScale(0.8f)
                                    .build());
                            second_recycle.setAdapter(historyNormal);

                            // Reached only when get(0) above succeeded.
                            if (response.data.size() <= 0) {
                                noData.setVisibility(View.VISIBLE);
                                btnDiv.setVisibility(View.GONE);
                            }
                            CommanClass.dismissLoader();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            noData.setVisibility(View.VISIBLE);
                            btnDiv.setVisibility(View.GONE);
                            CommanClass.dismissLoader();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            noData.setVisibility(View.VISIBLE);
                            btnDiv.setVisibility(View.GONE);
                            CommanClass.dismissLoader();
                        } catch (Exception e) {
                            e.printStackTrace();
                            noData.setVisibility(View.VISIBLE);
                            btnDiv.setVisibility(View.GONE);
                            CommanClass.dismissLoader();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            // The loader is dismissed before logging, because a null body makes
                            // new String throw, and the empty catch would otherwise skip the
                            // dismissal.
                            CommanClass.dismissLoader();
                            Log.e("Error", new String(responseBody));
                        } catch (Exception e) {

                        }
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
     * Links the two carousels: scrolling either one smooth-scrolls the other to the same position.
     * Only the second carousel's scroll also updates friendid and name, so the chosen person
     * follows that list. The try guards only the registration, not the later callbacks.
     */
    private void setAdpaters() {
        try {
            first_recycle.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
                @Override
                public void onScrollStart(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public void onScrollEnd(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public void onScroll(float v, int currentItemPosition, int newPosition, @Nullable RecyclerView.ViewHolder holder1, @Nullable RecyclerView.ViewHolder holder2) {
                    // Scrolling the first carousel moves the second. Its own listener then fires
                    // and scrolls the first back to the same position, which leaves that carousel
                    // in place.
                    second_recycle.smoothScrollToPosition(newPosition);
                }
            });
            second_recycle.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
                @Override
                public void onScrollStart(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public void onScrollEnd(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public void onScroll(float v, int oldpos, int newPosition, @Nullable RecyclerView.ViewHolder holder1, @Nullable RecyclerView.ViewHolder holder2) {
                    first_recycle.smoothScrollToPosition(newPosition);
                    // Reads response.data at the new position. Both adapters hold that list, so
                    // the index matches; for example, scrolling to position 3 makes entry 3 the
                    // chat and call target.
                    friendid = "" + response.data.get(newPosition).profileid;
                    name = "" + response.data.get(newPosition).nickname;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The menu buttons and btnBack reach this method. btn_Chat was registered here too, but its
     * listener is replaced in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            // Goes to the preview screen with the stored username and gender, the same intent that
            // onBackPressed builds.
            case R.id.menu1:
                try {
                    Intent intent = new Intent(getApplicationContext(), ScreenPreview.class);
                    intent.putExtra("userName", PreferenceClass.getString(this, "username"));
                    intent.putExtra("userGnder", PreferenceClass.getString(this, "gender"));
                    // The intent is built from the application context and carries
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (PreferenceClass.getBoolean(ScreenHistory.this, "userSubscribed")) {
                        startActivity(intent);
                    } else {
                        // Non-subscribers get the intent handed to the interstitial helper instead
                        // of it being started directly. All the ad callbacks are left empty.
                        new FBPreLoadAds().ShowIntertistialWithIntentAds(ScreenHistory.this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdClicked() {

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
                            public void onAllEmpty() {

                            }

                            @Override
                            public void onLoggingImpression() {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu2:
                try {
                    if (PreferenceClass.getBoolean(ScreenHistory.this, "userSubscribed")) {
                        startActivity(new Intent(ScreenHistory.this, ScreenChat.class));
                    } else {
                        // The class-based helper variant is used here because the target needs no
                        // extras.
                        new FBPreLoadAds().ShowIntertistialAds(ScreenHistory.this, ScreenChat.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdClicked() {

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
                            public void onAllEmpty() {

                            }

                            @Override
                            public void onLoggingImpression() {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu3:
                try {
                    if (PreferenceClass.getBoolean(ScreenHistory.this, "userSubscribed")) {
                        startActivity(new Intent(ScreenHistory.this, ScreenFriend.class));
                    } else {
                        new FBPreLoadAds().ShowIntertistialAds(ScreenHistory.this, ScreenFriend.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdClicked() {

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
                            public void onAllEmpty() {

                            }

                            @Override
                            public void onLoggingImpression() {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menu5:
                try {
                    if (PreferenceClass.getBoolean(ScreenHistory.this, "userSubscribed")) {
                        startActivity(new Intent(ScreenHistory.this, ScreenMyprofile.class));
                    } else {
                        new FBPreLoadAds().ShowIntertistialAds(ScreenHistory.this, ScreenMyprofile.class, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdClicked() {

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
                            public void onAllEmpty() {

                            }

                            @Override
                            public void onLoggingImpression() {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // menu4 has a listener but no case, so a tap on it ends here and does nothing.
            default:
                break;
        }
    }

    /**
     * Looks up the views and wires the click listeners. image_list gets ten drawable ids,
     * alternating between two images.
     */
    private void findControls() {
        btnBack = findViewById(R.id.btnBack);
        btn_Videocall = findViewById(R.id.btn_Videocall);
        noData = findViewById(R.id.noData);
        menu1 = findViewById(R.id.menu1);
        menu2 = findViewById(R.id.menu2);
        menu3 = findViewById(R.id.menu3);
        menu4 = findViewById(R.id.menu4);
        menu5 = findViewById(R.id.menu5);
        first_recycle = findViewById(R.id.first_recycle);
        second_recycle = findViewById(R.id.second_recycle);
        btnDiv = findViewById(R.id.btnDiv);
        image_list.add(R.drawable.ic_otpfooterdesign);
        image_list.add(R.drawable.ic_paymentfail);
        image_list.add(R.drawable.ic_otpfooterdesign);
        image_list.add(R.drawable.ic_paymentfail);
        image_list.add(R.drawable.ic_otpfooterdesign);
        image_list.add(R.drawable.ic_paymentfail);
        image_list.add(R.drawable.ic_otpfooterdesign);
        image_list.add(R.drawable.ic_paymentfail);
        image_list.add(R.drawable.ic_otpfooterdesign);
        image_list.add(R.drawable.ic_paymentfail);
        btn_Chat = findViewById(R.id.btnChat);

        menu1.setOnClickListener(this);
        menu2.setOnClickListener(this);
        menu3.setOnClickListener(this);
        menu4.setOnClickListener(this);
        menu5.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // This registration is overwritten by the anonymous listener set later in onCreate.
        btn_Chat.setOnClickListener(this);
    }


    /**
     * super.onBackPressed is never called, so back does not finish this activity; it opens the
     * preview screen, with an interstitial for non-subscribers. Exceptions are printed and leave
     * the user here.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(getApplicationContext(), ScreenPreview.class);
            intent.putExtra("userName", PreferenceClass.getString(this, "username"));
            intent.putExtra("userGnder", PreferenceClass.getString(this, "gender"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (PreferenceClass.getBoolean(ScreenHistory.this, "userSubscribed")) {
                startActivity(intent);
            } else {
                new FBPreLoadAds().ShowIntertistialWithIntentAds(ScreenHistory.this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                    @Override
                    public void onAdClicked() {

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
                    public void onAllEmpty() {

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
     * Loads a banner through up to three networks in turn: a Facebook native banner, then on its
     * error an AdMob banner, then on that failure a Unity banner. A successful Facebook ad is
     * inflated into native_banner_ad_container, while the AdMob and Unity banners go into
     * relativeLayout or banner_250.
     */
    private void Load250NativeBanner(RelativeLayout relativeLayout, NativeAdLayout native_banner_ad_container) {
        // Read before any network is tried. With no stored id the default is empty, and that empty
        // string would become the AdMob unit id.
        String AM_BANNER = sharedPreferences.getString("AM_BANNER_ID", "");
        try {
            // This local shadows the nativeBannerAd field and is copied into the field only once
            // the ad loads.
            NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_app_Native_Banner));
            nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                // A Facebook failure starts the AdMob fallback. The view is created here, so it
                // exists only in this path.
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.w(TAG, "Fb 250 Failed To Load " + adError.getErrorMessage());
                    admob_banner250 = new AdView(ScreenHistory.this);
                    admob_banner250.setAdSize(AdSize.BANNER);
                    admob_banner250.setAdUnitId(AM_BANNER);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admob_banner250.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // The container is made visible only when an ad actually loads.
                                // Earlier children are removed so only this banner shows.
                                banner.setVisibility(View.VISIBLE);
                                relativeLayout.removeAllViews();
                                relativeLayout.addView(admob_banner250);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // Any earlier Unity banner is destroyed before a new one is requested;
                            // the listener is set right after the load call.
                            UnityBanners.destroy();
                            UnityBanners.loadBanner(ScreenHistory.this, getString(R.string.banner));
                            UnityBanners.setBannerListener(new IUnityBannerListener() {
                                @Override
                                public void onUnityBannerLoaded(String s, View view) {
                                    // The Unity view goes into banner_250, the same container the
                                    // AdMob banner uses.
                                    banner_250.removeAllViews();
                                    banner_250.addView(view);
                                }

                                @Override
                                public void onUnityBannerUnloaded(String s) {

                                }

                                @Override
                                public void onUnityBannerShow(String s) {

                                }

                                @Override
                                public void onUnityBannerClick(String s) {

                                }

                                @Override
                                public void onUnityBannerHide(String s) {

                                }

                                @Override
                                public void onUnityBannerError(String s) {

                                }
                            });
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }
                    });
                    admob_banner250.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // Ignores callbacks that are not for this request's ad object, so a stale or
                    // foreign ad is never shown.
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    banner.setVisibility(View.VISIBLE);
                    // The loaded ad is kept in the field, which keeps a reference to it for as
                    // long as the activity lives.
                    ScreenHistory.this.nativeBannerAd = nativeBannerAd;
                    inflateNativeBannerAd(nativeBannerAd, native_banner_ad_container);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeBannerAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the native banner layout into the container, fills the title, social context,
     * sponsored label and call-to-action from the ad, and then registers the view with the SDK.
     * Only the title and the call-to-action button are passed as clickable.
     */
    private void inflateNativeBannerAd(final NativeBannerAd ad, NativeAdLayout native_banner_ad_container) {
        // Releases any view previously registered for this ad before a new one is bound.
        ad.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(ScreenHistory.this);
        // The layout is inflated without attaching, and then added explicitly. Calling this again
        // would add a second copy beside the first.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, native_banner_ad_container, false);
        native_banner_ad_container.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The ad choices view goes at index 0 of its emptied container.
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, native_banner_ad_container);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button keeps its space when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon MediaView is passed as the icon view, and the SDK fills it.
        ad.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Prepares the incoming-call overlay, then fetches the caller's profile to fill its picture
     * and name, and shows the overlay when the request succeeds or fails. profileid is the
     * receiver's id and friendid the caller's, as passed by the socket listener. The accept and
     * reject listeners capture these two ids.
     */
    private void getCallerDetails(String profileid, String friendid) {
        incomeingcallprofile = findViewById(R.id.incomeingcallprofile);
        incomeingProfileName = findViewById(R.id.incomeingProfileName);
        callLayout = findViewById(R.id.callLayout);
        btnAcceptCall = findViewById(R.id.btnAcceptCall);
        btnRejectCall = findViewById(R.id.btnRejectCall);
        // An empty click listener makes the overlay clickable, so taps on it are consumed and
        // never reach the views beneath.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btnRejectCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callLayout.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject();
                try {
                    // The receiver id goes under callerprofileid and the caller id under
                    // callrecieverprofileid. Any JSON error is swallowed, and then nothing is
                    // emitted.
                    jsonObject.put("callerprofileid", profileid);
                    jsonObject.put("callrecieverprofileid", friendid);
                    mApp.socket.emit("rejectvideocall", jsonObject);
                } catch (Exception e) {

                }
            }
        });


        btnAcceptCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callLayout.setVisibility(View.GONE);
                // Accepting opens the call screen with type "recive" and the two ids as received;
                // the caller side uses "caller".
                Intent i = new Intent(ScreenHistory.this, ProfileId.class);
                i.putExtra("profileid", profileid);
                i.putExtra("friendid", friendid);
                i.putExtra("type", "recive");
                startActivity(i);
            }
        });


        // A local client, so this lookup neither cancels nor is cancelled by the shared
        // asyncHttpClient.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("selfprofileid", PreferenceClass.getInt(this, "ProfileId"));
            requestObject.put("role", "user");
            // Looks up the caller (friendid) while identifying the viewer by the user's own
            // profile id and the role "user".
            requestObject.put("profileid", friendid);
            try {
                StringEntity entity = new StringEntity(requestObject.toString());
                asyncHttpClient.post(this, ConstantClass.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String data = new String(responseBody);
                        try {
                            ResProfile profileData = new Gson().fromJson(data, ResProfile.class);
                            try {
                                if (profileData.data.profilepics.size() > 0) {
                                    // A picture value of 20 characters or fewer is treated as a
                                    // file name and appended to liveProfileImage; a longer one is
                                    // loaded as given. For example, a 12-character name gets the
                                    // base prefix, while a 60-character full URL is used
                                    // unchanged.
                                    if (profileData.data.profilepics.get(0).profilepic.length() <= 20) {
                                        String url = ConstantClass.liveProfileImage + profileData.data.profilepics.get(0).profilepic;
                                        Glide
                                                .with(ScreenHistory.this)
                                                .load(url)
                                                .into(incomeingcallprofile);
                                    } else {
                                        Glide
                                                .with(ScreenHistory.this)
                                                .load(profileData.data.profilepics.get(0).profilepic)
                                                .into(incomeingcallprofile);
                                    }
                                } else {

                                    // No pictures falls back to the second placeholder avatar: the
                                    // male set for "male" or "Male", and the female set for every
                                    // other value, including other casings.
                                    if (profileData.data.gender.equals("male") || profileData.data.gender.equals("Male")) {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(manArray[1]));
                                    } else {
                                        incomeingcallprofile.setImageDrawable(getResources().getDrawable(femalArray[1]));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A null or empty nickname leaves the name blank. The picture step has
                            // its own try, so a failure there does not stop the name and overlay
                            // from being set.
                            if (profileData.data.nickname != null && profileData.data.nickname.toString().length() != 0) {
                                incomeingProfileName.setText("" + profileData.data.nickname);
                            } else {
                                incomeingProfileName.setText("");
                            }
                            // On success the overlay appears only after the profile is parsed; an
                            // exception before this line leaves it hidden.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects the shared socket when it is down and then announces the user. Nothing is
        // sent if it is already connected.
        if (!mApp.socket.connected()) {
            mApp.socketConnection();
            // The "connected" event is sent 2000 ms later, with no check that the reconnect
            // finished. The username field carries the profile id as a string.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("username", "" + PreferenceClass.getInt(ScreenHistory.this, "ProfileId"));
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
        // Removes exactly the listener added in onCreate, so a destroyed screen no longer receives
        // call requests.
        mApp.socket.off("requestforvideocall", onCallRequest);
        super.onDestroy();
    }
}
