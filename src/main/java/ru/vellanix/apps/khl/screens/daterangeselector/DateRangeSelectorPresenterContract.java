/*
 * Presenter contract for the date range screen. Its default methods map the generic
 * DateRangeSelectorContract.Presenter names onto this contract's own methods. start and stop carry
 * lifecycle annotations, so registering the presenter as an observer ties its subscription to the
 * screen's ON_START and ON_STOP.
 */
package ru.vellanix.apps.khl.screens.daterangeselector;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.model.SimpleDate;

public interface DateRangeSelectorPresenterContract extends BasePresenter, DateRangeSelectorContract.Presenter {

    @Override
    default void onStartDateChanged(SimpleDate date) {
        onStartDateSelected(date);
    }

    @Override
    default void onEndDateChanged(SimpleDate date) {
        onEndDateSelected(date);
    }

    @Override
    default void onApplyButtonClick() {
        onApplyClick();
    }

    @Override
    default void onDiscardRangeButtonClick() {
        onDiscardClick();
    }

    void onStartDateSelected(SimpleDate date);

    void onEndDateSelected(SimpleDate date);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    void onApplyClick();

    void onDiscardClick();

    void onStartDateClick();

    void onEndDateClick();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

}
