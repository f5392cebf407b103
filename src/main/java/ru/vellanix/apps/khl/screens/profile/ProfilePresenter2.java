package ru.vellanix.apps.khl.screens.profile;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

import ru.vellanix.apps.khl.model.Gender;
import ru.vellanix.apps.khl.model.SimpleDate;

/**
 * start() and stop() are bound to ON_START and ON_STOP when observed.
 */
public interface ProfilePresenter2 extends BasePresenter {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void resetShown();

    void onPhoneChanged(String phone);

    void onGenderChanged(Gender gender);

    void onBirthDateChanged(SimpleDate date);

    void onEmailUsageChanged(boolean enabled);

    void onSaveClick();

    void onEmailChanged(String newEmail);

    void showFirstNameError(String rawFirstName);

    void showEmailError(String rawEmail);
}
