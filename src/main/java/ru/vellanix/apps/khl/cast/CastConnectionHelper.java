/*
 * Common contract for cast connection state, with a live implementation and an empty one.
 */
package ru.vellanix.apps.khl.cast;

import rx.Observable;

public interface CastConnectionHelper {

    boolean hasConnection();
    Observable<Boolean> connectionsAvailability();
    Observable<Boolean> connectionPossibility();

}
