/*
 * Feed row of type YANDEX_PLUS_TRANSLATION carrying one YandexPlusTranslationItemData;
 * Lombok-generated equality and toString include the superclass state and the translation.
 */
package app.feed.items;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;
import app.translation.YandexPlusTranslationItemData;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class YandexPlusTranslationItem extends Item {

    @NonNull
    private final YandexPlusTranslationItemData translation;

    /**
     * A null id or translation throws NullPointerException from Lombok's check.
     */
    public YandexPlusTranslationItem(@NonNull String id, @NonNull YandexPlusTranslationItemData translation) {
        super(id, ItemType.YANDEX_PLUS_TRANSLATION);
        this.translation = translation;
    }

    @NonNull
    public YandexPlusTranslationItemData getTranslation() {
        return translation;
    }
}
