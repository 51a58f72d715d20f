// Stand-in for com.facebook.ads.NativeAdListener (Facebook Audience Network).
// Replaces the Audience Network SDK's listener of a native (banner) ad.
package com.facebook.ads;

public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
