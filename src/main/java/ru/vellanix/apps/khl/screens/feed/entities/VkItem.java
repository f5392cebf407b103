package ru.vellanix.apps.khl.screens.feed.entities;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import ru.vellanix.apps.khl.model.Vk;

/**
 * Only getters are generated, not toString; equality covers base fields and data built from the Vk
 * post.
 */
@Getter
@EqualsAndHashCode(callSuper = true)
public final class VkItem extends Item {
    private final VkItemData data;

    public VkItem(String id, long sortKey, Vk original) {
        super(id, getItemType(original), sortKey);
        this.data = new VkItemData(original);
    }


    // View type depends on the number of attached media
    private static int getItemType(Vk original) {
        // Missing meta or media counts as zero; VK_NO_MEDIA to VK_MEDIA_3 map 0 to 3 attachments,
        // VK_MEDIA_4 covers four or more.
        final int mediaCount = original.getMeta() != null && original.getMeta().getMedia() != null ?
                original.getMeta().getMedia().length : 0;
        switch (mediaCount) {
            case 0: return ItemType.VK_NO_MEDIA;
            case 1: return ItemType.VK_MEDIA_1;
            case 2: return ItemType.VK_MEDIA_2;
            case 3: return ItemType.VK_MEDIA_3;
            default: return ItemType.VK_MEDIA_4;
        }
    }
}
