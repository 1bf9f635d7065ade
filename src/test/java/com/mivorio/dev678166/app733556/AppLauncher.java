/*
 * Launches the app as a phone's launcher would, under Robolectric, and prints the first screen's
 * details. main runs this class through JUnit so that the Robolectric runner prepares the Android
 * environment.
 */
package com.mivorio.dev678166.app733556;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, as a phone's launcher would, and prints what its first screen
 * shows. Not a test: run it with `mvn -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        // The exit status is 0 only when start succeeds, so a failed launch shows in the status.
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The manifest's launcher entry decides the class, so the printout follows whichever
        // screen the manifest names.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getSimpleName());
        System.out.println("Screen: " + screen.getSimpleName());
        // This cast requires the launcher screen to be a MivorioActivity with its toolbar enabled.
        // The next line requires a R.id.recycler view with an adapter.
        System.out.println("Title: " + ((MivorioActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Photos in the grid: " + grid.getAdapter().getItemCount());
    }
}
