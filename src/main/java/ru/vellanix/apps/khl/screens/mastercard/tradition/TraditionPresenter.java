/*
 * Drives the winners view from the model's state. start subscribes to observeState on the main
 * thread, stop cancels that subscription, and retry makes the model load again. Each state
 * notification becomes exactly one view call.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import java.util.List;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.model.mastercard.McSeasonWinners;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

final class TraditionPresenter implements TraditionContract.Presenter {
    private final TraditionView view;
    private final TraditionModelContract model;
    private final WinnerListBuilder builder;
    private final MessageMaker errorMapper;
    private final DisposableBag disposables = new DisposableBag();

    public TraditionPresenter(TraditionView view, TraditionModelContract model, WinnerListBuilder builder, MessageMaker errorMapper) {
        this.view = view;
        this.model = model;
        this.builder = builder;
        this.errorMapper = errorMapper;
    }

    private void loadWinners() {
        Subscription winners = model.observeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> handleResult((WinnersDataNotification) r),
                        error -> ErrorLogger.onError((Throwable) error));
        // Keeps the subscription so that stop can cancel it.
        disposables.replace(winners);
    }

    /**
     * An error wins over winners, and a notification with neither means a load is running, so the
     * view shows progress. For example, winners present with a null error builds the list through
     * WinnerListBuilder.
     */
    private void handleResult(WinnersDataNotification result) {
        Throwable error = result.getThrowable();
        McSeasonWinners winners = result.getWinners();
        if (error != null) {
            view.showError(errorMapper.makeMessage(error));
        } else if (winners == null) {
            view.showLoading();
        } else {
            List items = builder.build(winners);
            view.showWinners(items);
        }
    }

    @Override
    public void start() {
        loadWinners();
    }

    @Override
    public void stop() {
        disposables.cancel();
    }

    @Override
    public void retry() {
        // Forces a reload; the new result reaches the view through the subscription made in start.
        model.reload();
    }
}
