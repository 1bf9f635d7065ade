/*
 * Checks how the grid layout manager chooses its column count from the width it is given, using a
 * RecyclerView 1800 px wide inside a launched gallery screen. On a 1200 dp mdpi screen the count
 * should move from the constructor's 2 to 3, both when the view is laid out before it is attached
 * and when layout only happens later on the main looper. Without the tablet qualifier, the count
 * should stay at 2.
 */
package com.mivorio.dev678166.app733556;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {

    /** Attaches a grid 1800 px wide, laid out before it is attached or only after. */
    static ColumnGridLayoutManager attach(boolean laidOut) {
        // The gallery activity only serves as a window whose content frame can hold the extra
        // view.
        Activity activity = GalleryTest.launch();
        RecyclerView view = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        view.setLayoutManager(manager);
        // When false, the view has no width at attach time, so the manager must wait for a later
        // layout pass.
        if (laidOut) {
            view.layout(0, 0, 1800, 100);
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(1800, 100));
        return manager;
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-mdpi")
    public void tabletPicksTheCountNearestScreenWidthPerColumn() {
        ColumnGridLayoutManager laidOut = attach(true);
        assertEquals(3, laidOut.getSpanCount());
        // Detaching and reattaching the same view must not reset or recompute the count to
        // something else.
        RecyclerView view = laidOut.recyclerRef.get();
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
        parent.addView(view);
        assertEquals(3, laidOut.getSpanCount());
        ColumnGridLayoutManager beforeLayout = attach(false);
        // Until the queued layout runs, the manager still reports the count it was built with.
        assertEquals(2, beforeLayout.getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, beforeLayout.getSpanCount());
    }

    @Test
    public void phoneKeepsTheCount() {
        // Under the default qualifiers, the same 1800 px layout leaves the constructor's count of
        // 2 in place.
        assertEquals(2, attach(true).getSpanCount());
    }
}
