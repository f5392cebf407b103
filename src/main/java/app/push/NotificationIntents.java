/*
 * Turns an incoming push payload, taken from either a Bundle or a Map, into the Intent that a
 * tapped notification opens. Both entry points wrap their source in a PayloadExtractor and hand it
 * to fromPayload. fromPayload picks a branch by origin and then by type, and builds the target
 * through small helpers; every helper except viewIntent sets CLEAR_TOP and attaches the tracking
 * event when there is one. Deep links are parsed in deeplinkIntent and eventIntent, which return
 * null on any failure instead of throwing. The originOf, messageOf and titleOf readers let the
 * notifier pull display text from the same map.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import analytics.KonnektuEvent;
import analytics.KhlEvent;
import analytics.TrackingEvent;
import app.nav.AppScreen;
import ru.vellanix.apps.khl.screens.game.GameParameters;
import payload.PayloadExtractor;

import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.screens.notifications.NotificationTypes;
import ru.vellanix.apps.khl.screens.trampoline.TrampolineActivity;

public abstract class NotificationIntents {
    /**
     * Wraps the external VIEW intent in a trampoline intent so the tracking event travels with it;
     * unlike the other helpers it sets no flags.
     */
    private static Intent viewIntent(Context context, Uri uri, TrackingEvent trackingEvent) {
        return TrampolineActivity.createIntent(context, new Intent("android.intent.action.VIEW", uri), trackingEvent);
    }

    /**
     * Maps a push payload to the intent opened on tap; returns null when the payload has no type
     * and is not YMKT, the type is unrecognised, or a known type lacks a usable id.
     */
    private static Intent fromPayload(Context context, PayloadExtractor payloadExtractor) {
        // Origin is checked before type, so a YMKT payload is routed by its deep link even when it
        // also carries a type.
        String origin = (String) payloadExtractor.apply("origin");
        String type = (String) payloadExtractor.apply("type");
        if ("YMKT".equals(origin)) {
            String deeplinkTarget = (String) payloadExtractor.apply("deeplinkTarget");
            String trackingUrl = (String) payloadExtractor.apply("trackingURL");
            KonnektuEvent konnektuEvent = TextUtils.isEmpty(trackingUrl) ? null : new KonnektuEvent(trackingUrl);
            // This branch never yields null: a missing deep link, or one that deeplinkIntent
            // cannot resolve, falls back to the home intent.
            Intent intent = deeplinkTarget != null ? deeplinkIntent(context, deeplinkTarget, konnektuEvent) : null;
            return intent == null ? homeIntent(context, konnektuEvent) : intent;
        } else if (TextUtils.isEmpty(type)) {
            return null;
        } else {
            String pushId = (String) payloadExtractor.apply("push_id");
            // A tracking event is attached only when push_id is non-empty; otherwise the target
            // intent carries none.
            KhlEvent pushIdEvent = TextUtils.isEmpty(pushId) ? null : new KhlEvent(pushId);
            if (NotificationTypes.isKnownType(type)) {
                // Example: an id of "123" reaches gameIntent with 123, while "12a" leaves gameId
                // null.
                String idValue = (String) payloadExtractor.apply("id");
                Integer gameId = null;
                if (!TextUtils.isEmpty(idValue)) {
                    try {
                        // A non-numeric id leaves gameId null instead of failing the whole
                        // notification.
                        gameId = Integer.valueOf(idValue);
                    } catch (Throwable unused) {
                    }
                }
                // A missing or unparsable id yields null rather than a game intent.
                return gameId == null ? null : gameIntent(context, gameId, pushIdEvent);
            } else if ("decisive_match".equals(type)) {
                return pricelessLeagueIntent(context, pushIdEvent);
            } else {
                // Any other non-empty type returns null, which makes PushNotifier drop the data
                // notification.
                return "subscription_info".equals(type) ? mainIntent(context, pushIdEvent) : null;
            }
        }
    }

    public static Intent fromBundle(Context context, Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // The lambda reads each key as a String extra; a null bundle returns null before any
        // lookup.
        return fromPayload(context, key -> bundleValue(bundle, (String) key));
    }

    public static Intent fromMap(Context context, Map map) {
        if (map == null) {
            return null;
        }
        // Map values must be Strings, since mapValue casts them; a null map returns null.
        return fromPayload(context, key -> mapValue(map, (String) key));
    }

    private static Intent mainIntent(Context context, TrackingEvent trackingEvent) {
        Intent intent = MainActivity.createIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (trackingEvent != null) {
            MainActivity.putTrackingEvent(intent, trackingEvent);
        }
        return intent;
    }

    private static Intent homeIntent(Context context, TrackingEvent trackingEvent) {
        // Built directly on MainActivity rather than through createIntent; it is the fallback
        // target for YMKT payloads.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (trackingEvent != null) {
            MainActivity.putTrackingEvent(intent, trackingEvent);
        }
        return intent;
    }

    private static Intent gameIntent(Context context, int i, TrackingEvent trackingEvent) {
        Intent intent = MainActivity.createScreenIntent(context, AppScreen.GAME, 8);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // GameParameters writes the game id into the same intent that already names the game
        // screen.
        new GameParameters(i, false).toIntent(intent);
        if (trackingEvent != null) {
            MainActivity.putTrackingEvent(intent, trackingEvent);
        }
        return intent;
    }

    private static Intent pricelessLeagueIntent(Context context, TrackingEvent trackingEvent) {
        Intent intent = MainActivity.createScreenIntent(context, AppScreen.PRICELESS_LEAGUE, 10);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (trackingEvent != null) {
            MainActivity.putTrackingEvent(intent, trackingEvent);
        }
        return intent;
    }

    private static Intent subscriptionsIntent(Context context, TrackingEvent trackingEvent) {
        // Reached only from a purchases deep link in deeplinkIntent.
        Intent intent = MainActivity.createScreenIntent(context, AppScreen.SUBSCRIPTIONS, 10);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (trackingEvent != null) {
            MainActivity.putTrackingEvent(intent, trackingEvent);
        }
        return intent;
    }

    private static Intent deeplinkIntent(Context context, String link, TrackingEvent trackingEvent) {
        // Any exception from parsing or routing is caught and yields null, which the YMKT branch
        // replaces with the home intent.
        try {
            Uri uri = Uri.parse(link);
            // links to other hosts are handed to the system as a plain VIEW intent
            if (!"media.league.example".equals(uri.getHost())) {
                return viewIntent(context, uri, trackingEvent);
            }
            // Example: /app/events/42 gives [app, events, 42]; the prefix is dropped, and
            // eventIntent receives [events, 42].
            List<String> pathSegments = uri.getPathSegments();
            // The app's own links put "app" first (/app/events/{id}, as KhlDeeplinkResolver and
            // KhlUriMatcher read them); the screen is named by the segments after it.
            if (!pathSegments.isEmpty() && "app".equals(pathSegments.get(0))) {
                pathSegments = pathSegments.subList(1, pathSegments.size());
            }
            String firstSegment = pathSegments.isEmpty() ? null : pathSegments.get(0);
            if (firstSegment != null) {
                // string switch on the first path segment: "events" -> 0, "purchases" -> 1
                char c = 65535;
                int hashCode = firstSegment.hashCode();
                // A hash match alone decides nothing, because the equals check must also pass; any
                // other segment leaves c at 65535 and ends in null.
                if (hashCode != -1791517806) {
                    if (hashCode == -1291329255 && firstSegment.equals("events")) {
                        c = 0;
                    }
                } else if (firstSegment.equals("purchases")) {
                    c = 1;
                }
                if (c == 0) {
                    return eventIntent(context, pathSegments, trackingEvent);
                }
                if (c == 1) {
                    return subscriptionsIntent(context, trackingEvent);
                }
            }
            return null;
        } catch (Throwable unused) {
            return null;
        }
    }

    private static Intent eventIntent(Context context, List list, TrackingEvent trackingEvent) {
        // Needs the id after "events": [events] alone gives null, and [events, abc] fails parsing
        // and also gives null.
        if (list.size() < 2) {
            return null;
        }
        try {
            return gameIntent(context, Integer.parseInt((String) list.get(1)), trackingEvent);
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Supplies the origin the notifier uses to pick both the channel and the message key.
     */
    static String originOf(Map map) {
        return (String) map.get("origin");
    }

    static String messageOf(Map map, String origin) {
        // YMKT payloads carry their text under body, and all other payloads under message.
        return (String) map.get(("YMKT".equals(origin) ? "body" : "message"));
    }

    static String titleOf(Map map) {
        return (String) map.get("title");
    }

    private static String mapValue(Map map, String key) {
        return (String) map.get(key);
    }

    private static String bundleValue(Bundle bundle, String key) {
        return bundle.getString(key);
    }
}
