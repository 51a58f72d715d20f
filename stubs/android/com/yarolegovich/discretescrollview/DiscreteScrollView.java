// Stand-in for com.yarolegovich.discretescrollview.DiscreteScrollView (DiscreteScrollView library).
// Replaces the library's view with a horizontal RecyclerView (LinearLayoutManager) whose
// PagerSnapHelper stops on one item at the centre (the first and last item can reach it).
// It tells its ScrollStateChangeListeners when a scroll starts, while it moves toward the next
// item and when it ends on an item, and hands every item its distance from the centre
// (-1..1) through the item transformer. smoothScrollToPosition brings that item to the centre.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final List<ScrollStateChangeListener<ViewHolder>> listeners = new ArrayList<>();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ScaleTransformer transformer;
    private int current = 0;
    private int target = NO_POSITION;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int position = parent.getChildAdapterPosition(view);
                int last = state.getItemCount() - 1;
                if (position != 0 && position != last) {
                    return;
                }
                int width = view.getLayoutParams().width;
                if (width == LayoutParams.MATCH_PARENT) {
                    return;
                }
                if (width == LayoutParams.WRAP_CONTENT) {
                    view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    width = view.getMeasuredWidth();
                }
                int side = Math.max(0, (parent.getLayoutManager().getWidth() - width) / 2);
                if (position == 0) {
                    outRect.left = side;
                }
                if (position == last) {
                    outRect.right = side;
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            private boolean moving;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                View snapView = snapHelper.findSnapView(getLayoutManager());
                if (newState != SCROLL_STATE_IDLE || !moving || snapView == null) {
                    return;
                }
                int dx = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), snapView)[0];
                if (dx != 0 && canScrollHorizontally(dx)) {
                    return; // the snap helper moves it on to the centre: still scrolling
                }
                moving = false;
                current = getChildAdapterPosition(snapView);
                target = NO_POSITION;
                for (ScrollStateChangeListener<ViewHolder> listener : listeners) {
                    listener.onScrollEnd(getChildViewHolder(snapView), current);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformItems();
                View currentView = getLayoutManager().findViewByPosition(current);
                if (dx == 0 || currentView == null) {
                    return;
                }
                if (!moving) {
                    moving = true;
                    for (ScrollStateChangeListener<ViewHolder> listener : listeners) {
                        listener.onScrollStart(getChildViewHolder(currentView), current);
                    }
                }
                // The next item: the one asked for, else the neighbour on the side the current one left.
                float position = offsetFromCentre(currentView);
                int next = target != NO_POSITION ? target : current + (position < 0 ? 1 : -1);
                if (position == 0 || next < 0 || next >= getAdapter().getItemCount()) {
                    return;
                }
                for (ScrollStateChangeListener<ViewHolder> listener : listeners) {
                    listener.onScroll(position, current, next, getChildViewHolder(currentView), findViewHolderForAdapterPosition(next));
                }
            }
        });
    }

    /**
     * Accepts only this stub's ScaleTransformer, whereas the library's setItemTransformer accepts
     * any DiscreteScrollItemTransformer.
     */
    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
        transformItems();
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        listeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // While a finger drags the list, the list follows the finger.
        if (getScrollState() == SCROLL_STATE_DRAGGING || position == current || position == target || getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        target = position;
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        transformItems();
    }

    private float offsetFromCentre(View child) {
        float offset = ((child.getLeft() + child.getRight()) / 2f - getWidth() / 2f) / Math.max(1, child.getWidth());
        return Math.max(-1f, Math.min(1f, offset));
    }

    private void transformItems() {
        if (transformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            transformer.transformItem(child, offsetFromCentre(child));
        }
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }
}
