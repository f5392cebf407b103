/*
 * Feed row of type VIDEO_TRANSLATION carrying one TranslationItemData; Lombok builds equality and
 * toString over the superclass state and that data.
 */
package app.feed.items;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;
import app.translation.TranslationItemData;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class VideoTranslationItem extends Item {

    @NonNull
    private final TranslationItemData data;

    /**
     * Null arguments fail with NullPointerException from Lombok's checks.
     */
    public VideoTranslationItem(@NonNull String id, @NonNull TranslationItemData data) {
        super(id, ItemType.VIDEO_TRANSLATION);
        this.data = data;
    }

    @NonNull
    public TranslationItemData getData() {
        return data;
    }
}
