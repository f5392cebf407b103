/*
 * Holds one accent colour as a packed ARGB int; the default scheme builds it from RGB 0, 112, 240
 * at full opacity.
 */
package ru.evtatia.sdk.kassa.payments.ui.color;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Accent colour of the checkout screens.
 */
public final class ColorScheme implements Serializable {
    private final int primaryColor;

    public ColorScheme(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public static ColorScheme getDefaultScheme() {
        return new ColorScheme(Color.rgb(0, 112, 240));
    }
}
