/*
 * Drives the date range screen. While started, it combines the model's start and end streams and
 * redraws the view on each emission, including reset visibility and apply visibility. Clicks are
 * passed to the model or the view: picks update the model, apply publishes and closes, and reset
 * clears both dates. stop cancels the subscription, so the view is not touched while the screen is
 * stopped.
 */
package ru.vellanix.apps.khl.screens.daterangeselector;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;

import rx.Observable;
import rx.Subscription;

import ru.vellanix.apps.khl.model.SimpleDate;

final class DateRangeSelectorPresenter implements DateRangeSelectorPresenterContract {

    private final DateRangeSelectorView view;
    private final DateRangeSelectorModelContract model;
    /**
     * Holds the live combineLatest subscription between start and stop.
     */
    private final DisposableBag subscriptions = new DisposableBag();

    DateRangeSelectorPresenter(final DateRangeSelectorView view,
                               final DateRangeSelectorModelContract model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Returns Void only so it can serve as the combineLatest combiner; the work is done through
     * side effects on the view.
     */
    private Void updateView(final SimpleDate dateFrom, final SimpleDate dateTo) {
        // Both null and the model's NO_DATE marker count as unset and reach the view as null.
        final SimpleDate dateFromNotNull = dateFrom != null && dateFrom != SimpleDate.NO_DATE ? dateFrom : null;
        final SimpleDate dateToNotNull = dateTo != null && dateTo != SimpleDate.NO_DATE ? dateTo : null;
        final boolean resetEnabled = dateFromNotNull != null || dateToNotNull != null;

        view.setDiscardButtonVisible(resetEnabled);
        view.setStartDate(dateFromNotNull);
        view.setEndDate(dateToNotNull);
        // Example: a start on the 10th and an end on the 5th fail isRangeValid, so apply stays
        // hidden even though the range changed.
        view.setApplyButtonVisible(model.hasChanges() && model.isRangeValid());
        return null;
    }

    @Override
    public void onStartDateSelected(final SimpleDate date) {
        model.setStartDate(date);
    }

    @Override
    public void onEndDateSelected(final SimpleDate date) {
        model.setEndDate(date);
    }

    @Override
    public void start() {
        // Both model subjects are seeded, so combineLatest emits at once on start and again on
        // every later date change.
        final Subscription subscription = Observable.combineLatest(model.getStartDateObservable(),
                model.getEndDateObservable(),
                (f, t) -> updateView(f, t)).subscribe(
                v -> ErrorLogger.onNext(v),
                e -> ErrorLogger.onError(e));
        subscriptions.replace(subscription);
    }

    @Override
    public void onApplyClick() {
        model.apply();
        // The result is published before the screen closes.
        view.close();
    }

    @Override
    public void onDiscardClick() {
        // The view is not updated directly; the reset emissions reach updateView through the
        // subscription.
        model.reset();
    }

    @Override
    public void onStartDateClick() {
        view.openStartDatePicker();
    }

    @Override
    public void onEndDateClick() {
        view.openEndDatePicker();
    }

    @Override
    public void stop() {
        // After this, date changes still update the model but are no longer drawn until the next
        // start.
        subscriptions.cancel();
    }
}
