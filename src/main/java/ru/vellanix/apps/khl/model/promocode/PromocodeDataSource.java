/*
 * Contract for storing one promocode per event id and reading it back reactively, with close()
 * releasing the store.
 */
package ru.vellanix.apps.khl.model.promocode;

import rx.Completable;
import rx.Observable;

public interface PromocodeDataSource {

    Completable addPromocode(int eventId, String promocode);

    Observable<String> getPromocode(int eventId);

    void close();
}
