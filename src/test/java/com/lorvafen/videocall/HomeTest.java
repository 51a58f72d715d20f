/*
 * Checks navigation and display on the home side: the bottom bar, the profile page's counts and
 * links, the settings pages, and an incoming call that reaches the home screen over a socket.
 * Navigation is checked by draining the recorded started intents, clicking, and comparing the next
 * intent's target class. Coins and follower counts are seeded through the backend's endpoints,
 * then read from both the views and the stored preference.
 */
package com.lorvafen.videocall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvafen.videocall.Screen.*;
import com.lorvafen.videocall.SingalVideoCall.ProfileId;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.VideoCall.ScreenPreview;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home tab and the bar, my profile and its ways on, the settings pages. */
public class HomeTest extends BackendTestBase {
    /**
     * Menus and tabs are parallel arrays: menu m is expected to start TABS[m].
     */
    static final int[] MENUS = {R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu5};
    static final Class<?>[] TABS = {ScreenPreview.class, ScreenChat.class, ScreenFriend.class, ScreenHistory.class, ScreenMyprofile.class};

    static Intent home() {
        // Extras the home screen is opened with; the back-press check expects the gender extra to
        // come back.
        return new Intent().putExtra("userName", "1").putExtra("userGnder", "male");
    }

    /**
     * Empties the queue of recorded starts so the next read belongs to the coming click.
     */
    static void drain() {
        while (nextStarted() != null) ;
    }

    /** Clicks the view and returns the screen that was started, checking its class. */
    static Intent click(Activity a, int id, Class<?> expected) {
        // Without draining, an earlier start would be read and the class check would fail.
        drain();
        a.findViewById(id).performClick();
        Intent next = nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void barMovesBetweenAllTabsAndBackGoesHome() {
        signIn(login("home-bar", "Bar", "male"), "Bar", "male");
        for (int t = 0; t < TABS.length; t++) {
            // odd tabs as a subscriber (straight on), the others through the ad helper
            RuntimeEnvironment.getApplication().getSharedPreferences("videocall", 0).edit().putBoolean("userSubscribed", t % 2 == 1).commit();
            Activity tab = open((Class<Activity>) TABS[t], home());
            for (int m = 0; m < MENUS.length; m++)
                if (m != t)
                    click(tab, MENUS[m], TABS[m]);
            // Home itself has no back-to-home step.
            if (t > 0) {
                drain();
                tab.onBackPressed();
                Intent back = nextStarted();
                assertEquals(ScreenPreview.class.getName(), back.getComponent().getClassName());
                // Back carries the same gender that home() supplied.
                assertEquals("male", back.getStringExtra("userGnder"));
            }
        }
    }

    @Test
    public void homeAndProfileShowTheServersCoinsAndOpenTheProfilePages() throws Exception {
        int me = login("home-coins", "Coinsy", "female"), fan = login("home-fan", "Fan", "male");
        signIn(me, "Coinsy", "female");
        // 120 coins come in as an Entry and 30 later go out as an Exit, so the profile must show
        // 90.
        post("/coins/AddCoinsHistoryToProfile", "{\"profileid\":" + me + ",\"coins\":120,\"transactionreason\":\"t\",\"expencetype\":\"Entry\"}");
        post("/follower/SendFollowRequest", "{\"whofollow\":" + fan + ",\"whomfollow\":" + me + "}");

        ScreenPreview home = open(ScreenPreview.class, home());
        waitUntil(() -> text(home, R.id.myCoins).equals("120"));
        assertEquals("Coinsy", text(home, R.id.userNickName));
        // The home screen also stores the balance under personCoins.
        assertEquals(120, PreferenceClass.getInt(home, "personCoins"));

        post("/coins/AddCoinsHistoryToProfile", "{\"profileid\":" + me + ",\"coins\":30,\"transactionreason\":\"t\",\"expencetype\":\"Exit\"}");
        ScreenMyprofile profile = open(ScreenMyprofile.class, new Intent());
        waitUntil(() -> text(profile, R.id.myCoins).equals("90"));
        assertEquals(90, PreferenceClass.getInt(profile, "personCoins"));
        assertEquals("Coinsy", text(profile, R.id.userNickName));
        // Fan's follow gives one follower, and this user follows nobody.
        assertEquals("1", text(profile, R.id.followersCount));
        assertEquals("0", text(profile, R.id.followingCount));

        // Parallel arrays: button i must start pages[i].
        int[] buttons = {R.id.btnFollower, R.id.btnFollowing, R.id.btnGifts, R.id.btnShareEarn, R.id.btnSpin, R.id.btnSlot, R.id.btnScratch, R.id.btnSetting};
        Class<?>[] pages = {ScreenFollower.class, ScreenFollowing.class, ScreenItemInventory.class, ScreenSharEarn.class, ScreenSpin.class, ScreenSlot.class, ScreenScratch.class, ScreenSetting.class};
        for (int i = 0; i < buttons.length; i++)
            click(profile, buttons[i], pages[i]);
        // The shop is told it was opened from the profile.
        assertEquals("Profile", click(profile, R.id.btnShop, ScreenShop.class).getStringExtra("page"));
    }

    @Test
    public void settingsOpenEachPageWithItsContent() {
        signIn(login("home-set", "Setter", "male"), "Setter", "male");
        ScreenSetting setting = open(ScreenSetting.class, new Intent());
        click(setting, R.id.btnBlocklist, ScreenBlocklist.class);
        click(setting, R.id.btnFaq, ScreenFaq.class);
        click(setting, R.id.btnBack, ScreenMyprofile.class);

        // The terms and privacy buttons start the same screen; the intent from each click decides
        // its title and text.
        ScreenPrivacy terms = open(ScreenPrivacy.class, click(setting, R.id.btnTerms, ScreenPrivacy.class));
        assertEquals("Terms of Use", text(terms, R.id.title));
        assertEquals(terms.getString(R.string.terms_text), text(terms, R.id.textcontent));
        ScreenPrivacy privacy = open(ScreenPrivacy.class, click(setting, R.id.btnPrivacy, ScreenPrivacy.class));
        assertEquals("Privacy Policy", text(privacy, R.id.title));
        assertEquals(privacy.getString(R.string.privacy_text), text(privacy, R.id.textcontent));

        ScreenPrivacyPolicy policy = open(ScreenPrivacyPolicy.class, click(setting, R.id.btnPolicy, ScreenPrivacyPolicy.class));
        // The policy page loads a fixed address into its WebView.
        assertEquals("https://privacy-policy.example/home", shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());

        ScreenVersion version = open(ScreenVersion.class, click(setting, R.id.btnVersion, ScreenVersion.class));
        assertEquals("1.5", text(version, R.id.versionName));
        assertEquals("6", text(version, R.id.versionCode));
        click(version, R.id.btnBack, ScreenSetting.class);
    }

    @Test
    public void incomingCallOnHomeShowsTheCallerAndRejectTellsThem() throws Exception {
        int me = login("home-callee", "Callee", "male"), caller = login("home-caller", "Caller", "female");
        signIn(me, "Callee", "male");
        open(ScreenSplash.class, new Intent()); // from the launcher, as the app starts
        // The splash routes a signed-in user home, and that recorded intent is the one opened.
        ScreenPreview home = open(ScreenPreview.class, nextStarted());
        // The test idles the looper two seconds, then waits until the server reports status 1 for
        // this profile. The call is placed only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> post("/user/GetProfileDetail", "{\"profileid\":" + me + "}").optJSONObject("data").optInt("status") == 1);

        AtomicReference<JSONObject> rejected = new AtomicReference<>();
        // A separate socket client plays the caller.
        Socket phone = IO.socket("http://127.0.0.1:3001");
        // The listener is attached before connecting so the reply cannot be missed.
        phone.on("rejectvideocall", a -> rejected.set((JSONObject) a[0]));
        phone.connect();
        // The caller first registers under its profile id, sent as a string, then asks to call me.
        phone.emit("connected", new JSONObject().put("username", "" + caller));
        phone.emit("requestforvideocall", new JSONObject().put("callerprofileid", "" + caller).put("callrecieverprofileid", "" + me));
        View overlay = home.findViewById(R.id.callLayout);
        waitUntil(() -> overlay.getVisibility() == View.VISIBLE);
        assertEquals("Caller", text(home, R.id.incomeingProfileName));
        home.findViewById(R.id.btnRejectCall).performClick();
        waitUntil(() -> rejected.get() != null);
        // The reject reply carries the rejecting user's id in its callerprofileid field, and the
        // overlay hides again.
        assertEquals("" + me, rejected.get().getString("callerprofileid"));
        assertEquals(View.GONE, overlay.getVisibility());
        // Closes the caller's connection so it does not outlive the test.
        phone.close();
    }
}
