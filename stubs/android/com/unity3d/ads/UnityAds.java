// Stand-in for com.unity3d.ads.UnityAds (Unity Ads 3.x API): full-screen ads by placement.
// Replaces the Unity Ads SDK (not served). No ad is ever served: no placement is ready (unless a
// test calls readyForTest), and load(..) and show(..) report an error to every added listener,
// later on the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static String readyPlacement;

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    // Test-only (no app code calls it): makes one placement ready (null: none), so show(..) starts it.
    public static void readyForTest(String placementId) {
        readyPlacement = placementId;
    }

    public static boolean isReady(String placementId) {
        return placementId.equals(readyPlacement);
    }

    public static void load(String placementId) {
        report(UnityAdsError.INTERNAL_ERROR, "No fill for placement " + placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (isReady(placementId)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                    // Only the start is reported; onUnityAdsFinish never follows, unlike the SDK.
                    listener.onUnityAdsStart(placementId);
                }
            });
        } else {
            report(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
        }
    }

    private static void report(UnityAdsError error, String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                listener.onUnityAdsError(error, message);
            }
        });
    }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INTERNAL_ERROR, SHOW_ERROR }
}
