/*
 * Base for list rows. It carries an id and a view type, and Lombok equality is built from exactly
 * those two fields.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@AllArgsConstructor
@Getter
@EqualsAndHashCode
abstract class ListItem {
    private final String id;
    private final ItemViewType type;
}
