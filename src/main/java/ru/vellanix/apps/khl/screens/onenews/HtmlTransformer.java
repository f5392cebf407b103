/*
 * Rewrites article HTML so embedded iframes fit a target viewport, and wraps bare fragments in a
 * minimal page whose style scales images down to the screen width. getWellFormedHtml runs the
 * iframe pass only when both target dimensions are positive, and it discards any exception so the
 * unmodified markup is kept. It then unescapes entities and wraps any content that lacks "<html".
 * The iframe pass matches tags with a compiled case-insensitive pattern and edits a StringBuilder
 * copy, tracking how far earlier replacements have moved the offsets.
 */
package ru.vellanix.apps.khl.screens.onenews;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HtmlTransformer {

    private static final String TARGET_IFRAME_WIDTH = "100%";

    private static final int REQUEIRED_GROUP_COUNT = 4;
    private static final int IFRAME_GROUP = 0;
    private static final int SIZE_KEY_GROUP1 = 1;
    private static final int SIZE_VALUE_GROUP1 = 2;
    private static final int SIZE_KEY_GROUP2 = 3;
    private static final int SIZE_VALUE_GROUP2 = 4;

    private static final String WIDTH_ATTR = "width";
    private static final String HEIGHT_ATTR = "height";

    /**
     * Matches one iframe tag with two quoted numeric width/height attributes in either order;
     * groups 1 and 3 hold the attribute names and groups 2 and 4 hold their digits.
     */
    private static final String IFRAME_REGEX = "<iframe .*?(" + WIDTH_ATTR + "|" + HEIGHT_ATTR + ")=['\"](\\d+)['\"].*?(" + WIDTH_ATTR + "|" + HEIGHT_ATTR + ")=['\"](\\d+)['\"].*?>";

    private final Pattern mIframePattern;

    HtmlTransformer() {
        mIframePattern = Pattern.compile(IFRAME_REGEX, Pattern.CASE_INSENSITIVE);
    }

    String getWellFormedHtml(String html, int widthPx, int heightPx) {
        if (widthPx > 0 && heightPx > 0) {
            try {
                html = modifyIframeSizeIfNeeded(html, widthPx, heightPx);
            } catch (Throwable ignore) {
                //no-op
            }
        }
        // Only text without the lowercase "<html" marker is wrapped; null passes through
        // unchanged.
        if (html != null && !html.contains("<html")) {
            html = "<html><head><style>img{max-width: 100%; width:auto; height: auto;}</style></head><body>" + unmaskSymbols(html) + "</body></html>";
        }
        return html;
    }

    private String modifyIframeSizeIfNeeded(String html, int widthPx, int heightPx) {
        if (TextUtils.isEmpty(html)) {
            return html;
        }
        int appliedDiff = 0;
        StringBuilder sb = new StringBuilder(html);
        Matcher matcher = mIframePattern.matcher(html);
        while (matcher.find()) {
            if (matcher.groupCount() == REQUEIRED_GROUP_COUNT) {
                int widthValueGroup;
                int heightValueGroup;
                String key1 = matcher.group(SIZE_KEY_GROUP1);
                // If both matched attributes have the same name, one of the two groups stays -1
                // and the tag is left untouched.
                if (Objects.equals(key1, WIDTH_ATTR)) {
                    widthValueGroup = SIZE_VALUE_GROUP1;
                    heightValueGroup = -1;
                } else if (Objects.equals(key1, HEIGHT_ATTR)) {
                    widthValueGroup = -1;
                    heightValueGroup = SIZE_VALUE_GROUP1;
                } else {
                    widthValueGroup = -1;
                    heightValueGroup = -1;
                }

                String key2 = matcher.group(SIZE_KEY_GROUP2);
                if (Objects.equals(key2, WIDTH_ATTR)) {
                    widthValueGroup = SIZE_VALUE_GROUP2;
                } else if (Objects.equals(key2, HEIGHT_ATTR)) {
                    heightValueGroup = SIZE_VALUE_GROUP2;
                }

                if (widthValueGroup != -1 && heightValueGroup != -1) {
                    // A digit run too long for an int throws NumberFormatException here, which the
                    // caller catches, so the whole pass is abandoned.
                    String oldWidth = matcher.group(widthValueGroup);
                    int sizeWidth = Integer.parseInt(oldWidth);
                    String oldHeight = matcher.group(heightValueGroup);
                    float ratio = (1.0f * sizeWidth) / Integer.parseInt(oldHeight);
                    // Example with width="560" height="315", widthPx 1080 and heightPx 500: the
                    // ratio is about 1.778, so 1080 / 1.778 gives about 607. The min caps this at
                    // 500, giving width "100%" and height "500".
                    int newTargetSize = (int) (widthPx / ratio);
                    newTargetSize = Math.min(heightPx, newTargetSize);
                    String newValue = Integer.toString(newTargetSize);

                    // offsets shift by the length change of every earlier replacement
                    sb.replace(matcher.start(widthValueGroup) + appliedDiff, matcher.end(widthValueGroup) + appliedDiff, TARGET_IFRAME_WIDTH);
                    // Width is replaced before height, so the height offsets need the width's
                    // length change only when the width comes earlier in the tag.
                    int widthDiff = TARGET_IFRAME_WIDTH.length() - oldWidth.length();
                    int heightShift = appliedDiff + (widthValueGroup < heightValueGroup ? widthDiff : 0);

                    sb.replace(matcher.start(heightValueGroup) + heightShift, matcher.end(heightValueGroup) + heightShift, newValue);
                    // In the example above, "560" becomes "100%" (+1) and "315" becomes "500" (0),
                    // so later tags shift by 1.
                    appliedDiff += widthDiff + newValue.length() - oldHeight.length();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Only the listed entities are decoded; a bare "&amp;" stays as it is, and "&amp;#39;" becomes
     * a right single quotation mark rather than an apostrophe.
     */
    @NonNull
    private static String unmaskSymbols(String content) {
        // unescapes HTML entities that arrive escaped in the content
        return content.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&apos;", "'")
                .replace("&#x27;", "'")
                .replace("&amp;#39;", "\u2019");
    }
}
