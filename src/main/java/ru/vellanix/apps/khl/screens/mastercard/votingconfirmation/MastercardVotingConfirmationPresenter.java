/*
 * Runs the confirmation dialog. On start it loads the player and shows it, on confirm it runs the
 * model's vote, and on cancel it closes the view at once. A vote outcome that arrives while the
 * presenter is stopped is parked in errorMessage and closeRequested. flush replays it on the next
 * start, so these updates reach the view only while started. Start subscriptions are cancelled on
 * stop, while the vote subscription sits in its own bag that stop leaves alone.
 */
package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import androidx.annotation.Nullable;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

final class MastercardVotingConfirmationPresenter implements MastercardVotingConfirmationContract.Presenter {

    private final VotingConfirmationView view;
    private final VotingModel model;
    private final MessageMaker errorFormatter;

    private final DisposableBag startSubscriptions = new DisposableBag();
    /**
     * Holds the vote subscription, and confirm checks it to ignore repeated clicks.
     */
    private final DisposableBag clickSubscriptions = new DisposableBag();

    /**
     * True between start and stop, and flush checks it before touching the view.
     */
    private boolean started;
    private boolean closeRequested;

    /**
     * Error text waiting to be shown. It is set on a vote failure and cleared once flush has shown
     * it.
     */
    private String errorMessage;

    public MastercardVotingConfirmationPresenter(final VotingConfirmationView view,
                                                 final VotingModel model,
                                                 final MessageMaker errorFormatter) {
        this.view = view;
        this.model = model;
        this.errorFormatter = errorFormatter;
    }

    // VotingConfirmationPresenter
    @Override
    public void cancel() {
        view.close();
    }

    @Override
    public void confirm() {
        // Ignore repeated clicks while a vote is still in progress
        if (clickSubscriptions.isSubscribed()) {
            return;
        }
        final Subscription disposable = model
                .vote()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVoteCompleted, throwable -> onError(throwable));
        // Stored in the bag that stop does not cancel, so the vote keeps running while the dialog
        // is stopped.
        clickSubscriptions.replace(disposable);
    }

    /**
     * A failed vote both shows the error and closes the dialog, and both wait for the started
     * state.
     */
    private void onError(@Nullable final Throwable throwable) {
        errorMessage = errorFormatter.makeMessage(throwable);
        closeRequested = true;
        flush();
    }

    /**
     * Example: a vote completes while the dialog is stopped, so closeRequested is set and this
     * returns early. On the next start, flush closes the view once and resets the flag, so a later
     * start does not close it again.
     */
    private void flush() {
        if (!started) {
            return;
        }

        if (errorMessage != null) {
            view.showMessage(errorMessage);
            errorMessage = null;
        }

        if (closeRequested) {
            closeRequested = false;
            view.close();
        }
    }

    private void onVoteCompleted() {
        closeRequested = true;
        flush();
    }

    @Override
    public void start() {
        started = true;
        // When the model emits at once, as Observable.just does, the player is shown before flush
        // can close the dialog.
        loadVotingData();
        flush();
    }

    @Override
    public void stop() {
        started = false;
        startSubscriptions.cancel();
    }

    private void loadVotingData() {
        final Subscription subscription = model
                .getVotingData()
                .subscribe(data -> onVotingResult((PlayerData) data), throwable -> ErrorLogger.onError((Throwable) throwable));
        // Kept in the bag that stop cancels.
        startSubscriptions.replace(subscription);
    }

    private void onVotingResult(final PlayerData data) {
        // Unlike vote errors, a data error is shown and closes the dialog right away, without
        // checking started.
        if (data.getError() != null) {
            final String message = errorFormatter.makeMessage(data.getError());
            view.showMessage(message);
            view.close();
            return;
        }

        final Player player = data.getPlayer();
        view.showPlayer(player.getName(), player.getShirtNumber(), player.getImage());
    }
}
