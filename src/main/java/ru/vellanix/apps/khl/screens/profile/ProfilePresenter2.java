/*
 * Contract for the profile presenter. start and stop are bound to ON_START and ON_STOP, so a
 * Lifecycle drives them. There is one callback per editable field to report user edits, and
 * onSubmit and refresh are the two user commands.
 */
package ru.vellanix.apps.khl.screens.profile;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

import ru.vellanix.apps.khl.model.Gender;
import ru.vellanix.apps.khl.model.SimpleDate;

public interface ProfilePresenter2 extends BasePresenter {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void onPhoneChanged(String phone);

    void onGenderChanged(Gender gender);

    void onBirthDateChanged(SimpleDate date);

    void onEmailPermissionChanged(boolean enabled);

    void onSubmit();

    void onEmailChanged(String newEmail);

    void onFirstNameChanged(String firstName);

    void onLastNameChanged(String lastName);

    void refresh();
}
