// Stand-in for com.facebook.ads.NativeAdView (Facebook Audience Network): renders a native ad
// in a template of the type's height. Replaces the Audience Network SDK; an ad of this stand-in
// has no content, so the template is an empty ad container of that height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAdView {
    public static View render(Context context, NativeAd nativeAd, Type type) {
        // nativeAd is ignored; the SDK would render its content.
        NativeAdLayout view = new NativeAdLayout(context, null);
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (type.height * density)));
        return view;
    }

    public enum Type {
        HEIGHT_300(300);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }
}
