/*
 * Turns push data payloads into system notifications. showMessage reads fields from the data map
 * and chooses the body key by origin. It builds a tap PendingIntent and shows a notification only
 * when the body is non-empty and an intent was resolved. SAP-origin messages are routed through
 * deeplink parsing with an optional tracking event and fall back to the main screen; other
 * messages are routed by type to the game, priceless league or billing messages screens.
 * Notification ids come from a counter persisted in the default SharedPreferences, and on Android
 * O and later the channel is created before first use.
 */
package ru.vellanix.apps.khl.gms.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.analytics.tracking.KonnektuTrackingEvent;
import analytics.TrackingEvent;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.game.GameParameters;
import ru.vellanix.apps.khl.screens.notifications.EventNotificationActions;

final class NotificationHelper {

    private static final String NOTIFICATION_TAG                   = "push_notification";
    private static final String DEFAULT_CHANNEL_ID                 = "default";
    private static final String SAP_CHANNEL_ID                     = "sap";
    /**
     * Key for the last notification id issued, kept across process restarts.
     */
    private static final String PREFERENCE_NOTIFICATION_ID         = NOTIFICATION_TAG + ".lastNotificationId";
    // Schema fields
    private static final String FIELD_TYPE                         = "type";
    /**
     * Read only for event-type messages and parsed as an int.
     */
    private static final String FIELD_EVENT_ID                     = "id";
    private static final String FIELD_MESSAGE                      = "message";
    private static final String FIELD_TITLE                        = "title";
    private static final String FIELD_BODY                         = "body";
    private static final String FIELD_ORIGIN                       = "origin";
    /**
     * The deeplink and tracking URL fields are read only when the origin is SAP.
     */
    private static final String FIELD_DEEPLINK                     = "deeplinkTarget";
    private static final String FIELD_TRACKING_URL                 = "trackingURL";
    // Fields value
    // SAP origin
    private static final String ORIGIN_SAP                         = "YMKT";
    // Deeplink targets
    private static final String TARGET_EVENTS                      = "events";
    private static final String TARGET_PURCHASES                   = "purchases";
    /**
     * The deeplink host must match exactly; any other host leads to the fallback screen.
     */
    private static final String KHL_HOST                           = "video.khl.ru";

    private final Context                 mContext;
    private final NotificationManagerCompat mNotificationManager;

    public NotificationHelper(Context context, NotificationManagerCompat notificationManager) {
        // Keeps the application context rather than the one passed in.
        mContext = context.getApplicationContext();
        mNotificationManager = notificationManager;
    }

    public void showMessage(@NonNull RemoteMessage message) {
        // This check runs before an id is taken, so the counter does not advance while
        // notifications are disabled.
        if (!mNotificationManager.areNotificationsEnabled()) {
            // Уведомления выключены. Отображать его не имеет смысла.
            return;
        }

        Map<String, String> data = message.getData();
        // The id is consumed before it is known whether anything is shown, so dropped messages
        // still advance the counter.
        int notificationId = obtainNextNotificationId();

        String origin = data.get(FIELD_ORIGIN);
        String type = data.get(FIELD_TYPE);
        String title = data.get(FIELD_TITLE);
        // SAP messages carry their text under "body", all others under "message".
        String body = data.get(ORIGIN_SAP.equals(origin) ? FIELD_BODY : FIELD_MESSAGE);
        PendingIntent intent = createIntent(origin, type, data, notificationId);
        // Messages with an empty body or no routable intent are dropped silently, for example a
        // non-SAP message with an unknown type.
        if (!TextUtils.isEmpty(body) && intent != null) {
            showNotification(notificationId, getChannelId(origin, type), title, body, intent);
        }
    }

    private void showNotification(int notificationId, String channelId, @Nullable String title, String body, PendingIntent intent) {
        // Only a null title falls back to the app name; an empty title is used as is.
        String notificationTitle = title != null ? title : mContext.getString(R.string.app_name);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId);
        builder
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setContentIntent(intent)
                .setSmallIcon(R.mipmap.ic_notification) // маленькая иконка
                .setColor(ContextCompat.getColor(mContext, R.color.notification_bg_compat))
                .setContentText(body) // основной текст уведомления
                .setTicker(body) // всплывающие сообщение, доступное для быстрого нажатия
                .setContentTitle(notificationTitle); // заголовок уведомления
        // Posting with an id already in use replaces that notification instead of adding a new
        // one.
        mNotificationManager.notify(notificationId, builder.build());
    }

    private int obtainNextNotificationId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing value counts as 0, so the first id is 1. If the stored value is
        // Integer.MAX_VALUE - 1, then (MAX_VALUE - 1 + 1) % MAX_VALUE = 0, so ids wrap within
        // 0..MAX_VALUE-1.
        int id = (prefs.getInt(PREFERENCE_NOTIFICATION_ID, 0) + 1) % Integer.MAX_VALUE;
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next call already sees the new id.
        prefs.edit()
            .putInt(PREFERENCE_NOTIFICATION_ID, id)
            .apply();
        return id;
    }

    @Nullable
    private PendingIntent createIntent(@Nullable String origin, @Nullable String type, Map<String, String> data, int notificationId) {
        Intent intent = null;
        // The SAP branch always yields an intent, because a failed deeplink falls back to the
        // default screen.
        if (ORIGIN_SAP.equals(origin)) {
            String deeplink = data.get(FIELD_DEEPLINK);
            String url = data.get(FIELD_TRACKING_URL);
            // The tracking event is built only for a non-empty URL and is attached to whichever
            // intent is chosen.
            KonnektuTrackingEvent tracking = TextUtils.isEmpty(url) ? null : new KonnektuTrackingEvent(url);
            if (deeplink != null) {
                intent = deeplinkToIntent(deeplink, tracking);
            }

            if (intent == null) {
                intent = createOpenDefaultScreenIntent(tracking);
            }
        } else if (!TextUtils.isEmpty(type)) {
            // Event notifications need a numeric id; if it is missing or not a number, no intent
            // is made.
            if (EventNotificationActions.has(type)) {
                Integer eventId = null;
                if (data.containsKey(FIELD_EVENT_ID)) {
                    try {
                        eventId = Integer.parseInt(data.get(FIELD_EVENT_ID));
                    } catch (Throwable ignore) {
                        /* Ignore this */
                    }
                }
                if (eventId != null) {
                    intent = createOpenGameScreenIntent(eventId, null);
                }
            } else if ("decisive_match".equals(type)) {
                intent = createOpenPricelessLeagueScreenIntent();
            } else if ("subscription_info".equals(type)) {
                intent = createOpenBillingMessagesIntent();
            }
        }

        // The notification id serves as request code, so each notification gets its own
        // PendingIntent and its extras are not overwritten by another one's; FLAG_UPDATE_CURRENT
        // refreshes the extras when an id is reused after wrapping.
        return intent != null ? PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT) : null;
    }

    private Intent deeplinkToIntent(String deeplink, @Nullable TrackingEvent tracking) {
        try {
            Uri uri = Uri.parse(deeplink);
            if (KHL_HOST.equals(uri.getHost())) {
                List<String> segments = uri.getPathSegments();
                String root = segments.isEmpty() ? null : segments.get(0);
                if (root != null) {
                    switch (root) {
                        case TARGET_EVENTS:
                            return eventsDeeplinkToIntent(segments, tracking);
                        case TARGET_PURCHASES:
                            return createOpenSubscriptionsIntent(tracking);
                    }
                }
            }
        } catch (Throwable ignore) {
            // Игнорируем все ошибки
        }
        return null;
    }

    private Intent eventsDeeplinkToIntent(List<String> segments, @Nullable TrackingEvent tracking) {
        // For example, /events alone has one segment and returns null; /events/abc fails to parse
        // and also returns null.
        if (segments.size() < 2) {
            // Обязательно наличие id события, чтобы открыть экран этого события
            return null;
        } else {
            try {
                int eventId = Integer.parseInt(segments.get(1));
                return createOpenGameScreenIntent(eventId, tracking);
            } catch (Throwable ignore) {
                return null;
            }
        }
    }

    private Intent createOpenDefaultScreenIntent(@Nullable TrackingEvent tracking) {
        Intent intent = new Intent(mContext, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it
        // instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (tracking != null) {
            MainActivity.putTrackingEvent(intent, tracking);
        }
        return intent;
    }

    private Intent createOpenGameScreenIntent(int eventId, @Nullable TrackingEvent tracking) {
        Intent intent = MainActivity.createFragmentIntent(mContext, FragmentType.GAME, 8);
        // setFlags replaces, rather than adds to, any flags already on the intent returned by
        // createFragmentIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new GameParameters(eventId, false).toIntent(intent);
        if (tracking != null) {
            MainActivity.putTrackingEvent(intent, tracking);
        }
        return intent;
    }

    private Intent createOpenPricelessLeagueScreenIntent() {
        Intent intent = MainActivity.createFragmentIntent(mContext, FragmentType.PRICELESS_LEAGUE, 10);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private Intent createOpenSubscriptionsIntent(@Nullable TrackingEvent tracking) {
        Intent intent = MainActivity.createFragmentIntent(mContext, FragmentType.SUBSCRIPTIONS, 10);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (tracking != null) {
            MainActivity.putTrackingEvent(intent, tracking);
        }
        return intent;
    }

    private Intent createOpenBillingMessagesIntent() {
        Intent intent = MainActivity.createBillingMessagesIntent(mContext);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private String getChannelId(@Nullable String origin, @Nullable String type) {
        // Channels exist only from Android O; on older versions the id is passed to the builder
        // but has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String id;
            if (ORIGIN_SAP.equals(origin)) {
                id = SAP_CHANNEL_ID;
            } else {
                id = DEFAULT_CHANNEL_ID;
            }
            // Runs on every message so the channel exists before notify, which on O and later
            // requires it.
            createNotificationChannel(mContext, id);
            return id;
        } else {
            return DEFAULT_CHANNEL_ID;
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context, String channelId) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            // An existing channel is reused unchanged, so the settings below take effect only when
            // the channel is first created.
            NotificationChannel channel = manager.getNotificationChannel(channelId);
            if (channel == null) {
                channel = new NotificationChannel(channelId, getTitleForChannel(context, channelId), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setShowBadge(false);
                channel.enableLights(true);
                channel.enableVibration(true);
                manager.createNotificationChannel(channel);
            }
        }
    }

    private String getTitleForChannel(Context context, String id) {
        switch (id) {
            case DEFAULT_CHANNEL_ID:
                return context.getString(R.string.notification_channel_default_title);
            case SAP_CHANNEL_ID:
                return context.getString(R.string.notification_channel_sap_title);
            default:
                // getChannelId passes only the two known ids, so this branch is not reached from
                // the callers shown.
                throw new IllegalStateException("Undefined channel id " + id);
        }
    }
}
