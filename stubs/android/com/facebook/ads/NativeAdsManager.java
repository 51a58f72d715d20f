// Stand-in for com.facebook.ads.NativeAdsManager (Facebook Audience Network): loads a batch of
// native ads for a list. Replaces the Audience Network SDK. No ad is ever served: loadAds()
// reports AdError.NO_FILL to the listener, later on the main thread; the count stays 0.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
    private Listener listener;

    /**
     * placementId and numAdsRequested are ignored.
     */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdError(AdError.NO_FILL);
            }
        });
    }

    public int getUniqueNativeAdCount() {
        return 0;
    }

    public NativeAd nextNativeAd() {
        return null;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
