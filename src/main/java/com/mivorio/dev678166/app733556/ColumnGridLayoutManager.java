/*
 * Grid layout manager that, once attached to a RecyclerView, replaces the requested column count
 * with one fitted to the view's real width. On tablets it tries counts from the request upward and
 * keeps the one whose column width comes closest to the screen width divided by the request;
 * elsewhere the request stands. If the view has no width yet, a one-shot global layout listener
 * repeats the calculation after layout. The requested count stays in a field, while computed
 * counts go straight to the superclass.
 */
package com.mivorio.dev678166.app733556;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Weak, so the manager does not keep a RecyclerView alive; it is empty until attach and after
     * detach, and then computeSpanCount returns its argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int columnCount) {
        super(context, columnCount);
    }

    /**
     * Example on a tablet with screen width 1200 and columns 3, so preferred width 400: a view
     * 1600 wide gives 533 (diff 133) for 3 and 400 (diff 0) for 4, then 320 (diff 80) for 5, which
     * grows, so it stops and returns 4.
     */
    protected final int computeSpanCount(int columns) {
        int spanCount = columns;
        RecyclerView rv = recyclerRef.get();
        if (rv != null) {
            if (rv.getWidth() == 0) {
                // With zero width the request is returned for now, and the listener applies the
                // fitted count after layout.
                rv.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnLayoutListener(rv));
            } else {
                Context context = rv.getContext();
                if (DeviceUtils.isTablet(context)) {
                    int preferredColumns = columns;
                    int width = rv.getWidth();
                    int screenWidth = DeviceUtils.screenWidth(context);
                    int preferredColumnWidth = screenWidth / columns;
                    int lastDifference = Integer.MAX_VALUE;
                    int minDifference = Integer.MAX_VALUE;
                    // Pick the column count whose width is closest to the preferred column width
                    for (int i = 0; i < 9; i++) {
                        int difference = Math.abs((width / (i + columns)) - preferredColumnWidth);
                        if (difference < minDifference) {
                            preferredColumns = i + columns;
                            minDifference = difference;
                            lastDifference = difference;
                        } else if (difference > lastDifference) {
                            break;
                        } else {
                            lastDifference = difference;
                        }
                    }
                    spanCount = preferredColumns;
                }
            }
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerRef = new WeakReference<>(view);
        // Starts from the stored request, not from the superclass's current count.
        super.setSpanCount(computeSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Cleared so a later calculation cannot use a detached view.
        this.recyclerRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps the requested count. Computed counts go straight to super, so every recalculation,
        // e.g. after a reattach, starts from the request and not from the last result.
        this.spanCount = spanCount;
    }

    protected final class ColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public ColumnLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Removes itself before recalculating so it runs once; releases before JELLY_BEAN only
            // have the older method name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Calls the superclass directly so the stored request is not overwritten by the
            // computed count.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }

}
