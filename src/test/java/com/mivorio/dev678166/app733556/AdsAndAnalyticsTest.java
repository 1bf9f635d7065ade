/*
 * Robolectric tests of the analytics log, the banner, interstitial timing and the audio broadcast
 * handling. Analytics output is read back from the log lines tagged "Analytics", so assertions
 * compare exact event strings. The session is checked to start with the application and to stop
 * only when its last screen finishes. The interstitial test drives helpers whose strategy always
 * reports an ad, through each InterstitialState, with one shared counter.
 */
package com.mivorio.dev678166.app733556;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

    /**
     * Every property and event line in the expected strings ends with this parameter.
     */
    static final String PACKAGE = "package_name=com.mivorio.dev678166.app733556";

    /**
     * Messages come back in the order they were logged, so the last index holds the newest line.
     */
    static List<String> analytics() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void sessionStartsWithTheAppAndEndsWithItsLastScreen() {
        // Logged when the application starts, before any screen is built.
        assertTrue(analytics().contains("property " + PACKAGE));
        assertTrue(analytics().contains("event app_launch {" + PACKAGE + "}"));

        // setup takes each screen through create, start and resume, so two screens are live from
        // here on.
        ActivityController<Gallery124481> grid = Robolectric.buildActivity(Gallery124481.class).setup();
        ActivityController<Gallery124481_Content> detail = Robolectric.buildActivity(Gallery124481_Content.class).setup();
        assertTrue(analytics().contains("event page_view {activity_type=Photo Index, " + PACKAGE + "}"));
        assertTrue(analytics().contains("event page_view {activity_type=Photo, " + PACKAGE + "}"));
        // No ad is served: the banner layout stays empty and no banner is counted.
        assertEquals(0, ((LinearLayout) grid.get().findViewById(R.id.contentAdLayout)).getChildCount());
        assertFalse(analytics().toString().contains("banner_ad"));

        // With the detail gone, one screen is still live, so the session keeps tracking. The
        // grid's destroy then brings the count to zero while it is finishing, which ends the
        // session.
        detail.get().finish();
        detail.destroy();
        assertTrue(Analytics.isTracking());
        grid.get().finish();
        grid.destroy();
        assertFalse(Analytics.isTracking());
        // Once the session has ended, tracking calls add no lines, so the count stays the same.
        int logged = analytics().size();
        Analytics.trackPageView("Photo");
        Analytics.trackBannerAd();
        assertEquals(logged, analytics().size());
    }

    @Test
    public void eventsCarryTheirParameters() {
        // An empty and a null activity type both log a page_view with only the package parameter.
        // The three newest lines are checked from the end.
        Analytics.trackPageView("");
        Analytics.trackPageView(null);
        Analytics.trackBannerAd();
        List<String> lines = analytics();
        assertEquals("event page_view {" + PACKAGE + "}", lines.get(lines.size() - 3));
        assertEquals("event page_view {" + PACKAGE + "}", lines.get(lines.size() - 2));
        assertEquals("event banner_ad {" + PACKAGE + "}", lines.get(lines.size() - 1));
    }

    /** A helper whose ad is always there, to see when its action runs. */
    static InterstitialHelper available(int state) {
        // A strategy that reports an ad as ready and showable anywhere, so the helper's isLoaded
        // and canShowInActivity are both true.
        return new InterstitialHelper(new AdStrategy() {
            @Override protected int getAdType() { return 1; }
            @Override public boolean showIn(Activity activity, ViewGroup container, int level) { return true; }
            @Override protected boolean canShowIn(Activity activity, View container) { return true; }
            @Override protected boolean isAvailable() { return true; }
        }, state);
    }

    @Test
    public void interstitialRunsItsActionOnceAsItsStateSays() {
        // A one-element array lets the lambda change a counter it captures.
        int[] runs = new int[1];
        Runnable action = () -> runs[0]++;
        // The app's helper has no ad, so its action runs at once.
        assertFalse(Navigator.interstitial.show(action));
        assertEquals(1, runs[0]);

        // BEFORE and IMMEDIATE each add exactly one run across show, complete and dismiss: 1 + 2 =
        // 3.
        for (int state : new int[]{InterstitialState.BEFORE, InterstitialState.IMMEDIATE}) {
            InterstitialHelper helper = available(state);
            assertTrue(helper.show(action));
            helper.onShowComplete();
            helper.onShowDismissed();
        }
        assertEquals(3, runs[0]);

        // AFTER_COMPLETE: the dismiss adds nothing, the first complete runs the action, and a
        // second complete does not run it again, giving 4.
        InterstitialHelper afterComplete = available(InterstitialState.AFTER_COMPLETE);
        afterComplete.show(action);
        afterComplete.onShowDismissed();
        assertEquals(3, runs[0]);
        afterComplete.onShowComplete();
        afterComplete.onShowComplete();
        assertEquals(4, runs[0]);

        // AFTER_ANY: show alone adds nothing, the dismiss runs the action, and a later complete
        // does not run it again, giving 5.
        InterstitialHelper afterAny = available(InterstitialState.AFTER_ANY);
        afterAny.show(action);
        assertEquals(4, runs[0]);
        afterAny.onShowDismissed();
        afterAny.onShowComplete();
        assertEquals(5, runs[0]);
    }

    @Test
    public void audioReceiverTakesThePausedTrackOnlyWhileAwaitingIt() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem before = new AudioItem();
        InterstitialHelperBase.currentAudio = before;
        InterstitialHelperBase.awaitingAudio = true;
        // A Paused state under another action, and a Playing state under the expected action,
        // leave both the track and the flag untouched.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other").putExtra("", "Paused"));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        assertSame(before, InterstitialHelperBase.currentAudio);
        assertTrue(InterstitialHelperBase.awaitingAudio);

        // Both hidden extra names are "", so the state string stands where the track would.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        // A Paused broadcast while awaiting replaces the track with what it carries, here null,
        // and clears the flag.
        assertNull(InterstitialHelperBase.currentAudio);
        assertFalse(InterstitialHelperBase.awaitingAudio);
        // With the flag cleared, a further Paused broadcast no longer touches the track.
        InterstitialHelperBase.currentAudio = before;
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertSame(before, InterstitialHelperBase.currentAudio);
    }
}
