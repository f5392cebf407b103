/*
 * Turns a Tweet into ready-to-show values: author name and avatar, counts as strings, link,
 * plain-text message, a short date and a list of media URLs. Missing meta gives null author, URL
 * and media fields and "0" counts, so callers need no null checks on the counts. The date goes
 * through a per-thread formatter that reapplies the current default time zone on each use.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.model.Tweet;
import ru.vellanix.apps.khl.utils.compat.Compat;

@Data
public final class TweetItemData {

    private final String userName;
    private final String avatarUrl;
    private final String favoriteCount;
    private final String retweetCount;
    private final String url;
    private final String message;
    private final String date;
    private final List<MediaItem> mediaItems;

    public TweetItemData(Tweet original) {
        final Tweet.Meta meta = original.getMeta();
        final Tweet.User user = meta == null ? null : meta.getUser();
        this.userName = user == null ? null : user.getName();
        this.avatarUrl = user == null ? null : user.getProfileImageUrl();
        // A count of 12 becomes "12"; without meta both counts read "0".
        this.favoriteCount = meta == null ? "0" : String.valueOf(meta.getFavoriteCount());
        this.retweetCount = meta == null ? "0" : String.valueOf(meta.getRetweetCount());
        this.url = meta == null ? null : meta.getUrl();
        // The HTML body goes through Compat.fromHtml and is kept as a String; a null body leaves
        // message null.
        this.message = original.getBody() == null ? null : Compat.fromHtml(original.getBody()).toString();
        // Uses this thread's "dd MMM" formatter, so a date on the fifth of March reads "05 Mar" in
        // an English locale.
        this.date = DATE_FORMAT_THREAD_LOCAL.get().format(original.getDate());
        this.mediaItems = createMediaItems(meta == null ? null : meta.getMedia());
    }

    /**
     * Null or empty media yields an empty list; otherwise one MediaItem per entry in the same
     * order, wrapped as unmodifiable, with videoUrl null when there is no mp4 variant.
     */
    private static List<MediaItem> createMediaItems(Tweet.Media[] media) {
        final List<MediaItem> mediaItems;
        if (media == null || media.length == 0) {
            mediaItems = Collections.emptyList();
        } else {
            final List<MediaItem> list = new ArrayList<>(media.length);
            for (int i = 0; i < media.length; i++) {
                final Tweet.Media m = media[i];
                list.add(new MediaItem(m.getImageUrl(), m.getMp4Variant() == null ? null : m.getMp4Variant().getUrl()));
            }
            mediaItems = Collections.unmodifiableList(list);
        }
        return mediaItems;
    }

    @EqualsAndHashCode
    public static final class MediaItem {
        public final String imageUrl;
        public final String videoUrl;

        public MediaItem(String imageUrl, String videoUrl) {
            this.imageUrl = imageUrl;
            this.videoUrl = videoUrl;
        }
    }

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance instead of
     * sharing one.
     */
    private final static ThreadLocal<DateFormat> DATE_FORMAT_THREAD_LOCAL = new ThreadLocal<DateFormat>() {

        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("dd MMM");
        }

        @Override
        public DateFormat get() {
            DateFormat df = super.get();
            // Set on every get so a default zone changed after the formatter was created still
            // applies.
            df.setTimeZone(TimeZone.getDefault());
            return df;
        }
    };
}
