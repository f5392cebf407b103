/*
 * Static helpers that resolve colors from theme attributes and combine colors by alpha
 * compositing.
 */
package ui.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

public abstract class ThemeColors {

    @ColorInt
    public static int withAlpha(@ColorInt int color, int alpha /* 0-255 */) {
        int baseAlpha = android.graphics.Color.alpha(color);
        // The requested alpha scales the color's own alpha with integer truncation; for example
        // base 128 and alpha 128 give 128 * 128 / 255 = 64.
        int combinedAlpha = alpha * baseAlpha / 255;
        return ColorUtils.setAlphaComponent(color, combinedAlpha);
    }

    @ColorInt
    public static int resolveColor(Context context, int attr, @ColorInt int defaultColor) {
        TypedValue value = MaterialAttributes.resolve(context, attr);
        if (value != null) {
            // Returns the raw data of the resolved value without checking that it holds a color.
            return value.data;
        } else {
            return defaultColor;
        }
    }

    @ColorInt
    public static int resolveColorByName(Context context, int attr, String defaultColor) {
        return MaterialAttributes.resolveOrThrow(context, attr, defaultColor);
    }

    @ColorInt
    public static int resolveViewColor(View view, int attr) {
        return MaterialAttributes.resolveOrThrow(view, attr);
    }

    @ColorInt
    public static int resolveViewColorOrDefault(View view, int attr, @ColorInt int defaultValue) {
        return ThemeColors.resolveColor(view.getContext(), attr, defaultValue);
    }

    public static boolean isLightColor(@ColorInt int color) {
        // Transparent counts as not light, and luminance must exceed 0.5; white (1.0) is light,
        // black (0.0) is not.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    @ColorInt
    public static int blendColors(@ColorInt int color1, @ColorInt int color2) {
        // color2 is drawn over color1.
        return ColorUtils.compositeColors(color2, color1);
    }

    @ColorInt
    public static int blendWithAlpha(@ColorInt int backgroundColor, @ColorInt int color1, float ratio) {
        int alphaMask = android.graphics.Color.alpha(color1);
        // The ratio scales color1's own alpha before compositing it over the background; for
        // example alpha 200 with ratio 0.5 gives 100.
        int dimmedColor1 = ColorUtils.setAlphaComponent(color1, Math.round(alphaMask * ratio));
        return ColorUtils.compositeColors(dimmedColor1, backgroundColor);
    }

    @ColorInt
    public static int blendViewColors(View view, int backgroundColor, int color, float ratio) {
        // Both int arguments are theme attribute ids, not colors, and are resolved against the
        // view's theme first.
        int backgroundColorValue = resolveViewColor(view, backgroundColor);
        int colorValue = resolveViewColor(view, color);
        return blendWithAlpha(backgroundColorValue, colorValue, ratio);
    }
}
