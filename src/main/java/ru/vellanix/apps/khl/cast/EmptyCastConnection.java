/*
 * Implementation with no cast behaviour at all: both observables complete without emitting, and
 * hasConnection always returns false.
 */
package ru.vellanix.apps.khl.cast;

import rx.Observable;

public final class EmptyCastConnection implements CastConnectionHelper {

    @Override
    public Observable<Boolean>  connectionsAvailability() {
        return Observable.empty();
    }

    @Override
    public Observable<Boolean>  connectionPossibility() {
        return Observable.empty();
    }

    @Override
    public boolean hasConnection() {
        return false;
    }

}
