package app.feed;

import android.text.Html;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import ru.vellanix.apps.khl.model.Vk;

/**
 * What a VK post row shows, as text, read once from the post; missing meta or user give nulls and zeros.
 */
@Getter
@EqualsAndHashCode
@ToString
public final class VkItemData {

    private final String url;
    private final String userName;
    private final String avatarUrl;
    /** Plain text of the HTML body. */
    private final String message;
    /** Time of the post, as HH:mm. */
    private final String date;
    private final String likesCount;
    private final String repostsCount;
    private final String commentsCount;
    private final List<VkMedia> mediaItems;

    /**
     * Without meta, every field is null except the three counts, which are "0", and the media
     * list, which is empty.
     */
    public VkItemData(Vk vk) {
        final Vk.Meta meta = vk.getMeta();
        final Vk.User user = meta == null ? null : meta.getUser();
        url = meta == null ? null : meta.getUrl();
        userName = user == null ? null : user.getName();
        avatarUrl = user == null ? null : user.getProfileImageUrl();
        // Html.fromHtml drops the markup, so "<i>Hi</i>" becomes "Hi".
        message = vk.getBody() == null ? null : Html.fromHtml(vk.getBody()).toString();
        // A new formatter is made for each post, because SimpleDateFormat is not thread-safe. The
        // default time zone decides the hour shown.
        date = vk.getDate() == null ? null : new SimpleDateFormat("HH:mm").format(vk.getDate());
        likesCount = meta == null ? "0" : String.valueOf(meta.getLikesCount());
        repostsCount = meta == null ? "0" : String.valueOf(meta.getRepostsCount());
        commentsCount = meta == null ? "0" : String.valueOf(meta.getCommentsCount());
        // Only image addresses are copied; a post's media gets no video address.
        final List<VkMedia> media = new ArrayList<>();
        if (meta != null && meta.getMedia() != null) {
            for (Vk.Media m : meta.getMedia()) {
                media.add(new VkMedia(m.getImageUrl()));
            }
        }
        // Never null, and read-only, so the row's media cannot be changed afterwards.
        mediaItems = Collections.unmodifiableList(media);
    }

    public List<VkMedia> getMedia() {
        return mediaItems;
    }

    /**
     * One attachment of a post.
     */
    @EqualsAndHashCode
    @ToString
    public static class MediaItem {
    }

    /**
     * A photo attached to a post.
     */
    @EqualsAndHashCode(callSuper = false)
    @ToString
    public static final class VkMedia extends MediaItem {
        public final String imageUrl;

        public VkMedia(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /** The image address also serves as the id. */
        public String getId() {
            // Two photos with the same address share an id.
            return imageUrl;
        }

        public String getSrc() {
            return imageUrl;
        }
    }
}
