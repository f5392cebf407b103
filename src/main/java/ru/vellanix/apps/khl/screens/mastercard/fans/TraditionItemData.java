/*
 * Wraps the user card model for the TYPE_USER row. Lombok generates the one-argument constructor,
 * and equality compares only the card model.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import ru.vellanix.apps.khl.screens.mastercard.tradition.UserCardModel;

@EqualsAndHashCode(callSuper = false)
@RequiredArgsConstructor
final class TraditionItemData extends FanItem {

    final UserCardModel userCard;
}
