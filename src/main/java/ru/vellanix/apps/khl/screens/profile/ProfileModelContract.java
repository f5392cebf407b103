package ru.vellanix.apps.khl.screens.profile;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import rx.Observable;

import ru.vellanix.apps.khl.model.Gender;
import ru.vellanix.apps.khl.model.SimpleDate;

/**
 * Model of the profile form: the setters edit the form, submit sends it, and every change is
 * published on the state stream as a whole new ModelState.
 */
interface ProfileModelContract extends LifecycleObserver {
    /**
     * These run on ON_START and ON_STOP once the model is added as a lifecycle observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void setFirstName(String firstName);

    void setLastName(String lastName);

    void setEmail(String email);

    void setGender(Gender gender);

    void setBirthDate(SimpleDate date);

    void setPhone(String phone);

    void setEmailPermission(boolean permission);

    void submit();

    void refresh();

    /**
     * Each emission is a complete ModelState, never a partial change.
     */
    Observable<ModelState> getState();
}
