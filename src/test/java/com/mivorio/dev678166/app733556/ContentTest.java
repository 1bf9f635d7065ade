/*
 * Drives the photo detail screen: it opens at the index passed in the intent, shows that photo's
 * title, caption and image, and keeps a per-page captions toggle in step across swipes and
 * recreation. It also checks the share and set-as-wallpaper actions from both the toolbar and a
 * long-press, including the permission rationale path, and checks the Up arrow. The pages are
 * reached through the pager adapter's stored fragment references, so each page's views can be
 * inspected directly. Wallpaper tests install the in-memory MediaStore from GalleryTest so the
 * copied file resolves to a predictable media URI.
 */
package com.mivorio.dev678166.app733556;

import static com.mivorio.dev678166.app733556.GalleryTest.await;
import static com.mivorio.dev678166.app733556.GalleryTest.chosen;
import static com.mivorio.dev678166.app733556.GalleryTest.longPress;
import static com.mivorio.dev678166.app733556.GalleryTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    static ActivityController<Gallery124481_Content> open(int index) {
        // The extra key must match the one the grid screen puts on its intent, as GalleryTest's
        // tap test asserts.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery124481_Content.class, intent).setup();
    }

    static View page(Gallery124481_Content activity, int position) {
        // The position indexes the adapter's references, so this only works for pages the pager
        // has already created.
        Fragment fragment = activity.pagerAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    static int captions(Gallery124481_Content activity, int position) {
        return page(activity, position).findViewById(R.id.captions).getVisibility();
    }

    @Test
    public void opensAtTheIndexWithPhotoTitleAndCaption() throws Exception {
        // Index 1 is the second photo, which the assertions below expect to be titled Green.
        Gallery124481_Content activity = open(1).get();
        assertEquals(1, activity.viewPager.getCurrentItem());
        View page = page(activity, 1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A green placeholder photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The image loads in the background, so this waits for it rather than reading the view at
        // once.
        await(() -> photo.getDrawable() != null);
        Drawable drawable = photo.getDrawable();
        // A crossfade wraps the result; layer 1 is the loaded image, layer 0 the placeholder.
        if (drawable instanceof android.graphics.drawable.TransitionDrawable) {
            drawable = ((android.graphics.drawable.TransitionDrawable) drawable).getDrawable(1);
        }
        // GlideConfiguration, read from the manifest, asks for ARGB_8888 where Glide's default is RGB_565.
        Bitmap bitmap = ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) drawable).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }

    @Test
    public void captionsToggleAnimatesTheCurrentPageAndSurvivesRecreation() {
        ActivityController<Gallery124481_Content> controller = open(1);
        Gallery124481_Content activity = controller.get();
        // Page 0 sits beside the current page, so it already exists and starts with captions
        // shown.
        assertEquals(View.VISIBLE, captions(activity, 0));
        shadowOf(activity).clickMenuItem(R.id.captions);
        View current = page(activity, 1).findViewById(R.id.captions);
        // The animation is started from a posted task, so up to 10 queued main-looper tasks are
        // run one at a time until it appears.
        for (int i = 0; i < 10 && current.getAnimation() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(current.getAnimation() instanceof AlphaAnimation);
        assertEquals(View.INVISIBLE, current.getVisibility());
        // The neighbouring page is hidden as well, but only the visible page is animated.
        assertEquals(View.INVISIBLE, captions(activity, 0));
        assertNull(page(activity, 0).findViewById(R.id.captions).getAnimation());

        // Swiping on keeps the new page in step, and so does recreating the screen.
        activity.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A page that becomes current after the toggle must take on the hidden state too.
        assertEquals(View.INVISIBLE, captions(activity, 2));
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation must restore both the pager position and the hidden captions.
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(View.INVISIBLE, captions(activity, 2));
    }

    @Test
    public void optionsAndLongPressShareAndSetTheCurrentPhotoAsWallpaper() {
        GalleryTest.MediaStoreStandIn media = GalleryTest.MediaStoreStandIn.install();
        // Index 2 is the third photo, so the shared URI below ends in photo_3.jpg.
        Gallery124481_Content activity = open(2).get();
        Menu options = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(options.findItem(R.id.share).getIcon() != null);
        options.performIdentifierAction(R.id.share, 0);
        assertEquals(Uri.parse("content://com.mivorio.dev678166.app733556.provider.FileAssetProvider/"
                + "Gallery124481/gallery_733556_678166_124481/photo_3.jpg"),
                chosen(activity, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));

        // Where the system asks for an explanation, the dialog's OK asks for the permission.
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Forcing the rationale path makes the screen show its explanation dialog before any
        // permission request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        options.performIdentifierAction(R.id.set_as_wallpaper, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Request code 2 is the one the wallpaper action uses; the grid screen's test expects the
        // same code.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        // An empty result array stands for an interrupted request, which must start nothing.
        activity.onRequestPermissionsResult(2, new String[]{storage}, new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the permission held, a long-press on the photo offers the same actions; the media
        // scanner has already indexed the copy.
        String copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Ide Desain Henna Tangan/wallpaper.jpg").getAbsolutePath();
        media.paths.add(copy);
        shadowOf(activity.getApplication()).grantPermissions(storage);
        ImageView photo = (ImageView) page(activity, 2).findViewById(R.id.photo);
        Menu menu = longPress(activity, photo);
        assertEquals(2, menu.size());
        pick(menu, 0);
        assertEquals(Uri.parse("content://media/external/images/media/1"),
                chosen(activity, Intent.ACTION_ATTACH_DATA).getData());
        // Still one row: the existing entry was reused rather than added a second time.
        assertEquals(1, media.paths.size());
        assertTrue(new File(copy).exists());
        // The screen reports success only once it receives the system's wallpaper-changed
        // broadcast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upArrowReturnsToTheGrid() {
        Gallery124481_Content activity = open(0).get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
