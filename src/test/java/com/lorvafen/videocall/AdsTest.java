/*
 * Runs the real screens, ad helpers and messaging service under Robolectric, where no ad network
 * has any fill. Before each test the splash screen is set up, so the static interstitials the
 * helpers read exist, and the record of started activities is cleared. The push tests feed a
 * message straight into the messaging service and check the single notification it posts. The ad
 * tests record helper callbacks in a Heard listener, then check which activity starts, whether the
 * loader dialog is showing and whether the static interstitial was replaced.
 */
package com.lorvafen.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvafen.videocall.Ads.AdmobPreLoadAds;
import com.lorvafen.videocall.Ads.FBPreLoadAds;
import com.lorvafen.videocall.Ads.NoActivityPreLoadAds;
import com.lorvafen.videocall.AppServices.FirebaseService;
import com.lorvafen.videocall.Screen.ScreenDetails;
import com.lorvafen.videocall.Screen.ScreenFaq;
import com.lorvafen.videocall.Screen.ScreenFriend;
import com.lorvafen.videocall.Screen.ScreenHistory;
import com.lorvafen.videocall.Screen.ScreenMyprofile;
import com.lorvafen.videocall.Screen.ScreenSplash;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push messages and ads: the ad networks have nothing to give here. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The test application, which the screens, the service and the shadows queried below all
     * share.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher loads the two interstitials the ad helpers read. */
    @Before
    public void splash() {
        Robolectric.buildActivity(ScreenSplash.class).setup();
        // Clears what the splash screen started, so each test sees only the activities it causes
        // itself.
        shadowOf(app).clearNextStartedActivities();
    }

    private Notification push(RemoteMessage message) {
        // The service is built through Robolectric so that it has a context, and onMessageReceived
        // is called on it directly.
        Robolectric.setupService(FirebaseService.class).onMessageReceived(message);
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Each message must post exactly one notification.
        assertEquals(1, all.size());
        Notification n = all.get(0);
        // The channel id and small icon are the fixed values the service uses for every push.
        assertEquals("com.randomgirlchat.livechat.Activity.SplashActivity", n.getChannelId());
        assertEquals(R.drawable.logo, n.getSmallIcon().getResId());
        return n;
    }

    @Test
    public void dataMessageShowsItsTitleAndBody() {
        // A data-only message: the title and body come from its data map.
        Notification n = push(new RemoteMessage.Builder("x@gcm").addData("title", "New friend").addData("body", "Ann wants to be friends").build());
        assertEquals("New friend", n.extras.getString(Notification.EXTRA_TITLE));
        // EXTRA_TEXT can hold a CharSequence, so it is turned into a String before the comparison.
        assertEquals("Ann wants to be friends", "" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void notificationMessageShowsItsTitleAndBody() {
        // The keys firebase-messaging reads for a notification payload ("gcm.n.e" marks one).
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", "Call missed");
        b.putString("gcm.n.body", "Bob called you");
        Notification n = push(new RemoteMessage(b));
        assertEquals("Call missed", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bob called you", "" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Records what an ad helper tells its caller, and which Unity ad starts. */
    static class Heard implements FBPreLoadAds.OnIntertistialAdsListner, AdmobPreLoadAds.OnIntertistialAdsListner,
            NoActivityPreLoadAds.OnIntertistialAdsListner, IUnityAdsListener {
        /**
         * Each callback appends its word, so the string shows both which callbacks fired and in
         * what order; for example, "empty empty " means two empty calls.
         */
        String seen = "";
        public void onAdsLoaded() { seen += "loaded "; }
        public void onAdsDismissed() { seen += "dismissed "; }
        public void onAdsFailedToLoad(int errorCode) { seen += "failed "; }
        public void onAdClicked() { seen += "clicked "; }
        public void onLoggingImpression() { seen += "impression "; }
        public void onAllEmpty() { seen += "empty "; }
        /**
         * Ready, finish and error are not recorded; only a Unity start counts.
         */
        public void onUnityAdsReady(String id) { }
        public void onUnityAdsStart(String id) { seen += "unity "; }
        public void onUnityAdsFinish(String id, UnityAds.FinishState state) { }
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) { }
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted callbacks and delayed work finish
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nonSubscriberMovesPastEmptyAds() {
        Activity faq = Robolectric.buildActivity(ScreenFaq.class).setup().get();
        // The current instance is kept so the test can check that the helper replaces it after
        // finding nothing loaded.
        Object old = ScreenSplash.FBinterstitialAd;
        Heard h = new Heard();
        new FBPreLoadAds().ShowIntertistialAds(faq, ScreenMyprofile.class, h);
        // With no ad loaded, the helper goes straight to the target screen.
        assertEquals(ScreenMyprofile.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("empty ", h.seen);
        // The loader dialog is already dismissed by the time the next screen starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ScreenSplash.FBinterstitialAd);
        // A new instance shows that the helper started loading a replacement.
        assertNotSame(old, ScreenSplash.FBinterstitialAd);

        // The other two orders end in the same nothing-loaded branch.
        old = ScreenSplash.FBinterstitialAd;
        new AdmobPreLoadAds().ShowIntertistialAds(faq, ScreenMyprofile.class, h);
        new NoActivityPreLoadAds().FBAdmobShowIntertistialAds(faq, h);
        // Each of the three helpers adds one "empty" to the shared listener.
        assertEquals("empty empty empty ", h.seen);
        assertNotSame(old, ScreenSplash.FBinterstitialAd);
    }

    @Test
    public void loadedAudienceNetworkAdGoesBeforeUnity() {
        Activity faq = Robolectric.buildActivity(ScreenFaq.class).setup().get();
        // Both an Audience Network and a Unity ad loaded (AdMob, real, never is): the first is shown.
        UnityAds.readyForTest(app.getString(R.string.intersitialAd));
        try {
            Heard fb = new Heard();
            UnityAds.addListener(fb);
            // Marking the Audience Network ad as loaded makes the helper show it and report
            // "loaded" without reaching Unity.
            ScreenSplash.FBinterstitialAd.loadedForTest();
            new FBPreLoadAds().ShowIntertistialAds(faq, ScreenMyprofile.class, fb);
            idle();
            assertEquals("loaded ", fb.seen);
            // The loader dialog is still showing while the loaded ad is on screen.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            // Without it, Unity's is shown (its start dismisses the HUD).
            Heard unity = new Heard();
            UnityAds.addListener(unity);
            // A new ad that was never loaded takes its place, so the helper falls through to
            // Unity.
            ScreenSplash.FBinterstitialAd = new com.facebook.ads.InterstitialAd(faq, "unloaded");
            new FBPreLoadAds().ShowIntertistialAds(faq, ScreenMyprofile.class, unity);
            idle();
            // Only the Unity start was heard, with no "empty" and no "loaded".
            assertEquals("unity ", unity.seen);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            UnityAds.readyForTest(null);
        }
    }

    @Test
    public void subscriberSkipsTheAds() {
        // commit writes at once, so the screen created next already reads the subscribed flag.
        app.getSharedPreferences("videocall", Context.MODE_PRIVATE).edit().putBoolean("userSubscribed", true).commit();
        Activity faq = Robolectric.buildActivity(ScreenFaq.class).setup().get();
        Object old = ScreenSplash.FBinterstitialAd;
        faq.onBackPressed(); // a subscriber's way back, as written, leads to ScreenFriend
        assertEquals(ScreenFriend.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A subscriber never gets a loader dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // The interstitial is the same instance as before, so nothing new was loaded.
        assertSame(old, ScreenSplash.FBinterstitialAd);
    }

    @Test
    public void bannerChainsLeaveScreensWorking() {
        Intent in = new Intent(app, ScreenDetails.class).putExtra("DeviceId", "d").putExtra("Usertype", "mobile")
                .putExtra("Firstname", "").putExtra("Lastname", "").putExtra("Email", "");
        ScreenDetails details = Robolectric.buildActivity(ScreenDetails.class, in).setup().get();
        // Both screens are created before the looper idles, so their banner chains run side by
        // side.
        ScreenHistory history = Robolectric.buildActivity(ScreenHistory.class).setup().get();
        idle();
        // Audience Network had no fill, so each chain built its AdMob banner. Real AdMob fails here
        // (no Play services) after a while: its failure is reported at once, and the chain goes on
        // to Unity, which has no banner either.
        for (AdView admob : new AdView[] {details.admob_banner250, history.admob_banner250}) {
            // Triggers the AdMob listener's failure at once instead of waiting for the real
            // request to fail.
            admob.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
        idle();
        for (Activity a : new Activity[] {details, history}) {
            // With every network failing, the banner area is hidden and all three containers hold
            // no views.
            assertEquals(View.GONE, a.findViewById(R.id.banner).getVisibility());
            assertEquals(0, ((ViewGroup) a.findViewById(R.id.banner_250)).getChildCount());
            assertEquals(0, ((ViewGroup) a.findViewById(R.id.native_banner_ad_container)).getChildCount());
            // The failed banners leave both screens open.
            assertFalse(a.isFinishing());
        }
    }
}
