package ru.vellanix.apps.khl.screens.videosearch;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface VideoSearchContract {

    /**
     * A lifecycle observer; start, stop and destroy run on the matching lifecycle events once it
     * is registered.
     */
    interface Model extends LifecycleObserver {

        /**
         * @return Observable with sequence of values from Date Range Selector
         */
        Observable<SimpleDate> startDate();

        /**
         * @return Observable with sequence of values from Date Range Selector
         */
        Observable<SimpleDate> endDate();

        /**
         * @param startDate start selected date
         * @param endDate   end selected date
         */
        boolean isValidDateRange(SimpleDate startDate, SimpleDate endDate);

        /**
         * @return Observable with sequence of values from Title Filter
         */
        Observable<String> title();

        /**
         * @return Observable with sequence of values from Team Selector
         */
        Observable<Set<Integer>> selectedTeamIds();

        /**
         * @return Observable with sequence of values from Player Selector
         */
        Observable<Set<Integer>> selectedPlayerIds();

        /**
         * @return Observable with sequence of values from Video Type Selector
         */
        Observable<Set<String>> selectedVideoTypeIds();

        /**
         * Clears all selected filters.
         */
        void reset();

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroy();
    }

    interface View extends BaseView<Presenter> {
        void setItems(List<Item> items);

        void setIsDiscardFiltersVisible(boolean visible);

        void setIsSeachButtonVisible(boolean visible);
    }

    interface Presenter extends BasePresenter {
        void onSearchClick();

        void onDiscardFiltersClick();

        void onItemClick(Item item);
    }
}
