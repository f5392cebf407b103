/*
 * Turns the season data stream into screen states. Each snapshot from the data source is mapped to
 * rows and an optional error message on the io scheduler, then rendered on the main thread. start
 * shows loading and subscribes, and stop drops the subscription. retry only asks the data source
 * to refresh, and new data arrives through the same stream.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

final class MastercardSeasonPresenter implements MastercardSeasonContract.Presenter {

    private final SeasonView view;
    private final SeasonItemSource itemsFactory;
    private final MessageMaker errorFormatter;
    private final SeasonDataSource interactor;
    private CompositeSubscription subscriptions;

    public MastercardSeasonPresenter(
            @NonNull SeasonView view,
            @NonNull SeasonDataSource interactor,
            @NonNull SeasonItemSource itemsFactory,
            @NonNull MessageMaker errorFormatter
    ) {
        this.subscriptions = new CompositeSubscription();
        this.view = view;
        this.interactor = interactor;
        this.itemsFactory = itemsFactory;
        this.errorFormatter = errorFormatter;
    }

    private void subscribe() {
        // Subscribing and the row mapping run on io, and renderState runs on the main thread. A
        // stream error is only logged and ends this subscription, so nothing more renders until
        // start subscribes again.
        Subscription bind = interactor.observeState()
                .map(this::loadItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::renderState, (throwable) -> rx.android.ErrorLogger.onError(throwable));
        subscriptions.add(bind);
    }

    private void renderState(ItemsNotification data) {
        // No rows means the players have not arrived, so the loading state stays. An error is
        // shown in either case, so it can appear over rendered content.
        if (data.items.isEmpty()) {
            view.showLoading();
        } else {
            view.showItems(data.items);
            view.showContent();
        }
        if (data.hasError) {
            view.showError(data.getErrorMessage());
        }
    }

    @NonNull
    private ItemsNotification loadItems(DataNotification2 data) {
        final McPlayer[] players = data.getPlayers();
        final McUser user = data.getUser();
        final McUserRanks ranks = data.getRanks();
        final Tournament tournament = data.getTournament();
        // Null players give an empty list, which renderState shows as loading; a non-null array,
        // even an empty one, goes to the factory.
        List items = players == null
                ? Collections.emptyList()
                : itemsFactory.buildItems(players, user, ranks, tournament);

        boolean hasError;
        @Nullable String errorMessage = null;
        if (data.getThrowable() != null) {
            errorMessage = errorFormatter.makeMessage(data.getThrowable());
            hasError = true;
        } else {
            hasError = false;
        }

        return new ItemsNotification(items, errorMessage, hasError);
    }

    @Override
    public void start() {
        view.showLoading();
        subscribe();
    }

    @Override
    public void stop() {
        // clear unsubscribes but keeps the composite usable, so a later start can add a new
        // subscription.
        subscriptions.clear();
    }

    @Override
    public void retry() {
        interactor.refresh();
    }

    @lombok.Data
    private static class ItemsNotification {
        private final List items;
        private final @Nullable
        String errorMessage;
        private final boolean hasError;
    }
}
