package ru.vellanix.apps.khl.utils.activitiesobserver;

import android.content.Context;

import j1.a_2;

import java.util.Collections;
import java.util.List;

/**
 * Builds the observer when run by the initializer and reports no dependencies, so nothing has to
 * run before it.
 */
public final class ActivitiesObserverInitializer implements a_2<ActivityObserver> {

    @Override
    public ActivityObserver a(Context context) {
        // initialize throws if called twice, so this initializer must run only once per process.
        ActivityObserver.initialize(context);
        return ActivityObserver.getInstance();
    }

    @Override
    public List<Class<? extends a_2<?>>> b() {
        return Collections.emptyList();
    }
}
