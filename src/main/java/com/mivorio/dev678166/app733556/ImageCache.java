package com.mivorio.dev678166.app733556;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the app's asset images and keeps them in a memory cache.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(64);

    private ImageCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or null after starting the task that loads it.
     */
    public BitmapDrawable loadDrawable(String url, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(url);
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    /** Decodes the asset and caches it; null when it cannot be read. Runs off the main thread. */
    BitmapDrawable decode(String url) {
        AssetManager assets = context.getAssets();
        try (InputStream stream = assets.open(url)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            cache.put(url, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }
}
