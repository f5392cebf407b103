package ru.vellanix.apps.khl.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces are cached in a static map keyed by file name without its extension, so setup must run
 * before setFont can apply any font.
 */
public class FontUtils {
    private static final String FONTS_ASSETS_PATH = "fonts";
    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    /**
     * Sets the typeface of TextView if a typeface with the given name was loaded.
     * @param view the TextView
     * @param typename the typeface name
     */
    public static void setFont(TextView view, String typename) {
        final Typeface typeface = sTypefaces.get(typename);
        if (typeface != null) { // only set typeface if available
            view.setTypeface(typeface);
        }
        // set best quality
        view.setPaintFlags(view.getPaintFlags()
                | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public static void setBold(TextView view, boolean bold) {
        int flags = view.getPaintFlags();
        if (bold) {
            flags |= Paint.FAKE_BOLD_TEXT_FLAG;
        } else {
            // Clearing with the inverted mask leaves every other paint flag as it was.
            flags &= ~Paint.FAKE_BOLD_TEXT_FLAG;
        }
        view.setPaintFlags(flags);
    }

    /**
     * Any failure stops loading at that file, and fonts loaded before it stay cached.
     */
    public static void setup(Context context) {
        final AssetManager amngr = context.getAssets();
        try {
            final String fonts[] = amngr.list(FONTS_ASSETS_PATH);
            for (String fontfile : fonts) {
                final Typeface typeface = Typeface.createFromAsset(amngr, FONTS_ASSETS_PATH + "/" + fontfile);
                final String name = extractFontName(fontfile);
                sTypefaces.put(name, typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param filename the font file name
     * @return the filename without the postfix
     */
    private static String extractFontName(final String filename) {
        // A file name with no dot gives -1 here and substring throws, which setup catches.
        final int end = filename.indexOf('.');
        return filename.substring(0, end);
    }

}
