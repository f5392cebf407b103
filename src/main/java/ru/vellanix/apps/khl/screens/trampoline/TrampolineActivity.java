/*
 * Starts an intent on behalf of a caller, first reporting an optional tracking event, then closes
 * itself. createIntent packs the target intent and event into the extras of an intent aimed at
 * this activity. onCreate reads them back either from its own extras or, for the
 * notification-click action, from an intent rebuilt by NotificationIntents, which is unwrapped one
 * level when it points back here.
 */
package ru.vellanix.apps.khl.screens.trampoline;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;

import app.push.NotificationIntents;

import analytics.TrackingEvent;

import app.di.AppComponent;

/**
 * Activity that starts the intent wrapped by {@link TrampolineActivity#createIntent(Context, Intent, TrackingEvent)}
 * or restored from a notification click, tracking the attached event first.
 */
public final class TrampolineActivity extends AppCompatActivity {

    private static final String ACTIVITY_CLASS_NAME = TrampolineActivity.class.getName();

    /**
     * The event is stored as a Parcelable, so it must implement Parcelable or the cast throws
     * ClassCastException; a null event leaves the extra out.
     */
    public static Intent createIntent(Context context, Intent intent, TrackingEvent event) {
        Intent trampoline = new Intent(context, TrampolineActivity.class);
        trampoline.putExtra(Intent.EXTRA_INTENT, intent);
        if (event != null) {
            trampoline.putExtra("trackingEvent", (Parcelable) event);
        }
        return trampoline;
    }

    private static boolean isTrampolineIntent(Intent intent) {
        ComponentName component = intent.getComponent();
        return component != null && ACTIVITY_CLASS_NAME.equals(component.getClassName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Intent targetIntent;
        TrackingEvent trackingEvent;
        // A rebuilt intent that targets this activity gives up its event and wrapped target; any
        // other rebuilt intent is started as is, with no event.
        if ("ru.mirerix.khl.action.NOTIFICATION_CLICK".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            targetIntent = NotificationIntents.fromBundle(getApplicationContext(), extras);
            if (targetIntent != null && isTrampolineIntent(targetIntent)) {
                trackingEvent = (TrackingEvent) targetIntent.getParcelableExtra("trackingEvent");
                targetIntent = targetIntent.getParcelableExtra(Intent.EXTRA_INTENT);
            } else {
                trackingEvent = null;
            }
        } else {
            trackingEvent = (TrackingEvent) intent.getParcelableExtra("trackingEvent");
            targetIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }

        // Tracking comes before the launch, so the event is recorded even if the start fails.
        if (trackingEvent != null) {
            AppComponent.getInstance(this).tracker().track(trackingEvent);
        }

        if (targetIntent != null) {
            // Any failure from startActivity is swallowed, so the activity still finishes on every
            // path.
            try {
                startActivity(targetIntent);
            } catch (Throwable ignored) {
            }
        }

        finish();
    }
}
