/*
 * A text view that picks one of sixteen Roboto files from an integer attribute and applies it with
 * the Calligraphy library. Construction reads index 0 of the TypefacedTextView styleable.
 * getFontName maps that number to a path under fonts/, and CalligraphyUtils sets the typeface from
 * it. Only the constructors that take attributes exist. In the layout editor no font is applied.
 */
package ru.mirerix.khl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.mirerix.khl.R;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class TypefacedTextView extends TextView {

    /**
     * These are asset file names; the numbers in getFontName do not follow this declaration order,
     * so 3 is bold condensed and 5 is bold italic.
     */
    private static final String ROBOTO_BLACK = "Roboto-Black.ttf";
    private static final String ROBOTO_BLACK_ITALIC = "Roboto-BlackItalic.ttf";
    private static final String ROBOTO_BOLD = "Roboto-Bold.ttf";
    private static final String ROBOTO_BOLD_ITALIC = "Roboto-BoldItalic.ttf";
    private static final String ROBOTO_CONDENSED = "Roboto-Condensed.ttf";
    private static final String ROBOTO_CONDENSED_ITALIC = "Roboto-CondensedItalic.ttf";
    private static final String ROBOTO_ITALIC = "Roboto-Italic.ttf";
    private static final String ROBOTO_LIGHT = "Roboto-Light.ttf";
    private static final String ROBOTO_LIGHT_ITALIC = "Roboto-LightItalic.ttf";
    private static final String ROBOTO_MEDIUM = "Roboto-Medium.ttf";
    private static final String ROBOTO_MEDIUM_ITALIC = "Roboto-MediumItalic.ttf";
    private static final String ROBOTO_REGULAR = "Roboto-Regular.ttf";
    private static final String ROBOTO_THIN = "Roboto-Thin.ttf";
    private static final String ROBOTO_THIN_ITALIC = "Roboto-ThinItalic.ttf";
    private static final String ROBOTO_CONDENSED_BOLD = "Roboto-BoldCondensed.ttf";
    private static final String ROBOTO_CONDENSED_BOLD_ITALIC = "Roboto-BoldCondensedItalic.ttf";

    public TypefacedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Edit mode is skipped, so the layout preview keeps the default typeface without reading
        // attributes or font assets.
        if (!isInEditMode()) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);
            // Reads the first attribute of the styleable; it is -1 when unset, which getFontName
            // maps to regular.
            final int textStyle = typedArray.getInt(0, -1);
            // The array is recycled right after the read, since only the integer is needed.
            typedArray.recycle();
            CalligraphyUtils.applyFontToTextView(context, this, getFontName(textStyle));
        }

    }

    /**
     * Maps 0 to 15 to a font file, and any other number, including the unset -1, to
     * Roboto-Regular, which 13 also selects. The result is an asset path, such as
     * fonts/Roboto-Light.ttf for 9.
     */
    private String getFontName(final int textStyle) {
        String fontName;
        switch (textStyle) {
            case 0: {
                fontName = ROBOTO_BLACK;
            }
            break;
            case 1: {
                fontName = ROBOTO_BLACK_ITALIC;
            }
            break;
            case 2: {
                fontName = ROBOTO_BOLD;
            }
            break;
            case 3: {
                fontName = ROBOTO_CONDENSED_BOLD;
            }
            break;
            case 4: {
                fontName = ROBOTO_CONDENSED_BOLD_ITALIC;
            }
            break;
            case 5: {
                fontName = ROBOTO_BOLD_ITALIC;
            }
            break;
            case 6: {
                fontName = ROBOTO_CONDENSED;
            }
            break;
            case 7: {
                fontName = ROBOTO_CONDENSED_ITALIC;
            }
            break;
            case 8: {
                fontName = ROBOTO_ITALIC;
            }
            break;
            case 9: {
                fontName = ROBOTO_LIGHT;
            }
            break;
            case 10: {
                fontName = ROBOTO_LIGHT_ITALIC;
            }
            break;
            case 11: {
                fontName = ROBOTO_MEDIUM;
            }
            break;
            case 12: {
                fontName = ROBOTO_MEDIUM_ITALIC;
            }
            break;
            case 13: {
                fontName = ROBOTO_REGULAR;
            }
            break;
            case 14: {
                fontName = ROBOTO_THIN;
            }
            break;
            case 15: {
                fontName = ROBOTO_THIN_ITALIC;
            }
            break;
            default: {
                fontName = ROBOTO_REGULAR;
            }
            break;

        }
        return "fonts/" + fontName;
    }
}
