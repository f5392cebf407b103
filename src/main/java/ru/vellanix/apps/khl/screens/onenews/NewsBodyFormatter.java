/*
 * Turns a raw news body into a full HTML page for a WebView. buildPage first rewrites iframes when
 * both view sizes are positive: each matched iframe gets width "100%" and a height that keeps its
 * aspect ratio at the view width, capped at the view height. Any error during that step is
 * swallowed and the body stays as it was. A null body, or one already containing "<html", is
 * returned unchanged. Any other body is unescaped and wrapped in a page whose style keeps images
 * within the width.
 */
package ru.vellanix.apps.khl.screens.onenews;

import android.text.TextUtils;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class NewsBodyFormatter {

    /**
     * Groups 1 and 3 hold the attribute names and groups 2 and 4 their quoted digits, in either
     * order. Without DOTALL, '.' does not cross a line break, so the whole match must lie on one
     * line.
     */
    private final Pattern iframePattern = Pattern.compile("<iframe .*?(width|height)=['\"](\\d+)['\"].*?(width|height)=['\"](\\d+)['\"].*?>", Pattern.CASE_INSENSITIVE);

    private String resizeIframes(String bodyRaw, int viewWidth, int viewHeight) {
        if (TextUtils.isEmpty(bodyRaw)) {
            return bodyRaw;
        }
        final StringBuilder builder = new StringBuilder(bodyRaw);
        final Matcher matcher = iframePattern.matcher(bodyRaw);
        // Matcher offsets refer to the unchanged bodyRaw, while edits go into builder. This holds
        // the net length change made so far, so later offsets can be shifted by it.
        int modification = 0;
        while (matcher.find()) {
            if (matcher.groupCount() == 4) {
                int searchGroupIndex = 1;
                int widthGroupIndex = -1;
                int heightGroupIndex = -1;

                // Works out which digit group belongs to width and which to height. If both names
                // are the same, one index stays -1 and the tag is left alone.
                String matchedKey = matcher.group(searchGroupIndex++);

                if (Objects.equals(matchedKey, "width")) {
                    widthGroupIndex = searchGroupIndex++;
                } else if (Objects.equals(matchedKey, "height")) {
                    heightGroupIndex = searchGroupIndex++;
                }

                matchedKey = matcher.group(searchGroupIndex++);
                if (Objects.equals(matchedKey, "width")) {
                    widthGroupIndex = searchGroupIndex;
                } else if (Objects.equals(matchedKey, "height")) {
                    heightGroupIndex = searchGroupIndex;
                }

                if (widthGroupIndex != -1 && heightGroupIndex != -1) {
                    final String widthRaw = matcher.group(widthGroupIndex);
                    final int width = Integer.parseInt(widthRaw);
                    final String heightRaw = matcher.group(heightGroupIndex);
                    final int height = Integer.parseInt(heightRaw);
                    // Example: iframe 400x200 in a 300-wide view gives resolution 2.0 and
                    // newHeight 150. If the view height is 100, "100" is written instead.
                    final float resolution = width * 1f / height;
                    int newHeight = (int) (viewWidth / resolution);
                    final String newHeight1 = Integer.toString(Math.min(viewHeight, newHeight));

                    // The width offsets are shifted by modification alone because no edit has been
                    // made yet inside this match.
                    builder.replace(matcher.start(widthGroupIndex) + modification,
                            matcher.end(widthGroupIndex) + modification, "100%"); // убираем width

                    // Length change from swapping the width digits for "100%", e.g. "640" gives
                    // +1.
                    final int widthShift = 4 - widthRaw.length();
                    // The height digits move only when they come after the width in the tag. If
                    // height comes first, the width edit lies behind them.
                    final int heightShift = heightGroupIndex > widthGroupIndex ? widthShift : 0;
                    builder.replace(matcher.start(heightGroupIndex) + modification + heightShift,
                            matcher.end(heightGroupIndex) + modification + heightShift, newHeight1);

                    // Example: "640" to "100%" (+1) and "360" to "180" (0) grow modification by 1
                    // for the next iframe.
                    modification += widthShift + (newHeight1.length() - heightRaw.length());
                }
            }
        }
        return builder.toString();
    }

    /**
     * &amp; itself is not unescaped, and the order matters: "&amp;#39;" becomes a right single
     * quote rather than "&#39;".
     */
    private static String unescapeHtml(String htmlString) {
        return htmlString.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&apos;", "'")
                .replace("&#x27;", "'")
                .replace("&amp;#39;", "\u2019");
    }

    String buildPage(String bodyRaw, int viewWidth, int viewHeight) {
        try {
            // If resizeIframes throws, e.g. parseInt on a digit run too long for an int, the
            // assignment never happens and bodyRaw keeps its original text.
            if (viewWidth > 0 && viewHeight > 0) {
                bodyRaw = resizeIframes(bodyRaw, viewWidth, viewHeight);
            }
        } catch (Throwable th) {
            // игнорируем ошибки, которые здесь возникают
        }

        String body = bodyRaw;
        // A body that is already a full page is neither unescaped nor wrapped.
        if (body == null || body.contains("<html")) {
            return body;
        }

        body = "<html><head><style>img{max-width: 100%; width:auto; height: auto;}</style></head><body>" + unescapeHtml(body) + "</body></html>";
        return body;
    }

}
