/*
 * Declares the MVP contract for the social-auth screen. The model follows the lifecycle and
 * publishes login and registration results as Rx observables, the presenter reacts to retry and
 * team choice, and the view shows errors.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

@UiThread
public interface MastercardSocialAuthContract {

    /**
     * start and stop are called automatically on ON_START and ON_STOP once the model is added as
     * an observer of a lifecycle.
     */
    @UiThread
    interface Model extends LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

        void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent);

        void loginViaVk();

        void registerViaVk();

        void completeRegistration(@NonNull NetworkAuthorization vk, long teamId);

        @NonNull
        Observable<LoginNotification> loginNotifications();

        @NonNull
        Observable<RegistrationNotification> registrationNotifications();

        boolean isInProgress();
    }

    @UiThread
    interface Presenter extends BasePresenter {

        void onRetryClick();

        void onFavouriteTeamSelected(@NonNull Team team);

    }

    @UiThread
    interface View extends BaseView<Presenter>, SocialAuthScreen {

        /**
         * Toasts are routed to showError, so an implementer only has to provide showError.
         */
        @Override
        default void showToast(String message) {
            showError(message);
        }

        /**
         * The cast throws ClassCastException if given anything other than a Presenter.
         */
        @Override
        default void attachPresenter(Object presenter) {
            setPresenter((Presenter) presenter);
        }

        void showError(@NonNull String message);

    }
}
