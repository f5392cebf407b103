/*
 * Supplies ongoing McMatch entries, optionally with results; I/O failures propagate as
 * IOException.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import java.io.IOException;

import ru.vellanix.apps.khl.model.mastercard.McMatch;

public interface MatchProvider {
    McMatch[] ongoing(boolean includeResults) throws IOException;
}
