/*
 * Shows a RecyclerView list of followers with Facebook native ads mixed in among the rows, and
 * starts the profile, chat and paid video-call actions from each row. al_menu holds both the
 * ResFollowing.Follower objects and the NativeAd objects in display order. getItemViewType and
 * onBindViewHolder choose each row's layout by checking the object's runtime type. Ads reach the
 * list only after initNativeAds is called: the NativeAdsManager listener passes each loaded ad to
 * addNativeAd, which stores it in nativeAds by slot and splices it into al_menu. The video-call
 * button charges 30 coins through a server request before it opens the call screen.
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

public class AdpFollower extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The hosting Activity, used to inflate layouts, read preferences, start screens and show the
     * low-balance dialog.
     */
    Activity context;
    /**
     * Kept across clicks so that a new video-call charge first cancels any request still pending
     * for this context.
     */
    AsyncHttpClient asyncHttpClient;

    /**
     * Rows in display order, holding either a follower or a NativeAd; the item count and every
     * position passed in by RecyclerView index this list.
     */
    ArrayList<Object> al_menu = new ArrayList<>();
    /**
     * Overwritten on each follower bind, so it only holds the gender of the row bound most
     * recently.
     */
    String gender;
    boolean isFailed = false;
    private String TAG = "msg";
    private static final int FOLLOWER_ROW = 0;

    private static final int NATIVE_AD = 1;
    /**
     * Ads indexed by slot number: slot i belongs at row AD_POSITION + 5 * i of al_menu.
     */
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();
    private final int ITEM_TYPE_DATA = FOLLOWER_ROW;
    private final int ITEM_TYPE_AD = NATIVE_AD;
    /**
     * Row of slot 0. Slot i goes to row 1 + 5 * i, so rows 1, 6, 11 and so on.
     */
    private final int AD_POSITION = 1;

    private static final int STARTAPP_NATIVE = 2;
    private NativeAdsManager fbNativeManager;

    /**
     * Copies the followers into al_menu, so later changes to the caller's list do not reach the
     * adapter. It creates the ad manager but loads nothing until initNativeAds is called.
     */
    public AdpFollower(Activity context, List<ResFollowing.Follower> followers) {
        this.context = context;

        al_menu.addAll(followers);

        // Asks for up to 25 native ads for the placement id held in the fb_app_Native string
        // resource.
        fbNativeManager = new NativeAdsManager(context, context.getResources().getString(R.string.fb_app_Native), 25);

    }


    /**
     * Call after construction to fetch ads. When loading succeeds, each unique ad is placed in
     * turn as slot 0, 1, 2 and so on. A load error is ignored, so the list then shows followers
     * only.
     */
    public void initNativeAds() {
        Log.i(TAG, "Size of adapter!" + al_menu.size());
        fbNativeManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Log.i(TAG, "onAdsLoaded!" + fbNativeManager.getUniqueNativeAdCount());

                // The count is read once before the loop, and nextNativeAd supplies the ad for
                // each slot.
                for (int i = 0, count = fbNativeManager.getUniqueNativeAdCount(); i < count; i++) {

                    addNativeAd(i, fbNativeManager.nextNativeAd());


                }

            }

            @Override
            public void onAdError(AdError adError) {

            }


        });

        // Initiate a request to load the ad.
        fbNativeManager.loadAds();

    }

    // Places an ad after every fifth item, replacing any ad already held for that slot
    public void addNativeAd(int position, NativeAd ad) {
        // A null ad changes nothing and takes up no slot.
        if (ad == null) {
            return;
        }
        // The old ad is only detached and removed when this slot already holds a non-null ad. A
        // refresh of the whole list follows, because the row it left can no longer be pinpointed.
        if (nativeAds.size() > position) {
            NativeAd oldAd = nativeAds.get(position);
            if (oldAd != null) {
                oldAd.unregisterView();
                // Removed as the ad itself: one never inserted leaves the followers alone.
                al_menu.remove(oldAd);
                nativeAds.remove(position);
                notifyDataSetChanged();
            }
        }
        // The ad is always kept in nativeAds. It is only shown if the list already reaches past its
        // row. For example, with 4 followers, slot 1 (row 6) is stored but not displayed. Slots
        // skipped for want of an ad hold null, so ad i stays at index i.
        while (nativeAds.size() < position) nativeAds.add(null);
        nativeAds.add(position, ad);
        // The list must be strictly longer than the target row. With 7 rows, slot 1 goes to row 6
        // and becomes the seventh row's predecessor. With exactly 6 rows the ad is not inserted.
        if (al_menu.size() > AD_POSITION + (position * 5)) {
            al_menu.add(AD_POSITION + (position * 5), ad);
            this.notifyItemInserted(AD_POSITION + (position * 5));
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The row type comes only from the object's class: NativeAd rows get NATIVE_AD, and every
        // other object is treated as a follower.
        if (al_menu.get(position) instanceof NativeAd) {

            return NATIVE_AD;

        }
        return FOLLOWER_ROW;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Ad rows inflate native_ads_row, and all other rows inflate lyt_following. The holder
        // class chosen here is what onBindViewHolder checks later.
        if (viewType == NATIVE_AD) {
            //for Native Ad
            View nativeAdContainerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ads_row, parent, false);
            return new NativeAdViewHolder(nativeAdContainerView);
        }

        //for normal view
        View view = layoutInflater.inflate(R.layout.lyt_following, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // A ViewHolder is only created for non-ad rows, so this cast matches getItemViewType.
            ResFollowing.Follower follower = (ResFollowing.Follower) al_menu.get(position);
            viewHolder.name.setText("" + follower.name);
            viewHolder.location.setText("" + follower.location);
            viewHolder.personAge.setText("" + follower.age);
            // A missing about text is written as empty rather than the string "null", which the
            // concatenation would produce.
            if (follower.about == null) {
                viewHolder.personAbout.setText("");
            } else {
                viewHolder.personAbout.setText("" + follower.about);
            }
            // Status 1 shows the online icon, 2 the busy icon and 0 the offline icon. Any other
            // value sets no icon, so a recycled row keeps whatever icon it had before.
            if (follower.status == 1) {
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
            } else if (follower.status == 2) {
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
            } else if (follower.status == 0) {
                viewHolder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
            }
            gender = follower.gender;
            // Only the exact lowercase "female" gets the female icon, and every other value gets
            // the male one.
            if (gender.equals("female")) {
                viewHolder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));
            } else {
                viewHolder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
            }

            /*Load Image*/
            if (follower.profilepic.toString().trim().length() <= 0) {
                if (follower.gender.equals("male") || follower.gender.equals("Male")) {
                    viewHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
                } else {
                    viewHolder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female1));
                }
            } else if (follower.profilepic.toString().length() <= 20) {
                String url = ConstantClass.profileImage + follower.profilepic;
                Glide.with(context).load(url).into(viewHolder.profileImage);
            } else {
                Glide.with(context).load(follower.profilepic).into(viewHolder.profileImage);
            }
            /*End Load Image*/


            viewHolder.personDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the follower's profile. Status is passed as a string, and Stars is
                    // always "0" from this list.
                    Intent intent = new Intent(context, ScreenProfileView.class);
                    intent.putExtra("ProfileId", follower.profileid);
                    intent.putExtra("Status", "" + follower.status);
                    intent.putExtra("Stars", "0");
                    context.startActivity(intent);

                }
            });

            viewHolder.btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("Username", "" + PreferenceClass.getInt(context, "ProfileId"));
                    Log.e("Friendname", "" + follower.profileid);
                    // The current user's id comes from the ProfileId preference and the friend's
                    // id from the row. Both are sent as strings, along with a fixed roomid and the
                    // follower's nickname.
                    Intent intent = new Intent(context, ScreenChatInPerson.class);
                    intent.putExtra("username", "" + PreferenceClass.getInt(context, "ProfileId"));
                    intent.putExtra("friendname", "" + follower.profileid);
                    intent.putExtra("roomid", "nathi");
                    intent.putExtra("name", "" + follower.nickname);
                    // The chat intent is handed to FBPreLoadAds together with an interstitial
                    // listener whose callbacks do nothing here.
                    new FBPreLoadAds().ShowIntertistialWithIntentAds(context, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                        @Override
                        public void onAdsLoaded() {

                        }

                        @Override
                        public void onAdsFailedToLoad(int adError) {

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
            });

            viewHolder.btn_Videocall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A call needs at least 30 coins by the locally stored personCoins count.
                        // With 29 coins the low-balance dialog opens instead, and no request is
                        // sent.
                        if (30 <= PreferenceClass.getInt(context, "personCoins")) {
                            try {
                                if (asyncHttpClient != null) {
                                    asyncHttpClient.cancelRequests(context, true);
                                }
                                asyncHttpClient = new AsyncHttpClient();
                                JSONObject jsonObject = new JSONObject();
                                // Records a 30-coin "Exit" expense against the current profile on
                                // the server. This method does not change the local coin count.
                                jsonObject.put("profileid", PreferenceClass.getInt(context, "ProfileId"));
                                jsonObject.put("coins", 30);
                                jsonObject.put("transactionreason", "one to one videocall");
                                jsonObject.put("expencetype", "Exit");
                                StringEntity stringEntity = new StringEntity(jsonObject.toString());
                                asyncHttpClient.post(context, ConstantClass.api + "/coins/AddCoinsHistoryToProfile",
                                        stringEntity, "application/json", new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        String msg = new String(responseBody);
                                        try {
                                            ResAddCoin resAddCoin = new Gson().fromJson(msg, ResAddCoin.class);
                                            // The call screen opens only when the parsed response
                                            // reports success. A parse error is caught and
                                            // printed, and nothing opens.
                                            if (resAddCoin.success) {
                                                Intent intent = new Intent(context, ProfileId.class);
                                                intent.putExtra("profileid", "" + PreferenceClass.getInt(context, "ProfileId"));
                                                intent.putExtra("friendid", "" + follower.profileid);
                                                intent.putExtra("type", "caller");
                                                context.startActivity(intent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        // A failed request shows a generic error. The body is
                                        // logged inside its own try block because it may not be
                                        // readable.
                                        CommanClass.showError(context, null);
                                        try {
                                            Log.e("Error", new String(responseBody));
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            final Dialog dlg = new Dialog(context);
                            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // The dialog cannot be dismissed with back or an outside touch, so the
                            // close and recharge buttons are the only ways out.
                            dlg.setCancelable(false);
                            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dlg.setContentView(R.layout.dlg_low_balance);
                            TextView myCoins = dlg.findViewById(R.id.myCoins);
                            LinearLayout btnRecharge = dlg.findViewById(R.id.btnRecharge);
                            ImageView btnClose = dlg.findViewById(R.id.btnClose);
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlg.dismiss();
                                }
                            });

                            // Shows the same stored coin balance that failed the 30-coin check.
                            myCoins.setText("" + PreferenceClass.getInt(context, "personCoins"));

                            btnRecharge.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Closes the dialog before opening the shop with page "Chat".
                                    dlg.dismiss();
                                    Intent intent = new Intent(context, ScreenShop.class);
                                    intent.putExtra("page", "Chat");
                                    context.startActivity(intent);
                                }
                            });
                            dlg.show();

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });
        } else {

            NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
            // Renders the ad into a 300-height template view on every bind. The container is
            // cleared first, so a recycled holder does not stack old ad views.
            NativeAd nativeAd = (NativeAd) al_menu.get(position);
            View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
            nativeAdViewHolder.nativeAdContainer.removeAllViews();
            nativeAdViewHolder.nativeAdContainer.addView(adView);

        }
    }

    @Override
    public int getItemCount() {

        // Returns 0 when the list is null. The ad placement in addNativeAd depends on this size.
        return al_menu == null ? 0 : al_menu.size();
    }

    /**
     * Holds the lookups of one lyt_following row, so each bind reuses them instead of searching
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView profileImage;
        TextView name, location, personAge, personAbout;
        ImageView gender, btnChat, btn_Videocall, onLineFriend;
        LinearLayout personDetails;

        public ViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profileImage);
            name = itemView.findViewById(R.id.name);
            location = itemView.findViewById(R.id.location);
            personAge = itemView.findViewById(R.id.personAge);

            gender = itemView.findViewById(R.id.gender);
            personAbout = itemView.findViewById(R.id.personAbout);
            personDetails = itemView.findViewById(R.id.personDetails);
            btnChat = itemView.findViewById(R.id.btnChat);
            btn_Videocall = itemView.findViewById(R.id.btn_Videocall);
            onLineFriend = itemView.findViewById(R.id.onLineFriend);


        }

    }

    /**
     * Holds only the adContainer layout from native_ads_row, which is refilled with a rendered ad
     * on each bind.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {


        LinearLayout nativeAdContainer;

        NativeAdViewHolder(View itemView) {
            super(itemView);
            nativeAdContainer = itemView.findViewById(R.id.adContainer);
        }

    }

}
