/*
 * Reuses one US-locale Formatter that writes into a shared StringBuilder, so calls on one instance
 * must not overlap across threads.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.Formatter;
import java.util.Locale;

public final class FormatterWrapper {

    private final StringBuilder mBuilder = new StringBuilder();
    private final Formatter mFormatter = new Formatter(mBuilder, Locale.US);

    public String format(String format, Object... args) {
        // Clearing first drops the text from the previous call, which would otherwise come before
        // the new output.
        mBuilder.setLength(0);
        return mFormatter.format(format, args).toString();
    }

}
