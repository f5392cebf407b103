/*
 * Plugs ActivityObserver into androidx App Startup: create initializes the singleton and returns
 * it, and the empty dependency list means it waits on no other initializer.
 */
package ru.vellanix.apps.khl.utils.activitiesobserver;

import android.content.Context;

import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

public final class ActivitiesObserverInitializer implements Initializer<ActivityObserver> {

    @Override
    public ActivityObserver create(Context context) {
        ActivityObserver.initialize(context);
        return ActivityObserver.getInstance();
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
