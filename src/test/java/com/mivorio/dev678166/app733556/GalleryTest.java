/*
 * Exercises the launcher grid and holds helpers that ContentTest reuses: launching the gallery,
 * polling for background image loads, laying out the grid, opening and picking context-menu items,
 * and unwrapping chooser intents. The grid should show one cached thumbnail per photo. A tap opens
 * the detail screen at that index, and a long-press menu shares through the asset provider or
 * copies the photo to public storage for use as wallpaper. MediaStoreStandIn serves as the media
 * provider, so a copied file gets a content URI whose id follows from the order of insertion.
 */
package com.mivorio.dev678166.app733556;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    static Gallery124481 launch() {
        return Robolectric.setupActivity(Gallery124481.class);
    }

    /** Polls the main looper until the condition holds, as background loads finish. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each round runs pending main-looper work and then sleeps 10 ms, allowing about 2 seconds
        // in all before the final assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(true, condition.getAsBoolean());
    }

    static ImageView thumbnail(RecyclerView grid, int position) {
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void launcherShowsTitleAndOneThumbnailPerPhoto() throws Exception {
        Gallery124481 activity = launch();
        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle());
        RecyclerView grid = laidOutGrid(activity);
        // The activity must create its own RecyclerView subclass, not a plain RecyclerView.
        assertEquals(DetachingRecyclerView.class, grid.getClass());
        // Three photos are bundled, so the adapter reports three items.
        assertEquals(3, grid.getAdapter().getItemCount());
        // SpacingDecoration puts 4 dp (4 px at mdpi) between cells: half of it on each side.
        assertEquals(2, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(1)));
        // Waiting on the last cell also gives the earlier cells time to load.
        await(() -> thumbnail(grid, 2).getDrawable() != null);
        Drawable loaded = thumbnail(grid, 0).getDrawable();
        assertNotNull(loaded);
        // A second bind of the same photo takes the cached drawable at once.
        grid.getAdapter().onBindViewHolder(grid.findViewHolderForAdapterPosition(0), 0);
        assertSame(loaded, thumbnail(grid, 0).getDrawable());
    }

    static RecyclerView laidOutGrid(Gallery124481 activity) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // A measure spec of 0 is UNSPECIFIED with size 0; after layout at 480 by 800 the view
        // holders exist so they can be found by position.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    /** Long-presses the view as a user would and returns the context menu that opens. */
    static Menu longPress(android.app.Activity activity, View view) {
        assertTrue(view.performLongClick());
        // Robolectric's window keeps the opened context menu in this private field, and reading it
        // is the only way to get it.
        return ReflectionHelpers.getField(activity.getWindow(), "mContextMenu");
    }

    /** Picks a context menu item as a user would. */
    static void pick(Menu menu, int index) {
        ((ContextMenuBuilder) menu).performItemAction(menu.getItem(index), 0);
    }

    /** The device's MediaStore for these tests: rows of _id and _data, kept in memory. */
    public static class MediaStoreStandIn extends android.content.ContentProvider {
        /**
         * A row's _id is its index in this list plus one, so the first stored path is row 1.
         */
        final java.util.List<String> paths = new java.util.ArrayList<>();

        static MediaStoreStandIn install() {
            return Robolectric.setupContentProvider(MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id"});
            // Only the first selection argument is matched, as a full file path; with no match the
            // cursor is empty.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            paths.add(values.getAsString("_data"));
            // The id is the new list size, so the first insert returns …/media/1 and the second
            // …/media/2.
            return android.content.ContentUris.withAppendedId(uri, paths.size());
        }
    }

    static Intent chosen(android.app.Activity activity, String action) {
        // Share and wallpaper actions both go through a chooser, so the real intent is unwrapped
        // from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    @Test
    public void tapOpensTheDetailScreenAtThatPhoto() {
        Gallery124481 activity = launch();
        // Clicking position 1 must put 1 into the index_position extra.
        laidOutGrid(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery124481_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressSharesThePhotoThroughTheAssetProvider() {
        Gallery124481 activity = launch();
        // Position 2 is the third photo, so the shared URI ends in photo_3.jpg.
        Menu menu = longPress(activity, laidOutGrid(activity).findViewHolderForAdapterPosition(2).itemView);
        assertEquals("Photo", ((ContextMenuBuilder) menu).getHeaderTitle());
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        // Item 0 is the wallpaper action and item 1 is share.
        pick(menu, 1);
        Intent send = chosen(activity, Intent.ACTION_SEND);
        assertEquals(Uri.parse("content://com.mivorio.dev678166.app733556.provider.FileAssetProvider/"
                + "Gallery124481/gallery_733556_678166_124481/photo_3.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperAsksForStorageThenCopiesThePhotoAndOffersIt() {
        MediaStoreStandIn media = MediaStoreStandIn.install();
        Gallery124481 activity = launch();
        RecyclerView grid = laidOutGrid(activity);
        // Without the permission, picking the wallpaper action only requests storage, with request
        // code 2.
        pick(longPress(activity, grid.findViewHolderForAdapterPosition(0).itemView), 0);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ide Desain Henna Tangan");
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A refused or interrupted request does nothing.
        activity.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, storage, new int[0]);
        assertFalse(folder.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // On a grant the asset is copied in full (323 bytes) and inserted into the media provider
        // as row 1.
        activity.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(323, new File(folder, "wallpaper.jpg").length());
        Intent attach = chosen(activity, Intent.ACTION_ATTACH_DATA);
        assertEquals(Uri.parse("content://media/external/images/media/1"), attach.getData());
        assertEquals(new File(folder, "wallpaper.jpg").getAbsolutePath(), media.paths.get(0));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two broadcasts result in a single toast, so only the first change after the request is
        // reported.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        // With the permission held, it goes straight on, to a new file name.
        shadowOf(activity.getApplication()).grantPermissions(storage);
        // Since wallpaper.jpg already exists, the next copy gets a numbered name and becomes media
        // row 2.
        pick(longPress(activity, grid.findViewHolderForAdapterPosition(1).itemView), 0);
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
        assertEquals(Uri.parse("content://media/external/images/media/2"), chosen(activity, Intent.ACTION_ATTACH_DATA).getData());
    }
}
