/*
 * Reads values of theme attributes from the context's theme. resolveAttribute does the lookup,
 * following references, and returns null when the theme lacks the attribute; each typed getter
 * turns that null into Resources.NotFoundException naming the attribute id in hex, then loads the
 * value from the referenced resource if there is one or decodes the inline data otherwise.
 */
package ru.vellanix.apps.khl.utils.resource;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.vellanix.apps.khl.utils.Impossibru;

public final class AttrHelper {

    /**
     * Static-only; construction always throws.
     */
    private AttrHelper() {
        throw new Impossibru();
    }

    @Nullable
    public static TypedValue resolveAttribute(final Context context, @AttrRes int attributeId) {
        final Resources.Theme theme = context.getTheme();
        final TypedValue value = new TypedValue();
        // resolveRefs true follows chains of references, so resourceId names the final resource
        // when the value came from one, and is 0 for an inline literal.
        if (theme.resolveAttribute(attributeId, value, true)) {
            return value;
        }
        return null;
    }

    @ColorInt
    public static int getColorByAttributeId(final Context context, @AttrRes int attributeId) throws Resources.NotFoundException {
        final TypedValue value = resolveAttribute(context, attributeId);
        if (value == null) {
            throw new Resources.NotFoundException("Unable to find attribute #0x" + Integer.toHexString(attributeId));
        }
        // E.g. an attribute set to @color/x is loaded via ContextCompat; one set to a literal
        // #FF0000 has resourceId 0 and data 0xFFFF0000, returned as is.
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    @NonNull
    public static ColorStateList getColorStateListByAttributeId(final Context context, @AttrRes int attributeId) throws Resources.NotFoundException {
        final TypedValue value = resolveAttribute(context, attributeId);
        if (value == null) {
            throw new Resources.NotFoundException("Unable to find attribute #0x" + Integer.toHexString(attributeId));
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColorStateList(context, value.resourceId);
        }
        // An inline color becomes a single-color list that reports it for every state.
        return ColorStateList.valueOf(value.data);
    }

    @NonNull
    public static Drawable getDrawableByAttributeId(final Context context, @AttrRes int attributeId) throws Resources.NotFoundException {
        final TypedValue value = resolveAttribute(context, attributeId);
        // Only resource references work here; an inline value such as a literal color has
        // resourceId 0 and fails with the same not-found message.
        if (value == null || value.resourceId == 0) {
            throw new Resources.NotFoundException("Unable to find attribute #0x" + Integer.toHexString(attributeId));
        }
        return ContextCompat.getDrawable(context, value.resourceId);
    }

    public static float getDimensionByAttributeId(final Context context, @AttrRes int attributeId) throws Resources.NotFoundException {
        final TypedValue value = resolveAttribute(context, attributeId);
        if (value == null) {
            throw new Resources.NotFoundException("Unable to find attribute #0x" + Integer.toHexString(attributeId));
        }
        if (value.resourceId != 0) {
            return context.getResources().getDimension(value.resourceId);
        }
        // Converts the inline complex value to pixels with the display metrics, e.g. 16dp at
        // density 2.0 gives 32.0.
        return value.getDimension(context.getResources().getDisplayMetrics());
    }

    public static boolean getBooleanByAttributeId(final Context context, @AttrRes int attributeId) throws Resources.NotFoundException {
        final TypedValue value = resolveAttribute(context, attributeId);
        if (value == null) {
            throw new Resources.NotFoundException("Unable to find attribute #0x" + Integer.toHexString(attributeId));
        }
        if (value.resourceId != 0) {
            return context.getResources().getBoolean(value.resourceId);
        }
        // Any nonzero inline data counts as true.
        return value.data != 0;
    }
}
