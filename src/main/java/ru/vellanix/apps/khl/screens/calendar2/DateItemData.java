/*
 * Immutable list item holding a date title; equality compares the title only, ignoring inherited
 * ItemData fields.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import lombok.Builder;
import lombok.EqualsAndHashCode;

@Builder(builderClassName = "Builder", setterPrefix = "set")
@EqualsAndHashCode(callSuper = false)
final class DateItemData extends ItemData {

    final String title;
}
