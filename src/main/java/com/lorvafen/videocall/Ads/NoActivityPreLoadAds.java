/*
 * Shows one interstitial ad from whichever of two shared, preloaded ads is ready, trying the
 * Facebook ad or the AdMob ad first depending on the method called. Both methods read and replace
 * the static ScreenSplash.FBinterstitialAd and ScreenSplash.ADMOBInterstitialAd, so those must
 * exist before either method runs. A null there throws inside the try and is reported as
 * onAllEmpty. Each network's callbacks are forwarded to the caller's OnIntertistialAdsListner.
 * After a dismissal, or when nothing is ready, the Facebook ad is rebuilt or reloaded so a later
 * call can find it loaded.
 */
package com.lorvafen.videocall.Ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Screen.ScreenSplash;

public class NoActivityPreLoadAds {
    /**
     * Callbacks through which both show methods report progress; events from either network arrive
     * here, so a caller gets the same callback set whichever ad is shown.
     */
    public interface OnIntertistialAdsListner {
        /**
         * Called when the shown ad is displayed or opened, and also from the networks' load
         * callbacks.
         */
        void onAdsLoaded();

        /**
         * Receives only AdMob's integer error code; Facebook errors are reported as onAdsDismissed
         * instead.
         */
        void onAdsFailedToLoad(int code);

        /**
         * Called when an ad closes and also when a Facebook ad reports an error, so the caller can
         * continue in either case.
         */
        void onAdsDismissed();

        void onAdClicked();

        void onLoggingImpression();

        /**
         * Called when neither ad is loaded, or when any exception is thrown while choosing and
         * showing an ad.
         */
        void onAllEmpty();
    }

    /**
     * Tries the Facebook ad first and, if it reports an error, falls back to the AdMob ad when
     * that one is loaded.
     */
    public void FBAdmobShowIntertistialAds(Activity activity, final OnIntertistialAdsListner onAdsListner) {
        try {
            // Calling isAdLoaded on a null Facebook ad throws a NullPointerException, which the
            // catch below turns into onAllEmpty.
            if (ScreenSplash.FBinterstitialAd.isAdLoaded()) {
                InterstitialAdListener adListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Reports the dismissal to the caller before the shared Facebook ad is
                        // cleaned up.
                        onAdsListner.onAdsDismissed();
                        if (ScreenSplash.FBinterstitialAd != null) {
                            ScreenSplash.FBinterstitialAd.destroy();
                        }
                        ScreenSplash.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A Facebook error reports onAdsDismissed first, then shows the AdMob ad
                        // only if it is already loaded, so the caller may get onAdsDismissed
                        // followed by the AdMob ad's own callbacks.
                        onAdsListner.onAdsDismissed();
                        if (ScreenSplash.ADMOBInterstitialAd.isLoaded()) {
                            // Replaces any earlier listener on the shared AdMob ad so its events
                            // reach this call's caller.
                            ScreenSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    onAdsListner.onAdsFailedToLoad(i);
                                }

                                @Override
                                public void onAdOpened() {
                                    // Unlike the AdMob branch below, opening here counts as
                                    // onAdsLoaded.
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
                                    onAdsListner.onAdsDismissed();
                                    // A fresh request reloads the shared AdMob ad right after it
                                    // closes, ready for the next call.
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
                };
                // adListener is passed to the builder returned by buildLoadAdConfig, and show then
                // displays the already-loaded ad.
                ScreenSplash.FBinterstitialAd.buildLoadAdConfig().withAdListener(adListener);
                ScreenSplash.FBinterstitialAd.show();
            } else if (ScreenSplash.ADMOBInterstitialAd.isLoaded()) {
                ScreenSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        onAdsListner.onAdsFailedToLoad(i);
                    }

                    // Left empty, so in this branch the caller gets onAdsLoaded only from
                    // onAdLoaded.
                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        onAdsListner.onAdsDismissed();
                        ScreenSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }
                });
                ScreenSplash.ADMOBInterstitialAd.show();
            } else {
                // Neither ad is ready: the caller is told at once, then only the Facebook ad is
                // rebuilt from the fb_app_Interstitial string resource and starts loading, while
                // the AdMob ad is left as it is.
                onAdsListner.onAllEmpty();
                if (ScreenSplash.FBinterstitialAd != null) {
                    ScreenSplash.FBinterstitialAd.destroy();
                }

                // activity serves here only as the context and the source of the placement string.
                ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                ScreenSplash.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            // Any exception, including one from a null shared ad, is reported as onAllEmpty.
            onAdsListner.onAllEmpty();
        }
    }

    /**
     * Same as FBAdmobShowIntertistialAds with the order reversed: AdMob first, then Facebook.
     */
    public void AdmobFBShowIntertistialAds(Activity activity, final OnIntertistialAdsListner onAdsListner) {
        // AdMob is tried first; the Facebook fallback sits in the AdMob load-failure callback
        // rather than in an error callback.
        try {
            if (ScreenSplash.ADMOBInterstitialAd.isLoaded()) {
                ScreenSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // The error code is forwarded before the Facebook ad is tried, so the
                        // caller sees onAdsFailedToLoad even when the fallback then shows an ad.
                        onAdsListner.onAdsFailedToLoad(i);
                        if (ScreenSplash.FBinterstitialAd.isAdLoaded()) {
                            ScreenSplash.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    onAdsListner.onAdsDismissed();
                                    if (ScreenSplash.FBinterstitialAd != null) {
                                        ScreenSplash.FBinterstitialAd.destroy();
                                    }
                                    // Unlike the Facebook-first method, a dismissed Facebook ad is
                                    // replaced by a new instance built from the activity before
                                    // loading, so the shared field points at a fresh ad.
                                    ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                                    ScreenSplash.FBinterstitialAd.loadAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // A Facebook error here only reports onAdsDismissed; nothing
                                    // else is tried.
                                    onAdsListner.onAdsDismissed();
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
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Opening the AdMob ad reports onAdsLoaded, matching the fallback listener
                        // in the first method.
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
            } else if (ScreenSplash.FBinterstitialAd.isAdLoaded()) {
                InterstitialAdListener adListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        onAdsListner.onAdsDismissed();
                        if (ScreenSplash.FBinterstitialAd != null) {
                            ScreenSplash.FBinterstitialAd.destroy();
                        }

                        ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        ScreenSplash.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsDismissed();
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
                };
                ScreenSplash.FBinterstitialAd.buildLoadAdConfig().withAdListener(adListener);
                ScreenSplash.FBinterstitialAd.show();
            } else {
                // As in the first method, only the Facebook ad is rebuilt and reloaded when
                // neither ad is ready.
                onAdsListner.onAllEmpty();
                if (ScreenSplash.FBinterstitialAd != null) {
                    ScreenSplash.FBinterstitialAd.destroy();
                }
                ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                ScreenSplash.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            onAdsListner.onAllEmpty();
        }
    }
}
