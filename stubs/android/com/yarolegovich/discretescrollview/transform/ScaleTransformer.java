// Stand-in for com.yarolegovich.discretescrollview.transform.ScaleTransformer (DiscreteScrollView
// library). Replaces the library's transformer: the centred item is full size, and an item one
// place or more away from the centre is shrunk to minScale (linearly in between).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer {
    private float minScale = 0.8f;

    public void transformItem(View item, float position) {
        // Maximum fixed at 1, unlike the library's settable maxScale.
        float scale = minScale + (1f - minScale) * (1f - Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
