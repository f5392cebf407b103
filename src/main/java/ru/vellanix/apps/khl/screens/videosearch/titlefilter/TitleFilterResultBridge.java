/*
 * Carries an applied title from the title filter to whoever observes it, as a Result wrapping a
 * title that may be null. getInstance shares one instance while any holder keeps it reachable, and
 * creates a new one once it has been collected. The relay does not replay, so only current
 * subscribers see a title.
 */
package ru.vellanix.apps.khl.screens.videosearch.titlefilter;

import java.lang.ref.WeakReference;

import lombok.Data;
import rx.Observable;
import com.jakewharton.rxrelay.PublishRelay;

public final class TitleFilterResultBridge {

    @Data
    public static class Result {

        private final String title;
    }

    private final PublishRelay filterSubject;

    private static WeakReference<TitleFilterResultBridge> instance;

    public static TitleFilterResultBridge getInstance() {
        synchronized (TitleFilterResultBridge.class) {
            TitleFilterResultBridge result = null;

            if (instance != null) {
                result = instance.get();
            }

            if (result == null) {
                result = new TitleFilterResultBridge();
                instance = new WeakReference<>(result);
            }

            return result;
        }
    }

    public Observable observeTitle() {
        // onBackpressureLatest keeps only the newest pending Result for a slow subscriber.
        return filterSubject.onBackpressureLatest();
    }

    /**
     * This method is package-private, so only title filter classes can publish.
     */
    void setTitle(String title) {
        filterSubject.call(new Result(title));
    }

    public TitleFilterResultBridge() {
        filterSubject = PublishRelay.create();
    }
}
