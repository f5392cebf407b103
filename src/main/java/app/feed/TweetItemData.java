package app.feed;

import android.text.Html;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import ru.vellanix.apps.khl.model.Tweet;

/**
 * What a tweet row shows, as text, read once from the tweet; missing meta or user give nulls and zeros.
 */
@Getter
@EqualsAndHashCode
@ToString
public final class TweetItemData {

    private final String url;
    private final String userName;
    private final String avatarUrl;
    /** Plain text of the HTML body. */
    private final String message;
    /** Time of the post, as HH:mm. */
    private final String date;
    private final String retweetCount;
    private final String favoriteCount;
    private final List<TweetMedia> mediaItems;

    /**
     * Without meta, every field is null except the counts, which are "0", and the media list,
     * which is empty.
     */
    public TweetItemData(Tweet tweet) {
        final Tweet.Meta meta = tweet.getMeta();
        final Tweet.User user = meta == null ? null : meta.getUser();
        url = meta == null ? null : meta.getUrl();
        userName = user == null ? null : user.getName();
        avatarUrl = user == null ? null : user.getProfileImageUrl();
        // Html.fromHtml drops the markup, so "<b>Goal</b>" becomes "Goal".
        message = tweet.getBody() == null ? null : Html.fromHtml(tweet.getBody()).toString();
        // A new formatter is made for each tweet, because SimpleDateFormat is not thread-safe. It
        // uses the default time zone, so 14:05 in one zone can show as 11:05 in another.
        date = tweet.getDate() == null ? null : new SimpleDateFormat("HH:mm").format(tweet.getDate());
        // The counts are kept as strings, ready to show; a count of 12 becomes "12".
        retweetCount = meta == null ? "0" : String.valueOf(meta.getRetweetCount());
        favoriteCount = meta == null ? "0" : String.valueOf(meta.getFavoriteCount());
        final List<TweetMedia> media = new ArrayList<>();
        if (meta != null && meta.getMedia() != null) {
            for (Tweet.Media m : meta.getMedia()) {
                // mp4Url stays null when a media entry has no MP4 variant, as a plain photo does.
                media.add(new TweetMedia(m.getImageUrl(), m.getMp4Variant() == null ? null : m.getMp4Variant().getUrl()));
            }
        }
        // Never null, and read-only, so callers cannot change what the row shows.
        mediaItems = Collections.unmodifiableList(media);
    }

    public List<TweetMedia> getMedia() {
        return mediaItems;
    }

    /**
     * One attachment of a tweet.
     */
    @EqualsAndHashCode
    @ToString
    public static class MediaItem {
    }

    /**
     * A tweet photo, GIF or video: its image and, for GIFs and videos, the MP4 address.
     */
    @EqualsAndHashCode(callSuper = false)
    @ToString
    public static final class TweetMedia extends MediaItem {
        public final String url;
        public final String mp4Url;

        /**
         * Either address may be null. Equality compares both of them.
         */
        public TweetMedia(String url, String mp4Url) {
            this.url = url;
            this.mp4Url = mp4Url;
        }

        /** The image address also serves as the id. */
        public String getId() {
            // Two attachments with the same image address share an id.
            return url;
        }

        public String getSrc() {
            return url;
        }
    }
}
