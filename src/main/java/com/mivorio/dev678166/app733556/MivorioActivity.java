/*
 * Base of the app's screens. Subclasses answer the abstract questions and inflate their own
 * content. onCreate applies the detail theme, counts the screen as live, sets up the content and
 * toolbar, and logs a page view. The options menu lists the app's top-level entries, and each
 * entry is tied by its index to a class name. onDestroy ends the analytics session when the last
 * live screen finishes.
 */
package com.mivorio.dev678166.app733556;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: content, toolbar, analytics and the menu of the app's top-level
 * entries.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Menu group of the top-level entries; an item's id is its index in the classes array. */
    private static final int PARENT_GROUP = 100;

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    /** The style applied over the theme of detail screens. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style is applied to the theme before setContentView inflates any view, so the views
        // are built with the overrides.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // Paired with the decrement in onDestroy. The count spans every screen, so the session
        // ends only with the last one.
        MivorioApplication.getInstance().liveScreens++;
        // Must run before the toolbar lookup, because R.id.toolbar lives in the inflated content.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            // Only detail screens show the up arrow. onOptionsItemSelected handles its
            // android.R.id.home click by finishing the screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isDetailActivity());
        }
        Analytics.trackPageView(getActivityTypeForAnalytics());
    }

    protected void setToolbarTitle(int resId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(resId);
        } else {
            setTitle(resId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isParentReachable()) {
            // An item's id is its index i. onOptionsItemSelected uses that id to index
            // getParentClassNamesArray, so the two arrays must list entries in the same order, and
            // the titles must not outnumber the class names. In the tests, the three entries open
            // the grid, a mail chooser and a store link.
            String[] titles = getResources().getStringArray(R.array.activity_000_titles);
            for (int i = 0; i < titles.length; i++) {
                menu.add(PARENT_GROUP, i, Menu.NONE, titles[i]);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getGroupId() == PARENT_GROUP) {
            openParent(getParentClassNamesArray()[item.getItemId()]);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Opens an activity through Navigator; any other class is created and its runIntent called. */
    private void openParent(String className) {
        try {
            Class<?> cls = Class.forName(className);
            if (Activity.class.isAssignableFrom(cls)) {
                // FLAG_ACTIVITY_CLEAR_TOP brings back an instance already in the task and finishes
                // the screens above it, so going to the top-level screen does not stack a copy.
                // The start also passes through Navigator's interstitial.
                Navigator.start(this, new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                // Any other class needs a public no-argument constructor and a public
                // runIntent(Context) method.
                cls.getMethod("runIntent", Context.class).invoke(cls.newInstance(), this);
            }
        } catch (ReflectiveOperationException e) {
            // A bad class name or signature fails loudly, with the class name as the message.
            throw new IllegalStateException(className, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The decrement always runs because it is the left operand. isFinishing keeps a screen
        // destroyed only to be recreated, as on rotation, from ending the session.
        if (--MivorioApplication.getInstance().liveScreens == 0 && isFinishing()) {
            Analytics.endSession();
        }
    }

    public static class ActivityHelper {
        /**
         * The material style reaches the top-level entries from the options menu, where the screen
         * lists any.
         */
        public boolean isParentReachable(MivorioActivity activity, String style) {
            // Both must hold: the "material" style and at least one entry. Any other style or an
            // empty array gives false.
            return "material".equals(style) && activity.getParentClassNamesArray().length > 0;
        }
    }
}
