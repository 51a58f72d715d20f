/*
 * Shows an interstitial ad while sending the user to another screen, trying the ad networks in a
 * fixed order. Every public method starts the target activity at once, then picks an ad from
 * objects held in static fields of ScreenSplash: AdMob first, and in the full variants Facebook
 * and then Unity. A spinning progress HUD covers the wait and is dismissed when an ad closes,
 * fails or starts, or when nothing can be shown. Ad events are forwarded to the caller through
 * OnIntertistialAdsListner. Closed or missing ads are reloaded into the same static fields, so the
 * next call can find them ready.
 */
package com.lorvafen.videocall.Ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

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
 * Holds no ad objects of its own. The shared interstitial instances belong to ScreenSplash, and
 * each method below reads and replaces them there.
 */
public class AdmobPreLoadAds {

    /**
     * Shared by every method and overwritten on each call. The ad callbacks read this field when
     * they fire rather than a copy, so they dismiss whichever HUD the most recent call created.
     */
    private KProgressHUD hud;
    /**
     * Assigned from the "ads_data" preferences file in ShowIntertistialAds only; no method here
     * reads it back.
     */
    SharedPreferences sharedPreferences;



    /**
     * Short variant that takes a screen class and tries only AdMob. If AdMob has nothing loaded,
     * it reports onAllEmpty without trying Facebook or Unity, even when one of them is ready. For
     * example, with AdMob not loaded and Facebook loaded, this method destroys the loaded Facebook
     * ad, builds a new one and starts loading it.
     */
    public void ShowIntertistialAdsWithoutElse(final Activity activity, Class screen, final OnIntertistialAdsListner onAdsListner) {
        // The HUD is cancellable, so the user can dismiss it by hand. Otherwise it stays up until
        // one of the dismiss calls below runs.
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();


        // The screen is started before any ad check. Navigation therefore happens whatever the ad
        // outcome, including when an exception is caught below.
        Intent intent = new Intent(activity, screen);

        activity.startActivity(intent);

        try {
            // Throws if ScreenSplash has not created the AdMob object yet. The catch at the end
            // turns that into onAllEmpty.
            if (ScreenSplash.ADMOBInterstitialAd.isLoaded()) {

                // The listener replaces any listener set by an earlier call. Its callbacks run
                // after this method returns, so exceptions thrown inside them are not caught by
                // the surrounding try.
                ScreenSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Here AdMob's integer error code is passed to the caller unchanged. In
                        // this variant no other network is tried after a failure.
                        onAdsListner.onAdsFailedToLoad(i);
                        if (hud != null) {
                            hud.dismiss();
                        }

                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                        onAdsListner.onAdClicked();
                    }

                    // Dismisses the HUD and notifies the caller before the reload begins.
                    @Override
                    public void onAdClosed() {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onAdsListner.onAdsDismissed();
                        // Starts a fresh request on the same static object so that isLoaded can be
                        // true again on the next call. Without it, every later call would take the
                        // empty branch.
                        ScreenSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

                    }

                    // The base method is called before the impression is forwarded to the caller.
                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdsListner.onLoggingImpression();
                    }
                });

                // Shown through the static AdMob object, which is not tied to the activity passed
                // in. The new screen was already started above.
                ScreenSplash.ADMOBInterstitialAd.show();

            } else {


                // The caller is told that nothing could be shown before the HUD is dismissed.
                onAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }
                // The null check covers the case where ScreenSplash never created a Facebook ad.
                // Any existing instance is destroyed before its field is replaced.
                if (ScreenSplash.FBinterstitialAd != null) {
                    ScreenSplash.FBinterstitialAd.destroy();
                }
                //LOAD ADS FOR NEXT CALL************************
                ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                // The Facebook placement id comes from a string resource. This only starts
                // loading; the ad cannot be shown during this call.
                ScreenSplash.FBinterstitialAd.loadAd();
            }
        } catch (Exception e){

            // Reached for any exception thrown while checking or showing, such as a null static ad
            // object. The caller gets the same onAllEmpty signal as when no ad is loaded.
            onAdsListner.onAllEmpty();

            if (hud != null) {
                hud.dismiss();
            }
        }

    }


    /**
     * Full fallback chain. It shows AdMob if loaded, otherwise Facebook if loaded, otherwise Unity
     * if ready, otherwise it reports onAllEmpty and starts a Facebook reload. A second chain runs
     * later from the AdMob failure callback: Facebook, then Unity if Facebook errors. Only one ad
     * is shown directly per call.
     */
    public void ShowIntertistialAds(final Activity activity, Class screen, final OnIntertistialAdsListner onAdsListner) {

        // Opens the private preferences file "ads_data". The handle is kept in the field; nothing
        // else in this class reads from it.
        sharedPreferences= activity.getSharedPreferences("ads_data", Context.MODE_PRIVATE);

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
    // Takes priority over the other networks. When it is true, Facebook and Unity are only reached
    // through the failure callback below.
    if (ScreenSplash.ADMOBInterstitialAd.isLoaded()) {

        ScreenSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onAdsListner.onAdsLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Forwards the AdMob error, then falls through to Facebook as a second chance, but
                // only if Facebook already reports a loaded ad.
                onAdsListner.onAdsFailedToLoad(i);
                if (hud != null) {
                    hud.dismiss();
                }
                // Reading isAdLoaded on a null Facebook field here would throw inside the
                // callback, outside the method's try block.
                if (ScreenSplash.FBinterstitialAd.isAdLoaded()) {

                    // The Facebook listener forwards both onInterstitialDisplayed and onAdLoaded
                    // as onAdsLoaded, so the caller may receive that event more than once for one
                    // ad.
                    ScreenSplash.FBinterstitialAd.buildLoadAdConfig()
                            .withAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    //Ads Display
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    //Ads Close
                                    onAdsListner.onAdsDismissed();
                                    if (hud != null) {
                                        hud.dismiss();
                                    }
                                    if (ScreenSplash.FBinterstitialAd != null) {
                                        ScreenSplash.FBinterstitialAd.destroy();
                                    }
                                    // Replaces the dismissed Facebook ad with a new instance for
                                    // the same placement. A destroyed ad is not shown again.
                                    ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                                    ScreenSplash.FBinterstitialAd.loadAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    //ERROR
                                    onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                                    if (hud != null) {
                                        hud.dismiss();
                                    }

                                    // Unity is the last fallback and is tried only after a
                                    // Facebook error. If Unity is not ready, the chain ends with
                                    // no ad and no onAllEmpty call.
                                    if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {

                                        // The Unity callbacks only dismiss the HUD and reload.
                                        // None of them call the caller's listener, so on this path
                                        // the caller gets no dismiss, click or impression events.
                                        UnityAds.addListener(new IUnityAdsListener() {
                                            @Override
                                            public void onUnityAdsReady(String s) {
                                                //Ready to show

                                            }

                                            @Override
                                            public void onUnityAdsStart(String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                                //Will Show
                                            }

                                            // On any finish state, the same placement is loaded
                                            // again for the next show.
                                            @Override
                                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                                //Ads Close
                                                UnityAds.load(activity.getString(R.string.intersitialAd));
                                            }

                                            @Override
                                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                                if (hud != null) {
                                                    hud.dismiss();
                                                }
                                            }
                                        });

                                        // Readiness is checked again just before showing. The
                                        // listener is registered before this call so that start
                                        // and error events reach it.
                                        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                                            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                                        }

                                    }

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    //Loaded
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    //Click on AD
                                    onAdsListner.onAdClicked();

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    //Ad Imp
                                    onAdsListner.onLoggingImpression();
                                }
                            });
                    // Shows the Facebook ad already loaded earlier. This runs inside the AdMob
                    // failure callback, after the method has returned.
                    ScreenSplash.FBinterstitialAd.show();

                }
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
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
                // Same reload as in the short variant, which keeps the AdMob slot refilled for the
                // next call.
                ScreenSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                onAdsListner.onLoggingImpression();
            }
        });

        // The first network in the chain. If show fails, only the listener set above reports it.
        ScreenSplash.ADMOBInterstitialAd.show();

    } else if (ScreenSplash.FBinterstitialAd.isAdLoaded()) {

        // Second choice, reached only when AdMob is not loaded. Unlike the nested path, an error
        // here stops the chain and does not fall through to Unity.
        ScreenSplash.FBinterstitialAd.buildLoadAdConfig()
                .withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        //Ads Display
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        //Ads Close
                        onAdsListner.onAdsDismissed();

                        if (hud != null) {
                            hud.dismiss();
                        }
                        if (ScreenSplash.FBinterstitialAd != null) {
                            ScreenSplash.FBinterstitialAd.destroy();
                        }

                        // The placement id is read again from resources so that the new instance
                        // targets the same Facebook placement as before.
                        String placement_id = activity.getString(R.string.fb_app_Interstitial);

                        ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, placement_id);

                        ScreenSplash.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        //ERROR
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        //Loaded
                        onAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        //Click on AD
                        onAdsListner.onAdClicked();

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        //Ad Imp
                        onAdsListner.onLoggingImpression();
                    }
                });
        // Shows the ad that isAdLoaded just confirmed. The HUD stays up until this listener
        // reports a dismissal or an error.
        ScreenSplash.FBinterstitialAd.show();

    } else if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {

        // Third choice, used only when neither AdMob nor Facebook has an ad. The HUD is dismissed
        // when Unity starts the ad or reports an error, not when it finishes.
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
                //Ready to show

            }

            @Override
            public void onUnityAdsStart(String s) {
                if (hud != null) {
                    hud.dismiss();
                }
                //Will Show
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                //Ads Close
                UnityAds.load(activity.getString(R.string.intersitialAd));
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                if (hud != null) {
                    hud.dismiss();
                }

            }
        });

        // If Unity stopped being ready between the two checks, nothing is shown. In that case the
        // HUD waits for the user to cancel it or for a later Unity event.
        if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
            UnityAds.show(activity, activity.getString(R.string.intersitialAd));
        }

    } else {

        // Reached only when all three networks have nothing ready. The caller learns at once, and
        // only a Facebook reload is started; AdMob and Unity are not requested here.
        onAdsListner.onAllEmpty();
        if (hud != null) {
            hud.dismiss();
        }

        if (ScreenSplash.FBinterstitialAd != null) {
            ScreenSplash.FBinterstitialAd.destroy();
        }
        //LOAD ADS FOR NEXT CALL************************
        ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
        ScreenSplash.FBinterstitialAd.loadAd();
    }
}catch (Exception e){
    // Any exception thrown while checking or showing, including one from a null AdMob or Facebook
    // field, is reported as onAllEmpty. The target screen has already been opened.
    onAdsListner.onAllEmpty();
    if (hud != null) {
        hud.dismiss();
    }
}

    }

    /**
     * Same fallback chain as ShowIntertistialAds, but the caller supplies the intent, so it can
     * carry extras or flags. The preferences file is not opened here.
     */
    public void ShowIntertistialWithIntentAds(final Activity activity, Intent intent, final OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();


        // The caller's intent is launched unchanged, before any ad logic.
        activity.startActivity(intent);

        try {
            // AdMob first. Its failure callback carries the same Facebook-then-Unity fallback as
            // the class-based variant.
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

                        // The second chance after an AdMob failure is taken only if Facebook had
                        // already finished loading. No new Facebook load is started here.
                        if (ScreenSplash.FBinterstitialAd.isAdLoaded()) {

                            ScreenSplash.FBinterstitialAd.buildLoadAdConfig()
                                    .withAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                            //Ads Display
                                            onAdsListner.onAdsLoaded();
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            //Ads Close
                                            if (hud != null) {
                                                hud.dismiss();
                                            }
                                            onAdsListner.onAdsDismissed();
                                            if (ScreenSplash.FBinterstitialAd != null) {
                                                ScreenSplash.FBinterstitialAd.destroy();
                                            }

                                            String placement_id = activity.getString(R.string.fb_app_Interstitial);

                                            ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, placement_id);
                                            ScreenSplash.FBinterstitialAd.loadAd();
                                        }

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            //ERROR
                                            onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                                            if (hud != null) {
                                                hud.dismiss();
                                            }

                                            // Reached only after AdMob failed and Facebook then
                                            // reported an error. If Unity is not ready, this chain
                                            // ends without any further signal to the caller.
                                            if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {

                                                UnityAds.addListener(new IUnityAdsListener() {
                                                    @Override
                                                    public void onUnityAdsReady(String s) {
                                                        //Ready to show
                                                    }

                                                    @Override
                                                    public void onUnityAdsStart(String s) {
                                                        if (hud != null) {
                                                            hud.dismiss();
                                                        }
                                                        //Will Show
                                                    }

                                                    @Override
                                                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                                        //Ads Close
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
                                        public void onAdLoaded(Ad ad) {
                                            //Loaded
                                            onAdsListner.onAdsLoaded();
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {
                                            //Click on AD
                                            onAdsListner.onAdClicked();

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                            //Ad Imp
                                            onAdsListner.onLoggingImpression();
                                        }
                                    });
                            ScreenSplash.FBinterstitialAd.show();

                        }


                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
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

                // Shows the AdMob ad. Closing it triggers the reload inside onAdClosed above.
                ScreenSplash.ADMOBInterstitialAd.show();

            } else if (ScreenSplash.FBinterstitialAd.isAdLoaded()) {

                // Facebook is used directly when AdMob is not loaded. Its onError only reports the
                // failure and dismisses the HUD.
                ScreenSplash.FBinterstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                //Ads Display
                                onAdsListner.onAdsLoaded();
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                //Ads Close
                                if (hud != null) {
                                    hud.dismiss();
                                }
                                onAdsListner.onAdsDismissed();
                                if (ScreenSplash.FBinterstitialAd != null) {
                                    ScreenSplash.FBinterstitialAd.destroy();
                                }
                                String placement_id = activity.getString(R.string.fb_app_Interstitial);

                                ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, placement_id);
                                ScreenSplash.FBinterstitialAd.loadAd();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                //ERROR
                                onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                                if (hud != null) {
                                    hud.dismiss();
                                }

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                //Loaded
                                onAdsListner.onAdsLoaded();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                //Click on AD
                                onAdsListner.onAdClicked();

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                //Ad Imp
                                onAdsListner.onLoggingImpression();
                            }
                        });
                ScreenSplash.FBinterstitialAd.show();

            } else if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {

                // Unity is the last direct choice. The listener only manages the HUD and the
                // reload, so the caller gets no events from this network.
                UnityAds.addListener(new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String s) {
                        //Ready to show

                    }

                    @Override
                    public void onUnityAdsStart(String s) {
                        if (hud != null) {
                            hud.dismiss();
                        }
                        //Will Show
                    }

                    @Override
                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                        //Ads Close
                        UnityAds.load(activity.getString(R.string.intersitialAd));
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                        if (hud != null) {
                            hud.dismiss();
                        }

                    }
                });


                // Unity readiness is checked a second time before showing, as in the other full
                // variant.
                if (UnityAds.isReady(activity.getString(R.string.intersitialAd))) {
                    UnityAds.show(activity, activity.getString(R.string.intersitialAd));
                }

            } else {

                // No network had an ad. The caller is notified, and a new Facebook ad starts
                // loading for the next call.
                onAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }
                if (ScreenSplash.FBinterstitialAd != null) {
                    ScreenSplash.FBinterstitialAd.destroy();
                }
                //LOAD ADS FOR NEXT CALL************************
                ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                ScreenSplash.FBinterstitialAd.loadAd();
            }
        } catch (Exception e){
            // Here the HUD is dismissed before onAllEmpty is called, the reverse of the order used
            // in ShowIntertistialAds.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }
    }


    /**
     * Intent-based version of the AdMob-only method. Facebook and Unity are never shown from it;
     * they are only touched by the Facebook reload in the empty branch.
     */
    public void ShowIntertistialWithIntentAdsWithouElse(final Activity activity, Intent intent, final OnIntertistialAdsListner onAdsListner) {
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        activity.startActivity(intent);
        try {
            // If AdMob is not loaded, no other network is tried. The method goes straight to
            // onAllEmpty.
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
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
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
                // Also reached when Facebook or Unity had an ad ready, because this variant checks
                // neither.
                onAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }

                if (ScreenSplash.FBinterstitialAd != null) {
                    ScreenSplash.FBinterstitialAd.destroy();
                }
                //LOAD ADS FOR NEXT CALL************************
                ScreenSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                ScreenSplash.FBinterstitialAd.loadAd();
            }
        }catch (Exception e){
            // An exception from the AdMob check or show ends in HUD dismissal and onAllEmpty. The
            // activity has already been started.
            if (hud != null) {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();
        }
    }
    /**
     * Callback contract for the show methods. Events reach the caller only from AdMob and
     * Facebook, never from Unity. onAdsLoaded can fire on load and again on display.
     */
    public interface OnIntertistialAdsListner {
        void onAdsLoaded();

        /**
         * Receives either AdMob's integer failure code or the code taken from a Facebook AdError.
         * The two are passed through without marking which network they came from.
         */
        void onAdsFailedToLoad(int error_code);

        void onAdClicked();

        void onLoggingImpression();

        /**
         * Sent when an AdMob or Facebook interstitial closes. It is not sent for Unity ads or when
         * no ad was shown.
         */
        void onAdsDismissed();

        /**
         * Sent when no network in the method's chain has an ad ready, or when an exception is
         * caught. It is not sent when a fallback inside a failure callback also finds nothing.
         */
        void onAllEmpty();
    }
}
