/*
 * Runs call, history and shop screens as user A against the local backend, with a raw socket.io
 * client on port 3001 acting as B's phone. users() creates both people and gives A coins on the
 * server and in preferences. phone() connects B, records each call event B receives under its name
 * in got, and waits until the server shows B with status 1. received() waits for an event and
 * removes it, while started() polls for the next started intent and checks its class. After each
 * test both B's socket and the app's shared mApp.socket are disconnected.
 */
package com.lorvafen.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvafen.videocall.Screen.*;
import com.lorvafen.videocall.VideoCall.ScreenPreview;
import com.lorvafen.videocall.SingalVideoCall.ProfileId;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Calls (the app as A, a plain socket as B's phone), the overlay, history, shop. */
public class CallsTest extends BackendTestBase {
    /**
     * Concurrent because socket callbacks write from the client's own thread while the test thread
     * polls. Keyed by event name, so only the latest payload of each event is kept.
     */
    final Map<String, JSONObject> got = new ConcurrentHashMap<>();
    /**
     * Null until phone() runs, which is why hangUp checks it.
     */
    Socket phoneB;

    @After
    public void hangUp() {
        if (phoneB != null) phoneB.disconnect();
        mApp.socket.disconnect();
    }

    /**
     * In these tests status 1 follows registration on the socket and status 2 follows accepting a
     * call.
     */
    static int status(int id) {
        return backend.user(id).get("status").getAsInt();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Two users; A (female) signed in on the app with coins on the server and in personCoins. */
    int[] users(String b, int coins) {
        // addUser returns the new profile id; A is female and B is male.
        int a = backend.addUser("Ann", "Ann", "female"), bb = backend.addUser(b, b, "male");
        backend.user(a).addProperty("coins", coins);
        signIn(a, "Ann", "female");
        // Mirrors the server balance in the app's local coin preference so both agree.
        PreferenceClass.putInt(RuntimeEnvironment.getApplication(), "personCoins", coins);
        return new int[]{a, bb};
    }

    /** B's phone: a plain socket registered as B that keeps the call events it receives. */
    void phone(int b) throws Exception {
        IO.Options o = new IO.Options();
        // forceNew gives B its own connection rather than reusing a cached one to the same
        // address.
        o.forceNew = true;
        phoneB = IO.socket("http://127.0.0.1:3001", o);
        for (String ev : new String[]{"requestforvideocall", "rejectvideocall", "acceptvideocall", "endvideocall"})
            phoneB.on(ev, args -> got.put(ev, (JSONObject) args[0]));
        phoneB.connect();
        // Registers the socket as B. Waiting for status 1 makes sure the server knows B before A's
        // screens send anything to B.
        phoneB.emit("connected", new JSONObject().put("username", "" + b));
        waitUntil(() -> status(b) == 1);
    }

    JSONObject received(String ev) {
        waitUntil(() -> got.containsKey(ev));
        // Removing the payload makes a later call for the same event wait for a new one; the first
        // test relies on this for a second requestforvideocall.
        return got.remove(ev);
    }

    void fromB(String ev, int b, int a) throws Exception {
        // Every event sent from B uses the same shape, with B as caller and both ids as strings.
        phoneB.emit(ev, new JSONObject().put("callerprofileid", "" + b).put("callrecieverprofileid", "" + a));
    }

    /** Opens a screen as the app does: its onResume connects the socket and registers A. */
    <T extends Activity> T openRegistered(Class<T> cls, int me) {
        T screen = open(cls, new Intent());
        // Two seconds of looper time let the screen's posted connect and registration run; the
        // server is then polled until A shows status 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> status(me) == 1);
        return screen;
    }

    static Intent started(Class<?> cls) {
        // A one-element array lets the lambda keep the intent it polled. Since waitUntil stops at
        // the first non-null value, only the first started activity is checked.
        Intent[] next = {null};
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void callFromFriendListIsAnsweredEndedThenDeclined() throws Exception {
        int[] u = users("Bob", 100);
        backend.addFriend(u[0], u[1], 1);
        phone(u[1]);
        Activity friends = openRegistered(ScreenFriend.class, u[0]);
        waitUntil(() -> friends.findViewById(R.id.btn_Videocall) != null);
        friends.findViewById(R.id.btn_Videocall).performClick();
        Intent call = started(ProfileId.class);
        assertEquals("caller", call.getStringExtra("type"));
        assertEquals("" + u[1], call.getStringExtra("friendid"));
        // A started with 100 coins, so placing the call took 30 from the server balance.
        assertEquals(70, backend.user(u[0]).get("coins").getAsInt());

        // The controller is kept so the screen can be paused, stopped and destroyed after the call
        // ends.
        ActivityController<ProfileId> c = Robolectric.buildActivity(ProfileId.class, call).setup();
        ProfileId screen = c.get();
        assertEquals("" + u[0], received("requestforvideocall").getString("callerprofileid"));
        assertEquals("Calling...", text(screen, R.id.callStatus));
        waitUntil(() -> text(screen, R.id.friendName).equals("Bob"));
        fromB("acceptvideocall", u[1], u[0]);
        waitUntil(() -> text(screen, R.id.callStatus).startsWith("Connected"));
        // Three seconds of looper time move the call timer on. A range of 00:01 to 00:09 is
        // accepted because the timer starts whenever the accept is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(text(screen, R.id.callStatus).matches("Connected 00:0[1-9]"));
        JSONObject history = post("/call/GetAllVideoCallHistory", "{\"profileid\":" + u[0] + "}");
        assertEquals(u[1], history.getJSONArray("data").getJSONObject(0).getInt("profileid"));
        screen.findViewById(R.id.btnEndCall).performClick();
        assertEquals("" + u[1], received("endvideocall").getString("callrecieverprofileid"));
        assertTrue(screen.isFinishing());
        // Destroys the first call screen before the same intent is dialed again, so only the new
        // screen listens.
        c.pause().stop().destroy();

        // The same "caller" intent redials; B's reject must finish the screen and leave "Call
        // declined".
        ProfileId again = Robolectric.buildActivity(ProfileId.class, call).setup().get();
        received("requestforvideocall");
        fromB("rejectvideocall", u[1], u[0]);
        waitUntil(again::isFinishing);
        assertEquals("Call declined", text(again, R.id.callStatus));
    }

    @Test
    public void incomingCallOverlayRejectsThenAcceptsAndFriendEnds() throws Exception {
        // A has 0 coins here, and answering an incoming call still proceeds.
        int[] u = users("Carl", 0);
        phone(u[1]);
        Activity friends = openRegistered(ScreenFriend.class, u[0]);
        View overlay = friends.findViewById(R.id.callLayout);
        fromB("requestforvideocall", u[1], u[0]);
        waitUntil(() -> overlay.getVisibility() == View.VISIBLE);
        assertEquals("Carl", text(friends, R.id.incomeingProfileName));
        friends.findViewById(R.id.btnRejectCall).performClick();
        // The rejecting side sends its own id as callerprofileid.
        assertEquals("" + u[0], received("rejectvideocall").getString("callerprofileid"));
        assertEquals(View.GONE, overlay.getVisibility());

        fromB("requestforvideocall", u[1], u[0]);
        waitUntil(() -> overlay.getVisibility() == View.VISIBLE);
        friends.findViewById(R.id.btnAcceptCall).performClick();
        Intent answer = started(ProfileId.class);
        // The answering side opens the call screen with type "recive", where dialing used
        // "caller".
        assertEquals("recive", answer.getStringExtra("type"));
        ProfileId screen = open(ProfileId.class, answer);
        assertEquals("" + u[1], received("acceptvideocall").getString("callrecieverprofileid"));
        // Answered calls show the timer at once, and the server marks A as in a call with status
        // 2.
        assertEquals("Connected 00:00", text(screen, R.id.callStatus));
        assertEquals(2, status(u[0]));
        fromB("endvideocall", u[1], u[0]);
        waitUntil(screen::isFinishing);
    }

    @Test
    public void lowBalanceRechargeOpensShopWhosePaymentFails() throws Exception {
        // With 10 coins, the video call button on the history screen opens the low-balance dialog
        // instead of a call.
        int a = users("Dan", 10)[0];
        backend.addOffer("Starter pack", "Rs 10", 100);
        Activity history = open(ScreenHistory.class, new Intent());
        history.findViewById(R.id.btn_Videocall).performClick();
        Dialog low = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) low.findViewById(R.id.myCoins)).getText().toString());
        low.findViewById(R.id.btnRecharge).performClick();
        Intent shopIntent = started(ScreenShop.class);
        assertEquals("Chat", shopIntent.getStringExtra("page"));

        Activity shop = open(ScreenShop.class, shopIntent);
        waitUntil(() -> shop.findViewById(R.id.btnBuy) != null);
        assertEquals("Starter pack", text(shop, R.id.offerName));
        shop.findViewById(R.id.btnBuy).performClick();
        // The payment does not go through. The checks below show no coins were added on screen, in
        // A's server balance or in the coins table.
        waitUntil(() -> shop.findViewById(R.id.paymentFail).getVisibility() == View.VISIBLE);
        assertEquals("10", text(shop, R.id.myCoins));
        assertEquals(10, backend.user(a).get("coins").getAsInt());
        assertEquals(0, backend.table("coins").size());
    }

    @Test
    public void historyListsPeopleAndSendsReportFollowAndFriendRequest() throws Exception {
        int[] u = users("Eve", 0);
        // A recorded call between A and Eve gives the history screen one row.
        backend.addCall(u[0], u[1]);
        Activity history = open(ScreenHistory.class, new Intent());
        waitUntil(() -> history.findViewById(R.id.personName) != null);
        assertEquals("Eve", text(history, R.id.personName));

        history.findViewById(R.id.btnReport).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.reason2).performClick();
        report.findViewById(R.id.btnSubmit).performClick();
        // Picking reason2 and submitting stores a report whose text contains "Pornography".
        waitUntil(() -> backend.table("reports").toString().contains("Pornography"));
        history.findViewById(R.id.btnFollow).performClick();
        waitUntil(() -> backend.table("follows").size() == 1);
        history.findViewById(R.id.btnFriendResuqest).performClick();
        // A friend request is stored with Eve's id as rprofileid.
        waitUntil(() -> backend.table("friends").toString().contains("\"rprofileid\":" + u[1]));
        assertEquals(u[1], backend.table("follows").get(0).getAsJsonObject().get("whomfollow").getAsInt());

        // when the server fails, each request lets go of the loader and says so
        withServerErrors(() -> {
            // While the API is redirected to "/down", each click must end with the error toast and
            // no loader on screen.
            failsAndSaysSo(() -> history.findViewById(R.id.btnFollow).performClick());
            failsAndSaysSo(() -> history.findViewById(R.id.btnFriendResuqest).performClick());
        });
    }

    @Test
    public void closedScreensStopListeningForCalls() {
        // Each of these 11 screens must add a requestforvideocall listener when set up and remove
        // it when destroyed; the failure message names the screen.
        users("Ike", 0);
        Class<?>[] screens = {ScreenPreview.class, ScreenChat.class, ScreenFriend.class, ScreenHistory.class, ScreenMyprofile.class,
                ScreenFollower.class, ScreenFollowing.class, ScreenItemInventory.class, ScreenSharEarn.class, ScreenVersion.class, ScreenFaq.class};
        for (Class<?> cls : screens) {
            // An unchecked cast, because the array holds different Activity classes.
            ActivityController<?> c = Robolectric.buildActivity((Class<Activity>) cls, HomeTest.home()).setup();
            assertTrue(mApp.socket.hasListeners("requestforvideocall"));
            c.pause().stop().destroy();
            assertFalse(cls.getSimpleName(), mApp.socket.hasListeners("requestforvideocall"));
        }
    }

    @Test
    public void callWhoseCallerCannotBeLookedUpIsStillShown() throws Exception {
        int[] u = users("Hal", 0);
        phone(u[1]);
        for (Class<?> cls : new Class<?>[]{ScreenSharEarn.class, ScreenFollower.class}) {
            ActivityController<?> c = Robolectric.buildActivity((Class<Activity>) cls, new Intent()).setup();
            Activity screen = (Activity) c.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitUntil(() -> status(u[0]) == 1);
            // Only the incoming request runs under server errors, so the caller lookup fails while
            // the reject below uses the normal API again.
            withServerErrors(() -> {
                fromB("requestforvideocall", u[1], u[0]);
                waitUntil(() -> screen.findViewById(R.id.callLayout).getVisibility() == View.VISIBLE);
            });
            // The overlay still appears when the lookup fails, with an empty caller name.
            assertEquals("", text(screen, R.id.incomeingProfileName));
            screen.findViewById(R.id.btnRejectCall).performClick();
            assertEquals("" + u[0], received("rejectvideocall").getString("callerprofileid"));
            c.pause().stop().destroy();
        }
    }

    @Test
    public void callArrivingWhileTheFriendListLoadsLeavesTheLoadRunning() throws Exception {
        int[] u = users("Gus", 0);
        backend.addFriend(u[0], u[1], 1);
        phone(u[1]);
        // the server is still reading another phone's request: it answers nothing else until then
        java.net.Socket other = new java.net.Socket("127.0.0.1", 3000);
        // The headers announce a 2-byte body that is not sent yet, which keeps the server waiting
        // on this request.
        other.getOutputStream().write("POST /user/SearchUser HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: 2\r\n\r\n".getBytes());
        // Half a second of real time lets the server accept and begin reading this request before
        // the app's own requests arrive.
        Thread.sleep(300);
        ScreenFriend friends = open(ScreenFriend.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> status(u[0]) == 1);
        fromB("requestforvideocall", u[1], u[0]);
        // A click listener on the overlay shows the call handler has run while the friend list
        // request is still stuck. Visibility is only checked after the server is released.
        waitUntil(() -> friends.findViewById(R.id.callLayout).hasOnClickListeners());
        other.getOutputStream().write("{}".getBytes());
        // Blocks until the server starts answering, so it has finished that request before the
        // socket is closed.
        other.getInputStream().read();
        other.close();
        waitUntil(() -> friends.findViewById(R.id.callLayout).getVisibility() == View.VISIBLE);
        assertFalse(loaderShown());
        // The friend list load finished despite the call arriving mid-load, showing the single
        // friend with no loader left.
        assertEquals(1, ((RecyclerView) friends.findViewById(R.id.friend_data)).getAdapter().getItemCount());
    }
}
