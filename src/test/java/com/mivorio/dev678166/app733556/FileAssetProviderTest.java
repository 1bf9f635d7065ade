/*
 * Queries and opens the app's content provider, which serves photos from the APK's assets to other
 * apps through content URIs. A present asset yields one row with display name, size, MIME type and
 * data, and it opens through both the plain and the typed descriptor calls with exactly the
 * asset's bytes. A missing asset still yields a row but without a size column, and both open calls
 * fail with the same FileNotFoundException message.
 */
package com.mivorio.dev678166.app733556;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    static final String BASE = "content://com.mivorio.dev678166.app733556.provider.FileAssetProvider/";
    /**
     * The URI path, minus its leading slash, is the asset path inside the APK.
     */
    static final Uri PHOTO = Uri.parse(BASE + "Gallery124481/gallery_733556_678166_124481/photo_1.jpg");
    static final Uri MISSING = Uri.parse(BASE + "Gallery124481/none.jpg");

    final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    static byte[] read(AssetFileDescriptor fd) throws Exception {
        // The stream is closed here, so callers get the whole content as a byte array without
        // managing the descriptor.
        try (InputStream in = fd.createInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void servesTheBundledPhotoToOtherApps() throws Exception {
        try (Cursor row = resolver.query(PHOTO, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertArrayEquals(new String[]{"_display_name", "_size", "mime_type", "_data"}, row.getColumnNames());
            assertEquals("photo_1.jpg", row.getString(0));
            // 323 is the byte length of the bundled photo_1.jpg asset, the same length the
            // wallpaper copy in GalleryTest has.
            assertEquals(323, row.getLong(1));
            assertEquals("image/jpeg", row.getString(2));
        }
        assertEquals("image/jpeg", resolver.getType(PHOTO));

        byte[] asset;
        // Reads the asset directly as the reference bytes, stripping the leading slash as the
        // provider must.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTO.getPath().substring(1))) {
            asset = in.readAllBytes();
        }
        assertArrayEquals(asset, read(resolver.openAssetFileDescriptor(PHOTO, "r")));
        assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(PHOTO, "image/*", null)));
    }

    @Test
    public void missingAssetHasNoSizeAndCannotBeOpened() throws Exception {
        try (Cursor row = resolver.query(MISSING, null, null, null, null)) {
            row.moveToFirst();
            // With no asset to measure, the size column is left out rather than filled with a
            // placeholder.
            assertArrayEquals(new String[]{"_display_name", "mime_type", "_data"}, row.getColumnNames());
            assertEquals("none.jpg", row.getString(0));
        }
        try {
            resolver.openAssetFileDescriptor(MISSING, "r");
            fail();
        } catch (FileNotFoundException e) {
            // Both open paths must report the same message, built from the full requested URI.
            assertEquals("Unable to open file " + MISSING, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(MISSING, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file " + MISSING, e.getMessage());
        }
    }
}
