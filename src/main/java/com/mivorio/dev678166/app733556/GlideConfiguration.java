package com.mivorio.dev678166.app733556;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a {

	/**
	 * ARGB_8888 uses four bytes per pixel, trading memory for colour depth.
	 */
	@Override public void a(f_2 builder) {
        // Decode images as ARGB_8888
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
	}

}
