/*
 * Keeps a newest-first list of videos for the given teams and types in a BehaviorRelay and grows
 * it on request. loadNext() fetches the page below the oldest item, update() fetches everything
 * above the newest item, and an optional timer runs update() once a minute. Each request is a
 * Completable whose emitter joins a waiting list, and only one fetch of each kind runs at a time.
 * When a fetch ends, every waiting emitter of its kind completes or fails together, after the page
 * has been merged into the relay under a lock on the relay.
 */
package ru.vellanix.apps.khl.screens.video;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.providers.video.VideoProvider;
import ru.vellanix.apps.khl.utils.Lists;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Completable;
import rx.CompletableEmitter;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Provides video items page by page from latest to oldest
 */
final class VideosProvider {

    /**
     * A page holding at least this many videos counts as full, so more may follow; a shorter page
     * ends paging and the loop in allVideosNewerThan.
     */
    private static final int ITEMS_PER_PAGE = 16;
    /**
     * Delay between the end of one automatic update and the start of the next.
     */
    private static final int AUTOUPDATE_INTERVAL_MS = 60000;

    private final VideoProvider mVideoProvider;
    /**
     * Team ids and allowed types are passed unchanged to every VideoProvider request.
     */
    private final int[] mTeamIds;
    private final String[] mAllowedTypes;

    // current state
    private final BehaviorRelay<Videos> mVideosRelay = BehaviorRelay.create(new Videos(Collections.emptyList(), true));

    /**
     * Emitters of update() and loadNext() subscribers still waiting for a result. Each list is
     * guarded by its own monitor and is emptied whenever a fetch of its kind ends.
     */
    private final List<CompletableEmitter> mLoadNextEmitters = new LinkedList<>();
    private final List<CompletableEmitter> mUpdateEmitters = new LinkedList<>();

    /**
     * Each holds the running fetch of its kind; while it reports subscribed, a new request waits
     * on that fetch instead of starting another.
     */
    private final SubscriptionDisposer mLoadNextSubscription = new SubscriptionDisposer();
    private final SubscriptionDisposer mUpdateSubscription = new SubscriptionDisposer();
    private final SubscriptionDisposer mAutoUpdateSubscription = new SubscriptionDisposer();

    private volatile boolean mAutoupdateEnabled = false;

    public VideosProvider(VideoProvider videoProvider, int[] teamIds, String[] allowedTypes) {
        mVideoProvider = videoProvider;
        mTeamIds = teamIds;
        mAllowedTypes = allowedTypes;
    }

    public void setAutoupdateEnabled(boolean enabled) {
        // Acts only on a change, so enabling twice does not start a second timer chain; enabling
        // runs the first update at once with zero delay.
        if (enabled != mAutoupdateEnabled) {
            mAutoupdateEnabled = enabled;
            if (enabled) {
                scheduleAutoupdate(0);
            } else {
                mAutoUpdateSubscription.dispose();
            }
        }

    }

    public void release() {
        setAutoupdateEnabled(false);
        // An empty list with hasNext false makes any later loadNext() resolve to an empty page
        // without fetching.
        mVideosRelay.call(new Videos(Collections.emptyList(), false));
        mLoadNextSubscription.dispose();
        mUpdateSubscription.dispose();
        mAutoUpdateSubscription.dispose();

        // cancel all currently waiting subscribers
        CancellationException e = new CancellationException();
        fireOnError(mLoadNextEmitters, e);
        fireOnError(mUpdateEmitters, e);
    }

    public Observable<Videos> videos() {
        // serialize() keeps observer calls in sequence, since the relay is written from
        // computation threads.
        return mVideosRelay.serialize();
    }

    public Completable update() {
        // The emitter is registered before the fetch is triggered, so it is in the list when that
        // fetch ends; if a fetch is already running, it just waits for that result. Unsubscribing
        // removes only the emitter.
        return Completable.fromEmitter(e -> {
            addSynchronized(mUpdateEmitters, e);
            e.setCancellation(() -> removeSynchronized(mUpdateEmitters, e));
            updateItems();
        });
    }

    public Completable loadNext() {
        // Same pattern as update(), for the older page and its own emitter list.
        return Completable.fromEmitter(e -> {
            addSynchronized(mLoadNextEmitters, e);
            e.setCancellation(() -> removeSynchronized(mLoadNextEmitters, e));
            loadNextItems();
        });
    }

    /**
     * onErrorComplete turns a failed update into completion, so an error does not end the chain.
     * The callback disposes the finished subscription and schedules the next round only while
     * autoupdate is still enabled.
     */
    private void scheduleAutoupdate(int delayMillis) {
        Subscription subscription = Completable.timer(delayMillis, TimeUnit.MILLISECONDS)
            .andThen(update())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorComplete()
            .subscribe(() -> {
                mAutoUpdateSubscription.dispose();
                if (mAutoupdateEnabled) {
                    scheduleAutoupdate(AUTOUPDATE_INTERVAL_MS);
                }
            }, ErrorLogger::onNext);

        mAutoUpdateSubscription.set(subscription);
    }

    /**
     * The lock makes the isSubscribed check and the set() one step, so two concurrent callers
     * cannot both start a fetch.
     */
    private void updateItems() {

        synchronized (mUpdateSubscription) {

            if (mUpdateSubscription.isSubscribed()) {
                return;
            }

            // The live list, not a copy: emitters that subscribe while the fetch runs are notified
            // by it too.
            List<CompletableEmitter> emitters = mUpdateEmitters;

            Subscription subscription = updatedVideos()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .doOnSuccess(newVideos -> {
                        synchronized (mVideosRelay) {
                            Videos oldState = mVideosRelay.getValue();
                            List<Video> oldVideos = oldState.getVideos();
                            List<Video> videos = merge(oldVideos, newVideos);
                            boolean hasNext;
                            // An update only adds items newer than the head, so with items already
                            // loaded it keeps the earlier hasNext. A first load decides like
                            // loadNext.
                            if (oldVideos.size() > 0) {
                                hasNext = oldState.isHasNext();
                            } else {
                                hasNext = oldVideos.size() != videos.size() && newVideos.size() >= ITEMS_PER_PAGE;
                            }
                            mVideosRelay.call(new Videos(videos, hasNext));
                        }
                    })
                .toCompletable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    fireOnSuccess(emitters);
                }, e -> {
                    fireOnError(emitters, e);
                });

            mUpdateSubscription.set(subscription);
        }
    }

    private void loadNextItems() {
        synchronized (mLoadNextSubscription) {

            if (mLoadNextSubscription.isSubscribed()) {
                return;
            }

            List<CompletableEmitter> emitters = mLoadNextEmitters;

            Subscription subscription = nextVideos()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .doOnSuccess(newVideos -> {
                        synchronized (mVideosRelay) {
                            List<Video> oldVideos = mVideosRelay.getValue().getVideos();
                            List<Video> videos = merge(oldVideos, newVideos);
                            // More pages are assumed only if the page was full and added
                            // something. E.g. with 16 loaded, a page of 16 holding 3 known videos
                            // gives 29 and true; 16 known videos leave 16 and give false.
                            boolean hasNext = oldVideos.size() != videos.size() && newVideos.size() >= ITEMS_PER_PAGE;
                            mVideosRelay.call(new Videos(videos, hasNext));
                        }
                    })
                .toCompletable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    fireOnSuccess(emitters);
                }, e -> {
                    fireOnError(emitters, e);
                });

            mLoadNextSubscription.set(subscription);
        }
    }

    private Single<List<Video>> nextVideos() {
        // Deferred so the relay state is read when the fetch starts, not when the Single is built.
        return Single.defer(() -> {
            synchronized (mVideosRelay) {
                Videos videos = mVideosRelay.getValue();
                List<Video> oldVideos = videos.getVideos();
                if (oldVideos.isEmpty()) { // Initial
                    // has more?
                    // Load latest videos when there was no data loaded
                    if (videos.isHasNext()) {
                        return latestVideos();
                    } else {
                        // there are no videos to load - complete immediately
                        return Single.just(Collections.emptyList());
                    }
                } else {
                    // load videos older than last item
                    return videosOlderThan(Lists.tail(oldVideos).getRawDate());
                }
            }
        });
    }

    private Single<List<Video>> updatedVideos() {
        return Single.defer(() -> {
            synchronized (mVideosRelay) {
                List<Video> oldVideos = mVideosRelay.getValue().getVideos();
                if (oldVideos.isEmpty()) {
                    // Load latest videos when there is no data
                    return latestVideos();
                } else {
                    // load videos newer than head item
                    return allVideosNewerThan(Lists.head(oldVideos).getRawDate());
                }
            }
        });
    }

    private Single<List<Video>> latestVideos() {
        return mVideoProvider.videos(mTeamIds, null, null, mAllowedTypes)
                .subscribeOn(Schedulers.io());
    }

    private Single<List<Video>> videosOlderThan(long maxTimestamp) {
        return mVideoProvider.videos(mTeamIds, null, maxTimestamp, mAllowedTypes)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Pages downward from the newest end with minTimestamp as a fixed lower bound, blocking on
     * each request inside one io-scheduled callable. It stops on a short page or when a page adds
     * no new ids, so a repeated page cannot loop forever. E.g. pages of 16, 16 and 8 grow acc to
     * 16, 32 and 40, and the short page ends the loop.
     */
    private Single<List<Video>> allVideosNewerThan(long minTimestamp) {

        return Single.fromCallable(() -> {
            List<Video> acc = Collections.emptyList();
            while (true) {
                int count = acc.size();
                // Each pass asks for the page below the oldest video gathered so far.
                final Long maxTimestamp = acc.isEmpty() ? null : Lists.tail(acc).getRawDate();
                List<Video> next = (List<Video>) mVideoProvider.videos(mTeamIds, minTimestamp, maxTimestamp, mAllowedTypes)
                        .toBlocking().value();
                acc = merge(next, acc);
                if (next.size() < ITEMS_PER_PAGE || acc.size() == count) {
                    break;
                }
            }
            return acc;
        }).subscribeOn(Schedulers.io());

    }

    /**
     * When one list is empty, the other is returned as is. Otherwise the list with the newer head
     * goes first, so distinct() keeps that list's copy of a shared id. E.g. [A(10), B(8)] and
     * [C(12), A(10)] give C, A, A, B, then C, A, B, which is then sorted.
     */
    private static List<Video> merge(List<Video> v1, List<Video> v2) {
        if (v1.isEmpty()) {
            return v2;
        }
        if (v2.isEmpty()) {
            return v1;
        }

        boolean v2IsNewer =  Lists.head(v2).getRawDate() > Lists.head(v1).getRawDate();

        List<Video> newer = v2IsNewer ? v2 : v1;
        List<Video> older = v2IsNewer ? v1 : v2;

        return Observable.from(newer)
                .concatWith(Observable.from(older))
                .distinct(FeedItem::getId)
                .toSortedList(Video.INVERSED_DATE_COMPARATOR::compare)
                .toBlocking().first();
    }

    private static <T> void addSynchronized(Collection<T> collection, T t) {
        synchronized (collection) {
            collection.add(t);
        }
    }

    private static <T> void removeSynchronized(Collection<T> collection, T t) {
        synchronized (collection) {
            collection.remove(t);
        }
    }

    private static void fireOnSuccess(List<CompletableEmitter> emitters) {
        synchronized (emitters) {
            // Iterating a copy keeps the loop valid if a callback, such as the cancellation action
            // set in update() or loadNext(), removes an emitter meanwhile; the reentrant lock lets
            // that removal run on this thread.
            for (CompletableEmitter emitter : new LinkedList<>(emitters)) {
                emitter.onCompleted();
            }
            emitters.clear();
        }
    }

    private static void fireOnError(List<CompletableEmitter> emitters, Throwable t) {
        synchronized (emitters) {
            for (CompletableEmitter emitter : new LinkedList<>(emitters)) {
                emitter.onError(t);
            }
            emitters.clear();
        }
    }
}
