/*
 * Base row with an id and a kind; equality compares both, and subclasses add their own fields.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@EqualsAndHashCode
@RequiredArgsConstructor
abstract class Item {
    private final String id;
    private final ItemType type;
}
