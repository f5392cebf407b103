/*
 * Formats strings with US locale conventions, such as a period as the decimal separator, reusing
 * one buffer and Formatter across calls.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.Formatter;
import java.util.Locale;

public final class TextFormatter {

    private final StringBuilder buffer = new StringBuilder();
    private final Formatter formatter = new Formatter(buffer, Locale.US);
    
    public String format(final String format, final Object... args) {
        // Clearing the shared buffer keeps earlier output out of the result; because the buffer is
        // reused, each call must finish before the next starts.
        buffer.setLength(0); // reset
        formatter.format(format, args);
        return formatter.out().toString();
    }
}
