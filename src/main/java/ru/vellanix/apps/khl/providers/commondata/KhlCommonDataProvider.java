/*
 * Serves CommonData from an in-memory cache or from the network, then keeps streaming later loads.
 * Each successful network load stores the result in the cache and pushes it to mRelay. So every
 * open stream, cached or forced, receives later loads made by any caller. invalidate only clears
 * the cache, so the next non-forced call hits the network.
 */
package ru.vellanix.apps.khl.providers.commondata;

import com.jakewharton.rxrelay.PublishRelay;

import java.util.concurrent.atomic.AtomicReference;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.CommonData;

import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

public final class KhlCommonDataProvider implements CommonDataProvider {

	private final KhlClient mClient;

	/**
	 * Built once, so every caller shares the same network pipeline.
	 */
	private final Single<CommonData> mNetworkCommonData;

	private PublishRelay<CommonData> mRelay = PublishRelay.create();

	private AtomicReference<CommonData> mCachedCommonData = new AtomicReference<>();

	public KhlCommonDataProvider(KhlClient client) {
		mClient = client;
		mNetworkCommonData = createNetworkCommonDataSource();
	}

	@Override
	public void invalidate() {
		mCachedCommonData.set(null);
	}

	@Override
	public Observable<CommonData> commonData(boolean forceFetchOverNetwork) {
		// After the network value, keeps listening to the relay for loads triggered elsewhere.
		Observable<CommonData> networkCommonData = mNetworkCommonData
				.toObservable()
				.concatWith(mRelay)
				.distinctUntilChanged(this::isSameObject);
		// The cached value is emitted first, then relay updates follow.
		Observable<CommonData> cachedCommonData = cachedCommonData()
				.flatMap(commonData -> Observable.just(commonData).concatWith(mRelay))
				.distinctUntilChanged(this::isSameObject);
		if (forceFetchOverNetwork) {
			return networkCommonData;
		} else {
			// Without force, the cache wins when present; an empty cache falls through to the
			// network stream.
			return cachedCommonData.switchIfEmpty(networkCommonData);
		}
	}

	/**
	 * @return общий {@link Single}, который загружает данные из сети,
	 * сохраняет их в кеш и передаёт подписчикам mRelay.
	 */
	private Single<CommonData> createNetworkCommonDataSource() {
		// replay(1).refCount() lets overlapping subscribers share one request instead of each
		// starting their own.
		return mClient.data()
				.subscribeOn(Schedulers.io())
				.doOnSuccess(mCachedCommonData::set)
				.doOnSuccess(mRelay::call)
				.toObservable()
				.replay(1).refCount()
				.toSingle();
	}

	private Observable<CommonData> cachedCommonData() {
		// defer reads the cache when subscribed, not when the stream is built.
		return Observable.defer(() -> {
			final CommonData commonData = mCachedCommonData.get();
			return commonData == null ? Observable.empty() : Observable.just(commonData);
		});
	}

	// Данные считаются одинаковыми если это ссылка на один и тот же объект
	private boolean isSameObject(Object o1, Object o2) {
		// Identity comparison drops a repeat of the very same object, while a newly loaded equal
		// object still passes.
		return o1 == o2;
	}
}
