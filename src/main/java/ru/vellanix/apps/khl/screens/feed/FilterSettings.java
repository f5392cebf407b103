/*
 * Immutable value holding the feed's active filters. Lombok generates the getters, equals,
 * hashCode, toString and a constructor taking clubIds, date and types.
 */
package ru.vellanix.apps.khl.screens.feed;

import java.util.Date;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
final class FilterSettings {
    private final Set clubIds;
    private final Date date;
    private final Set types;
}
