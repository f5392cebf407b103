/*
 * Tracks, through one application-wide singleton, which activities are currently created and which
 * are started. The constructor registers lifecycle callbacks on the Application. Creation and
 * start add a weak reference to the matching list, and destroy and stop remove the entries
 * pointing at that activity. Callers read snapshots through createdActivities and
 * startedActivities, which drop references the garbage collector has cleared. init must run once
 * before any call to get, and a second init throws.
 */
package ru.vellanix.apps.khl.utils.activitiesobserver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.utils.Lists;

/**
 * Observes on activity life cycle.
 *
 * @see Application.ActivityLifecycleCallbacks
 */
public final class ActivitiesObserver {

    /**
     * Set only by init and never reset afterwards.
     */
    private static ActivitiesObserver sActivitiesObserver;

    /**
     * Weak references mean these lists alone never keep an activity from being collected.
     */
    private final ArrayList<WeakReference<Activity>> mCreatedActivities = new ArrayList<>();
    private final ArrayList<WeakReference<Activity>> mStartedActivities = new ArrayList<>();

    private final Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            mCreatedActivities.add(new WeakReference<>(activity));
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            mStartedActivities.add(new WeakReference<>(activity));
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // The predicate compares by identity, so only entries referring to this exact instance
            // match; resume, pause and save-state events below are ignored.
            Lists.removeIf(mStartedActivities, (reference) -> reference.get() == activity);
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            Lists.removeIf(mCreatedActivities, (reference) -> reference.get() == activity);
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }
    };

    private ActivitiesObserver(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * Created activities, don't destroyed yet.
     */
    @NonNull
    public List<Activity> createdActivities() {
        return getNonNullElements(mCreatedActivities);
    }

    /**
     * Started activities, don't stopped yet.
     */
    @NonNull
    public List<Activity> startedActivities() {
        return getNonNullElements(mStartedActivities);
    }

    @NonNull
    private static <T> List<T> getNonNullElements(@NonNull ArrayList<WeakReference<T>> list) {
        // Empty input returns the shared immutable empty list, so callers must not modify the
        // result.
        if (list.isEmpty()) {
            return Collections.emptyList();
        }

        final int size = list.size();
        final List<T> result = new ArrayList<>(size);
        // Cleared references are skipped: with three entries of which one was collected, the
        // result holds the other two in their original order.
        for (int i = 0; i < size; ++i) {
            final T item = list.get(i).get();
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    static void init(@NonNull Context context) {
        if (sActivitiesObserver != null) {
            throw new IllegalStateException("ActivityObserver was already initialized");
        }
        // The cast requires getApplicationContext to return an Application; the application
        // context ties the registration to the process rather than to the component passed in.
        sActivitiesObserver = new ActivitiesObserver((Application) context.getApplicationContext());
    }

    @NonNull
    public static ActivitiesObserver get() {
        if (sActivitiesObserver == null) {
            throw new IllegalStateException("ActivityObserver must be initialized first");
        }
        return sActivitiesObserver;
    }
}
