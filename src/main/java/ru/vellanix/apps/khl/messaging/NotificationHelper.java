/*
 * Builds and posts system notifications for incoming push messages. showMessage drops a message
 * when notifications are off or when it carries no payload, then takes a fresh id from a counter
 * kept in default shared preferences. A notification payload is shown with its click action or the
 * launch intent, carrying the data map as extras. A data-only message gets its title, text and tap
 * intent from CloudMessagingNotificationUtils. The same id serves as both notification id and
 * PendingIntent request code. On Android O and later, channels are created on first use: one for
 * YMKT messages and a default one for everything else.
 */
package ru.vellanix.apps.khl.messaging;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Map;

import ru.vellanix.apps.khl.R;

public final class NotificationHelper {

    /**
     * FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent that has the same
     * request code, and FLAG_IMMUTABLE stops the receiving side from altering the intent.
     */
    private static final int PENDING_INTENT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT |
            PendingIntent.FLAG_IMMUTABLE;
    private static final String PREFERENCE_NOTIFICATION_ID =
            "push_notification.lastNotificationId";
    private static final String DEFAULT_CHANNEL_ID = "default";
    private static final String KONNEKTU_CHANNEL_ID = "sap";
    private static final String NOTIFICATION_TAG = "push_notification";

    private final Context mContext;
    private final NotificationManagerCompat mNotificationManager;

    public NotificationHelper(@NonNull Context context,
            @NonNull NotificationManagerCompat notificationManager) {
        mContext = context.getApplicationContext();
        mNotificationManager = notificationManager;
    }

    public void showMessage(@NonNull Message message) {
        if (!mNotificationManager.areNotificationsEnabled()) {
            return;
        }
        Message.Notification notificationObject = message.getNotification();
        Map<String, String> dataObject = message.getData();
        if (notificationObject == null && dataObject == null) {
            return;
        }
        // Taken before the notification is built because it is also the request code; distinct
        // codes keep each notification's PendingIntent and extras separate.
        int notificationId = obtainNextNotificationId();
        Notification notification;
        // When both parts are present, the notification payload sets the visible content and the
        // data map only becomes intent extras.
        if (notificationObject != null) {
            notification = createNotification(notificationId, notificationObject, dataObject);
        } else if (dataObject != null) {
            notification = createNotification(notificationId, dataObject);
        } else {
            notification = null;
        }
        // A data-only message with no text or no route produces null and is not shown.
        if (notification != null) {
            mNotificationManager.notify(notificationId, notification);
        }
    }

    @NonNull
    private Notification createNotification(int notificationId,
            @NonNull Message.Notification notificationObject,
            @Nullable Map<String, String> dataObject) {
        PendingIntent intent = createIntentForNotificationMessage(notificationId,
                notificationObject.getClickAction(), dataObject);
        // A notification payload has no origin at this point, so it always goes to the default
        // channel.
        return initNotificationBuilder(new NotificationCompat.Builder(mContext,
                getChannelId(null)))
                .setContentIntent(intent)
                .setContentText(notificationObject.getBody())
                .setContentTitle(notificationObject.getTitle())
                .build();
    }

    @Nullable
    private Notification createNotification(int notificationId,
            @NonNull Map<String, String> dataObject) {
        final String origin = CloudMessagingNotificationUtils.getOrigin(dataObject);
        final String title = CloudMessagingNotificationUtils.getTitle(dataObject);
        final String text = CloudMessagingNotificationUtils.getText(dataObject, origin);
        PendingIntent intent = createIntentForDataMessage(notificationId, dataObject);
        // Skips messages that would show empty text or would open nothing when tapped.
        if (TextUtils.isEmpty(text) || intent == null) {
            return null;
        }
        return initNotificationBuilder(
                new NotificationCompat.Builder(mContext, getChannelId(origin)))
                .setContentIntent(intent)
                .setContentText(text)
                .setTicker(text)
                .setContentTitle(title == null ? mContext.getString(R.string.app_name) : title)
                .build();
    }

    @NonNull
    private NotificationCompat.Builder initNotificationBuilder(
            @NonNull NotificationCompat.Builder builder) {
        // All defaults on: sound, vibration and lights.
        return builder.setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setSmallIcon(R.mipmap.ic_notification)
                .setColor(ContextCompat.getColor(mContext, R.color.notification_bg_compat));
    }

    /**
     * The counter is persisted, so ids keep rising across restarts: a stored 0 gives 1, and a
     * stored Integer.MAX_VALUE minus 1 wraps to 0. The first id ever issued is 1.
     */
    private int obtainNextNotificationId() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        int next = sp.getInt(PREFERENCE_NOTIFICATION_ID, 0);
        next = (next + 1) % Integer.MAX_VALUE;
        sp.edit().putInt(PREFERENCE_NOTIFICATION_ID, next).apply();
        return next;
    }

    @Nullable
    private PendingIntent createIntentForNotificationMessage(int requestCode,
            String clickAction, @Nullable Map<String, String> dataObject) {
        Intent intent;
        if (!TextUtils.isEmpty(clickAction)) {
            // The click action string becomes the intent action, so it only opens an activity that
            // declares that action.
            intent = new Intent(clickAction);
        } else {
            // With no click action, the app's launcher intent is used; PackageManager returns null
            // when the package has no launcher activity.
            intent = mContext.getPackageManager()
                    .getLaunchIntentForPackage(mContext.getPackageName());
        }
        if (intent == null) {
            return null;
        }
        if (dataObject != null) {
            // Copies every data entry into the intent as a string extra, so the opened activity
            // can read the push fields.
            for (String key : dataObject.keySet()) {
                String value = dataObject.get(key);
                intent.putExtra(key, value);
            }
        }
        return PendingIntent.getActivity(mContext, requestCode, intent,
                PENDING_INTENT_FLAGS);
    }

    @Nullable
    private PendingIntent createIntentForDataMessage(int requestCode,
            @Nullable Map<String, String> dataObject) {
        Intent intent = CloudMessagingNotificationUtils.createIntentFromNotificationData(mContext,
                dataObject);
        return intent == null ? null :
                PendingIntent.getActivity(mContext, requestCode, intent, PENDING_INTENT_FLAGS);
    }

    private String getChannelId(String origin) {
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = CloudMessagingNotificationUtils.ORIGIN_SAP.equals(origin)
                    ? KONNEKTU_CHANNEL_ID : DEFAULT_CHANNEL_ID;
            createNotificationChannel(mContext, id);
            return id;
        } else {
            return DEFAULT_CHANNEL_ID;
        }
    }

    @TargetApi(26)
    private void createNotificationChannel(Context context, String id) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // An existing channel is left untouched, so any settings the user changed are kept; the
        // values below apply only when the channel is first created.
        if (notificationManager != null && notificationManager.getNotificationChannel(id) == null) {
            NotificationChannel channel = new NotificationChannel(id,
                    getTitleForChannel(context, id),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setShowBadge(false);
            channel.enableLights(true);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @TargetApi(26)
    private String getTitleForChannel(Context context, String channelId) {
        // Only the two ids that getChannelId produces reach this switch.
        switch (channelId) {
            case KONNEKTU_CHANNEL_ID:
                return context.getString(R.string.notification_channel_konnektu_title);
            case DEFAULT_CHANNEL_ID:
                return context.getString(R.string.notification_channel_default_title);
            default:
                throw new IllegalStateException("Undefined channel id " + channelId);
        }
    }

}
