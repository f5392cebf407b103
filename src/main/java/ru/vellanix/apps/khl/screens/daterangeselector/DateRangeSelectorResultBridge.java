/*
 * Carries an applied date range from the selector's model to any observer holding the same bridge
 * instance. getInstance keeps one shared instance behind a weak reference, and publish pushes a
 * Result through a PublishSubject.
 */
package ru.vellanix.apps.khl.screens.daterangeselector;

import java.lang.ref.WeakReference;

import lombok.Data;

import rx.Observable;
import rx.subjects.PublishSubject;

import ru.vellanix.apps.khl.model.SimpleDate;

public final class DateRangeSelectorResultBridge {

    private static WeakReference<DateRangeSelectorResultBridge> instance;

    /**
     * A PublishSubject keeps no value, so observers that subscribe after publish miss that result.
     */
    private final PublishSubject<Result> resultSubject = PublishSubject.create();

    // The shared instance lives only while something else still references it.
    public static DateRangeSelectorResultBridge getInstance() {
        // The lock makes concurrent callers share one instance instead of each creating their own.
        synchronized (DateRangeSelectorResultBridge.class) {
            DateRangeSelectorResultBridge result = instance == null ? null : instance.get();
            if (result == null) {
                result = new DateRangeSelectorResultBridge();
                instance = new WeakReference<>(result);
            }
            return result;
        }
    }

    public Observable<Result> observeResult() {
        // Wrapping with asObservable keeps callers from emitting results themselves.
        return resultSubject.asObservable();
    }

    /* package */ void publish(SimpleDate dateFrom, SimpleDate dateTo) {
        // Either date may be null, which means unset.
        final Result result = new Result(dateFrom, dateTo);
        resultSubject.onNext(result);
    }

    @Data
    public static class Result {
        private final SimpleDate startDate;
        private final SimpleDate endDate;
    }
}
