/*
 * Runs the chat screens as user A against the local backend, with a raw socket as B's phone that
 * collects receivemessage payloads in gotB. chatWith() builds the extras the conversation screen
 * reads. row() waits until a list has laid out a given row, and message() labels a row by which
 * side's bubble is visible. One test covers a seeded message, sending, what the server stores,
 * delivery to B, B's reply, and leaving the screen. The other covers the chat list:
 * case-insensitive search, unread counts, and opening a conversation, which marks it read.
 */
package com.lorvafen.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvafen.videocall.Screen.ScreenChat;
import com.lorvafen.videocall.Screen.ScreenChatInPerson;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.mApp;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Chatting with one person (the app as A, a plain socket as B's phone) and the chat list. */
public class ChatTest extends BackendTestBase {
    /**
     * Copy-on-write because the socket thread appends while the test thread reads.
     */
    final List<JSONObject> gotB = new CopyOnWriteArrayList<>();
    Socket phoneB;

    @After
    public void hangUp() {
        if (phoneB != null) phoneB.disconnect();
        mApp.socket.disconnect();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Looks the id up in the decor view, so views outside the content layout are found too.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static Intent chatWith(int me, int friend) {
        // Uses a fixed room id and the display name Bob.
        return new Intent().putExtra("username", "" + me).putExtra("friendname", "" + friend)
                .putExtra("roomid", "nathi").putExtra("name", "Bob");
    }

    /** Waits for row i of a list and returns it. */
    static View row(Activity a, int list, int i) {
        RecyclerView rv = a.findViewById(list);
        // Counts laid-out child views, not adapter items; index i is zero-based, so this waits for
        // i+1 rows.
        waitUntil(() -> rv.getChildCount() > i);
        return rv.getChildAt(i);
    }

    /** Row i of a conversation: its text, and whether it is on the sender side. */
    static String message(Activity a, int i) {
        View r = row(a, R.id.chatBox, i);
        // Each row has both bubbles, and a visible messageSender marks one this user sent. Its
        // text is in message, otherwise in message1.
        boolean mine = r.findViewById(R.id.messageSender).getVisibility() == View.VISIBLE;
        return (mine ? "me: " : "them: ") + text(r, mine ? R.id.message : R.id.message1);
    }

    @Test
    public void messagesGoBothWaysInTheConversation() throws Exception {
        int a = backend.addUser("Ann", "Ann", "female"), b = backend.addUser("Bob", "Bob", "male");
        signIn(a, "Ann", "female");
        backend.addMessage(b, a, "Hi Ann", "msg");
        IO.Options o = new IO.Options();
        o.forceNew = true; // its own connection, not the app's
        phoneB = IO.socket("http://127.0.0.1:3001", o);
        phoneB.on("receivemessage", args -> gotB.add((JSONObject) args[0]));
        phoneB.connect();
        phoneB.emit("connected", new JSONObject().put("username", "" + b));
        // the screen's onResume connects the app's socket and registers A
        ActivityController<ScreenChatInPerson> c = Robolectric.buildActivity(ScreenChatInPerson.class, chatWith(a, b)).setup();
        ScreenChatInPerson chat = c.get();
        assertEquals("Bob", text(chat, R.id.friendName));
        assertEquals("them: Hi Ann", message(chat, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Both users must show status 1 so the server can deliver the sent message to B live.
        waitUntil(() -> backend.user(a).get("status").getAsInt() == 1 && backend.user(b).get("status").getAsInt() == 1);

        // The empty send adds nothing: "Hello Bob" becomes row 1 and the table holds only two
        // messages.
        chat.findViewById(R.id.btnSend).performClick(); // empty box: nothing is sent
        EditText box = chat.findViewById(R.id.msgBox);
        box.setText("Hello Bob");
        chat.findViewById(R.id.btnSend).performClick();
        assertEquals("", box.getText().toString());
        assertEquals("me: Hello Bob", message(chat, 1));
        waitUntil(() -> gotB.size() == 1);
        assertEquals("Hello Bob", gotB.get(0).getString("chatmessage"));
        // Two rows: the seeded message plus the one just sent.
        assertEquals(2, backend.table("messages").size());
        JsonObject kept = backend.table("messages").get(1).getAsJsonObject();
        // All three stored fields are joined into one string so a failure shows them together.
        assertEquals(a + ">" + b + " Hello Bob", kept.get("chatprofileid").getAsInt() + ">"
                + kept.get("chatrecieverprofileid").getAsInt() + " " + kept.get("chatmessage").getAsString());

        phoneB.emit("sendmessage", new JSONObject().put("chatprofileid", "" + b).put("chatrecieverprofileid", "" + a)
                .put("chatmessage", "How are you?").put("type", "msg"));
        assertEquals("them: How are you?", message(chat, 2));
        assertEquals(3, ((RecyclerView) chat.findViewById(R.id.chatBox)).getAdapter().getItemCount());
        long at = backend.table("messages").get(2).getAsJsonObject().get("chatdatetime").getAsLong();
        // The expected date uses the same formatter on the time the server stored for B's message.
        assertEquals(CommanClass.getDateFromUnixTimeStemp(at), text(row(chat, R.id.chatBox, 2), R.id.reciverMsgDate));

        chat.findViewById(R.id.btnBack).performClick();
        assertTrue(chat.isFinishing());
        c.pause().stop().destroy();
        // Destroying the screen must remove its receivemessage listener.
        assertFalse(mApp.socket.hasListeners("receivemessage"));
    }

    @Test
    public void chatListShowsFiltersAndOpensTheConversationWhichMarksItRead() {
        int a = backend.addUser("Ann", "Ann", "female"), b = backend.addUser("Bob", "Bob", "male");
        int cy = backend.addUser("Cy", "Cy", "male");
        signIn(a, "Ann", "female");
        backend.addMessage(cy, a, "Yo", "msg");
        backend.addMessage(a, backend.addUser("Dee", "Dee", "female"), "See you", "msg");
        backend.addMessage(a, b, "Hello Bob", "msg");
        // The seeded messages are Cy to A, A to Dee, A to Bob, then Bob to A last. Bob's row
        // therefore shows "How are you?", 1 unread message and that message's date.
        JsonObject last = backend.addMessage(b, a, "How are you?", "msg");
        long at = last.get("chatdatetime").getAsLong();
        Activity list = open(ScreenChat.class, new Intent());
        // Waits for at least two rows before filtering.
        row(list, R.id.chatlist, 1);
        list.findViewById(R.id.btn_search).performClick();
        EditText search = list.findViewById(R.id.searchBox);
        search.setText("bo");
        RecyclerView rows = list.findViewById(R.id.chatlist);
        waitUntil(() -> rows.getChildCount() == 1);
        View bob = rows.getChildAt(0);
        assertEquals("Bob|How are you?|1|" + CommanClass.getDateFromUnixTimeStemp(at), text(bob, R.id.userName) + "|"
                + text(bob, R.id.lastMsg) + "|" + text(bob, R.id.remainMsg) + "|" + text(bob, R.id.msgDateTime));
        // the row bound again for a conversation with nothing unread shows no count
        search.setText("dee");
        waitUntil(() -> text(rows.getChildAt(0), R.id.userName).equals("Dee"));
        assertEquals("", text(rows.getChildAt(0), R.id.remainMsg));
        search.setText("zz");
        // Checked without waiting, so the filter and the empty-state view update as the text
        // changes.
        assertEquals(View.VISIBLE, list.findViewById(R.id.noData).getVisibility());
        search.setText("BO");
        assertEquals(View.GONE, list.findViewById(R.id.noData).getVisibility());

        row(list, R.id.chatlist, 0).findViewById(R.id.mainContainer).performClick();
        Intent open = nextStarted();
        assertEquals(ScreenChatInPerson.class.getName(), open.getComponent().getClassName());
        assertEquals(a + "|" + b + "|" + last.get("chatroomid") + "|Bob", open.getStringExtra("username") + "|" + open.getStringExtra("friendname")
                + "|" + open.getStringExtra("roomid") + "|" + open.getStringExtra("name"));
        ScreenChatInPerson chat = open(ScreenChatInPerson.class, open);
        assertEquals("me: Hello Bob", message(chat, 0));
        assertEquals("them: How are you?", message(chat, 1));
        JSONObject chats = post("/call/GetAllChatHistory", "{\"profileid\":" + a + "}");
        // After Bob's conversation is opened, its unread count is 0 while Cy's stays at 1.
        assertEquals("[0,1]", "[" + unread(chats, b) + "," + unread(chats, cy) + "]");
    }

    static int unread(JSONObject chats, int with) {
        try {
            for (int i = 0; i < chats.getJSONArray("data").length(); i++)
                if (chats.getJSONArray("data").getJSONObject(i).getInt("profileid") == with)
                    return chats.getJSONArray("data").getJSONObject(i).getInt("unread");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // -1 means the person was not in the chat history.
        return -1;
    }
}
