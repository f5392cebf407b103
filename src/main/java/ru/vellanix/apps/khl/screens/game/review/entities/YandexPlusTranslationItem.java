/*
 * A list item of type YANDEX_PLUS_TRANSLATION that wraps a YandexPlusTranslationItemData, the
 * value YandexPlusTranslationItemDataFactory returns, with equality that includes the superclass
 * fields.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import ru.vellanix.apps.khl.screens.game.shared.entity.YandexPlusTranslationItemData;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class YandexPlusTranslationItem extends Item {

    private final YandexPlusTranslationItemData data;

    /**
     * The data is stored as given, with no null check.
     */
    public YandexPlusTranslationItem(String id, YandexPlusTranslationItemData data) {
        super(id, ItemType.YANDEX_PLUS_TRANSLATION);
        this.data = data;
    }
}
