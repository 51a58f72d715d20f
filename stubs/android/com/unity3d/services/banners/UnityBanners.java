// Stand-in for com.unity3d.services.banners.UnityBanners (Unity Ads 3.x API): banner ads.
// Replaces the Unity Ads SDK (not served). No banner is ever served: loadBanner(..) reports
// onUnityBannerError to the banner listener set at that moment, later on the main thread.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityBanners {
    private static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void loadBanner(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onUnityBannerError("No fill for placement " + placementId);
            }
        });
    }

    // No banner is ever shown, so there is none to remove.
    public static void destroy() {
    }
}
