/*
 * Counts started activities through application lifecycle callbacks registered in the constructor.
 * Each start connects the provider and clears any pending disconnect, and a stop that brings the
 * count below one schedules a disconnect on the main thread after STOP_DELAY_MS. release()
 * unregisters the callbacks and leaves the count and the connection as they are.
 */
package ru.vellanix.apps.khl.providers.realtimemessage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;

import rx.Completable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Connects the message provider while any activity is started and disconnects it
 * after a delay once all activities are stopped.
 */
public final class RealtimeMessageProviderLifecycleHelper {

    private static final int STOP_DELAY_MS = 30_000;

    private final Application mApplication;
    private final RealtimeMessageProvider mMessageProvider;

    /**
     * Number of activities between onStart and onStop, changed only from the activity callbacks,
     * which Android runs on the main thread.
     */
    private int mActiveActivities;
    private final SubscriptionDisposer mStopSubscription = new SubscriptionDisposer();
    private final Application.ActivityLifecycleCallbacks mCallbacks =
        new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {
            mActiveActivities++;
            // Clears a disconnect scheduled by an earlier stop. For example, if the app goes to
            // the background (count 0, timer set) and an activity starts again within 30 s, the
            // count becomes 1 and the connection stays up instead of being dropped.
            mStopSubscription.dispose();
            connectIfNeeded(mMessageProvider, mActiveActivities);
        }

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {
            mActiveActivities--;
            scheduleStopIfNeeded(mMessageProvider, mActiveActivities);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}

    };

    public RealtimeMessageProviderLifecycleHelper(Application application,
            RealtimeMessageProvider messageProvider) {
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(mCallbacks);
        mMessageProvider = messageProvider;
    }

    public void release() {
        mApplication.unregisterActivityLifecycleCallbacks(mCallbacks);
    }

    private static void connectIfNeeded(RealtimeMessageProvider messageProvider,
            int activeActivities) {
        if (activeActivities > 0) {
            messageProvider.connect();
        }
    }

    /**
     * Only a count below 1 schedules the timer; when it fires, it clears the stored subscription
     * and then disconnects. The timer runs on the main thread, the same thread as the start
     * callback that clears it.
     */
    private void scheduleStopIfNeeded(RealtimeMessageProvider messageProvider,
            int activeActivities) {
        if (activeActivities < 1) {
            final Subscription subscription = Completable.timer(STOP_DELAY_MS,
                    TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    mStopSubscription.dispose();
                    messageProvider.disconnect();
                });
            mStopSubscription.set(subscription);
        }
    }

}
