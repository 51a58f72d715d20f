/*
 * Coin shop. onCreate shows the balance cached in preferences at once, then getCoins refreshes it
 * from the profile-detail endpoint, and callApi loads the server's offers into the list. Each
 * row's buy button calls buy, which hides the failure notice and asks Billing for the offer id. An
 * unpaid result shows the notice; a paid one posts the offer's coin count to the coin-history
 * endpoint and, when the reply reports success, calls getCoins so both the shown and the cached
 * balance update. All requests go through post on one shared client, and the inner AdpOffer reads
 * the activity's offers list directly.
 */
package com.lorvafen.videocall.Screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvafen.videocall.ApiData.ResAddCoin;
import com.lorvafen.videocall.ApiData.ResProfile;
import com.lorvafen.videocall.ApiData.ResShop;
import com.lorvafen.videocall.AppModal.ModalShop;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import billing.Billing;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The coin shop, reached with "page": the balance and the server's offers; buying one asks the
 * billing service, and an unpaid answer shows the payment-failed notice.
 */
public class ScreenShop extends AppCompatActivity {

    ImageView btnBack;
    TextView myCoins;
    RecyclerView offerList;
    LinearLayout paymentFail;
    /**
     * One client, created with the activity, carries all three kinds of request through post.
     */
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    /**
     * Filled only by callApi's response and read by position in AdpOffer; entries are appended and
     * never cleared.
     */
    ArrayList<ModalShop> offers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_shop);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenShop", null);
        findControls();
        // The cached value shows a number before any network reply; getCoins overwrites it when
        // its answer arrives.
        myCoins.setText("" + PreferenceClass.getInt(this, "personCoins"));
        getCoins();
        callApi();
    }

    private void findControls() {
        btnBack = findViewById(R.id.btnBack);
        myCoins = findViewById(R.id.myCoins);
        offerList = findViewById(R.id.offerList);
        paymentFail = findViewById(R.id.paymentFail);
        offerList.setLayoutManager(new LinearLayoutManager(this));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends the body as JSON to ConstantClass.api plus path. If the entity cannot be built, the
     * error is printed, no request goes out and the handler is never called.
     */
    private void post(String path, JSONObject body, AsyncHttpResponseHandler handler) {
        try {
            asyncHttpClient.post(this, ConstantClass.api + path, new StringEntity(body.toString()), "application/json", handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCoins() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The same id is sent as both self and profileid, so this asks for the user's own
            // profile, whose coins field is read below.
            jsonObject.put("selfprofileid", PreferenceClass.getInt(this, "ProfileId"));
            jsonObject.put("role", "user");
            jsonObject.put("profileid", PreferenceClass.getInt(this, "ProfileId"));
            post("/user/GetProfileDetail", jsonObject, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResProfile res = new Gson().fromJson(new String(responseBody), ResProfile.class);
                        // The balance is stored so that the next opening of the shop starts from
                        // it in onCreate.
                        PreferenceClass.putInt(ScreenShop.this, "personCoins", res.data.coins);
                        myCoins.setText("" + res.data.coins);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callApi() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The offers request carries only this user's profile id.
            jsonObject.put("profileid", PreferenceClass.getInt(this, "ProfileId"));
            post("/coins/GetAllOffers", jsonObject, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        ResShop res = new Gson().fromJson(new String(responseBody), ResShop.class);
                        for (ResShop.Datum d : res.data) {
                            // Numbers are stored as strings in ModalShop. offeramountcoin later
                            // goes through Integer.parseInt in buy, so it must stay a plain
                            // integer string such as "500".
                            offers.add(new ModalShop("" + d.offerid, d.offername, d.offeramount, "" + d.offeramountcoin, "" + d.cointypeid, d.offerpercentage, "" + d.offerstartdate, "" + d.offerenddate, "" + d.offerhour, d.offerstatus, d.offermainimage, d.offerspecialimage, d.offertype));
                        }
                        // The adapter is set once, after the loop; if parsing fails partway, no
                        // adapter is set and the list stays empty.
                        offerList.setAdapter(new AdpOffer());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buy(final ModalShop offer) {
        // Clears a notice left by an earlier failed attempt before each new purchase.
        paymentFail.setVisibility(View.GONE);
        // The offer id is what Billing receives as the product to buy.
        Billing.purchase(this, offer.getOfferid(), new Billing.PurchaseListener() {
            @Override
            public void onPurchaseResult(String productId, boolean paid) {
                // An unpaid result only shows the notice; nothing is sent to the server.
                if (!paid) {
                    paymentFail.setVisibility(View.VISIBLE);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("profileid", PreferenceClass.getInt(ScreenShop.this, "ProfileId"));
                    // For example, an offer with "500" posts coins 500. A value that is not a
                    // number throws NumberFormatException, which the catch below handles, so
                    // nothing is posted.
                    jsonObject.put("coins", Integer.parseInt(offer.getOfferamountcoin()));
                    jsonObject.put("transactionreason", "coins purchase");
                    jsonObject.put("expencetype", "Entry");
                    post("/coins/AddCoinsHistoryToProfile", jsonObject, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            ResAddCoin res = new Gson().fromJson(new String(responseBody), ResAddCoin.class);
                            // Only a success flag triggers the reload; otherwise the shown balance
                            // stays as it was.
                            if (res.success) {
                                getCoins();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class AdpOffer extends RecyclerView.Adapter<AdpOffer.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lyt_shop_offer, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The offer is captured as final so that each row's click buys that row's own offer.
            final ModalShop offer = offers.get(position);
            holder.offerName.setText(offer.getOffername());
            // For example, offeramountcoin "500" shows "500 coins", and the button shows "Buy for
            // " followed by offeramount.
            holder.offerCoins.setText(offer.getOfferamountcoin() + " coins");
            holder.btnBuy.setText("Buy for " + offer.getOfferamount());
            holder.btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buy(offer);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows offers, so the rows are exactly the entries callApi appended.
            return offers.size();
        }

        /**
         * The holder caches a row's three views so binding does not look them up again.
         */
        class Holder extends RecyclerView.ViewHolder {
            TextView offerName, offerCoins, btnBuy;

            Holder(View itemView) {
                super(itemView);
                offerName = itemView.findViewById(R.id.offerName);
                offerCoins = itemView.findViewById(R.id.offerCoins);
                btnBuy = itemView.findViewById(R.id.btnBuy);
            }
        }
    }
}
