/*
 * Robolectric tests of the top-level menu and of the store links that Market212092 opens. Started
 * activities are read back from shadows. The store choice is forced through AppUtils.market, and a
 * different sub-link is supplied through a wrapped context whose application resources answer the
 * sub-link string.
 */
package com.mivorio.dev678166.app733556;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppMenuTest {

    @After
    public void defaultMarket() {
        // Resets the forced store so later tests read the setting again.
        AppUtils.market = null;
    }

    static Intent viewed(Context activity) {
        // This takes the next started activity from the application's shadow, so it also sees
        // starts made through a wrapping context. It fails unless that start is a VIEW.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    /** The activity, as Market212092 sees it, with another store sub-link in its strings. */
    static Context withSubLink(final Context activity, final String subLink) {
        final Resources base = activity.getResources();
        // Only getString(int) is overridden, and only for the sub-link id. Every other lookup
        // falls through to the real resources.
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Market212092_sublink ? subLink : super.getString(id);
            }
        };
        return new ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                // Only the application context is replaced, so code that reads the sub-link there
                // sees the override. The activity's own resources stay unchanged.
                return new ContextWrapper(activity.getApplicationContext()) {
                    @Override
                    public Resources getResources() {
                        return resources;
                    }
                };
            }
        };
    }

    @Test
    public void menuOffersTheTopLevelEntries() {
        Gallery124481 activity = Robolectric.setupActivity(Gallery124481.class);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Three entries, in the order of the titles array.
        assertEquals(3, menu.size());
        assertEquals("Photo Gallery", menu.getItem(0).getTitle());

        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        // The first entry starts the grid screen itself.
        assertEquals(new ComponentName(activity, Gallery124481.class), shadowOf(activity).getNextStartedActivity().getComponent());

        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        // The second entry starts a chooser. The mail intent sits in the chooser's EXTRA_INTENT,
        // as AppUtils.sendEmail builds it.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("feedback@mivorio.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Photo Gallery feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello,\n\n", mail.getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(menu.getItem(2).getItemId(), 0);
        // The third entry opens the store's details link for the app's own package.
        assertEquals(Uri.parse("market://details?id=com.mivorio.dev678166.app733556"), viewed(activity).getData());
    }

    @Test
    public void storeLinkFallsBackToTheWebPageForEachSubLinkForm() {
        Gallery124481 activity = Robolectric.setupActivity(Gallery124481.class);
        // No store app is installed; a browser handles web links.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        // Each pair holds a sub-link and the web page expected after the fallback. The scheme
        // differs between the forms, and the browser's filter accepts both http and https.
        String[][] forms = {
                {"details?id=a.b", "http://play.google.com/store/apps/details?id=a.b"},
                {"developer?id=Me", "http://play.google.com/store/apps/developer?id=Me"},
                {"dev?id=42", "https://play.google.com/store/apps/dev?id=42"},
                {"search?q=henna", "http://play.google.com/store/search?q=henna"}};
        for (String[] form : forms) {
            new Market212092().runIntent(withSubLink(activity, form[0]));
            assertEquals(Uri.parse(form[1]), viewed(activity).getData());
        }
    }

    @Test
    public void amazonAndAlternateStoresAreChosenBySetting() {
        Gallery124481 activity = Robolectric.setupActivity(Gallery124481.class);
        AppUtils.market = "amazon";
        new Market212092().runIntent(activity);
        // The Amazon store links by package name, built from the default sub-link's id.
        assertEquals(Uri.parse("amzn://apps/com.mivorio.dev678166.app733556"), viewed(activity).getData());
        new Market212092().runIntent(withSubLink(activity, "developer?id=Me"));
        // A developer sub-link names no app, so getAmazonAppId gives "". Nothing starts, and a
        // toast is shown instead.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals("Unable to open the store page", ShadowToast.getTextOfLatestToast());

        AppUtils.market = "alternate";
        // The alternate store's page is its base URL with the default sub-link appended.
        new Market212092().runIntent(activity);
        assertEquals(Uri.parse("https://store.mivorio.example/apps/details?id=com.mivorio.dev678166.app733556"),
                viewed(activity).getData());
    }
}
