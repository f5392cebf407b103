/*
 * Declares the contracts of the profile editing screen. The View forwards each field edit and
 * button click to the Presenter, and its setters fill the input fields. It also switches between
 * progress, input, message and error displays. The Model takes field setters, save and reload, and
 * publishes its ModelState through an rx Observable. The Router only closes the screen.
 */
package ru.vellanix.apps.khl.screens.profile;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.model.Gender;
import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface ProfileContract {

    interface Router {

        void close();
    }

    /**
     * Extends LifecycleObserver so that, once added to a Lifecycle, start and stop are called on
     * its ON_START and ON_STOP events through the annotations below.
     */
    interface Model extends LifecycleObserver {

        /**
         * Subscribers receive ModelState values from here; the setters, save and reload are the
         * only inputs the Model declares.
         */
        Observable<ModelState> state();

        void setFirstName(String firstName);

        void setLastName(String lastName);

        void setBirthDate(SimpleDate date);

        void setEmail(String email);

        void setPhone(String phone);

        void setGender(Gender gender);

        void setEmailUsageAllowed(boolean isUsageAllowed);

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

        void save();

        void reload();
    }

    interface Presenter extends BasePresenter {

        void onFirstNameChanged(String editable);

        void onLastNameChanged(String editable);

        void onBirthdateChanged(SimpleDate date);

        void onEmailChanged(String editable);

        void onPhoneChanged(String editable);

        void onGenderChanged(Gender gender);

        void onEmailUsageAllowanceChanged(boolean isUsageAllowed);

        void onSubmitButtonClick();

        void onErrorMessageButtonClick();
    }

    interface View extends BaseView<Presenter> {

        void showProgress();

        void showInput();

        void showMessage(String message);

        void hideMessage();

        void showError(String error);

        /**
         * Takes both the field and the kind of failure, so each field and error type pair can get
         * its own message.
         */
        void showWrongFieldDataMessage(FieldType type, FieldErrorType errorType);

        void setGender(Gender gender);

        void setFirstName(String firstName);

        void setLastName(String lastName);

        void setBirthDate(SimpleDate date);

        void setEmail(String email);

        void setPhone(String phone);

        void setEmailUsageAllowed(boolean isAllowed);
    }
}
