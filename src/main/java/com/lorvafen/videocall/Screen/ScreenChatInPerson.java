/*
 * Shows one two-person chat and keeps it live over the shared socket in mApp. onCreate reads the
 * two ids from the intent, builds the adapter over messages, registers onMessage for
 * "receivemessage" and then requests the history. The history loop and live events both go through
 * addMessage, which appends a message, notifies the adapter and scrolls to the end. onDestroy
 * removes the listener and cancels the history request, because the socket stays with mApp after
 * this screen closes.
 */
package com.lorvafen.videocall.Screen;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvafen.videocall.ApiData.ResChatHistory;
import com.lorvafen.videocall.AppModal.ModalMessage;
import com.lorvafen.videocall.App_Apdater.AdpChatBox;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import io.socket.emitter.Emitter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One conversation: "username" is this user's id, "friendname" the other one's, "name" the
 * other's name. Loads the history, sends "sendmessage" and appends the pair's "receivemessage"
 * events (the server sends a sent message back to its sender too, so it appears that way).
 */
public class ScreenChatInPerson extends AppCompatActivity {
    ImageView btnBack;
    TextView friendName;
    EditText msgBox;
    Button btnSend;
    RecyclerView chatBox;
    /**
     * The one list behind AdpChatBox. Only addMessage adds to it, and it always runs on the UI
     * thread.
     */
    ArrayList<ModalMessage> messages = new ArrayList<>();
    AdpChatBox adp;
    String username, friendname;
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    /**
     * Kept in a field so onDestroy can pass this same listener object to socket.off.
     */
    Emitter.Listener onMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            final JSONObject data = (JSONObject) args[0];
            // Socket events arrive on a thread other than the UI thread. Switching to the UI
            // thread keeps every change to messages and the views on that thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String from = data.getString("chatprofileid"), to = data.getString("chatrecieverprofileid");
                        // The ids must match as a whole pair, in either direction; && binds
                        // tighter than ||. Example: with username "5" and friendname "9", events
                        // from 9 to 5 and from 5 to 9 are kept, and one from 5 to 7 is dropped.
                        if (from.equals(friendname) && to.equals(username) || from.equals(username) && to.equals(friendname))
                            addMessage(new ModalMessage(from, data.getLong("chatdatetime"), data.getString("type"), data.getString("chatmessage")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_chatinperson);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenChatInPerson", null);
        username = getIntent().getStringExtra("username");
        friendname = getIntent().getStringExtra("friendname");
        findControls();
        clickMethods();
        friendName.setText(getIntent().getStringExtra("name"));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short chat at the bottom, next to the input, where new
        // messages appear.
        manager.setStackFromEnd(true);
        chatBox.setLayoutManager(manager);
        adp = new AdpChatBox(messages, this);
        chatBox.setAdapter(adp);
        // The listener is registered before the history request, so live messages that arrive
        // during loading are kept. They are appended ahead of any history rows that come later.
        mApp.socket.on("receivemessage", onMessage);
        callApi();
    }

    private void findControls() {
        btnBack = findViewById(R.id.btnBack);
        friendName = findViewById(R.id.friendName);
        msgBox = findViewById(R.id.msgBox);
        btnSend = findViewById(R.id.btnSend);
        chatBox = findViewById(R.id.chatBox);
    }

    private void clickMethods() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = msgBox.getText().toString().trim();
                // Blank or whitespace-only input sends nothing.
                if (text.isEmpty())
                    return;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("chatprofileid", username);
                    jsonObject.put("chatrecieverprofileid", friendname);
                    jsonObject.put("chatmessage", text);
                    // "msg" is the only type this screen sends.
                    jsonObject.put("type", "msg");
                    mApp.socket.emit("sendmessage", jsonObject);
                    // The box is cleared only after emit returns, and not at all if building the
                    // JSON throws.
                    msgBox.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addMessage(ModalMessage m) {
        messages.add(m);
        // Only the new last index is notified, not the whole list, and the scroll keeps the newest
        // message in view. Example: the third message is inserted and scrolled to at index 2.
        adp.notifyItemInserted(messages.size() - 1);
        chatBox.scrollToPosition(messages.size() - 1);
    }

    /** /call/GetChatHistory: the pair's messages, oldest first; the server marks mine read. */
    private void callApi() {
        CommanClass.showLoader(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("profileid", username);
            jsonObject.put("friendid", friendname);
            StringEntity entity = new StringEntity(jsonObject.toString());
            asyncHttpClient.post(this, ConstantClass.api + "/call/GetChatHistory", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    CommanClass.dismissLoader();
                    try {
                        ResChatHistory res = new Gson().fromJson(new String(responseBody), ResChatHistory.class);
                        // Rows are appended in the order the reply gives them. chatprofileid
                        // becomes a String so it compares with username. Long.parseLong throws on
                        // a non-numeric time, which stops the loop but keeps the rows already
                        // added.
                        for (ResChatHistory.Date d : res.date)
                            addMessage(new ModalMessage("" + d.chatprofileid, Long.parseLong(d.chatdatetime), d.type, d.chatmessage));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Without history the chat starts empty, but live messages still arrive
                    // through onMessage.
                    CommanClass.dismissLoader();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** As the tabs do: a dropped socket reconnects, then registers this user after 2 s. */
    @Override
    protected void onResume() {
        super.onResume();
        if (!mApp.socket.connected()) {
            mApp.socketConnection();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The id is sent as text, so 42 becomes "42", the same form as the ids in
                        // the chat events.
                        jsonObject.put("username", "" + PreferenceClass.getInt(ScreenChatInPerson.this, "ProfileId"));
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
        // Removes only this screen's listener; other "receivemessage" listeners on the shared
        // socket stay.
        mApp.socket.off("receivemessage", onMessage);
        // Cancelling keeps a late history reply from reaching a destroyed screen.
        asyncHttpClient.cancelRequests(this, true);
        super.onDestroy();
    }
}
