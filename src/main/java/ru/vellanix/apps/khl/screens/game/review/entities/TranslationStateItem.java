/*
 * TRANSLATION_STATE entry wrapping a single TranslationEntry, compared by id, type and entry.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.model.TranslationEntry;

@Data
@EqualsAndHashCode(callSuper = true)
public final class TranslationStateItem extends Item {

    @NonNull
    private final TranslationEntry translationEntry;

    /**
     * A null id or entry throws NullPointerException via Lombok's parameter checks.
     */
    public TranslationStateItem(@NonNull String id, @NonNull TranslationEntry translationEntry) {
        super(id, ItemType.TRANSLATION_STATE);
        this.translationEntry = translationEntry;
    }

}
