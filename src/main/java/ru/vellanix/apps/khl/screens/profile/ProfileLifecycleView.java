/*
 * Contract for a profile view that observes its lifecycle. The ON_START and ON_STOP annotations
 * make a Lifecycle call start and stop. The show methods push single field values, progress or
 * error state to the screen. getInteractions exposes user actions as an untyped Observable.
 */
package ru.vellanix.apps.khl.screens.profile;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import rx.Observable;

import ru.vellanix.apps.khl.model.Gender;
import ru.vellanix.apps.khl.model.SimpleDate;

public interface ProfileLifecycleView extends LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void showProgress();

    void hideError();

    void showFirstName(String firstName);

    void showLastName(String lastName);

    void showBirthDate(SimpleDate date);

    void showEmail(String email);

    void showPhone(String phone);

    void showGender(Gender gender);

    void showEmailUsageAllowed(boolean isEnabled);

    Observable getInteractions();
}
