package drawables;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Builds tinted copies of drawable resources.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * Lets vector drawables be loaded from resources on every API level; called before the screen
     * inflates its views.
     */
    public static void init(Context context) {
        // The flag is static and process-wide, so one call covers every later inflation.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * A mutated copy, so other users of the same resource keep their own tint.
     */
    public static Drawable tint(Context context, @DrawableRes int drawableRes, ColorStateList tint) {
        // mutate() before wrapping gives this drawable its own state; without it the tint would
        // reach every drawable loaded from the same resource.
        final Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTintList(drawable, tint);
        return drawable;
    }

    /**
     * Tints with the color of the first theme attribute in attrs.
     */
    public static Drawable tintWithAttrs(Context context, @DrawableRes int drawableRes, int[] attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs);
        try {
            // Only index 0 is read; an unset attribute gives a null tint list, which clears the
            // tint.
            return tint(context, drawableRes, a.getColorStateList(0));
        } finally {
            // Recycled even when tint throws, since a TypedArray must be handed back once read.
            a.recycle();
        }
    }

    /**
     * Clears the dialog window's own background, so the dialog's layout draws its background alone.
     */
    public static void setupWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
