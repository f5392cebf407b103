/*
 * Feed item for a VK post. Meta carries like, repost and comment counts, the post URL, the author
 * as User and the attached Media. The nested types are immutable and Serializable, and Vk's
 * equality also includes FeedItem's fields. The image URL getters in User and Media are written by
 * hand, so Lombok does not generate them, and each one returns the stored value passed through
 * AndroidUtils.toAbsoluteUrl.
 */
package ru.vellanix.apps.khl.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

import ru.vellanix.apps.khl.utils.AndroidUtils;

@Data
@EqualsAndHashCode(callSuper = true)
public final class Vk extends FeedItem {
    private final Meta meta;

    public Vk(final Meta meta) {
        this.meta = meta;
    }

    @Data
    public static final class Meta implements Serializable {
        private final int likesCount;
        private final int repostsCount;
        private final int commentsCount;
        private final String url;
        private final User user;
        /**
         * Stored as passed, and the getter returns this same array.
         */
        private final Media[] media;

        public Meta(final int likesCount, final int repostsCount, final int commentsCount, final String url,
                final User user, final Media[] media) {
            this.likesCount = likesCount;
            this.repostsCount = repostsCount;
            this.commentsCount = commentsCount;
            this.url = url;
            this.user = user;
            this.media = media;
        }
    }

    @Data
    public static final class User implements Serializable {
        private final String name;
        private final String profileImageUrl;

        public User(final String name, String profileImageUrl) {
            this.name = name;
            this.profileImageUrl = profileImageUrl;
        }

        public String getProfileImageUrl() {
            return AndroidUtils.toAbsoluteUrl(profileImageUrl);
        }
    }

    @Data
    public static final class Media implements Serializable {
        private final Type type;
        /**
         * Gson fills this field from the JSON key media_url rather than imageUrl.
         */
        @SerializedName("media_url")
        private final String imageUrl;

        public Media(final Type type, String imageUrl) {
            this.type = type;
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return AndroidUtils.toAbsoluteUrl(imageUrl);
        }

        public enum Type {
            /**
             * Only the string photo maps to a constant, and Gson reads any other type string as
             * null.
             */
            @SerializedName("photo")
            PHOTO
        }
    }
}
