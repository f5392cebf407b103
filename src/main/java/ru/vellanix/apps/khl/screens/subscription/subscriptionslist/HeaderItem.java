/*
 * Row model for a section title. Its equality covers the title and the superclass id and type.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
final class HeaderItem extends Item {
    private final String title;

    public HeaderItem(String id, String title) {
        super(id, ItemType.HEADER);
        this.title = title;
    }
}
