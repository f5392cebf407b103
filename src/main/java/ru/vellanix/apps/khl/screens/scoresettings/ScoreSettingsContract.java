/*
 * Declares the MVP roles of the score-settings screen. The model exposes the score-visibility flag
 * and a stream of event-card states. The presenter handles the show-score, hide-score and
 * error-button clicks. The view renders content, an error or progress, and can go back.
 */
package ru.vellanix.apps.khl.screens.scoresettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.vellanix.apps.khl.screens.calendar2.FinishedEventItemData;
import ru.vellanix.apps.khl.screens.calendar2.SoonEventItemData;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

public interface ScoreSettingsContract {

    interface Model {

        void setScoreVisible(boolean isScoreVisible);

        @NonNull
        Observable<Boolean> isScoreVisible();

        /**
         * Emits EventsNotification states. Subscribing in ScoreSettingsModel starts a team load.
         */
        @NonNull
        Observable<EventsNotification> eventsNotification();

        /**
         * In ScoreSettingsModel this does nothing while a load is already running.
         */
        void forceUpdateEvents();
    }

    interface Presenter extends BasePresenter {

        void onErrorMessageButtonClick();

        void onShowScoreClick();

        void onHideScoreClick();
    }

    interface View extends BaseView<Presenter> {

        /**
         * Either item may be null. The model sends both as null while loading.
         */
        void showContent(@Nullable SoonEventItemData soonEventData, @Nullable FinishedEventItemData finishedEventData);

        void showError(@NonNull String errorMessage);

        void showProgress();

        void setScoreVisible(boolean scoreVisible);

        void goBack();
    }
}
