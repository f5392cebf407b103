/*
 * Fresco postprocessor that paints one color over the whole decoded bitmap in place. Its name and
 * cache key derive from that color, so requests with equal colors share cached results.
 */
package ru.vellanix.apps.khl.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

public final class OverlayPostprocessor extends BasePostprocessor {

    private static final String NAME_FORMAT = "overlay(%s)";

    private final String mName;
    private final int mColor;
    private final CacheKey mCacheKey;

    public OverlayPostprocessor(int color) {
        mColor = color;
        // Color 0x80000000 gives the name "overlay(80000000)"; toHexString drops leading zeros.
        mName = String.format(NAME_FORMAT, Integer.toHexString(color));
        mCacheKey = new SimpleCacheKey(mName);
    }

    @Override
    public void process(Bitmap bitmap) {
        final Canvas canvas = new Canvas(bitmap);
        // drawColor blends with SRC_OVER, so a translucent color tints the image and an opaque one
        // covers it.
        canvas.drawColor(mColor);
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return mCacheKey;
    }
}
