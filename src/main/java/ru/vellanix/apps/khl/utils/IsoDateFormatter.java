/*
 * Formats epoch milliseconds as ISO-8601 text using the default time zone, with a colon in the
 * zone offset.
 */
package ru.vellanix.apps.khl.utils;

import java.text.SimpleDateFormat;

public final class IsoDateFormatter {

    /**
     * SimpleDateFormat keeps mutable state, so a single instance must not be used by several
     * threads at once.
     */
    private final SimpleDateFormat formatter =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    public String formatTimestamp(long millis) {
        // Formatted as yyyy-MM-ddTHH:mm:ss.SSSZ
        String text = formatter.format(millis);
        // Insert colon in between hh:mm
        int len = text.length();
        // The Z pattern ends in an offset like +0300; splitting off the last two characters turns
        // it into +03:00.
        return text.substring(0, len - 2) + ':' + text.substring(len - 2, len);
    }
}
