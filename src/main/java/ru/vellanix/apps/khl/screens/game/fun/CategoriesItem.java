/*
 * Immutable list row carrying the chosen category set next to the full set to choose from, under
 * the CATEGORIES type; Lombok adds getters, toString and value equality that also compares the
 * FunItem fields.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

@Data
@EqualsAndHashCode(callSuper = true)
final class CategoriesItem extends FunItem {

    @NonNull private final Set selectedCategories;
    @NonNull private final Set allCategories;

    public CategoriesItem(final long itemId, @NonNull final Set selectedCategories, @NonNull final Set allCategories) {
        super(itemId, FunItemType.CATEGORIES);
        this.selectedCategories = selectedCategories;
        this.allCategories = allCategories;
    }
}
