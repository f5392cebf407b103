/*
 * Declares the MVP contract for the date range selector: the view shows start and end dates,
 * toggles the apply and discard buttons and opens pickers; the presenter receives clicks and
 * picked dates; the model exposes dates as RxJava Observables and applies or resets the range.
 * Default methods in View map the generic DateRangeSelectorView methods onto this contract's own
 * ones, so an implementation writes only the contract methods.
 */
package ru.vellanix.apps.khl.screens.daterangeselector;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;

import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface DateRangeSelectorContract {
    interface View extends BaseView<DateRangeSelectorContract.Presenter>, DateRangeSelectorView  {
        /**
         * Each default forwards an inherited DateRangeSelectorView call to the matching method
         * declared below.
         */
        @Override
        default void setApplyButtonVisible(boolean visible) {
            setApplyButtonVisibility(visible);
        }
        @Override
        default void setDiscardButtonVisible(boolean visible) {
            setDiscardRangeButtonVisibility(visible);
        }
        @Override
        default void openStartDatePicker() {
            showEditStartDate();
        }
        @Override
        default void openEndDatePicker() {
            showEditEndDate();
        }
        /**
         * The cast throws ClassCastException when given anything other than a Presenter.
         */
        @Override
        default void attachPresenter(Object presenter) {
            setPresenter((DateRangeSelectorContract.Presenter) presenter);
        }
        void close();
        void setStartDate(@NonNull SimpleDate date);
        void setEndDate(@NonNull SimpleDate date);
        void setApplyButtonVisibility(boolean visible);
        void setDiscardRangeButtonVisibility(boolean visible);
        void showEditStartDate();
        void showEditEndDate();
    }

    interface Presenter extends BasePresenter {
        void onStartDateClick();
        void onStartDateChanged(@NonNull SimpleDate date);
        void onEndDateClick();
        void onEndDateChanged(@NonNull SimpleDate date);
        void onApplyButtonClick();
        void onDiscardRangeButtonClick();
    }

    /**
     * Being a LifecycleObserver lets the model be registered with a lifecycle owner.
     */
    interface Model extends LifecycleObserver {
        Observable<SimpleDate> startDate();
        void setStartDate(@NonNull SimpleDate date);
        Observable<SimpleDate> endDate();
        void setEndDate(@NonNull SimpleDate date);
        boolean isRangeValid();
        boolean isRangeChanged();
        void applyDateRange();
        void resetDateRange();
    }
}
