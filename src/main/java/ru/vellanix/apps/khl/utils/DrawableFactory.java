/*
 * Hands out screen backgrounds, each a new BottomCropDrawable wrapping one drawable resource, so
 * the image fills the view's bounds, stays top-aligned and horizontally centered, and is cropped
 * at the bottom.
 */
package ru.vellanix.apps.khl.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import ru.vellanix.apps.khl.R;

public final class DrawableFactory {

    private DrawableFactory() {
        // Throwing here blocks instantiation even through reflection, since the class only offers
        // static factories.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    @NonNull
    public static Drawable createAppBackground(@NonNull Context context) {
        return new BottomCropDrawable(context, R.drawable.app_background);
    }

    @NonNull
    public static Drawable createMastercardBackground(@NonNull Context context) {
        return new BottomCropDrawable(context, R.drawable.mastercard_background);
    }

    @NonNull
    public static Drawable createMenuBackground(@NonNull Context context) {
        return new BottomCropDrawable(context, R.drawable.menu_background);
    }

}
