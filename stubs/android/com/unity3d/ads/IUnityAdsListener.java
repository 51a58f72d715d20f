// Stand-in for com.unity3d.ads.IUnityAdsListener (Unity Ads 3.x API).
// Replaces the Unity Ads SDK's listener of full-screen ads.
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
