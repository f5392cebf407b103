/*
 * Static helpers for TextViews. One appends an input filter after those already set. The other
 * shows HTML whose links pass their URL to a listener instead of opening it.
 */
package ru.vellanix.apps.khl.widgets.text;

import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TextViewUtils {

    private TextViewUtils() {
        // Throws so the class cannot be instantiated, even by reflection.
        throw new AssertionError();
    }

    public static void addInputFilter(@NonNull TextView view, @NonNull InputFilter filter) {
        final InputFilter[] filters = view.getFilters();
        // A null filter array counts as empty, so the new filter becomes the only one. Otherwise
        // it is placed after the existing filters.
        final int length = filters == null ? 0 : filters.length;
        final InputFilter[] newFilters = new InputFilter[length + 1];
        if (length > 0) {
            System.arraycopy(filters, 0, newFilters, 0, length);
        }
        newFilters[length] = filter;
        view.setFilters(newFilters);
    }

    public static void setHTML(@NonNull TextView textView, @Nullable String htmlBody, @Nullable OnLinkClickListener linkClickListener) {
        textView.setText(createClickableSpannable(htmlBody, linkClickListener));
    }

    private static Spannable createClickableSpannable(@Nullable String htmlBody, @Nullable OnLinkClickListener linkClickListener) {
        // Null HTML gives null, which setText shows as empty text.
        if (htmlBody == null) {
            return null;
        }
        final CharSequence sequence;
        // API 24 and later require an explicit mode; FROM_HTML_MODE_LEGACY matches the older
        // single-argument parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sequence = Html.fromHtml(htmlBody, Html.FROM_HTML_MODE_LEGACY);
        } else {
            sequence = Html.fromHtml(htmlBody);
        }
        // fromHtml's result is copied into a mutable builder so its link spans can be swapped.
        SpannableStringBuilder spannable = new SpannableStringBuilder(sequence);
        URLSpan[] urls = spannable.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            setLinkClickable(spannable, span, linkClickListener);
        }
        return spannable;
    }

    private static void setLinkClickable(final SpannableStringBuilder spannable, final URLSpan span, final OnLinkClickListener linkClickListener) {
        // The click span reuses the URL span's range and flags so it covers the same text.
        // Removing the URL span afterwards leaves the listener as the only click handler, and a
        // null listener makes links do nothing.
        int start = spannable.getSpanStart(span);
        int end = spannable.getSpanEnd(span);
        int flags = spannable.getSpanFlags(span);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                if(linkClickListener != null) {
                    linkClickListener.onClick(span.getURL());
                }
            }
        };
        spannable.setSpan(clickableSpan, start, end, flags);
        spannable.removeSpan(span);
    }

    public interface OnLinkClickListener {
        void onClick(String link);
    }
}
