/*
 * Connects the score settings model to its view. start subscribes to the model's events
 * notification and score visibility streams, delivering both on the main thread. stop clears those
 * subscriptions, so nothing reaches the view between a stop and the next start. An option click
 * reports to analytics, writes the choice to the model and goes back. The error button asks the
 * model to force an events update.
 */
package ru.vellanix.apps.khl.screens.scoresettings;

import androidx.annotation.NonNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import ru.vellanix.apps.khl.analytics.ScoreSettingsAnalyticsHelper;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

/**
 * Shows the sample cards in their loading, error or content state and the current score choice;
 * a choice is saved, reported and closes the screen.
 */
final class ScoreSettingsPresenter implements ScoreSettingsContract.Presenter {

    @NonNull
    private final ScoreSettingsContract.View view;
    @NonNull
    private final ScoreSettingsContract.Model model;
    @NonNull
    private final MessageMaker messageMaker;
    @NonNull
    private final ScoreSettingsAnalyticsHelper analyticsHelper;

    /**
     * clear, unlike unsubscribe, leaves the composite usable, so start can add new subscriptions
     * after a stop.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    ScoreSettingsPresenter(@NonNull ScoreSettingsContract.View view,
                           @NonNull ScoreSettingsContract.Model model,
                           @NonNull MessageMaker messageMaker,
                           @NonNull ScoreSettingsAnalyticsHelper analyticsHelper) {
        this.view = view;
        this.model = model;
        this.messageMaker = messageMaker;
        this.analyticsHelper = analyticsHelper;
    }

    @Override
    public void start() {
        subscriptions.add(model.eventsNotification()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEventsNotification));
        // The view's selection follows each value the model's score flag stream emits.
        subscriptions.add(model.isScoreVisible()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setScoreVisible));
    }

    @Override
    public void stop() {
        subscriptions.clear();
    }

    @Override
    public void onErrorMessageButtonClick() {
        model.forceUpdateEvents();
    }

    @Override
    public void onShowScoreClick() {
        analyticsHelper.reportShowScoreClick();
        // The choice is written to the model before the view goes back, so it is stored even
        // though the screen closes at once.
        model.setScoreVisible(true);
        view.goBack();
    }

    @Override
    public void onHideScoreClick() {
        analyticsHelper.reportHideScoreClick();
        model.setScoreVisible(false);
        view.goBack();
    }

    /**
     * All fields null is the loading state, an error the failed one, anything else the content.
     */
    private void onEventsNotification(EventsNotification notification) {
        // An error takes priority over any data in the same notification; for example, soon data
        // together with an error still shows the error.
        if (notification.getError() != null) {
            view.showError(messageMaker.makeMessage(notification.getError()));
        } else if (notification.getSoonEventData() == null && notification.getFinishedEventItemData() == null) {
            view.showProgress();
        } else {
            // One card present with the other null still counts as content, and the view hides the
            // missing card.
            view.showContent(notification.getSoonEventData(), notification.getFinishedEventItemData());
        }
    }
}
