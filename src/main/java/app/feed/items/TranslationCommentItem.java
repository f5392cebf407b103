/*
 * Feed row of type TRANSLATION_COMMENT wrapping one TranslationEntry; Lombok's equality and
 * toString cover the superclass state plus the entry.
 */
package app.feed.items;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;
import ru.vellanix.apps.khl.model.TranslationEntry;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class TranslationCommentItem extends Item {

    @NonNull
    private final TranslationEntry translationEntry;

    public TranslationCommentItem(@NonNull String id, @NonNull TranslationEntry translationEntry) {
        super(id, ItemType.TRANSLATION_COMMENT);
        this.translationEntry = translationEntry;
    }

    @NonNull
    public TranslationEntry getTranslationEntry() {
        return translationEntry;
    }
}
