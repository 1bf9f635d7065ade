package com.mivorio.dev678166.app733556;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads one asset image through ImageCache and shows it in the view, if the view still waits for
 * that url (its tag).
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {

    private final WeakReference<ImageView> viewRef;
    private final String url;

    public ImageLoadTask(ImageView view, String url) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.url = url;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... caches) {
        return caches[0].decode(url);
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (view != null && drawable != null && url.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
