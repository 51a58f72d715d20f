// Stand-in for com.facebook.ads.MediaView (Facebook Audience Network): the view that shows a
// native ad's icon or media, usable in XML layouts. Replaces the Audience Network SDK's view.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
