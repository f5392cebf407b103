/*
 * Base list row identified by its id and type. Lombok generates equals, hashCode and a constructor
 * over both fields.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

@EqualsAndHashCode
@RequiredArgsConstructor
class SelectorItem {

    @Getter
    private final long id;

    @Getter
    private final SelectorItemType type;

    @Override
    public String toString() {
        return "Item(id=" + getId() + ", type=" + getType() + ")";
    }
}
