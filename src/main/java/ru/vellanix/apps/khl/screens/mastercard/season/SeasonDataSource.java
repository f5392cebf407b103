/*
 * Contract for the season data: a reload trigger plus a stream of states.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import rx.Observable;

public interface SeasonDataSource {
    void refresh();
    Observable<DataNotification2> observeState();
}
