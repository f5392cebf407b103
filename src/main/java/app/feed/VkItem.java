package app.feed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import ru.vellanix.apps.khl.model.Vk;

/**
 * VK post entry whose item type depends on how many media items it carries.
 */
@EqualsAndHashCode(callSuper = true)
@ToString
public final class VkItem extends Item {

    @Getter
    private final VkItemData data;

    @Getter
    private final Vk original;

    public VkItem(String id, long timestamp, Vk vk) {
        super(id, mediaCategory(vk), timestamp);
        this.data = new VkItemData(vk);
        this.original = vk;
    }

    // Item type 15..19 depending on the number of attached media (four or more share 19)
    private static int mediaCategory(Vk vk) {
        final int count = vk.getMeta() != null && vk.getMeta().getMedia() != null
                ? vk.getMeta().getMedia().length
                : 0;
        return 15 + Math.min(count, 4);
    }

}
