/*
 * Reports match-screen analytics to YandexMetrica in two parallel forms. One is a nested-map event
 * under the single EVENT name, keyed by a match title built from the Event. The other is a flat
 * event named after the screen or action, carrying the match id and, when available, a device id.
 * Each public method picks a Tab, builds one or both forms and hands off to the private helpers
 * below. Translation-purchase and promo-code clicks store the match and tab in static pending
 * slots, which the later success callbacks read to attach the outcome to that match and tab.
 */
package ru.vellanix.apps.khl.analytics;

import androidx.collection.ArrayMap;

import com.yandex.metrica.YandexMetrica;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import lombok.Data;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;

public final class GameAnalyticsHelper {

    private static final String EVENT = "Календарь";
    private static final String PREVIEW = "Превью";
    private static final String OVERVIEW = "Обзор";
    private static final String RESUME = "Резюме";
    private static final String VIDEO = "Видео";
    private static final String LINEUP = "Составы";
    private static final String FUN_ZONE = "Фан-зона";
    private static final String ON_PURCHASE_CLICK = "Клик на кнопку Купить";
    private static final String ON_CODE_CLICK = "Клик на кнопку Ввести код";
    private static final String SUCESS_PURCHASE = "Успешная покупка";
    private static final String SUCCESS_CODE_ACTIVATION = "Успешная активация кода";
    private static final String KONNEKTU_SCREEN_PREFIX = "Экран матча ";
    private static final String KONNEKTU_BUY_TRANSLATION_TEMPLATE = "Купить трансляцию матча (%s)";
    private static final String KONNEKTU_BUY_SUBSCRIPTION_TEMPLATE = "Купить подписку с экрана матча (%s)";
    private static final String KONNEKTU_PLAY_FREE_VIDEO = "Просмотр бесплатного видео (%s)";
    private static final String KONNEKTU_VOTING = "Голосование за клуб (Матч)";
    private static final String KONNEKTU_NOTIFICATIONS_SETTINGS = "Настройка уведомлений (Матч)";

    private static final String TEAM_ID = "club_id";
    private static final String MATCH_ID = "match_id";

    /**
     * Static, so shared by every instance of this helper: a click recorded through one instance is
     * seen by success reports from another. Each new click replaces the earlier value, so only the
     * latest click is remembered; the slot is null until the first click.
     */
    private static PendingOperation sPendingCodeActivation = null;
    private static PendingOperation sPendingPurchase = null;

    /**
     * SimpleDateFormat keeps mutable parse and format state and is not thread-safe, so each thread
     * gets its own formatter, created lazily on its first get().
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_TL = new ThreadLocal<SimpleDateFormat>() {

        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
            // Dates are rendered in a fixed GMT+3 zone rather than the device zone, so a match
            // gets the same title on every device; a start of 0 ms (00:00 UTC) becomes 01.01.70.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+3"));
            return formatter;
        }
    };

    /**
     * Created here rather than passed in; the geo-restriction methods only delegate to it.
     */
    private GeoRestrictionsAnalyticsHelper mGeoRestrictionsAnalyticsHelper = new GeoRestrictionsAnalyticsHelper();

    private DeviceIdProvider mDeviceIdProvider;

    public GameAnalyticsHelper(DeviceIdProvider deviceIdProvider) {
        mDeviceIdProvider = deviceIdProvider;
    }

    public void reportPreviewShown(Event event) {
        // The match title is the attribute key and the tab name is its value, so tab views are
        // grouped under each match.
        final Map<String, Object> actionMap = Collections.singletonMap(buildEventTitle(event), PREVIEW);
        YandexMetrica.reportEvent(EVENT, actionMap);

        // Besides the nested event, a separate flat event is sent, named by the screen prefix plus
        // the tab title and carrying the match id.
        reportScreenShownToKonnektu(konnektuScreenName(Tab.PREVIEW), event);
    }

    public void reportOverviewShown(Event event) {
        final Map<String, Object> actionMap = Collections.singletonMap(buildEventTitle(event), OVERVIEW);
        YandexMetrica.reportEvent(EVENT, actionMap);

        reportScreenShownToKonnektu(konnektuScreenName(Tab.OVERVIEW), event);
    }

    public void reportPlayVideoFromOverview(String video, Event event, boolean isFree) {
        // Three levels: match title, then tab, then the video string as the leaf value.
        final Map<String, Object> actionMap =
                Collections.singletonMap(
                        buildEventTitle(event),
                        Collections.singletonMap(OVERVIEW, video));
        YandexMetrica.reportEvent(EVENT, actionMap);

        // Sent only when isFree is true; paid videos are recorded through the nested event alone.
        reportPlayVideoToKonnektu(Tab.OVERVIEW, event.getKhlId(), isFree);
    }

    public void reportResumeShown(Event event) {
        final Map<String, Object> actionMap = Collections.singletonMap(buildEventTitle(event), RESUME);
        YandexMetrica.reportEvent(EVENT, actionMap);

        reportScreenShownToKonnektu(konnektuScreenName(Tab.RESUME), event);
    }

    public void reportPlayVideoFromResume(String video, Event event, boolean isFree) {
        final Map<String, Object> actionMap =
                Collections.singletonMap(
                        buildEventTitle(event),
                        Collections.singletonMap(RESUME, video));
        YandexMetrica.reportEvent(EVENT, actionMap);

        reportPlayVideoToKonnektu(Tab.RESUME, event.getKhlId(), isFree);
    }

    public void reportLineupShown(Event event) {
        // Lineup and fun-zone views send only the nested event, with no flat screen event.
        final Map<String, Object> actionMap = Collections.singletonMap(buildEventTitle(event), LINEUP);
        YandexMetrica.reportEvent(EVENT, actionMap);
    }

    public void reportFunZoneShown(Event event) {
        final Map<String, Object> actionMap = Collections.singletonMap(buildEventTitle(event), FUN_ZONE);
        YandexMetrica.reportEvent(EVENT, actionMap);
    }

    public void reportVideoShown(Event event) {
        final Map<String, Object> actionMap = Collections.singletonMap(buildEventTitle(event), VIDEO);
        YandexMetrica.reportEvent(EVENT, actionMap);

        reportScreenShownToKonnektu(konnektuScreenName(Tab.VIDEO), event);
    }

    public void reportPlayVideoFromVideoTab(String category, String title, Event event, boolean isFree) {
        // Four levels: match title, then the video tab, then the video title as key with its
        // category as the leaf value.
        final Map<String, Object> actionMap =
                Collections.singletonMap(
                        buildEventTitle(event),
                        Collections.singletonMap(
                                VIDEO,
                                Collections.singletonMap(title, category)));
        YandexMetrica.reportEvent(EVENT, actionMap);

        reportPlayVideoToKonnektu(Tab.VIDEO, event.getKhlId(), isFree);
    }

    public void reportPurchaseTranslationFromPreview(Event event) {
        reportPurchaseTranslation(Tab.PREVIEW, event);
    }

    public void reportPurchaseTranslationFromOverview(Event event) {
        reportPurchaseTranslation(Tab.OVERVIEW, event);
    }

    public void reportPurchaseTranslationFromVideo(Event event) {
        reportPurchaseTranslation(Tab.VIDEO, event);
    }

    public void reportPurchaseSubscriptionFromPreview(Event event) {
        reportPurchaseSubscription(Tab.PREVIEW, event);
    }

    public void reportPurchaseSubscriptionFromOverview(Event event) {
        reportPurchaseSubscription(Tab.OVERVIEW, event);
    }

    public void reportPurchaseSubscriptionFromVideo(Event event) {
        reportPurchaseSubscription(Tab.VIDEO, event);
    }

    /**
     * Records the buy click in the nested event, remembers event and tab for
     * reportSuccessPurchase, then sends a flat event whose name embeds the tab title. For example,
     * Tab.VIDEO fills the %s of the translation template with the VIDEO constant.
     */
    private void reportPurchaseTranslation(Tab tab, Event event) {
        final Map<String, Object> actionMap =
                Collections.singletonMap(
                        buildEventTitle(event),
                        Collections.singletonMap(tab.title, ON_PURCHASE_CLICK));
        YandexMetrica.reportEvent(EVENT, actionMap);

        // Must be set before the purchase completes; reportSuccessPurchase reads this slot and
        // reports nothing while it is null.
        sPendingPurchase = new PendingOperation(event, tab);

        reportPurchaseToKonnektu(String.format(KONNEKTU_BUY_TRANSLATION_TEMPLATE, tab.title), event.getKhlId());
    }

    /**
     * Subscription clicks send only the flat event, with no nested event and no pending slot, so
     * reportSuccessPurchase never attributes a subscription.
     */
    private void reportPurchaseSubscription(Tab tab, Event event) {
        reportPurchaseToKonnektu(String.format(KONNEKTU_BUY_SUBSCRIPTION_TEMPLATE, tab.title), event.getKhlId());
    }

    public void reportPromocodeActivationFromPreview(Event event) {
        reportPromocodeActivation(Tab.PREVIEW, event);
    }

    public void reportPromocodeActivationFromOverview(Event event) {
        reportPromocodeActivation(Tab.OVERVIEW, event);
    }

    public void reportPromocodeActivationFromVideo(Event event) {
        reportPromocodeActivation(Tab.VIDEO, event);
    }

    /**
     * Mirrors the translation click but sends no flat event; the stored operation feeds
     * reportPromocodeActivated.
     */
    private void reportPromocodeActivation(Tab tab, Event event) {
        final Map<String, Object> actionMap =
                Collections.singletonMap(
                        buildEventTitle(event),
                        Collections.singletonMap(tab.title, ON_CODE_CLICK));
        YandexMetrica.reportEvent(EVENT, actionMap);

        sPendingCodeActivation = new PendingOperation(event, tab);
    }

    public void reportPromocodeActivated() {
        // Reads the static field once into a local, so the null check and the later use see the
        // same object. Without a prior code click this call does nothing.
        final PendingOperation pendingOperation = sPendingCodeActivation;
        if (pendingOperation != null) {
            // Extends the click path by one level: match title, then tab, then the click label
            // mapped to the success label.
            final Map<String, Object> actionMap =
                    Collections.singletonMap(
                            buildEventTitle(pendingOperation.event),
                            Collections.singletonMap(
                                    pendingOperation.tab.title,
                                    Collections.singletonMap(ON_CODE_CLICK, SUCCESS_CODE_ACTIVATION)));
            YandexMetrica.reportEvent(EVENT, actionMap);
        }
    }

    public void reportSuccessPurchase() {
        // Same pattern as reportPromocodeActivated, but using the purchase slot, which only
        // translation-purchase clicks fill.
        final PendingOperation pendingOperation = sPendingPurchase;
        if (pendingOperation != null) {
            final Map<String, Object> actionMap =
                    Collections.singletonMap(
                            buildEventTitle(pendingOperation.event),
                            Collections.singletonMap(
                                    pendingOperation.tab.title,
                                    Collections.singletonMap(ON_PURCHASE_CLICK, SUCESS_PURCHASE)));
            YandexMetrica.reportEvent(EVENT, actionMap);
        }
    }

    public void reportGeorestrictionShown(GeoError geoError) {
        mGeoRestrictionsAnalyticsHelper.reportGeorestrictionShown(geoError);
    }

    public void reportGeorestrictionSiteClick(GeoError geoError) {
        mGeoRestrictionsAnalyticsHelper.reportGeorestrictionSiteClick(geoError);
    }

    public void reportSuccessVoting(Event event, Team team) {
        // A mutable ArrayMap is used because the device id may or may not be added alongside the
        // fixed key.
        final Map<String, Object> params = new ArrayMap<>();
        AnalyticsUtils.putDeviceIdIfExist(params, mDeviceIdProvider);
        // The voting event carries the team's getKhlId value under TEAM_ID rather than a match id.
        params.put(TEAM_ID, team.getKhlId());
        YandexMetrica.reportEvent(KONNEKTU_VOTING, params);
    }

    public void reportNotificationsSettingsShown(Event event) {
        final Map<String, Object> params = new ArrayMap<>();
        AnalyticsUtils.putDeviceIdIfExist(params, mDeviceIdProvider);
        params.put(MATCH_ID, event.getKhlId());
        YandexMetrica.reportEvent(KONNEKTU_NOTIFICATIONS_SETTINGS, params);
    }

    /**
     * Joins id, name and start date with single spaces. getStartAt goes into Date(long), so it is
     * read as epoch milliseconds; id 42, name A and start 0 give "42 A 01.01.70".
     */
    private static String buildEventTitle(Event event) {
        return event.getId() + " " + event.getName() + " " + DATE_FORMAT_TL.get().format(new Date(event.getStartAt()));
    }

    /**
     * Flat event used by the shown-screen reports. It holds the device id when putDeviceIdIfExist
     * adds one, plus the match's getKhlId value under MATCH_ID.
     */
    private void reportScreenShownToKonnektu(String screenName, Event event) {
        final Map<String, Object> params = new ArrayMap<>();
        AnalyticsUtils.putDeviceIdIfExist(params, mDeviceIdProvider);
        params.put(MATCH_ID, event.getKhlId());

        YandexMetrica.reportEvent(screenName, params);
    }

    /**
     * Same parameters as the screen event, but the match id arrives as a long from the caller and
     * the event name is already formatted.
     */
    private void reportPurchaseToKonnektu(String eventName, long matchId) {
        final Map<String, Object> params = new ArrayMap<>();
        AnalyticsUtils.putDeviceIdIfExist(params, mDeviceIdProvider);
        params.put(MATCH_ID, matchId);

        YandexMetrica.reportEvent(eventName, params);
    }

    /**
     * The early return below means paid videos never produce this flat event.
     */
    private void reportPlayVideoToKonnektu(Tab tab,  long matchId, boolean isFree) {
        if (!isFree) {
            return;
        }

        final Map<String, Object> params = new ArrayMap<>();
        AnalyticsUtils.putDeviceIdIfExist(params, mDeviceIdProvider);
        params.put(MATCH_ID, matchId);

        YandexMetrica.reportEvent(String.format(KONNEKTU_PLAY_FREE_VIDEO, tab.title) , params);
    }


    /**
     * Tab.PREVIEW yields the prefix, which ends in a space, followed directly by the PREVIEW
     * constant.
     */
    private static String konnektuScreenName(Tab tab) {
        return KONNEKTU_SCREEN_PREFIX + tab.title;
    }

    @Data
    private static class PendingOperation {

        private final Event event;
        private final Tab tab;
    }

    /**
     * Each tab's title reuses the matching constant, so the same text serves as the nested-map key
     * and inside the flat event names.
     */
    private enum Tab {

        PREVIEW(GameAnalyticsHelper.PREVIEW),
        OVERVIEW(GameAnalyticsHelper.OVERVIEW),
        RESUME(GameAnalyticsHelper.RESUME),
        LINEUP(GameAnalyticsHelper.LINEUP),
        FUNZONE(GameAnalyticsHelper.FUN_ZONE),
        VIDEO(GameAnalyticsHelper.VIDEO);

        final String title;

        Tab(String title) {
            this.title = title;
        }
    }
}
