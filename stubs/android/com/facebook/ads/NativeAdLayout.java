// Stand-in for com.facebook.ads.NativeAdLayout (Facebook Audience Network): the container a
// native ad is shown in, usable in XML layouts. Replaces the Audience Network SDK's view.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
