// Stand-in for com.facebook.ads.NativeBannerAd (Facebook Audience Network 6.x API).
// Replaces the Audience Network SDK (not served in this version, and a dex a JVM cannot load).
// No ad is ever served: loadAd() reports AdError.NO_FILL to the listener set through
// buildLoadAdConfig().withAdListener(..), later on the main thread. An ad that never loaded has
// no texts (null) and no call to action, and no views to register.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeBannerAd implements Ad {
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    /**
     * Does nothing, so no clicks or impressions are tracked, unlike the SDK.
     */
    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public class NativeAdLoadConfigBuilder {
        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener adListener) {
            listener = adListener;
            return this;
        }
    }
}
