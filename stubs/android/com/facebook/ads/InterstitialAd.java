// Stand-in for com.facebook.ads.InterstitialAd (Facebook Audience Network 6.x API).
// Replaces the Audience Network SDK (not served in this version, and a dex a JVM cannot load).
// No ad is ever served: loadAd() reports AdError.NO_FILL to the listener set through
// buildLoadAdConfig().withAdListener(..), later on the main thread; isAdLoaded() stays false
// unless a test calls loadedForTest().
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * placementId is ignored; every placement gets no fill.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    // Test-only (no app code calls it): puts this ad in its loaded state, so show() displays it.
    public void loadedForTest() {
        loaded = true;
    }

    // Only an ad a test put in its loaded state is shown: the listener hears it is displayed.
    public boolean show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loaded && listener != null) {
                listener.onInterstitialDisplayed(this);
            }
        });
        return loaded;
    }

    public void destroy() {
        listener = null;
    }

    public class InterstitialAdLoadConfigBuilder {
        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }
    }
}
