/*
 * Searches users by typed text and lets the user send a friend request to any result. A search
 * click posts the trimmed text and the stored "ProfileId" to /user/SearchUser. The parsed list
 * goes into a new AdpSearch adapter, and the no-data view shows when the list is empty or the call
 * fails. Each row's add button passes that person's profileid to sendRequest, which posts to
 * /follower/SendFriendRequest and toasts the reply. Before each new search the previous client's
 * requests are cancelled, so only the latest search is left running from this screen.
 */
package com.lorvafen.videocall.Screen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorvafen.videocall.ApiData.ResSearchUser;
import com.lorvafen.videocall.ApiData.ResSendRequest;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Finds people by name (/user/SearchUser) and sends one of them a friend request.
 */
public class ScreenAddFriend extends AppCompatActivity {
    ImageView btnBack;
    Button btnSearch;
    EditText searchBox;
    RecyclerView searchData;
    TextView noData;
    /**
     * The client of the latest search. It is kept in a field so the next search can cancel
     * requests still running on it before replacing it.
     */
    AsyncHttpClient asyncHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_addfriend);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenAddFriend", null);
        findControls();
        clickMethods();
    }

    private void findControls() {
        btnBack = findViewById(R.id.btnBack);
        btnSearch = findViewById(R.id.btnSearch);
        searchBox = findViewById(R.id.searchBox);
        searchData = findViewById(R.id.searchData);
        noData = findViewById(R.id.noData);
        // Set once here, so every adapter that callApi sets later is laid out as a vertical list.
        searchData.setLayoutManager(new LinearLayoutManager(this));
    }

    private void clickMethods() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so "  ann " searches for "ann". An empty box still sends an
                // empty search.
                callApi(searchBox.getText().toString().trim());
            }
        });
    }

    private void callApi(String search) {
        CommanClass.showLoader(this);
        // Cancelling with true interrupts a search still in flight on the old client, so at most
        // one search from this screen is running.
        if (asyncHttpClient != null)
            asyncHttpClient.cancelRequests(this, true);
        asyncHttpClient = new AsyncHttpClient();
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("profileid", PreferenceClass.getInt(this, "ProfileId"));
            jsonParams.put("search", search);
            // The body is encoded as UTF-8 so names with non-ASCII letters reach the server
            // intact. The friend-request body carries only numbers and is built without a charset.
            StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");
            asyncHttpClient.post(this, ConstantClass.api + "/user/SearchUser", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    CommanClass.dismissLoader();
                    // people starts empty and stays empty if parsing throws. The null check below
                    // covers a reply that parses but has no "data", so the adapter and the size
                    // check always get a list.
                    List<ResSearchUser.Datum> people = new ArrayList<>();
                    try {
                        people = new Gson().fromJson(new String(responseBody), ResSearchUser.class).data;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (people == null)
                        people = new ArrayList<>();
                    // A new adapter for each search replaces the earlier results as a whole
                    // instead of adding to them.
                    searchData.setAdapter(new AdpSearch(people));
                    // Example: 3 people found hides the no-data view; 0 found shows it.
                    noData.setVisibility(people.size() > 0 ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.e("Error", responseBody != null ? new String(responseBody) : "");
                    CommanClass.dismissLoader();
                    // A failed search shows the no-data view but leaves any earlier adapter in
                    // place.
                    noData.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Posts a friend request from the user to profileid and toasts the server's message. */
    private void sendRequest(int profileid) {
        CommanClass.showLoader(this);
        // This request gets a new client of its own, not the search client, so sending a request
        // never cancels a running search and a new search never cancels a request.
        AsyncHttpClient client = new AsyncHttpClient();
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("sprofileid", PreferenceClass.getInt(this, "ProfileId"));
            jsonParams.put("rprofileid", profileid);
            jsonParams.put("status", 0);
            StringEntity entity = new StringEntity(jsonParams.toString());
            client.post(this, ConstantClass.api + "/follower/SendFriendRequest", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    CommanClass.dismissLoader();
                    try {
                        // The server's own message is toasted as it stands. A body that fails to
                        // parse dismisses the loader and shows no toast.
                        ResSendRequest res = new Gson().fromJson(new String(responseBody), ResSendRequest.class);
                        Toast.makeText(ScreenAddFriend.this, res.message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.e("Error", responseBody != null ? new String(responseBody) : "");
                    CommanClass.dismissLoader();
                    // Any transport or HTTP error gets this fixed text instead of a server
                    // message.
                    Toast.makeText(ScreenAddFriend.this, "Request failed", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** From the friend list, back goes to it; otherwise it closes this screen. */
    @Override
    public void onBackPressed() {
        // The extra is compared by calling equals on the constant, so a missing "PageName" (null)
        // takes the default back behaviour instead of throwing.
        if ("Friend".equals(getIntent().getStringExtra("PageName"))) {
            startActivity(new Intent(this, ScreenFriend.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /** The people found, each with an add button. */
    class AdpSearch extends RecyclerView.Adapter<AdpSearch.Myview> {
        /**
         * The list that callApi hands over, never null there. Rows are read from it by position.
         */
        List<ResSearchUser.Datum> data;

        AdpSearch(List<ResSearchUser.Datum> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Myview(LayoutInflater.from(ScreenAddFriend.this).inflate(R.layout.lyt_addfriend, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Myview holder, int position) {
            final ResSearchUser.Datum person = data.get(position);
            // Concatenating with "" turns a null nickname or age into the text "null" instead of
            // throwing, and turns a non-String value into text.
            holder.name.setText("" + person.nickname);
            holder.personAge.setText("" + person.age);
            // Same picture rule as the other lists: short values are file names on the server.
            if (person.profilepic == null || person.profilepic.length() == 0) {
                // A missing or empty picture falls back to a gender icon. Exactly "female" gets
                // ic_female1; anything else, null included, gets ic_male1.
                holder.profileImage.setImageResource("female".equals(person.gender) ? R.drawable.ic_female1 : R.drawable.ic_male1);
            } else if (person.profilepic.length() <= 20) {
                // Example: an 8-character value such as "ab12.jpg" gets ConstantClass.profileImage
                // put in front of it, while a 40-character value is loaded as it stands.
                Glide.with(ScreenAddFriend.this).load(ConstantClass.profileImage + person.profilepic).into(holder.profileImage);
            } else {
                Glide.with(ScreenAddFriend.this).load(person.profilepic).into(holder.profileImage);
            }
            // person is final and belongs to this bind, so the button always sends the profileid
            // of the person shown in this row. Rebinding a recycled row replaces the listener.
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRequest(person.profileid);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Finds a row's views once, when the row is inflated, so each bind only sets their
         * contents.
         */
        class Myview extends RecyclerView.ViewHolder {
            CircleImageView profileImage;
            TextView name, personAge;
            Button btnAdd;

            Myview(@NonNull View itemView) {
                super(itemView);
                profileImage = itemView.findViewById(R.id.profileImage);
                name = itemView.findViewById(R.id.name);
                personAge = itemView.findViewById(R.id.personAge);
                btnAdd = itemView.findViewById(R.id.btnAdd);
            }
        }
    }
}
