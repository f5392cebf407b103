package ru.vellanix.apps.khl.screens.mastercard.prizes;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Background under a certificate image: a vertical gradient from transparent to translucent black.
 */
final class TransparentGradientDrawable extends GradientDrawable {

    TransparentGradientDrawable() {
        // 0x80000000 is ARGB with alpha 0x80, which is 128 of 255, so the bottom is about
        // half-opaque black.
        super(Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, 0x80000000});
    }
}
