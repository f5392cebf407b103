/*
 * Relay payload of ongoing matches; a null list marks a first fetch that failed.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.util.List;

import lombok.AllArgsConstructor;
import ru.vellanix.apps.khl.model.mastercard.McMatch;

@AllArgsConstructor
final class MatchNotification {

    final List<McMatch> matches;

}
