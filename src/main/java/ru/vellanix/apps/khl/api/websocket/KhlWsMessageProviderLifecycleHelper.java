/*
 * Keeps one process-wide KhlWsMessageProvider connected only while at least one activity is
 * started. The lifecycle callbacks, registered by attachToApplication, count started activities. A
 * start cancels any pending stop and connects if balancer servers are known; the last stop
 * schedules a disconnect after STOP_DELAY_MS. setBalancerServers stores the server list and
 * connects at once when activities are already running. All static state is guarded by MUTEX.
 */
package ru.vellanix.apps.khl.api.websocket;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.model.util.gson.GsonFactory;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;

import rx.Completable;
import rx.Subscription;

public final class KhlWsMessageProviderLifecycleHelper {

    private static final Object MUTEX = new Object();

    private static KhlWsMessageProvider sProvider;
    private static String[] sServers;
    /**
     * Counts activities between onActivityStarted and onActivityStopped. Above zero allows a
     * connect; below one schedules the delayed stop.
     */
    private static int sActiveActivities;
    /**
     * The pending delayed disconnect, non-null only while its timer is waiting.
     */
    private static Subscription sStopSubscription;

    @Deprecated
    public static KhlWsMessageProvider getInstance(Context context) {
        synchronized (MUTEX) {
            if (sProvider == null) {
                ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);

                sProvider = new KhlWsMessageProvider(providersFactory.httpClient(), GsonFactory.create());
            }

            return sProvider;
        }
    }

    public static void setBalancerServers(String[] servers) {
        synchronized (MUTEX) {
            sServers = servers;
            // Connects at once only if an activity is started and the list is non-empty. Changing
            // servers does not reconnect a provider that is already connected, because
            // connectIfNeeded skips it.
            connectIfNeeded(sProvider, servers, sActiveActivities);
        }
    }

    public static void attachToApplication(Application application) {
        application.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    public static void detachFromApplication(Application application) {
        application.unregisterActivityLifecycleCallbacks(CALLBACKS);
    }

    private static void connectIfNeeded(KhlWsMessageProvider provider, String[] servers, int activeActivities) {
        // Example: servers set while no activity is started leave the provider idle; the first
        // onActivityStarted then connects.
        if (activeActivities > 0 && servers != null && servers.length > 0 && !provider.isConnecedOrConnecting()) {
            provider.connect(servers);
        }
    }

    // Disconnects with a delay once no activity is started anymore
    private static void scheduleStopIfNeeded(KhlWsMessageProvider provider, int activeActivities) {
        // Does nothing while a stop is already pending, so repeated stops do not stack timers.
        if (sStopSubscription == null && provider != null) {
            if (activeActivities < 1) {
                // Example: the last activity stops, and unless another starts within 30000 ms the
                // timer fires on RxJava's computation scheduler and disconnects.
                sStopSubscription = Completable.timer(STOP_DELAY_MS, TimeUnit.MILLISECONDS)
                        .subscribe(() -> {
                            synchronized (MUTEX) {
                                // Clearing the field lets a later last stop schedule a new timer.
                                cancelStopSubscription();

                                provider.disconnect();
                            }
                        });
            }
        }
    }

    private static void cancelStopSubscription() {
        // Java monitors are re-entrant, so callers already holding MUTEX can call this.
        synchronized (MUTEX) {
            if (sStopSubscription != null) {
                sStopSubscription.unsubscribe();
                sStopSubscription = null;
            }
        }
    }

    private static final int STOP_DELAY_MS = 30 * 1000;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            synchronized (MUTEX) {
                sActiveActivities++;
                // An activity starting within the delay, for example when the user switches
                // screens, cancels the pending disconnect and the connection stays open.
                cancelStopSubscription();
                // The provider is first created here.
                KhlWsMessageProvider provider = getInstance(activity);
                connectIfNeeded(provider, sServers, sActiveActivities);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (MUTEX) {
                sActiveActivities--;
                // Reads sProvider directly; it is non-null here because every earlier start
                // created it through getInstance.
                scheduleStopIfNeeded(sProvider, sActiveActivities);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
