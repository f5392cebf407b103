/*
 * Holds the screen's editable start and end dates and the values the screen opened with. Each date
 * lives in a BehaviorSubject, so the presenter receives the current value on subscribe and every
 * change after it. hasChanges, isRangeValid and apply each turn the no-date marker back into null
 * before comparing or publishing. apply hands the current pair to the shared result bridge.
 */
package ru.vellanix.apps.khl.screens.daterangeselector;

import androidx.annotation.Nullable;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.utils.AndroidUtils;

final class DateRangeSelectorModel implements DateRangeSelectorModelContract {

    private final DateRangeSelectorResultBridge resultBridge;
    // An unset date is held as SimpleDate.NO_DATE inside the subjects.
    private final BehaviorSubject<SimpleDate> startDateSubject;
    private final BehaviorSubject<SimpleDate> endDateSubject;

    /**
     * The dates the screen opened with; they may be null and are only compared against in
     * hasChanges.
     */
    private SimpleDate initialStartDate;
    private SimpleDate initialEndDate;

    DateRangeSelectorModel(final DateRangeSelectorParameters parameters,
                           final DateRangeSelectorResultBridge resultBridge) {
        initialStartDate = parameters.getStartDate();
        initialEndDate = parameters.getEndDate();
        // Seeding the subjects means subscribers get a value at once, even when no date was passed
        // in.
        startDateSubject = BehaviorSubject.create(initialStartDate == null ? SimpleDate.NO_DATE : initialStartDate);
        endDateSubject = BehaviorSubject.create(initialEndDate == null ? SimpleDate.NO_DATE : initialEndDate);
        this.resultBridge = resultBridge;
    }

    @Override
    public Observable<SimpleDate> getEndDateObservable() {
        return endDateSubject;
    }

    @Override
    public void setEndDate(@Nullable final SimpleDate date) {
        endDateSubject.onNext(date == null ? SimpleDate.NO_DATE : date);
    }

    @Override
    public void setStartDate(@Nullable final SimpleDate date) {
        startDateSubject.onNext(date == null ? SimpleDate.NO_DATE : date);
    }

    @Override
    public Observable<SimpleDate> getStartDateObservable() {
        return startDateSubject;
    }

    @Override
    public boolean hasChanges() {
        SimpleDate startDate = startDateSubject.getValue();
        // This is an identity check, so only the NO_DATE instance itself counts as unset.
        if (startDate == SimpleDate.NO_DATE) {
            startDate = null;
        }
        SimpleDate endDate = endDateSubject.getValue();
        if (endDate == SimpleDate.NO_DATE) {
            endDate = null;
        }
        // Example: the screen opens with a null start, the user picks a date and then resets. The
        // start becomes NO_DATE, then null, and equals the initial null, so no change is reported.
        return !AndroidUtils.equalsNullSafe(startDate, initialStartDate) || !AndroidUtils.equalsNullSafe(endDate, initialEndDate);
    }

    @Override
    public boolean isRangeValid() {
        SimpleDate startDate = startDateSubject.getValue();
        if (startDate == SimpleDate.NO_DATE) {
            startDate = null;
        }
        SimpleDate endDate = endDateSubject.getValue();
        if (endDate == SimpleDate.NO_DATE) {
            endDate = null;
        }
        // An open-ended range is always valid; with both dates set it is valid only when
        // start.isBefore(end) holds.
        return startDate == null || endDate == null || startDate.isBefore(endDate);
    }

    @Override
    public void reset() {
        // Each call emits separately, so subscribers see an update with only the start cleared
        // before the end follows.
        setStartDate(null);
        setEndDate(null);
    }

    @Override
    public void apply() {
        SimpleDate startDate = startDateSubject.getValue();
        if (startDate == SimpleDate.NO_DATE) {
            startDate = null;
        }
        SimpleDate endDate = endDateSubject.getValue();
        if (endDate == SimpleDate.NO_DATE) {
            endDate = null;
        }
        // Unset dates are published as null, not as the marker.
        resultBridge.publish(startDate, endDate);
    }
}
