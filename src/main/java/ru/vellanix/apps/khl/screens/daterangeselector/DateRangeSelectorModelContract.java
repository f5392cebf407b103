/*
 * Model contract for the date range screen. Its default methods map the generic
 * DateRangeSelectorContract.Model names onto this contract's own methods, so an implementer writes
 * only the abstract ones. Extending LifecycleObserver lets the model be registered with the
 * fragment's lifecycle.
 */
package ru.vellanix.apps.khl.screens.daterangeselector;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import rx.Observable;

import ru.vellanix.apps.khl.model.SimpleDate;

public interface DateRangeSelectorModelContract extends LifecycleObserver, DateRangeSelectorContract.Model {

    @Override
    default Observable<SimpleDate> startDate() {
        return getStartDateObservable();
    }

    @Override
    default Observable<SimpleDate> endDate() {
        return getEndDateObservable();
    }

    @Override
    default boolean isRangeChanged() {
        return hasChanges();
    }

    @Override
    default void applyDateRange() {
        apply();
    }

    @Override
    default void resetDateRange() {
        reset();
    }

    Observable<SimpleDate> getStartDateObservable();

    boolean hasChanges();

    boolean isRangeValid();

    void setStartDate(@Nullable SimpleDate date);

    void setEndDate(@Nullable SimpleDate date);

    void reset();

    void apply();

    Observable<SimpleDate> getEndDateObservable();
}
