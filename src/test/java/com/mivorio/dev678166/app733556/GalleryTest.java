package com.mivorio.dev678166.app733556;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    static Gallery124481 launch() {
        return Robolectric.setupActivity(Gallery124481.class);
    }

    /** Polls the main looper until the condition holds, as background loads finish. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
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
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals(DetachingRecyclerView.class, grid.getClass());
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        await(() -> thumbnail(grid, 2).getDrawable() != null);
        Drawable loaded = thumbnail(grid, 0).getDrawable();
        assertNotNull(loaded);
        // A second bind of the same photo takes the cached drawable at once.
        grid.getAdapter().onBindViewHolder(grid.findViewHolderForAdapterPosition(0), 0);
        assertSame(loaded, thumbnail(grid, 0).getDrawable());
    }
}
