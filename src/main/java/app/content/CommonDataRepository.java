/*
 * Loads common data from the API on an IO thread, caches each success and republishes it through a
 * relay. The one shared stream is built in the constructor. Concurrent subscribers share a single
 * request and receive its last result. load starts either from the cached value, when one exists
 * and the network is not forced, or from the shared request. It then follows later relay
 * emissions.
 */
package app.content;

import com.jakewharton.rxrelay.PublishRelay;

import java.util.concurrent.atomic.AtomicReference;

import rx.schedulers.Schedulers;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;

import rx.Observable;
import rx.Single;

public final class CommonDataRepository implements ContentSource {

    private final KhlApi api;

    private final Single sharedStream;

    private PublishRelay stateSubject = PublishRelay.create();
    private AtomicReference cachedData = new AtomicReference<>();

    public CommonDataRepository(KhlApi api) {
        this.api = api;
        sharedStream = createSharedStream();
    }

    private Observable deferCached() {
        return Observable.defer(this::currentCached);
    }

    private Single createSharedStream() {
        // The cache is set before the relay emits, so anyone reacting to the relay already sees
        // the new value in cachedData.
        return api.loadCommonDataAsync()
                .subscribeOn(Schedulers.io())
                .doOnSuccess(cachedData::set)
                .doOnSuccess(stateSubject::call)
                .toObservable()
                .replay(1)
                .refCount()
                .toSingle();
    }

    /**
     * Deliberately compares identity, not equals, so only the very same object counts as a repeat.
     */
    private boolean isSameReference(Object a, Object b) {
        return a == b;
    }

    private Observable currentCached() {
        CommonData data = (CommonData) cachedData.get();
        return data == null ? Observable.empty() : Observable.just(data);
    }

    private Observable wrapData(CommonData data) {
        return Observable.just(data).concatWith(stateSubject);
    }

    @Override
    public Observable load(boolean forceNetworkRequest) {
        // Emits the request result, then every later relay value, skipping a value that is the
        // same object as the one just emitted.
        Observable network = sharedStream
                .toObservable()
                .concatWith(stateSubject)
                .distinctUntilChanged(this::isSameReference);

        // Deferred so the cache is read at subscription time rather than when load is called. An
        // empty cache makes this stream empty, which hands control to network below.
        Observable local = deferCached()
                .flatMap(data -> wrapData((CommonData) data))
                .distinctUntilChanged(this::isSameReference);

        return forceNetworkRequest ? network : local.switchIfEmpty(network);
    }
}
