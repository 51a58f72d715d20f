// Stand-in for com.facebook.ads.AdOptionsView (Facebook Audience Network): the "AdChoices" box
// beside a native ad. Replaces the Audience Network SDK's view; a real view, also from XML.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout nativeAdLayout) {
        // The ad is ignored, so no AdChoices icon is drawn.
        super(context);
    }

    public AdOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
