/*
 * Turns a Vk post into display-ready fields for a feed card: author name and avatar, counters as
 * strings, a link, plain-text message and a media list. When the post has no meta, the counters
 * fall back to "0" and the author, link and media are absent. Lombok generates getters, toString
 * and equality over all fields.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import ru.vellanix.apps.khl.model.Vk;
import ru.vellanix.apps.khl.utils.compat.Compat;

@Getter
@ToString
@EqualsAndHashCode
public final class VkItemData {

    private final String userName;
    private final String avatarUrl;
    private final String likesCount;
    private final String repostsCount;
    private final String commentsCount;
    private final String url;
    private final String message;

    private final List<MediaItem> mediaItems;

    public VkItemData(final Vk vk) {
        final Vk.Meta meta = vk.getMeta();

        final Vk.User author;
        if (meta == null) {
            author = null;
            likesCount = "0";
            repostsCount = "0";
            commentsCount = "0";
            url = null;
        } else {
            author = meta.getUser();
            // String.valueOf turns each numeric counter into text, so a likes count of 12 becomes
            // "12".
            likesCount = String.valueOf(meta.getLikesCount());
            repostsCount = String.valueOf(meta.getRepostsCount());
            commentsCount = String.valueOf(meta.getCommentsCount());
            url = meta.getUrl();
        }
        // Author fields are null both when meta is missing and when meta has no user.
        this.userName = author == null ? null : author.getName();
        this.avatarUrl = author == null ? null : author.getProfileImageUrl();
        // The HTML body is rendered to plain text through Compat.fromHtml; a null body stays null.
        this.message = vk.getBody() == null ? null : Compat.fromHtml(vk.getBody()).toString();

        this.mediaItems = createMediaItems(meta == null ? null : meta.getMedia());
    }

    /**
     * A null or empty array gives the shared empty list. Otherwise each element becomes one
     * MediaItem, in array order, and the result is wrapped unmodifiable, so three media give a
     * three-entry read-only list of their image URLs.
     */
    private static List<MediaItem> createMediaItems(final Vk.Media[] medias) {
        final List<MediaItem> result;
        if (medias == null || medias.length == 0) {
            result = Collections.emptyList();
        } else {
            final int length = medias.length;
            result = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                final Vk.Media media = medias[i];
                result.add(new MediaItem(media.getImageUrl()));
            }
            return Collections.unmodifiableList(result);
        }
        return result;
    }

    @AllArgsConstructor
    @EqualsAndHashCode
    public static final class MediaItem {

        public final String imageUrl;
    }
}
