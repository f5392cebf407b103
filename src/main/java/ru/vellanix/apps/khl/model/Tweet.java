package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

import ru.vellanix.apps.khl.utils.AndroidUtils;

@Data
@EqualsAndHashCode(callSuper = true)
public class Tweet extends FeedItem {

    private final Meta meta;

    @Data
    public static final class Meta implements Serializable {

        /** Number of 'likes' this tweet received. */
        private final int favoriteCount;

        /** Number of times this tweet has been retweeted. */
        private final int retweetCount;

        private final String url;

        /** Author info. */
        private final User user;

        /** Media elements attached to this tweet. */
        private final Media[] media;
    }

    /**
     * Tweet author info.
     */
    @Data
    public static final class User implements Serializable {

        /** Author name. */
        private final String name;

        /** Author profile image URL. */
        private final String profileImageUrl;

        /**
         * Replaces the generated getter, so callers always get an absolute URL; the field keeps
         * the value as received.
         */
        public String getProfileImageUrl() {
            return AndroidUtils.toAbsoluteUrl(profileImageUrl);
        }
    }

    /**
     * Tweet media element info.
     */
    @Data
    public static final class Media implements Serializable {

        /**
         * The JSON value "animated_gif" maps to GIF, not to a constant with a matching name.
         */
        public enum Type {
            @SerializedName("photo") PHOTO,
            @SerializedName("animated_gif") GIF,
            @SerializedName("video") VIDEO;
        }

        /** Type of this media element. */
        private final Type type;

        /** Image URL. */
        @SerializedName(alternate="media_url", value="preview_url") private final String imageUrl;

        /**
         * MP4 variant (for GIFs and videos).
         */
        private final Mp4Variant mp4Variant;

        /**
         * Like the user image, this is made absolute on every read rather than when stored.
         */
        public String getImageUrl() {
            return AndroidUtils.toAbsoluteUrl(imageUrl);
        }
    }

    /**
     * MP4 variant details (for GIFs and videos).
     */
    @Data
    public static final class Mp4Variant implements Serializable {

        /** Video/GIF URL (MP4 file). */
        private final String url;
    }
}
