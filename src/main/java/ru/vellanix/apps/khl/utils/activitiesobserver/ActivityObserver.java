/*
 * Keeps two weakly held lists of activities, one for those created but not yet destroyed and one
 * for those started but not yet stopped. A single set of lifecycle callbacks, registered on the
 * Application, feeds both lists. initialize must run exactly once before getInstance. A second
 * initialize, or getInstance before initialize, throws IllegalStateException. The weak references
 * let the lists refer to activities without keeping them in memory.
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

import ru.vellanix.apps.khl.utils.ListUtils;

public final class ActivityObserver {

    @Nullable
    private static ActivityObserver instance;

    @NonNull
    private final ArrayList<WeakReference<Activity>> createdActivities = new ArrayList<>();

    @NonNull
    private final ArrayList<WeakReference<Activity>> startedActivities = new ArrayList<>();

    @NonNull
    public static ActivityObserver getInstance() {
        // Reads the static field once into a local, so the null check and the return see the same
        // value.
        final ActivityObserver result = instance;
        if (result == null) {
            throw new IllegalStateException("ActivityObserver must be initialized first");
        }
        return result;
    }

    static void initialize(@NonNull Context context) {
        if (instance != null) {
            throw new IllegalStateException("ActivityObserver was already initialized");
        }
        // The cast requires the application context to be an Application, since only Application
        // can register activity lifecycle callbacks.
        instance = new ActivityObserver((Application) context.getApplicationContext());
    }

    /**
     * The callbacks field is already set when this body runs, although it is declared below,
     * because Java runs field initializers before the constructor body. Only lifecycle events
     * after registration are recorded.
     */
    private ActivityObserver(@NonNull Application context) {
        context.registerActivityLifecycleCallbacks(callbacks);
    }

    @NonNull
    private final Application.ActivityLifecycleCallbacks callbacks =
            new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    // Each creation appends a new entry, with no check for an existing entry for
                    // the same activity.
                    createdActivities.add(new WeakReference<>(activity));
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Entries are chosen by reference identity with the destroyed activity through
                    // matchesCreatedActivity.
                    ListUtils.removeIf(createdActivities, weak -> matchesCreatedActivity(activity, weak));
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Each start appends an entry, so the list mirrors the activities currently
                    // between onStart and onStop.
                    startedActivities.add(new WeakReference<>(activity));
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Entries are chosen by reference identity with the stopped activity.
                    ListUtils.removeIf(startedActivities, weak -> matchesStartedActivity(activity, weak));
                }
            };

    /**
     * Compares by identity; an entry whose referent was already collected yields null and never
     * matches a live activity.
     */
    private static boolean matchesCreatedActivity(@NonNull Activity activity, @NonNull WeakReference<Activity> weak) {
        return weak.get() == activity;
    }

    private static boolean matchesStartedActivity(@NonNull Activity activity, @NonNull WeakReference<Activity> weak) {
        return weak.get() == activity;
    }
}
