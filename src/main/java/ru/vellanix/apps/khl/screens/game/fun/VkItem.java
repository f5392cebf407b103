/*
 * Wraps a VK post as a feed item whose view type comes from its media count, so the adapter can
 * create a holder with the matching number of media slots. Lombok generates getters and equality
 * that also covers FunItem's fields.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import app.feed.VkItemData;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

@Data
@EqualsAndHashCode(callSuper = true)
final class VkItem extends FunItem {

    private final VkItemData data;

    public VkItem(long id, @NonNull VkItemData data) {
        super(id, resolveMediaType(data));
        this.data = data;
    }

    /**
     * Gives 0 to 3 media their own types and any larger count VK_MEDIA_4; for example, 5 images
     * yield VK_MEDIA_4.
     */
    private static FunItemType resolveMediaType(@NonNull VkItemData item) {
        final int mediaCount = item.getMediaItems().size();
        switch (mediaCount) {
            case 0:
                return FunItemType.VK_NO_MEDIA;
            case 1:
                return FunItemType.VK_MEDIA_1;
            case 2:
                return FunItemType.VK_MEDIA_2;
            case 3:
                return FunItemType.VK_MEDIA_3;
            default:
                return FunItemType.VK_MEDIA_4;
        }
    }

}
