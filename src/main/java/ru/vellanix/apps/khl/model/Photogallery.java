/*
 * Feed item carrying an array of photos; each Photo resolves its source through
 * AndroidUtils.toAbsoluteUrl and turns its HTML title into plain text on read.
 */
package ru.vellanix.apps.khl.model;

import android.text.Html;

import java.io.Serializable;

import lombok.Data;
import lombok.RequiredArgsConstructor;

import ru.vellanix.apps.khl.utils.AndroidUtils;

/**
 * Фотогалерея
 */
@Data
public class Photogallery extends FeedItem {
    @RequiredArgsConstructor
    @Data
    public static final class Photo implements Serializable {

        private final String id;
        private final String src;
        private final String title;

        /**
         * The raw src stays as received; it is converted again on every call.
         */
        public String getSrc() {
            return AndroidUtils.toAbsoluteUrl(src);
        }

        public String getTitle() {
            // A null title stays null, because Html.fromHtml runs only on non-null markup.
            return title == null ? null : Html.fromHtml(title).toString();
        }
    }

    private Photo[] photos;

    // Equality is defined by the feed item only, photos are not compared
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
