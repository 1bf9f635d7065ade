package com.mivorio.dev678166.app733556;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager.
 */
public class PhotoViewPager extends ViewPager {

    /** Cleared when a page is selected. */
    public Object e;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
