/*
 * Holds one feed entry, such as news, a video, a photo gallery or a social post, and derives
 * display values from its raw fields. The millisecond date becomes a Date on the first getDate,
 * and the HTML title becomes plain text on the first getTitle; each result is cached in mDate or
 * mTitle. Identity is the int id alone, and INVERSED_DATE_COMPARATOR orders items newest first by
 * the raw date.
 */
package ru.vellanix.apps.khl.model;

import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import ru.vellanix.apps.khl.utils.AndroidUtils;

@ToString
@NoArgsConstructor
public class FeedItem implements Serializable {

    /**
     * One shared instance; items with equal dates compare as equal.
     */
    public static final Comparator<? super FeedItem> INVERSED_DATE_COMPARATOR = new InnversedDateComparator();

    @Getter @Setter
    private int     id;

    @Getter @Setter
    private Type    type;

    @Setter
    private long    date;

    @Getter @Setter
    private Date mDate;

    @Getter @Setter
    private String  image;

    @Getter @Setter
    private long eventId;

    @Getter @Setter
    private String  title;

    @Getter @Setter
    private String  mTitle;

    @Getter @Setter
    private String  body;

    @Getter @Setter
    private String  bodyWMedia;

    @Getter @Setter
    private int   teamIds[];
    
    @Getter @Setter
    private String outerUrl;

    @Getter @Setter
    private boolean fixed;

    /**
     * Monotonic elapsedRealtime milliseconds at construction, unrelated to the feed date.
     */
    @Getter
    private final long instantiateTime = SystemClock.elapsedRealtime();

    /**
     * Tests the stored path, not the absolute URL that getImage returns.
     */
    public boolean hasImage() {
        return !TextUtils.isEmpty(this.image);
    }
    
    /**
     * Hashes only id, matching equals, so items with the same id count as equal whatever their
     * content.
     */
    @Override
    public int hashCode() {
        return ObjectsCompat.hash(id);
    }

    @Override
    public boolean equals(Object o) {
        return (this == o)
                || ((o instanceof FeedItem) && (((FeedItem) o).id == this.id));
    }

    /**
     * Lombok does not generate a getter whose name is already taken, so this long-returning method
     * is the only getId.
     */
    public long getId() {
        return this.id;
    }

    public String getImage() {
        return AndroidUtils.toAbsoluteUrl(this.image);
    }

    // заголовок без HTML-разметки, вычисляется один раз
    public String getTitle() {
        if (this.title == null) {
            return this.title;
        }
        // The cached text is kept while mTitle is non-null, even if title is changed later.
        if (this.mTitle == null) {
            this.mTitle = Html.fromHtml(this.title).toString();
        }
        return this.mTitle;
    }

    public Date getDate() {
        if (mDate == null) {
            mDate = new Date(date);
        }
        return mDate;
    }

    public long getRawDate() {
        return date;
    }

    public String getBody() {
        return this.body;
    }

    public static enum Type {
        @com.google.gson.annotations.SerializedName("Photogallery")  PHOTOGALLERY("Photogallery"),
        @com.google.gson.annotations.SerializedName("Event")         VIDEO("Event"),
        @com.google.gson.annotations.SerializedName("News")          NEWS("News"),
        @com.google.gson.annotations.SerializedName("Tweet")         TWEET("Tweet"),
        @com.google.gson.annotations.SerializedName("Vk")            VK("Vk"),
        @com.google.gson.annotations.SerializedName("Instagram")     INSTAGRAM("Instagram"),
        @com.google.gson.annotations.SerializedName("Rss")           RSS("Rss"),
        ;

        private final String name;

        private Type(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Integer.MAX_VALUE and twice that, 4294967294; the second is held as a long so the sum cannot
     * overflow int.
     */
    static final long CUSTOM_ID_OFFSET = Integer.MAX_VALUE;
    static final long VIDEO_ID_OFFSET = CUSTOM_ID_OFFSET + Integer.MAX_VALUE;

    private static class InnversedDateComparator implements Comparator<FeedItem> {
        @Override
        public int compare(FeedItem lhs, FeedItem rhs) {
            // The arguments are swapped so later dates come first, e.g. 200 sorts before 100.
            return Long.compare(rhs.date, lhs.date);
        }
    }
}
