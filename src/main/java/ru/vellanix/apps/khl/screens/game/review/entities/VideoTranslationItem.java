/*
 * VIDEO_TRANSLATION entry holding shared TranslationItemData. With only @Getter, toString comes
 * from Item and shows just id and type.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import ru.vellanix.apps.khl.screens.game.shared.entity.TranslationItemData;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class VideoTranslationItem extends Item {

    @NonNull
    private final TranslationItemData data;

    /**
     * A null id or data throws NullPointerException through Lombok's parameter checks.
     */
    public VideoTranslationItem(@NonNull String id, @NonNull TranslationItemData data) {
        super(id, ItemType.VIDEO_TRANSLATION);
        this.data = data;
    }

}
