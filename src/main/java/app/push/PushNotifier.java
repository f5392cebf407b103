/*
 * Shows a system notification for one received push message. show checks that notifications are
 * enabled and takes a fresh id from shared preferences. It builds from the message's display part
 * when present, otherwise from its data map; a null build result means nothing is posted. The id
 * also serves as the PendingIntent request code. On API 26 and later the channel is chosen by
 * origin and created on first use with its localized name.
 */
package app.push;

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

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.Set;

import ru.mirerix.khl.R;

public final class PushNotifier {
    private final Context context;
    private final NotificationManagerCompat notifications;

    public PushNotifier(Context context, NotificationManagerCompat notificationManagerCompat) {
        // Holds the application context, which outlives any Activity passed in.
        this.context = context.getApplicationContext();
        this.notifications = notificationManagerCompat;
    }

    /**
     * The target comes from NotificationIntents.fromMap; when no target is found, the data
     * notification is dropped.
     */
    private PendingIntent createContentIntent(int i, Map map) {
        Intent fromMap = NotificationIntents.fromMap(this.context, map);
        if (fromMap == null) {
            return null;
        }
        // Using the notification id as the request code keeps each PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT cannot overwrite an earlier notification's extras.
        return PendingIntent.getActivity(this.context, i, fromMap, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createActionIntent(int i, String action, Map map) {
        Intent intent;
        String packageName = this.context.getPackageName();
        // A non-empty click action becomes an intent for that action, limited to this package;
        // otherwise the app's launch intent is used, which may be null.
        if (!TextUtils.isEmpty(action)) {
            intent = new Intent(action);
            intent.setPackage(packageName);
        } else {
            intent = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent == null) {
            return null;
        }
        if (map != null) {
            // Every data entry is copied as a String extra, so all map values must be Strings or
            // the cast throws.
            for (String key : (Set<String>) map.keySet()) {
                intent.putExtra(key, (String) map.get(key));
            }
        }
        return PendingIntent.getActivity(this.context, i, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Notification buildNotification(int i, PushMessage.Notification2 notification, Map data) {
        PendingIntent actionIntent = createActionIntent(i, notification.getClickAction(), data);
        // Display-part notifications always use the default channel, since origin is passed as
        // null; a null action intent leaves the notification without a tap target.
        return applyDefaults(new NotificationCompat.Builder(this.context, channelIdFor(null))).setContentIntent(actionIntent).setContentText(notification.getBody()).setContentTitle(notification.getTitle()).build();
    }

    private Notification buildDataNotification(int notificationId, Map data) {
        String origin = NotificationIntents.originOf(data);
        String title = NotificationIntents.titleOf(data);
        String message = NotificationIntents.messageOf(data, origin);
        PendingIntent contentIntent = createContentIntent(notificationId, data);
        // No text or no tap target gives null, so show posts nothing, and the id already taken is
        // not reused.
        if (TextUtils.isEmpty(message) || contentIntent == null) {
            return null;
        }
        // Only a null title falls back to the app name; an empty string is kept as it is.
        if (title == null) {
            title = this.context.getString(R.string.app_name);
        }
        return applyDefaults(new NotificationCompat.Builder(this.context, channelIdFor(origin))).setContentIntent(contentIntent).setContentText(message).setTicker(message).setContentTitle(title).build();
    }

    private void ensureChannel(Context context, String channelId) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null && notificationManager.getNotificationChannel(channelId) == null) {
            NotificationChannels.createChannels();
            // Runs only when the channel is missing, so repeat calls do not create it again.
            NotificationChannel channel = new NotificationChannel(channelId, channelName(context, channelId), 3);
            channel.setLockscreenVisibility(1);
            channel.setShowBadge(false);
            channel.enableLights(true);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private String channelIdFor(String origin) {
        String channelId = "default";
        // notification channels exist from API 26 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if ("YMKT".equals(origin)) {
                channelId = "sap";
            }
            ensureChannel(this.context, channelId);
        }
        return channelId;
    }

    private String channelName(Context context, String channelId) {
        char c = 65535;
        switch (channelId.hashCode()) {
            case 113634:
                if (channelId.equals("sap")) {
                    c = 1;
                    break;
                }
                break;
            case 1544803905:
                if (channelId.equals("default")) {
                    c = 0;
                    break;
                }
                break;
        }
        if (c == 0) {
            return context.getString(R.string.notification_channel_default_title);
        }
        // channelIdFor only produces default or sap, so this throw is not reached from within this
        // class.
        if (c != 1) {
            throw new IllegalStateException("Undefined channel id " + channelId);
        }
        return context.getString(R.string.notification_channel_konnektu_title);
    }

    private NotificationCompat.Builder applyDefaults(NotificationCompat.Builder builder) {
        // Shared settings for both kinds of notification: cancelled on tap, public visibility,
        // timestamp shown, the app icon and the app color.
        return builder.setDefaults(NotificationCompat.DEFAULT_ALL).setPriority(NotificationCompat.PRIORITY_DEFAULT).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setAutoCancel(true).setShowWhen(true).setSmallIcon(R.mipmap.ic_notification).setColor(ContextCompat.getColor(this.context, R.color.notification_bg_compat));
    }

    private int nextNotificationId() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The counter persists across runs: a stored 0 gives 1, and a stored Integer.MAX_VALUE - 1
        // gives MAX_VALUE % MAX_VALUE = 0, so ids wrap around.
        int i = (defaultSharedPreferences.getInt("push_notification.lastNotificationId", 0) + 1) % Integer.MAX_VALUE;
        // apply writes asynchronously; the returned id is used before the write completes.
        defaultSharedPreferences.edit().putInt("push_notification.lastNotificationId", i).apply();
        return i;
    }

    public void show(PushMessage message) {
        if (this.notifications.areNotificationsEnabled()) {
            PushMessage.Notification2 notification = message.getNotification();
            Map data = message.getData();
            // A message with neither part is ignored without using up an id; when both parts are
            // present, the display part wins and the data only feeds extras.
            if (notification != null || data != null) {
                int nextNotificationId = nextNotificationId();
                Notification notification2 = null;
                if (notification != null) {
                    notification2 = buildNotification(nextNotificationId, notification, data);
                } else if (data != null) {
                    notification2 = buildDataNotification(nextNotificationId, data);
                }
                if (notification2 != null) {
                    this.notifications.notify(nextNotificationId, notification2);
                }
            }
        }
    }
}
