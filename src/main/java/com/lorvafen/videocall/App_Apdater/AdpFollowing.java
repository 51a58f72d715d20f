/*
 * A RecyclerView adapter that shows followed profiles and Facebook native ads in one scrolling
 * list. The constructor copies the profiles into al_menu, and initNativeAds later loads ads and
 * splices each one into that same list through addNativeAd. getItemViewType reads each element's
 * class, so onCreateViewHolder and onBindViewHolder pick the ad layout or the profile layout from
 * what the list holds. Profile rows start chat, open the profile view, or post a 30-coin charge to
 * the server before opening the video-call screen, with a low-balance dialog when stored coins are
 * short. al_menu and nativeAds must stay in step, because ads are removed from al_menu by object
 * and placed by their index in nativeAds.
 */
package com.lorvafen.videocall.App_Apdater;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.gson.Gson;
import com.lorvafen.videocall.Ads.FBPreLoadAds;
import com.lorvafen.videocall.ApiData.ResAddCoin;
import com.lorvafen.videocall.ApiData.ResFollowing;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Screen.ScreenChatInPerson;
import com.lorvafen.videocall.Screen.ScreenProfileView;
import com.lorvafen.videocall.Screen.ScreenShop;
import com.lorvafen.videocall.SingalVideoCall.ProfileId;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdpFollowing extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity context;
    String gender;

    /**
     * Holds ResFollowing.Following and NativeAd objects mixed together; a RecyclerView position is
     * an index here. On bind, any element that is not a NativeAd is cast to Following.
     */
    ArrayList<Object> al_menu = new ArrayList<Object>();

    boolean isFailed = false;

    /**
     * One client is shared by every row, so a new video-call tap cancels the previous client's
     * requests for this context before making a fresh client.
     */
    AsyncHttpClient asyncHttpClient;
    private final int ITEM_TYPE_DATA = 0, ITEM_TYPE_AD = 1;
    /**
     * These are the view types getItemViewType returns; onCreateViewHolder builds a profile row
     * for any type other than NATIVE_AD.
     */
    private static final int NATIVE_AD = 1;
    private static final int FOLLOWING_ROW = 0;
    private static final int STARTAPP_NATIVE = 2;

    private String TAG = "msg";
    private NativeAdsManager fbNativeManager;
    /**
     * Offset of the first ad slot. With 10 profiles, ad 0 goes to slot 1 (size 11), ad 1 to slot 6
     * (size 12), ad 2 to slot 11 (size 13), and ad 3 would need slot 16, so it is not placed; four
     * profiles sit between each pair of ads.
     */
    private final int AD_POSITION = 1;
    /**
     * Indexed by ad number i, not by list position. An entry may be null or may hold an ad that
     * was never inserted into al_menu.
     */
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();

    /**
     * addAll copies the element references, so later adds or removals on the caller's list do not
     * reach this adapter. No ads are requested here; initNativeAds must be called for ads to
     * appear.
     */
    public AdpFollowing(Activity context, List<ResFollowing.Following> followings) {
        this.context = context;

        al_menu.addAll(followings);

        // Asks for up to 25 native ads. Each loaded ad i takes list slot i*5+1, so a full load
        // needs more than 121 rows before the last ad is placed.
        fbNativeManager = new NativeAdsManager(context, context.getResources().getString(R.string.fb_app_Native), 25);
    }

    /**
     * The listener is set before loadAds so the load result reaches it. On an ad error nothing
     * happens and the list keeps only profile rows. Calling this again reloads, and addNativeAd
     * then replaces ads by index.
     */
    public void initNativeAds() {
        Log.i(TAG, "Size of adapter!" + al_menu.size());
        fbNativeManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Log.i(TAG, "onAdsLoaded!" + fbNativeManager.getUniqueNativeAdCount());
                // Ads are passed in index order 0, 1, 2…, so each slot check in addNativeAd sees
                // the list already grown by the ads placed before it.
                int nbAdstoLoad = fbNativeManager.getUniqueNativeAdCount();
                for (int i = 0; i < nbAdstoLoad; i++) {
                    addNativeAd(i, fbNativeManager.nextNativeAd());
                }
            }

            @Override
            public void onAdError(AdError adError) {
            }
        });

        fbNativeManager.loadAds();
    }

    // Places ad i after every fifth list slot, replacing a previously loaded ad at the same index
    public void addNativeAd(int i, NativeAd ad) {
        // A null ad changes nothing, so whatever ad index i held before stays in place.
        if (ad == null) {
            return;
        }

        // Replacing ad i first removes the old ad's row. Without this, a reload would leave a
        // stale row and move every later slot off the i*5+1 pattern.
        if (nativeAds.size() > i && nativeAds.get(i) != null) {
            nativeAds.get(i).unregisterView();
            // Removed as the ad itself: an ad never inserted because the list was too short
            // leaves the Following rows alone.
            al_menu.remove(nativeAds.get(i));
            // remove(i) shifts later ads down one index, and the add(i, ad) below shifts them
            // back, so the other ads keep their indices.
            nativeAds.remove(i);
            // The removed row's position is not computed, so the whole list is rebound rather than
            // a single removal being signalled.
            notifyDataSetChanged();
        }

        // The ad is always kept in nativeAds, even when the list is too short to show it. It then
        // stays unrendered until a later load retries index i. Indices skipped for want of an ad
        // hold null, so ad i stays at index i.
        while (nativeAds.size() < i) nativeAds.add(null);
        nativeAds.add(i, ad);

        // The slot must be an existing position, so an ad is never appended as the last row. With
        // 6 elements, ad 1 needs slot 6, and 6 > 6 fails.
        if (al_menu.size() > AD_POSITION + (i * 5)) {
            al_menu.add(AD_POSITION + (i * 5), ad);
            // Tells RecyclerView that one row was added at this slot, so the rows after it move
            // down by one.
            notifyItemInserted(AD_POSITION + (i * 5));
        }
    }


    /**
     * Wraps the adContainer of native_ads_row; the rendered ad view is swapped into it on each
     * bind.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdContainer;

        NativeAdViewHolder(@NonNull View view) {
            super(view);
            nativeAdContainer = view.findViewById(R.id.adContainer);
        }
    }


    /**
     * Looks up the views of lyt_following once per inflated row, so binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView personAbout, name, location,personAge;
        CircleImageView profileImage;
        ImageView btnChat, btn_Videocall;
        LinearLayout personDetails;
        ImageView onLineFriend,gender;

        public ViewHolder(View view) {
            super(view);
            profileImage = view.findViewById(R.id.profileImage);

            name = view.findViewById(R.id.name);
            location = view.findViewById(R.id.location);
            personAge = view.findViewById(R.id.personAge);
            gender = view.findViewById(R.id.gender);

            personAbout = view.findViewById(R.id.personAbout);
            btnChat = view.findViewById(R.id.btnChat);
            btn_Videocall = view.findViewById(R.id.btn_Videocall);

            personDetails = view.findViewById(R.id.personDetails);
            onLineFriend = view.findViewById(R.id.onLineFriend);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == NATIVE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ads_row, parent, false);
            return new NativeAdViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.lyt_following, parent, false);
            return new ViewHolder(view);
        }
    }


    /**
     * The holder class always matches the element at this position, because both come from
     * getItemViewType. Listeners are set again on every bind, so a recycled row acts on its
     * current profile and not on an earlier one.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            final ResFollowing.Following following = (ResFollowing.Following) al_menu.get(position);
            // String concatenation turns a null field into the text "null".
            viewHolder.name.setText("" + following.name);

            viewHolder.location.setText("" + following.location);
            viewHolder.personAge.setText("" + following.age);

            // Only status 0, 1 and 2 set the icon; any other value leaves the icon that the
            // recycled view showed before.
            if (following.status == 1) {
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
            } else if (following.status == 2) {
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
            } else if (following.status == 0) {
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
            }

            // A null about is shown as empty text instead of "null".
            if (following.about == null){
                viewHolder.personAbout.setText("");
            }else{
                viewHolder.personAbout.setText("" + following.about);
            }

            // This writes the adapter-wide gender field on every bind.
            gender = following.gender;
            // "female" in any case picks the female icon. Every other value, a missing one
            // included, shows the male icon.
            if ("female".equalsIgnoreCase(gender)) {
                viewHolder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));

            } else {
                viewHolder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
            }



            // The intent carries the user's own ProfileId from preferences and the friend's
            // profileid, both as strings. It is handed to FBPreLoadAds rather than started here,
            // and every callback below is left empty.
            viewHolder.btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("Username",""+ PreferenceClass.getInt(context,"ProfileId"));
                    Log.e("Friendname",""+ following.profileid);
                    Intent intent = new Intent(context, ScreenChatInPerson.class);
                    intent.putExtra("username", "" + PreferenceClass.getInt(context,"ProfileId"));
                    intent.putExtra("friendname", "" + following.profileid);
                    intent.putExtra("roomid", "nathi");
                    intent.putExtra("name",""+ following.nickname );

                    new FBPreLoadAds().ShowIntertistialWithIntentAds(context, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAdsLoaded() {

                        }

                        @Override
                        public void onAllEmpty() {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdsFailedToLoad(int errorCode) {

                        }

                        @Override
                        public void onLoggingImpression() {

                        }

                        @Override
                        public void onAdsDismissed() {

                        }
                    });
                }
            });

            // Status is sent as a string and Stars always as "0".
            viewHolder.personDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScreenProfileView.class);
                    intent.putExtra("ProfileId", following.profileid);
                    intent.putExtra("Status", ""+following.status);
                    intent.putExtra("Stars", "0");
                    context.startActivity(intent);
                }
            });


            viewHolder.btn_Videocall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // The 30-coin price is checked here against the locally stored balance
                        // and sent as the coins of the request below.
                        int Needcoins = 30;

                        // The balance comes from preferences and is not changed here after a
                        // charge. With 30 coins the call goes ahead (30 <= 30); with 29 the
                        // low-balance dialog opens.
                        int MyCoins = PreferenceClass.getInt(context, "personCoins");

                        if (Needcoins <= MyCoins) {
                            try {
                                // Cancelling first means repeated taps leave only the newest
                                // charge request running.
                                if (asyncHttpClient != null)
                                    asyncHttpClient.cancelRequests(context, true);

                                asyncHttpClient = new AsyncHttpClient();
                                final JSONObject param = new JSONObject();
                                param.put("profileid", PreferenceClass.getInt(context, "ProfileId"));
                                param.put("coins", Needcoins);
                                param.put("transactionreason", "one to one videocall");
                                param.put("expencetype", "Exit");

                                StringEntity entity = new StringEntity(param.toString());

                                // The body is the JSON built above, posted to the coins endpoint
                                // under ConstantClass.api.
                                asyncHttpClient.post(context, ConstantClass.api+ "/coins/AddCoinsHistoryToProfile", entity, "application/json", new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                                        String response = new String(responseBody);
                                        try {
                                            ResAddCoin resAddCoin = new Gson().fromJson(response, ResAddCoin.class);
                                            // Only success == true opens the call screen as
                                            // caller. A false result does nothing visible, and a
                                            // parse error is only printed.
                                            if (resAddCoin.success) {

                                                Intent intent = new Intent(context, ProfileId.class);
                                                intent.putExtra("profileid", "" + PreferenceClass.getInt(context, "ProfileId"));
                                                intent.putExtra("friendid", ""+following.profileid);
                                                intent.putExtra("type","caller");
                                                context.startActivity(intent);

                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                                        // The error is shown before logging. A null body makes the
                                        // String constructor throw, and the empty catch swallows
                                        // that.
                                        CommanClass.showError(context, null);
                                        try {
                                            Log.e("Error", new String(responseBody));
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            final Dialog lowBalance = new Dialog(context);
                            lowBalance.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Not cancelable, so the back key does not close it; only btnClose or
                            // btnRecharge dismiss it.
                            lowBalance.setCancelable(false);
                            lowBalance.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lowBalance.setContentView(R.layout.dlg_low_balance);

                            TextView myCoins = lowBalance.findViewById(R.id.myCoins);
                            LinearLayout btnRecharge = lowBalance.findViewById(R.id.btnRecharge);
                            ImageView btnClose = lowBalance.findViewById(R.id.btnClose);

                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    lowBalance.dismiss();
                                }
                            });

                            // Shows the same stored balance that failed the check above.
                            myCoins.setText("" + PreferenceClass.getInt(context, "personCoins"));

                            btnRecharge.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    lowBalance.dismiss();

                                    Intent intent = new Intent(context, ScreenShop.class);
                                    // The dialog is dismissed first, then the shop opens with page
                                    // "Chat".
                                    intent.putExtra("page", "Chat");
                                    context.startActivity(intent);
                                }
                            });

                            lowBalance.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // A null picture shows the built-in drawable. A value of 20 characters or fewer is
            // taken as a name and appended to ConstantClass.profileImage, so "abc.jpg" (7
            // characters) loads profileImage + "abc.jpg". A longer value is loaded as it stands.
            if (following.profilepic == null) {
                viewHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
            } else if (following.profilepic.toString().length() <= 20) {
                String url = ConstantClass.profileImage + following.profilepic;
                Glide.with(context).load(url).into(viewHolder.profileImage);
            } else {
                Glide.with(context).load(following.profilepic).into(viewHolder.profileImage);
            }
        } else {
            // A fresh ad view is rendered on every bind with the 300-height template, and the
            // container is cleared first so a recycled row holds just one ad view.
            NativeAdViewHolder adViewHolder = (NativeAdViewHolder) holder;
            NativeAd nativeAd = (NativeAd) al_menu.get(position);
            View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
            adViewHolder.nativeAdContainer.removeAllViews();
            adViewHolder.nativeAdContainer.addView(adView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The element's class alone decides the row type; no position arithmetic is used.
        if (al_menu.get(position) instanceof NativeAd) {
            return NATIVE_AD;
        } else {
            return FOLLOWING_ROW;
        }
    }


    @Override
    public int getItemCount() {
        // The count covers profile rows and inserted ads together, since both live in al_menu.
        if (al_menu == null) return 0;
        else
            return al_menu.size();
    }
}
