// Stand-in for com.facebook.ads.NativeAd (Facebook Audience Network): a native ad in a list.
// Replaces the Audience Network SDK. None is ever handed out (NativeAdsManager never fills).
package com.facebook.ads;

public class NativeAd implements Ad {
    public void unregisterView() {
    }
}
