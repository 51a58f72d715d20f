/*
 * Shows a full-screen interstitial ad while the app moves to another screen, trying ad networks in
 * a fixed order. Each public method first shows a cancellable "Loading AD" spinner, then starts
 * the target activity, then shows whichever ad is ready. The ads themselves live in static fields
 * on ScreenSplash: FBinterstitialAd and ADMOBInterstitialAd. Those fields are shared by every
 * call, and the listeners here destroy, replace and reload them after use. Results reach the
 * caller through OnIntertistialAdsListner. The plain variants try Facebook Audience Network, then
 * AdMob, then Unity Ads; the "WithoutElse" variants try Facebook only.
 */
package com.lorvafen.videocall.Ads;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Screen.ScreenSplash;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Holds no ad objects of its own. Every call reads and replaces the static ads on ScreenSplash, so
 * two instances share the same ads.
 */
public class FBPreLoadAds {

    /**
     * Spinner from the most recent Show call. Each call overwrites it, so a callback that fires
     * late closes whichever spinner this instance created last, not necessarily the one from its
     * own call.
     */
    private KProgressHUD hud;

    /**
     * Tries Facebook first. If Facebook is not loaded, it tries AdMob, then Unity Ads. If Facebook
     * is loaded but fails while showing, onError falls back to AdMob, and an AdMob load failure
     * falls back to Unity. `screen` must be an Activity class that can be resolved from
     * `activity`.
     */
    public void ShowIntertistialAds(final Activity activity, Class screen, final OnIntertistialAdsListner onAdsListner) {
        // The spinner shows before navigation starts and stays up until an ad callback or a
        // failure branch dismisses it. Because it is cancellable, the user can also close it by
        // hand.
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // The next screen is launched before any ad check. Navigation therefore happens whether an
        // ad shows, fails, or none is available, and the ad result only affects the listener
        // calls.
        Intent intent = new Intent(activity, screen);
        activity.startActivity(intent);
        // Any exception thrown synchronously below lands in the catch block. For example, if
        // ScreenSplash.FBinterstitialAd is still null, calling isAdLoaded throws a
        // NullPointerException, which is reported as onAllEmpty.
        try {
            if (ScreenSplash.FBinterstitialAd.isAdLoaded()) {
                // Passes an anonymous listener to the ad's load-config builder. Every callback
                // forwards to onAdsListner, and the dismiss and error callbacks also rotate or
                // fall back to other ads.
                ScreenSplash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // A displayed interstitial is reported as onAdsLoaded, so callers get that
                        // callback when the ad appears on screen, not only when it loads.
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Dismissal reports to the caller, closes the spinner, and then swaps in a
                        // new Facebook ad. The shown instance is destroyed and a fresh one built
                        // from the fb_app_Interstitial string resource starts loading, so a later
                        // call can find isAdLoaded true again.
                        onAdsListner.onAdsDismissed();
                        if (hud != null) {
                            hud.dismiss();
                        }
                        if (ScreenSplash.FBinterstitialAd != null) {
                            ScreenSplash.FBinterstitialAd.destroy();
                        }
                        String fb_intersitial_id = activity.getString(R.string.fb_app_Interstitial);
                        ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, fb_intersitial_id);
                        ScreenSplash.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Facebook reports an error, and its code is passed through. In this
                        // method the spinner is not closed here: it is closed later by the AdMob
                        // callbacks, or by the else branch when AdMob is not loaded either.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (ScreenSplash.ADMOBInterstitialAd.isLoaded()) {
                            // The listener is replaced before show, so the callbacks below belong
                            // to this call. They also replace whatever listener the AdMob ad held
                            // before.
                            ScreenSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // An AdMob load failure closes the spinner and tries Unity Ads
                                    // as the last fallback on this path. If Unity is not ready,
                                    // nothing more happens after onAdsFailedToLoad.
                                    onAdsListner.onAdsFailedToLoad(i);
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    // Unity ADS
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        // The Unity listener closes the spinner when the ad starts
                                        // or errors. When an ad finishes, whatever the
                                        // FinishState, it requests the same placement again so the
                                        // next call has one ready.
                                        UnityAds.addListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String s) {

                                            }

                                            @Override
                                            public void onUnityAdsStart(String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onUnityAdsFinish(String adUnitId, UnityAds.FinishState finishState) {
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }
                                        });

                                        // Readiness is checked again right before show, after the
                                        // listener is registered. If the placement stopped being
                                        // ready in between, no ad is shown.
                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    // On this fallback path, opening the AdMob ad also counts as
                                    // onAdsLoaded. In the direct AdMob branch further down,
                                    // onAdOpened is left empty.
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }

                                @Override
                                public void onAdClicked() {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onAdClosed() {
                                    // After the ad is closed, the spinner is dismissed, the caller
                                    // is told, and the same AdMob instance loads a new default
                                    // AdRequest for reuse.
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();
                                    ScreenSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onAdImpression() {
                                    // The super call keeps the base AdListener's impression
                                    // handling before the impression is forwarded to the caller.
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }
                            });
                            ScreenSplash.ADMOBInterstitialAd.show();
                        } else {
                            // Facebook errored and AdMob had nothing loaded. Only the spinner is
                            // closed: onAllEmpty is not called and no reload is requested.
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                // show runs after the listener is wired, so display, dismiss and error events go
                // through the callbacks above.
                ScreenSplash.FBinterstitialAd.show();
            } else {
                // Facebook has no ad ready, so AdMob is tried next with its own listener set.
                if (ScreenSplash.ADMOBInterstitialAd.isLoaded()) {
                    ScreenSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            onAdsListner.onAdsLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // AdMob failed to load. The spinner closes and the code stops: unlike
                            // the Facebook-error path, this branch does not go on to Unity.
                            onAdsListner.onAdsFailedToLoad(i);
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdClicked() {
                            onAdsListner.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            if (hud != null) {
                                hud.dismiss();
                            }
                            onAdsListner.onAdsDismissed();
                            // The AdMob instance reloads after being closed, so a later call's
                            // isLoaded check can pass.
                            ScreenSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            onAdsListner.onLoggingImpression();
                        }
                    });
                    ScreenSplash.ADMOBInterstitialAd.show();
                } else {
                    // Unity ADS
                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                        UnityAds.addListener(new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                                if (hud != null) {
                                    hud.dismiss();
                                }
                            }

                            @Override
                            public void onUnityAdsFinish(String adUnitId, UnityAds.FinishState finishState) {
                                // Requests the next Unity ad for the same placement id, whether
                                // the last one completed, was skipped or errored.
                                UnityAds.load(activity.getString(R.string.intersitialAd));
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                if (hud != null) {
                                    hud.dismiss();
                                }
                            }
                        });

                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                        }
                    } else {
                        // All three networks are empty. The caller gets onAllEmpty, the spinner
                        // closes, and a new Facebook ad is created and loaded. Any existing
                        // instance is destroyed first, so the next call has a chance at a Facebook
                        // ad.
                        onAdsListner.onAllEmpty();
                        if (hud != null) {
                            hud.dismiss();
                        }
                        if (ScreenSplash.FBinterstitialAd != null) {
                            ScreenSplash.FBinterstitialAd.destroy();
                        }
                        ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        ScreenSplash.FBinterstitialAd.loadAd();
                    }
                }
            }
        } catch (Exception e) {
            // A synchronous failure, for example a null static ad, is reported the same way as
            // "nothing available". The spinner is closed, but no ad is reloaded.
            onAdsListner.onAllEmpty();
            if (hud != null) {
                hud.dismiss();
            }
        }
    }

    /**
     * Same flow as ShowIntertistialAds, but only Facebook is used. AdMob and Unity are never
     * tried, and when Facebook is not loaded, the caller gets onAllEmpty at once.
     */
    public void ShowIntertistialAdsWithoutElse(final Activity activity, Class screen, final OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        Intent intent = new Intent(activity, screen);
        activity.startActivity(intent);
        try {
            if (ScreenSplash.FBinterstitialAd.isAdLoaded()) {
                // Unlike the waterfall variant, onError here just reports the code and closes the
                // spinner.
                ScreenSplash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        onAdsListner.onAdsDismissed();
                        if (hud != null) {
                            hud.dismiss();
                        }
                        if (ScreenSplash.FBinterstitialAd != null) {
                            ScreenSplash.FBinterstitialAd.destroy();
                        }
                        String fb_intersitial_id = activity.getString(R.string.fb_app_Interstitial);
                        // Each shown Facebook ad is replaced after dismissal, because the code
                        // always builds a new InterstitialAd instead of reloading the old one.
                        ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, fb_intersitial_id);
                        ScreenSplash.FBinterstitialAd.loadAd();

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // There is no fallback here. A Facebook error ends this call after the
                        // caller is told and the spinner closes.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                ScreenSplash.FBinterstitialAd.show();
            } else {
                // Facebook is not ready. The caller is told right away and a new Facebook load
                // starts, so a later call may succeed.
                onAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }
                if (ScreenSplash.FBinterstitialAd != null) {
                    ScreenSplash.FBinterstitialAd.destroy();
                }
                ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                ScreenSplash.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            onAdsListner.onAllEmpty();
            if (hud != null) {
                hud.dismiss();
            }
        }
    }

    /**
     * The same waterfall as ShowIntertistialAds, but the caller passes a ready-made Intent. That
     * lets extras or flags travel to the next screen. The intent is started before any ad check.
     */
    public void ShowIntertistialWithIntentAds(final Activity activity, Intent intent, final OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // The caller's intent is used as is. Any extras it carries reach the new activity whatever
        // the ad outcome.
        activity.startActivity(intent);
        try {
            if (ScreenSplash.FBinterstitialAd.isAdLoaded()) {
                ScreenSplash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Here the spinner is closed before the caller is told the ad was
                        // dismissed, the reverse of the order in ShowIntertistialAds.
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        if (ScreenSplash.FBinterstitialAd != null) {
                            ScreenSplash.FBinterstitialAd.destroy();
                        }
                        String fb_intersitial_id = activity.getString(R.string.fb_app_Interstitial);
                        ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, fb_intersitial_id);
                        ScreenSplash.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Unlike ShowIntertistialAds, the spinner closes as soon as Facebook
                        // errors, before the AdMob fallback is tried.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }
                        // If AdMob is not loaded on this error path, there is no else: the spinner
                        // is already closed, and nothing else is reported after onAdsFailedToLoad.
                        if (ScreenSplash.ADMOBInterstitialAd.isLoaded()) {
                            ScreenSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    onAdsListner.onAdsFailedToLoad(i);
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    // Unity ADS
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                        // Unity is used only after both Facebook and AdMob have
                                        // failed on this call. Start and error close any spinner
                                        // still showing.
                                        UnityAds.addListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String s) {

                                            }

                                            @Override
                                            public void onUnityAdsStart(String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onUnityAdsFinish(String adUnitId, UnityAds.FinishState finishState) {
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }
                                        });

                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdLeftApplication() {

                                }

                                @Override
                                public void onAdClicked() {
                                    onAdsListner.onAdClicked();
                                }

                                @Override
                                public void onAdClosed() {
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();
                                    // The AdMob ad loads again after closing, so the next call can
                                    // use it through isLoaded.
                                    ScreenSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }
                            });
                            ScreenSplash.ADMOBInterstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                ScreenSplash.FBinterstitialAd.show();
            } else {
                // Facebook was not loaded, so AdMob is tried directly. The AdMob callbacks then
                // report back and manage the spinner.
                if (ScreenSplash.ADMOBInterstitialAd.isLoaded()) {
                    ScreenSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            onAdsListner.onAdsLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // An AdMob load failure here ends with onAdsFailedToLoad and a closed
                            // spinner. Unity is not tried.
                            onAdsListner.onAdsFailedToLoad(i);
                            if (hud != null) {
                                hud.dismiss();
                            }
                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdClicked() {
                            onAdsListner.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            if (hud != null) {
                                hud.dismiss();
                            }
                            onAdsListner.onAdsDismissed();
                            ScreenSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            onAdsListner.onLoggingImpression();
                        }
                    });
                    ScreenSplash.ADMOBInterstitialAd.show();
                } else {
                    // Unity ADS
                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                        UnityAds.addListener(new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                                if (hud != null) {
                                    hud.dismiss();
                                }
                            }

                            @Override
                            public void onUnityAdsFinish(String adUnitId, UnityAds.FinishState finishState) {
                                UnityAds.load(activity.getString(R.string.intersitialAd));
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                if (hud != null) {
                                    hud.dismiss();
                                }
                            }
                        });

                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                        }
                    } else {
                        // Nothing is ready anywhere. The caller gets onAllEmpty and a new Facebook
                        // ad starts loading for later calls.
                        onAdsListner.onAllEmpty();
                        if (hud != null) {
                            hud.dismiss();
                        }
                        if (ScreenSplash.FBinterstitialAd != null) {
                            ScreenSplash.FBinterstitialAd.destroy();
                        }
                        ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        ScreenSplash.FBinterstitialAd.loadAd();
                    }
                }
            }
        } catch (Exception e) {
            // In both intent-based variants, the catch closes the spinner before calling
            // onAllEmpty.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }
    }

    /**
     * Takes a caller-built Intent and shows a Facebook ad only. A Facebook error or an unloaded ad
     * ends with the spinner closed and the matching callback.
     */
    public void ShowIntertistialWithIntentAdsWithoutElse(final Activity activity, Intent intent, final OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        activity.startActivity(intent);
        try {
            if (ScreenSplash.FBinterstitialAd.isAdLoaded()) {
                ScreenSplash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        if (ScreenSplash.FBinterstitialAd != null) {
                            ScreenSplash.FBinterstitialAd.destroy();
                        }
                        String fb_intersitial_id = activity.getString(R.string.fb_app_Interstitial);
                        ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, fb_intersitial_id);
                        // Replaces the shared Facebook ad after it has been shown, so ScreenSplash
                        // always holds an instance that is loading or loaded for the next call.
                        ScreenSplash.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // There is no fallback network in this variant, so an error just reports
                        // its code and closes the spinner.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });
                ScreenSplash.FBinterstitialAd.show();
            } else {
                // With no Facebook ad ready, the caller is told nothing is available, and a new
                // Facebook ad is created and loaded in the background.
                onAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }
                if (ScreenSplash.FBinterstitialAd != null) {
                    ScreenSplash.FBinterstitialAd.destroy();
                }
                ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                ScreenSplash.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }
    }


    /**
     * Callbacks through which the Show methods report ad outcomes. Several ad-network events map
     * to the same method, so one call here can stand for different underlying events.
     */
    public interface OnIntertistialAdsListner {
        /**
         * Called when an ad loads, is displayed or, on some paths, is opened. Callers should not
         * assume it fires exactly once or only before display.
         */
        void onAdsLoaded();

        /**
         * Called after an interstitial from any of the networks is closed by the user. The spinner
         * has been or is about to be dismissed.
         */
        void onAdsDismissed();

        /**
         * Receives the Facebook AdError code or the AdMob load-failure code, unchanged. Both kinds
         * of code come through this same method.
         */
        void onAdsFailedToLoad(int errorCode);

        /**
         * Forwarded from both the Facebook and the AdMob click callbacks.
         */
        void onAdClicked();

        /**
         * Forwarded from Facebook's onLoggingImpression and AdMob's onAdImpression.
         */
        void onLoggingImpression();

        /**
         * Called when no network had an ad to show, or when a Show call threw before it could show
         * one.
         */
        void onAllEmpty();
    }
}
