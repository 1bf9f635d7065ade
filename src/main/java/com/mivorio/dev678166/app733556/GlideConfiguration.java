/*
 * Glide module whose only setting makes Glide prefer full 32-bit ARGB_8888 bitmaps when decoding;
 * it registers no extra components.
 */
package com.mivorio.dev678166.app733556;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

	@Override public void applyOptions(Context context, GlideBuilder builder) {
        // Decode images as ARGB_8888
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
	}

	@Override public void registerComponents(Context context, Glide glide) {
	}

}
