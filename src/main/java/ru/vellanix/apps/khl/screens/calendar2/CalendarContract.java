/*
 * Defines the calendar screen contract. The Presenter receives clicks and scroll events, and the
 * View is driven with tab state, progress, errors and item lists. The Model delivers data as rx
 * Observables and accepts load, filter and subscription requests. The ItemFactory turns loaded
 * data into list Items. Because the Model is a LifecycleObserver, its start and stop follow the
 * lifecycle it is registered with.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Date;
import java.util.List;
import java.util.Set;

import ru.vellanix.apps.khl.api.OngoingMatchNotification;
import ru.vellanix.apps.khl.helpers.loyaltyquestion.LoyaltyQuestionState;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.NotificationSubscription;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface CalendarContract {

    interface Presenter extends BasePresenter {

        /**
         * Click callbacks carry no arguments, so whatever they act on must come from state the
         * presenter already holds.
         */
        void onCurrentTabClick();
        void onPastTabClick();
        void onFutureTabClick();
        void onFilterClick();
        void onFavoriteTeamClick();
        void onClearFilterClick();

        /**
         * Вызывается при скроле списка эвентов в конец
         */
        void onScrollToEnd();

        /**
         * Вызывается при скроле списка эвентов в начало
         */
        void onScrollToStart();

        /**
         * @param position - позиция элемента за которым необходимо было скроллить
         */
        void onScrollToItemPosition(int position);
        /**
         * Item callbacks pass the Item itself rather than its position.
         */
        void onItemClick(Item item);
        void onRetryClick();
        void onItemSubscriptionClick(Item item);
        /**
         * This takes the same shape of arguments as Model.applyFilter: a set of integer sport ids
         * and a date.
         */
        void onFilterChanged(Set<Integer> selectedSportTypes, Date date);
        void onDeviceIdAssigned();
        void onLoyaltyQuestionShown();
        void onLoyaltyQuestionPositiveButtonClick(int position);
        void onLoyaltyQuestionNegativeButtonClick(int position);
    }

    interface View extends BaseView<Presenter> {

        void setCurrentTabSelected();
        void setPastTabSelected();
        void setFutureTabSelected();
        void showError(String errorMessage);
        void hideError();
        void showProgress();
        void showList();
        void showEmptyText();

        void setFinishedOngoingItemsCount(int itemsCount);
        void setNowItemsCount(int itemsCount);
        /**
         * The list arrives with a DiffUtil.DiffResult, which the view can dispatch to its adapter
         * so that only changed rows update.
         */
        void setItems(List<Item> items, DiffUtil.DiffResult diffResult);
        void scrollToItemPosition(int position, boolean currentDayItem);

        void requestDeviceId();

        /**
         * These getters let the presenter read display text and the scroll position back from the
         * view.
         */
        String getFiltersTitle();

        String getFiltersSubtitle();

        int getFirstVisibleItemPosition();

        void setFilterHint(String hint);

        void clearSelectedTeam();
        /**
         * Team selection is shown as one team with a title and icon URL, as all favourite teams,
         * or cleared.
         */
        void setSelectedTeam(String title, String iconUrl);
        void setSelectedAllFavouriteTeams();
        void setTodayDate(String title);
        void clearSelectedTab();

        void showSubscriptionNotification();
        void showUnsubscriptionNotification();

    }

    interface Model extends LifecycleObserver {
        /**
         * Data reaches subscribers only through these Observables; the request methods below
         * return void.
         */
        Observable<SubscriptionNotification> subscriptionNotification();
        Observable<EventNotification> eventNotification();
        Observable<TeamNotification> favoriteTeamNotification();
        Observable<OngoingMatchNotification> ongoingMatchNotification();
        Observable<EventNotificationsStatus> eventNotificationStatuses();
        Observable<Boolean> isScoreVisible();
        Observable<LoyaltyQuestionNotification> loyaltyQuestionNotification();

        void requestItemsFromEnd(boolean refresh);
        void requestItemsFromStart(boolean refresh);
        void requestItemsIfEmpty();
        void applyFilter(Set<Integer> selectedSportIds, Date date);
        void clearFilter();
        void updateUserData();
        /**
         * Unlike the void requests, these calls return a boolean straight away.
         */
        boolean hasNotificationPermissions();
        boolean subscribeNotificationsForEvent(long eventId);
        boolean unsubscribeNotificationsForEvent(long eventId);
        void setLoyaltyQuestionAnswer(boolean answer);
        void setLoyaltyQuestionShown();
        void hideLoyaltyQuestion();

        /**
         * Once the model is added to a Lifecycle as an observer, start runs on ON_START and stop
         * on ON_STOP.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();
    }

    /**
     * Делает контент список из Model
     */
    interface ItemFactory {

        /**
         * Создает список контента (Item's)
         */
        List<Item> createContent(
                List<Event> events,
                List<McMatch> mastercardMatches,
                List<NotificationSubscription> subscriptions,
                LoyaltyQuestionState loyaltyQuestionState,
                List<Team> teams,
                boolean isScoreVisible);
        /**
         * Besides content, the factory builds separate progress and error items for the start and
         * end of the list, and each error item is built from a Throwable.
         */
        Item createEndProgress();
        Item createStartProgress();
        Item createStartError(Throwable throwable);
        Item createEndError(Throwable throwable);
    }
}
