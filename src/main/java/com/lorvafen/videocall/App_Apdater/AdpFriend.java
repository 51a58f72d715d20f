/*
 * Shows a friends list in a RecyclerView where one backing list, al_menu, mixes ModalFriend rows
 * with Facebook NativeAd rows, and the runtime type of each entry decides its row layout and
 * binding. The constructor copies the friends in and prepares an ads manager, but nothing loads
 * until initNativeAds is called; each loaded ad then passes through addNativeAd, which slots it
 * into al_menu every five entries. Friend rows wire their buttons to a profile screen, a chat
 * screen, a paid video call, and accepting or rejecting a friend request. The last three post JSON
 * to the server through one shared AsyncHttpClient field, so starting one cancels the previous
 * client's requests for this activity. filterList swaps in another list wholesale.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvafen.videocall.Ads.FBPreLoadAds;
import com.lorvafen.videocall.ApiData.ResAcceptRequest;
import com.lorvafen.videocall.ApiData.ResAddCoin;
import com.lorvafen.videocall.AppModal.ModalFriend;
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

import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdpFriend extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "msg";
    /**
     * Holds both ModalFriend and NativeAd entries; every position lookup, item count and view type
     * is read from it, and filterList can replace it with a list owned by the caller.
     */
    ArrayList<Object> al_menu = new ArrayList<>();
    private final int ITEM_TYPE_DATA = 0;
    private final int ITEM_TYPE_AD = 1;
    /**
     * Only used to size the ad request in the constructor (1 * 25 = 25 ads); the slot spacing in
     * addNativeAd uses its own factor of 5.
     */
    private final int AD_POSITION = 1;
    private NativeAdsManager fbNativeManager;
    /**
     * Ads indexed by load order, so ad i sits at index i; gaps hold null, and ads that did not fit
     * in al_menu are still kept here.
     */
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Shared by every row's video call, accept and reject actions; each action replaces it after
     * cancelling what the old client still has pending for this activity.
     */
    AsyncHttpClient asyncHttpClient;
    /**
     * Overwritten on every friend bind, so it only ever holds the gender of the row bound most
     * recently.
     */
    String gender;
    private final Activity context;

    /**
     * The friends are copied into al_menu, so later changes to the list passed in do not reach the
     * adapter. Ads are not requested until initNativeAds is called.
     */
    public AdpFriend(final Activity context, ArrayList<ModalFriend> friends) {
        this.context = context;
        al_menu.addAll(friends);
        // Requests AD_POSITION * 25 = 25 ads under the placement id from the fb_app_Native string
        // resource.
        fbNativeManager = new NativeAdsManager(context,
                context.getResources().getString(R.string.fb_app_Native), AD_POSITION * 25);
    }

    /**
     * The listener is set before loadAds so the load result has somewhere to go; calling this
     * again requests a fresh batch, whose ads replace those already in the same slots.
     */
    public void initNativeAds() {
        Log.i(TAG, "Size of adapter!" + al_menu.size());
        fbNativeManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Log.i(TAG, "onAdsLoaded!" + fbNativeManager.getUniqueNativeAdCount());
                // Each unique ad is handed over with its load index i, which addNativeAd turns
                // into list index i * 5 + 1.
                int count = fbNativeManager.getUniqueNativeAdCount();
                for (int i = 0; i < count; i++) {
                    addNativeAd(i, fbNativeManager.nextNativeAd());
                }
            }

            // Load errors are ignored, so the list simply stays friends-only.
            @Override
            public void onAdError(AdError error) {
            }
        });
        fbNativeManager.loadAds();
    }

    // Ads are placed at list positions 1, 6, 11, ...
    public void addNativeAd(int position, NativeAd nativeAd) {
        // A null ad is dropped without touching nativeAds or al_menu.
        if (nativeAd == null) {
            return;
        }
        // If an ad already fills this slot, its view is unregistered and its list entry removed
        // before the new one goes in. This keeps one ad per slot instead of shifting the older ad
        // down. The entry is removed as the ad itself, so an ad never inserted leaves the friends
        // alone.
        if (this.nativeAds.size() > position && this.nativeAds.get(position) != null) {
            this.nativeAds.get(position).unregisterView();
            al_menu.remove(this.nativeAds.get(position));
            this.nativeAds.remove(position);
            notifyDataSetChanged();
        }
        // The ad is always kept in nativeAds, even when the list is too short to show it. With 4
        // friends, ad 0 goes to index 1, but ad 1 (index 6) is kept and not shown. Indices skipped
        // for want of an ad hold null, so ad i stays at index i.
        while (this.nativeAds.size() < position) this.nativeAds.add(null);
        this.nativeAds.add(position, nativeAd);
        // The check counts ads already inserted as well as friends, and uses a strict >, so an ad
        // is never appended as the very last row. With 10 friends: ad 0 goes to index 1 (size 11),
        // ad 1 to index 6 (size 12), ad 2 to index 11 because 12 > 11 (size 13), and ad 3 needs
        // index 16 but 13 is not > 16, so it is kept only in nativeAds.
        if (al_menu.size() > (position * 5) + 1) {
            al_menu.add((position * 5) + 1, nativeAd);
            // Only one insert is announced, so RecyclerView shifts the following rows down by one
            // without rebinding the whole list.
            notifyItemInserted((position * 5) + 1);
        }
    }

    /**
     * viewType comes from getItemViewType: NativeAd entries get the ad container layout,
     * everything else the friend row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ads_row, parent, false);
            return new NativeAdViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lyt_following, parent, false);
            return new ViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hold, final int position) {
        // The holder class matches the view type chosen for this position, so the casts below
        // follow from getItemViewType.
        if (hold instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) hold;
            final ModalFriend friend = (ModalFriend) al_menu.get(position);

            // Friend status 1 shows friendButton and hides nonFriendButton; status 0 is a pending
            // request, shown differently for its sender and its receiver; any other status leaves
            // the visibilities as the layout set them.
            if (friend.getFriendstatus() == 1) {
                holder.friendButton.setVisibility(View.VISIBLE);
                holder.nonFriendButton.setVisibility(View.GONE);
            } else if (friend.getFriendstatus() == 0) {

                // When the stored ProfileId equals the request's sender id, the current user sent
                // this request, so both button groups are hidden and only requestedText shows; the
                // receiver instead sees nonFriendButton.
                if (friend.getSprofileid() == PreferenceClass.getInt(context, "ProfileId")) {
                    holder.friendButton.setVisibility(View.GONE);
                    holder.nonFriendButton.setVisibility(View.GONE);
                    holder.requestedText.setVisibility(View.VISIBLE);
                } else {
                    holder.friendButton.setVisibility(View.GONE);
                    holder.nonFriendButton.setVisibility(View.VISIBLE);
                }
            }

            // Status 1 shows the online icon, 2 the busy icon and 0 the offline icon; any other
            // value keeps the layout's image.
            if (friend.getStatus() == 1) {
                holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
            } else if (friend.getStatus() == 2) {
                holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
            } else if (friend.getStatus() == 0) {
                holder.onLineFriend.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
            }

            // The "" + prefix turns each value, numbers included, into text for setText; a null
            // result from a getter would show as the word null.
            holder.personeStar.setText("" + friend.getTotalstar());
            holder.name.setText("" + friend.getName());
            holder.location.setText("" + friend.getLocation());
            holder.personAge.setText("" + friend.getAge());

            // An about value that is the literal text "null" is shown as an empty label rather
            // than that word.
            if (friend.getAbout().equals("null")) {
                holder.personAbout.setText("");
            } else {
                holder.personAbout.setText("" + friend.getAbout());
            }

            gender = friend.getGender();

            // Any gender value other than exactly "female" gets the male icon, here and for the
            // missing-picture placeholder below.
            if (gender.equals("female")) {
                holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));
            } else {
                holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
            }

            // An empty picture falls back to a gender drawable. A value of up to 20 characters is
            // taken as a file name and appended to ConstantClass.profileImage, so "abc.jpg" (7
            // characters) loads ConstantClass.profileImage + "abc.jpg"; a longer value is loaded
            // as a complete URL. Both Glide loads show ic_male1 until the image arrives.
            if (friend.getProfilepic().length() > 0) {
                if (friend.getProfilepic().length() <= 20) {
                    String url = ConstantClass.profileImage + friend.getProfilepic();
                    Glide.with(context).load(url).placeholder(context.getResources().getDrawable(R.drawable.ic_male1)).into(holder.profileImage);
                } else {
                    Glide.with(context).load(friend.getProfilepic()).placeholder(context.getResources().getDrawable(R.drawable.ic_male1)).into(holder.profileImage);
                }
            } else {
                if (gender.equals("female")) {
                    holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female1));
                } else {
                    holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
                }
            }

            // A call costs 30 coins, checked against the locally stored personCoins balance. With
            // enough coins, the spend is first recorded on the server, and the call screen opens
            // only after that succeeds; otherwise a low-balance dialog offers the shop.
            holder.btn_Videocall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        int Profileid = PreferenceClass.getInt(context, "ProfileId");

                        // The threshold is inclusive: a balance of 30 goes on to the server
                        // request, while 29 opens the dialog.
                        if (30 <= PreferenceClass.getInt(context, "personCoins")) {

                            final int COINS = 30;
                            String transactionReason = "one to one videochat";
                            String expencetype = "Exit";

                            try {
                                // The previous client's requests for this activity are cancelled
                                // before a new client is made, so a quick second tap replaces the
                                // first request instead of running alongside it.
                                if (asyncHttpClient != null) {
                                    asyncHttpClient.cancelRequests(context, true);
                                }
                                asyncHttpClient = new AsyncHttpClient();

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("profileid", Profileid);
                                jsonObject.put("coins", COINS);
                                jsonObject.put("transactionreason", transactionReason);
                                jsonObject.put("expencetype", expencetype);

                                StringEntity entity = new StringEntity(jsonObject.toString());

                                // The server reply decides the outcome; the local personCoins
                                // balance is not changed here.
                                asyncHttpClient.post(context, ConstantClass.api + "/coins/AddCoinsHistoryToProfile", entity, "application/json", new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                                        String response = new String(responseBody);
                                        try {
                                            ResAddCoin resAddCoin = new Gson().fromJson(response, ResAddCoin.class);
                                            // The call screen opens only when the server reports
                                            // success; a reply without success, or one Gson cannot
                                            // parse, opens nothing and shows no message.
                                            if (resAddCoin.success) {
                                                Intent callIntent = new Intent(context, ProfileId.class);
                                                // Both ids are sent as strings, and type "caller"
                                                // marks this side as the one placing the call.
                                                callIntent.putExtra("profileid", "" + PreferenceClass.getInt(context, "ProfileId"));
                                                callIntent.putExtra("friendid", "" + friend.getProfileid());
                                                callIntent.putExtra("type", "caller");
                                                context.startActivity(callIntent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                                        // Any HTTP failure shows the generic error; the inner try
                                        // stops a null body from throwing out of the callback
                                        // while logging it.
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
                            // The dialog cannot be dismissed by back or an outside tap, so only
                            // the close and recharge buttons end it.
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.dlg_low_balance);

                            TextView myCoins = dialog.findViewById(R.id.myCoins);
                            LinearLayout btnRecharge = dialog.findViewById(R.id.btnRecharge);
                            ImageView btnClose = dialog.findViewById(R.id.btnClose);
                            TextView textCoins = dialog.findViewById(R.id.textCoins);
                            // The required amount shown is the same 30 used as the threshold
                            // above.
                            textCoins.setText("You have to need minimum " + 30 + " coins.");
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            myCoins.setText("" + PreferenceClass.getInt(context, "personCoins"));

                            btnRecharge.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, ScreenShop.class);
                                    // The "page" extra tells ScreenShop which screen sent the user
                                    // there.
                                    intent.putExtra("page", "Chat");
                                    context.startActivity(intent);
                                }
                            });
                            dialog.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            // ProfileId is passed as getProfileid returns it, while Status and Stars are turned
            // into strings first.
            holder.personDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScreenProfileView.class);
                    intent.putExtra("ProfileId", friend.getProfileid());
                    intent.putExtra("Status", "" + friend.getStatus());
                    intent.putExtra("Stars", "" + friend.getTotalstar());
                    context.startActivity(intent);
                }
            });

            holder.btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("Username", "" + PreferenceClass.getInt(context, "ProfileId"));
                    Log.e("Friendname", "" + friend.getProfileid());

                    // Both ids are sent as strings, with the fixed room id "nathi" and the
                    // friend's nickname for display.
                    Intent intent = new Intent(context, ScreenChatInPerson.class);
                    intent.putExtra("username", "" + PreferenceClass.getInt(context, "ProfileId"));
                    intent.putExtra("friendname", "" + friend.getProfileid());
                    intent.putExtra("roomid", "nathi");
                    intent.putExtra("name", "" + friend.getNickname());
                    // Users without the userSubscribed flag go through the interstitial helper,
                    // which receives the chat intent; every listener callback is empty, so in this
                    // branch any start of the chat happens inside that helper.
                    if (!PreferenceClass.getBoolean(context, "userSubscribed")) {
                        new FBPreLoadAds().ShowIntertistialWithIntentAds(context, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdsLoaded() {

                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onLoggingImpression() {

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
                        });
                    } else {
                        // Subscribed users skip the interstitial and open the chat at once.
                        context.startActivity(intent);
                    }


                }
            });

            // Accepting posts the request's sender and receiver ids with status 1 to
            // VerifyFriendRequest; a loader is shown while it runs.
            holder.aceeptRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommanClass.showLoader(context);
                    if (asyncHttpClient != null) {
                        asyncHttpClient.cancelRequests(context, true);
                    }
                    asyncHttpClient = new AsyncHttpClient();
                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("sprofileid", friend.getSprofileid());
                        jsonObject.put("rprofileid", friend.getRprofileid());
                        jsonObject.put("status", 1);

                        try {
                            StringEntity entity = new StringEntity(jsonObject.toString());

                            asyncHttpClient.post(context, ConstantClass.api + "/follower/VerifyFriendRequest", entity,
                                    "application/json", new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                                            String response = new String(responseBody);

                                            try {
                                                ResAcceptRequest resAcceptRequest = new Gson().fromJson(response, ResAcceptRequest.class);
                                                // On success, the row's buttons are switched at once
                                                // and the model's friendstatus is set to 1, so the
                                                // full rebind from notifyDataSetChanged shows the
                                                // friend state too.
                                                if (resAcceptRequest.success) {
                                                    holder.friendButton.setVisibility(View.VISIBLE);
                                                    holder.nonFriendButton.setVisibility(View.GONE);
                                                    friend.setFriendstatus(1);
                                                    notifyDataSetChanged();
                                                    CommanClass.dismissLoader();
                                                } else {
                                                    // A reply that is not a success shows the server's
                                                    // own message.
                                                    CommanClass.showError(context, resAcceptRequest.message);
                                                }

                                            } catch (NullPointerException ne) {
                                                CommanClass.showError(context, null);
                                            } catch (JsonSyntaxException e) {
                                                e.printStackTrace();
                                                CommanClass.showError(context, null);
                                            } catch (Exception e) {
                                                CommanClass.showError(context, null);
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                                            CommanClass.showError(context, null);
                                            try {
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

            });

            // Rejecting first asks for confirmation in the dlg_delete dialog; only the confirm
            // button sends anything to the server.
            holder.rejectRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.dlg_delete);
                    LinearLayout btnCancel = dialog.findViewById(R.id.btnCancel);
                    LinearLayout btnConfirm = dialog.findViewById(R.id.btnConfirm);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            CommanClass.showLoader(context);
                            if (asyncHttpClient != null) {
                                asyncHttpClient.cancelRequests(context, true);
                            }
                            asyncHttpClient = new AsyncHttpClient();
                            JSONObject jsonObject = new JSONObject();

                            try {
                                jsonObject.put("sprofileid", friend.getSprofileid());
                                jsonObject.put("rprofileid", friend.getRprofileid());
                                // The same endpoint as accepting, with status -1 instead of 1 to
                                // decline the request.
                                jsonObject.put("status", -1);

                                try {
                                    StringEntity entity = new StringEntity(jsonObject.toString());

                                    asyncHttpClient.post(context, ConstantClass.api + "/follower/VerifyFriendRequest", entity,
                                            "application/json", new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                                                    String response = new String(responseBody);

                                                    try {
                                                        ResAcceptRequest resAcceptRequest = new Gson().fromJson(response, ResAcceptRequest.class);
                                                        if (resAcceptRequest.success) {
                                                            // The entry itself is removed, not the position
                                                            // captured when this row was bound: an ad insert
                                                            // or filterList may have moved it since.
                                                            al_menu.remove(friend);
                                                            notifyDataSetChanged();
                                                            // The dialog is dismissed only on success, so after
                                                            // a failed reply it stays open and confirm can be
                                                            // tapped again.
                                                            dialog.dismiss();
                                                            CommanClass.dismissLoader();
                                                        } else {
                                                            CommanClass.showError(context, resAcceptRequest.message);
                                                        }

                                                    } catch (NullPointerException ne) {
                                                        CommanClass.showError(context, null);
                                                    } catch (JsonSyntaxException e) {
                                                        e.printStackTrace();
                                                        CommanClass.showError(context, null);
                                                    } catch (Exception e) {
                                                        CommanClass.showError(context, null);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                                                    // A network failure shows the generic error and
                                                    // leaves the dialog open.
                                                    CommanClass.showError(context, null);
                                                    try {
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
                    });
                    dialog.show();
                }
            });
            // Friend holders are marked not recyclable, so RecyclerView does not hand them to
            // other positions while this flag is set, and each keeps the listeners bound here.
            holder.setIsRecyclable(false);
        } else {
            NativeAdViewHolder adHolder = (NativeAdViewHolder) hold;
            NativeAd nativeAd = (NativeAd) al_menu.get(position);
            // The ad is rendered into the HEIGHT_300 template on every bind, and the container is
            // emptied first so a rebound holder shows only the current ad.
            View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
            adHolder.nativeAdContainer.removeAllViews();
            adHolder.nativeAdContainer.addView(adView);
        }
    }

    /**
     * Ad rows only need their container; the rendered ad view is added during binding.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdContainer;

        NativeAdViewHolder(View view) {
            super(view);
            nativeAdContainer = view.findViewById(R.id.adContainer);
        }
    }

    /**
     * Looks up every friend-row view once when the holder is created, so binding only sets values
     * and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView profileImage;
        TextView name;
        TextView location;
        TextView personAge;
        ImageView gender;
        LinearLayout personDetails;
        LinearLayout friendButton;
        LinearLayout nonFriendButton;
        ImageView aceeptRequest;
        ImageView rejectRequest;
        TextView personeStar;
        TextView personAbout;
        ImageView btnChat;
        ImageView btn_Videocall;
        TextView requestedText;
        ImageView onLineFriend;

        public ViewHolder(View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.profileImage);
            name = itemView.findViewById(R.id.name);
            location = itemView.findViewById(R.id.location);
            personAge = itemView.findViewById(R.id.personAge);
            gender = itemView.findViewById(R.id.gender);
            personDetails = itemView.findViewById(R.id.personDetails);
            friendButton = itemView.findViewById(R.id.friendButton);
            nonFriendButton = itemView.findViewById(R.id.nonFriendButton);
            aceeptRequest = itemView.findViewById(R.id.aceeptRequest);
            rejectRequest = itemView.findViewById(R.id.rejectRequest);
            personeStar = itemView.findViewById(R.id.personeStar);
            personAbout = itemView.findViewById(R.id.personAbout);
            btnChat = itemView.findViewById(R.id.btnChat);
            btn_Videocall = itemView.findViewById(R.id.btn_Videocall);
            requestedText = itemView.findViewById(R.id.requestedText);
            onLineFriend = itemView.findViewById(R.id.onLineFriend);
        }
    }

    /**
     * Any entry that is not a NativeAd counts as a data row, which onBindViewHolder then casts to
     * ModalFriend.
     */
    @Override
    public int getItemViewType(int position) {
        if (al_menu.get(position) instanceof NativeAd) {
            return ITEM_TYPE_AD;
        }
        return ITEM_TYPE_DATA;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (al_menu == null) ? 0 : al_menu.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later calls to addNativeAd insert into
     * that list. Ads appear only where the given list already holds them, and nativeAds is left
     * unchanged.
     */
    public void filterList(ArrayList<Object> filterdNames) {
        this.al_menu = filterdNames;
        notifyDataSetChanged();
    }

}
