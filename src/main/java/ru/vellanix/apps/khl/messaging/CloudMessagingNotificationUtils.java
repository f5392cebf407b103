/*
 * Turns push message data into the Intent that opens when the notification is tapped, and reads
 * title, text and origin from that data. Both public entry points wrap their source, a Map or a
 * Bundle, as a string lookup function, so createIntent serves both. YMKT messages follow their
 * deeplinkTarget: links on the KHL host map to game or subscription screens, other hosts go
 * through the trampoline activity, and the main screen is the fallback. Other messages are routed
 * by their type field, and any case without a route yields null.
 */
package ru.vellanix.apps.khl.messaging;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.analytics.tracking.KonnektuTrackingEvent;
import analytics.TrackingEvent;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.game.GameParameters;
import ru.vellanix.apps.khl.screens.notifications.EventNotificationActions;
import ru.vellanix.apps.khl.screens.trampoline.TrampolineActivity;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.function.Function;

public final class CloudMessagingNotificationUtils {

    /**
     * Package-visible so NotificationHelper can choose the notification channel from the same
     * origin value.
     */
    static final String ORIGIN_SAP = "YMKT";

    private static final String KHL_HOST = "video.league.example";
    private static final String FIELD_ORIGIN = "origin";
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_EVENT_ID = "id";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_MESSAGE = "message";
    private static final String FIELD_BODY = "body";
    private static final String FIELD_DEEPLINK = "deeplinkTarget";
    private static final String FIELD_TRACKING_URL = "trackingURL";
    private static final String TARGET_EVENTS = "events";
    private static final String TARGET_PURCHASES = "purchases";

    private CloudMessagingNotificationUtils() {
        throw new Impossibru();
    }

    @Nullable
    static String getTitle(@NonNull Map<String, String> data) {
        return data.get(FIELD_TITLE);
    }

    @Nullable
    static String getText(@NonNull Map<String, String> data) {
        return getText(data, getOrigin(data));
    }

    @Nullable
    static String getText(@NonNull Map<String, String> data, @Nullable String origin) {
        // YMKT messages carry their text under body and all others under message; for example, a
        // null origin reads message.
        String key = ORIGIN_SAP.equals(origin) ? FIELD_BODY : FIELD_MESSAGE;
        return data.get(key);
    }

    @Nullable
    static String getOrigin(@NonNull Map<String, String> data) {
        return data.get(FIELD_ORIGIN);
    }

    public static Intent createIntentFromNotificationData(Context context,
            final @Nullable Map<String, String> data) {
        // Returns null when there is no data, and also whenever createIntent finds no route for
        // it.
        if (data == null) {
            return null;
        }
        return createIntent(context, data::get);
    }

    public static Intent createIntentFromNotificationData(Context context,
            final @Nullable Bundle data) {
        if (data == null) {
            return null;
        }
        // Bundle.getString returns null for a missing key, as Map.get does, so createIntent sees
        // absent fields the same way for both sources.
        return createIntent(context, data::getString);
    }

    private static Intent createIntent(Context context,
            Function<String, String> notificationDataAccessor) {
        // Origin decides the branch before type is consulted, so a YMKT message is never routed by
        // its type.
        String origin = notificationDataAccessor.apply(FIELD_ORIGIN);
        String type = notificationDataAccessor.apply(FIELD_TYPE);
        Intent intent = null;
        if (ORIGIN_SAP.equals(origin)) {
            String deeplink = notificationDataAccessor.apply(FIELD_DEEPLINK);
            String trackingUrl = notificationDataAccessor.apply(FIELD_TRACKING_URL);
            // An empty or missing trackingURL gives no tracking event, so nothing is attached to
            // the intent.
            KonnektuTrackingEvent event = TextUtils.isEmpty(trackingUrl)
                    ? null
                    : new KonnektuTrackingEvent(trackingUrl);
            if (deeplink != null) {
                intent = deeplinkToIntent(context, deeplink, event);
            }
            // Covers both a missing deeplink and a deeplink that mapped to nothing, so a YMKT
            // message always gets at least the main screen.
            if (intent == null) {
                intent = createOpenDefaultScreenIntent(context, event);
            }
        } else if (!TextUtils.isEmpty(type)) {
            if (EventNotificationActions.has(type)) {
                String eventId = notificationDataAccessor.apply(FIELD_EVENT_ID);
                // A missing or non-numeric id leaves gameId null, and the default screen is
                // opened instead.
                Integer gameId = null;
                if (!TextUtils.isEmpty(eventId)) {
                    try {
                        gameId = Integer.parseInt(eventId);
                    } catch (Throwable ignored) {
                    }
                }
                intent = gameId != null
                        ? createOpenGameScreenIntent(context, gameId, null)
                        : createOpenDefaultScreenIntent(context, null);
            } else if ("decisive_match".equals(type)) {
                intent = createOpenPricelessLeagueScreenIntent(context);
            } else if ("subscription_info".equals(type)) {
                intent = createOpenBillingMessagesIntent(context);
            }
        }
        return intent;
    }

    /**
     * Example: a KHL-host link with the path events/123 gives the segments events and 123 and
     * opens game 123. A link on any other host goes to the trampoline. A KHL-host link with no
     * path or an unknown first segment returns null. Any exception, for instance from parsing,
     * also yields null, so the caller falls back to the main screen.
     */
    private static Intent deeplinkToIntent(Context context, String deeplink,
            TrackingEvent trackingEvent) {
        try {
            Uri deeplinkUri = Uri.parse(deeplink);
            if (!KHL_HOST.equals(deeplinkUri.getHost())) {
                return createExternalDeeplinkIntent(context, deeplinkUri, trackingEvent);
            }
            List<String> deeplinkSegments = deeplinkUri.getPathSegments();
            String root = deeplinkSegments.isEmpty() ? null : deeplinkSegments.get(0);
            if (root == null) {
                return null;
            }
            switch (root) {
                case TARGET_EVENTS:
                    return eventsDeeplinkToIntent(context, deeplinkSegments, trackingEvent);
                case TARGET_PURCHASES:
                    return createOpenSubscriptionsIntent(context, trackingEvent);
                default:
                    return null;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    @Nullable
    private static Intent eventsDeeplinkToIntent(Context context, List<String> segments,
            TrackingEvent trackingEvent) {
        // Needs a game id after the events segment; a link that ends at events returns null.
        if (segments.size() < 2) {
            return null;
        }
        try {
            // A non-numeric id such as abc throws here, and the catch below turns that into null.
            int gameId = Integer.parseInt(segments.get(1));
            return createOpenGameScreenIntent(context, gameId, trackingEvent);
        } catch (Throwable e) {
            return null;
        }
    }

    @NonNull
    private static Intent createOpenDefaultScreenIntent(Context context,
            @Nullable TrackingEvent trackingEvent) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP removes any activities that sit above an existing MainActivity in the task
        // instead of stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (trackingEvent != null) {
            MainActivity.putTrackingEvent(intent, trackingEvent);
        }
        return intent;
    }

    @NonNull
    private static Intent createOpenGameScreenIntent(@NonNull Context context, int gameId,
            @Nullable TrackingEvent trackingEvent) {
        Intent intent = MainActivity.createFragmentIntent(context, FragmentType.GAME, 8);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Writes the game id into the same intent through GameParameters, with the boolean
        // argument set to false.
        new GameParameters(gameId, false)
                .toIntent(intent);
        if (trackingEvent != null) {
            MainActivity.putTrackingEvent(intent, trackingEvent);
        }
        return intent;
    }

    @NonNull
    private static Intent createOpenPricelessLeagueScreenIntent(@NonNull Context context) {
        Intent intent = MainActivity.createFragmentIntent(context, FragmentType.PRICELESS_LEAGUE, 10);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @NonNull
    private static Intent createOpenSubscriptionsIntent(@NonNull Context context,
            @Nullable TrackingEvent trackingEvent) {
        Intent intent = MainActivity.createFragmentIntent(context, FragmentType.SUBSCRIPTIONS, 10);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (trackingEvent != null) {
            MainActivity.putTrackingEvent(intent, trackingEvent);
        }
        return intent;
    }

    @NonNull
    private static Intent createOpenBillingMessagesIntent(@NonNull Context context) {
        Intent intent = MainActivity.createBillingMessagesIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private static Intent createExternalDeeplinkIntent(Context context, Uri deeplinkUri,
            TrackingEvent trackingEvent) {
        // The external link is wrapped as a VIEW intent inside the trampoline intent, together
        // with the tracking event.
        return TrampolineActivity.createIntent(context,
                new Intent(Intent.ACTION_VIEW, deeplinkUri), trackingEvent);
    }
}
