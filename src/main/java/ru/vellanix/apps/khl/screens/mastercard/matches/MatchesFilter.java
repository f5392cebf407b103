/*
 * Contract that turns a list of matches into display rows.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import java.util.List;

import ru.vellanix.apps.khl.model.mastercard.McMatch;

public interface MatchesFilter {
    List<Item> filter(List<McMatch> items);
}
