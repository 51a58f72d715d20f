/*
 * Lays out visibleItems adapter views in a vertical column centred on the current index, and
 * rebinds them when the adapter, slot count, cyclic mode or current index changes. In cyclic mode
 * indices wrap around the item count; otherwise they are clamped, and slots past either end stay
 * as invisible placeholders. scroll animates a float from 0 to the step count, moving the current
 * index by whole items and shifting the views by the leftover fraction. Change listeners hear
 * every index change, and scroll listeners hear the start and the finish.
 */
package com.lorvafen.videocall.Suppoter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A vertical wheel showing the adapter's item views around the current item. */
public class WheelView extends LinearLayout {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    private AbstractEarnWheelAdapter adapter;
    private int current;
    /**
     * Five slots by default; with an odd count the current item sits exactly in the middle slot.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(AbstractEarnWheelAdapter adapter) {
        this.adapter = adapter;
        // The old views came from the previous adapter, so they are dropped instead of being
        // offered for reuse.
        removeAllViews();
        bindItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        bindItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        bindItems();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        // When not cyclic, out-of-range indices are ignored. In cyclic mode any int is wrapped,
        // for example -1 with 10 items becomes 9.
        if (count == 0 || (!cyclic && (index < 0 || index >= count))) {
            return;
        }
        index = fix(index);
        if (index != current) {
            int old = current;
            current = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, current);
            }
        }
        // Rebinds even when the index did not change, so every call refreshes the shown views.
        bindItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Spins by items (negative: backwards) over timeMs and stops on current + items. */
    public void scroll(final int items, int timeMs) {
        if (itemsCount() == 0) {
            return;
        }
        final int start = current;
        for (OnWheelScrollListener l : scrollingListeners) {
            l.onScrollingStarted(this);
        }
        // DecelerateInterpolator makes the index advance quickly at first and slowly near the end.
        ValueAnimator animator = ValueAnimator.ofFloat(0, items);
        animator.setDuration(timeMs);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                int whole = (int) value;
                // Each frame sets the whole-item part as the current index, which fires the change
                // listeners for each new index, and uses the remainder as the offset. For example,
                // start 3 and value 2.4 give index 5 and an offset of 0.4 of an item.
                setCurrentItem(fix(start + whole));
                setOffset(value - whole);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end callback pins the exact target and zeroes the offset, because the last
                // frame may stop short of the whole value.
                setCurrentItem(fix(start + items));
                setOffset(0);
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingFinished(WheelView.this);
                }
            }
        });
        animator.start();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int fix(int index) {
        int count = itemsCount();
        if (cyclic) {
            // The double modulo keeps negatives in range: -11 with 10 items gives (-1 + 10) % 10 =
            // 9. Callers check for an empty adapter first, since a count of 0 would divide by
            // zero.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    /** Shifts the item views by a fraction of an item while spinning. */
    private void setOffset(float fraction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Moving each child up by a fraction of its own height makes the wheel look as if it
            // is turning between two items.
            child.setTranslationY(-fraction * child.getHeight());
        }
    }

    /** Binds visibleItems adapter views, the current one in the middle. */
    private void bindItems() {
        int count = itemsCount();
        if (count == 0) {
            removeAllViews();
            return;
        }
        // When the slot count shrinks, the extra children are removed from the end.
        while (getChildCount() > visibleItems) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < visibleItems; i++) {
            // Example: current 4 with five slots gives indices 2 to 6.
            int index = current - visibleItems / 2 + i;
            boolean shown = cyclic || (index >= 0 && index < count);
            View old = i < getChildCount() ? getChildAt(i) : null;
            // Hidden slots still bind item 0, so every slot keeps a view and the column's height
            // stays the same.
            View view = adapter.getItem(shown ? fix(index) : 0, old, this);
            view.setVisibility(shown ? VISIBLE : INVISIBLE);
            // If the adapter returns a new view instead of reusing the old one, the new view takes
            // the old one's slot. A view that already has a parent is not added again.
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                if (view.getParent() == null) {
                    addView(view, i);
                }
            }
        }
    }
}
