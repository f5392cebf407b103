/*
 * Turns match-screen actions into YandexMetrica events. Many actions send two: a nested map under
 * the calendar event name, keyed by a readable event description, and a flat map of common user
 * parameters plus match_id under a per-tab screen or action name. The private Tab enum supplies
 * the labels for both forms. Buy-translation and enter-code clicks also store the event and tab in
 * static pending fields, which the later success callbacks read to report a follow-up entry for
 * that match and tab. Geo-block calls go straight to a GeoBlockAnalytics instance.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import app.common.HasId;
import java.util.HashMap;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.model.Team;

public final class GameAnalyticsHelper {
    /**
     * Gives each thread its own SimpleDateFormat, since that class is not thread-safe. It prints
     * day.month.two-digit-year at a fixed GMT+3 offset, whatever the device time zone.
     */
    private static final ThreadLocal dateFormat = new ThreadLocal() {
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+3"));
            return sdf;
        }
    };

    private GeoBlockAnalytics geoBlockAnalytics = new GeoBlockAnalytics();
    /**
     * Static, so it is shared by all helper instances: the last buy-translation click from any
     * instance replaces it, and onPurchaseSuccess reads it.
     */
    private static PendingOperation purchasePending;
    /**
     * Same pattern for enter-code clicks, read by onActivationSuccess.
     */
    private static PendingOperation activationPending;
    /**
     * Handed to AnalyticsParams for the common parameters of each flat event map this class
     * builds.
     */
    private HasId userInfo;

    /**
     * Builds the top-level key of calendar entries from id, name and formatted start date. For
     * example, id 5, name X and getStartAt 0 give "5 X 01.01.70", because epoch zero is 03:00 on 1
     * January 1970 at GMT+3; the Date constructor treats getStartAt as epoch milliseconds.
     */
    private static String describeEvent(Event event) {
        return event.getId() + " " + event.getName() + " " + ((SimpleDateFormat) dateFormat.get()).format(new Date(event.getStartAt()));
    }

    /**
     * Builds the flat event name for a tab view from the fixed prefix plus the tab label, so
     * renaming a label also renames the reported event.
     */
    private static String matchScreenName(Tab tab) {
        return "Экран матча " + tab.label;
    }

    /**
     * Sends only the flat event, with the tab label inside the event name rather than in the
     * payload.
     */
    private void reportBuySubscription(Tab tab, Event event) {
        reportMatchEvent(String.format("Купить подписку с экрана матча (%s)", tab.label), event.getKhlId());
    }

    /**
     * Reports the purchase click in both formats and remembers the event and tab, so
     * onPurchaseSuccess can report a later purchase against them.
     */
    private void reportBuyTranslation(Tab tab, Event event) {
        Map eventData = Collections.singletonMap(describeEvent(event), Collections.singletonMap(tab.label, "Клик на кнопку Купить"));
        YandexMetrica.reportEvent("Календарь", eventData);
        // A later buy-translation click on any match overwrites this, so only the most recent
        // click is paired with a success.
        purchasePending = new PendingOperation(event, tab);
        reportMatchEvent(String.format("Купить трансляцию матча (%s)", tab.label), event.getKhlId());
    }

    /**
     * Flat payload: the common user parameters plus match_id taken from the caller's getKhlId
     * value, under a caller-built event name.
     */
    private void reportMatchEvent(String event, long khlId) {
        Map data = new HashMap();
        AnalyticsParams.putCommonParams(data, userInfo);
        data.put("match_id", khlId);
        YandexMetrica.reportEvent(event, data);
    }

    private void reportFreeVideoWatch(Tab tab, long khlId, boolean free) {
        // Reports only when the flag is true; callers pass their watched argument, so unwatched
        // link clicks send just the calendar entry.
        if (!free) return;
        Map data = new HashMap();
        AnalyticsParams.putCommonParams(data, userInfo);
        data.put("match_id", khlId);
        YandexMetrica.reportEvent(String.format("Просмотр бесплатного видео (%s)", tab.label), data);
    }

    /**
     * Same payload as reportMatchEvent, but takes the Event and reads getKhlId itself.
     */
    private void reportTabEvent(String event, Event evt) {
        Map data = new HashMap();
        AnalyticsParams.putCommonParams(data, userInfo);
        data.put("match_id", evt.getKhlId());
        YandexMetrica.reportEvent(event, data);
    }

    /**
     * Unlike reportBuyTranslation, this sends only the calendar entry and no flat event before
     * recording the pending activation.
     */
    private void onEnterCodeClick(Tab tab, Event event) {
        Map tabLabelCodeClick = Collections.singletonMap(tab.label, "Клик на кнопку Ввести код");
        Map eventData = Collections.singletonMap(describeEvent(event), tabLabelCodeClick);
        YandexMetrica.reportEvent("Календарь", eventData);
        activationPending = new PendingOperation(event, tab);
    }

    /**
     * Each label is used both as a key inside calendar payloads and inside flat event names, so
     * changing one changes both what is keyed and what is named.
     */
    private enum Tab {
        PREVIEW("Превью"),
        OVERVIEW("Обзор"),
        RESUME("Резюме"),
        LINEUP("Составы"),
        FUNZONE("Фан-зона"),
        VIDEO("Видео");
        final String label;

        Tab(String s) {
            label = s;
        }
    }

    public GameAnalyticsHelper(HasId userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Here the calendar value is the bare tab label, whereas link clicks nest a map under the same
     * key. Tab clicks then add the flat screen-view event.
     */
    public void onPreviewClick(Event event) {
        YandexMetrica.reportEvent("Календарь", Collections.singletonMap(describeEvent(event), "Превью"));
        reportTabEvent(matchScreenName(Tab.PREVIEW), event);
    }

    public void onOverviewClick(Event event) {
        YandexMetrica.reportEvent("Календарь", Collections.singletonMap(describeEvent(event), "Обзор"));
        reportTabEvent(matchScreenName(Tab.OVERVIEW), event);
    }

    public void onVideoClick(Event event) {
        YandexMetrica.reportEvent("Календарь", Collections.singletonMap(describeEvent(event), "Видео"));
        reportTabEvent(matchScreenName(Tab.VIDEO), event);
    }

    public void onResumeClick(Event event) {
        YandexMetrica.reportEvent("Календарь", Collections.singletonMap(describeEvent(event), "Резюме"));
        reportTabEvent(matchScreenName(Tab.RESUME), event);
    }

    /**
     * Fan-zone and lineup clicks send only the calendar entry, with no flat screen event.
     */
    public void onFunZoneClick(Event event) {
        YandexMetrica.reportEvent("Календарь", Collections.singletonMap(describeEvent(event), "Фан-зона"));
    }

    public void onLineupClick(Event event) {
        YandexMetrica.reportEvent("Календарь", Collections.singletonMap(describeEvent(event), "Составы"));
    }

    /**
     * The calendar entry nests the link under the tab label, and the watched flag decides whether
     * the free-video event follows.
     */
    public void onOverviewTabLink(String link, Event event, boolean watched) {
        YandexMetrica.reportEvent("Календарь", Collections.singletonMap(describeEvent(event), Collections.singletonMap("Обзор", link)));
        reportFreeVideoWatch(Tab.OVERVIEW, event.getKhlId(), watched);
    }

    public void onResumeTabLink(String link, Event event, boolean watched) {
        YandexMetrica.reportEvent("Календарь", Collections.singletonMap(describeEvent(event), Collections.singletonMap("Резюме", link)));
        reportFreeVideoWatch(Tab.RESUME, event.getKhlId(), watched);
    }

    /**
     * Nests three levels: event description, then the video tab label, then triggered mapped to
     * link.
     */
    public void onVideoTabLink(String link, String triggered, Event event, boolean watched) {
        YandexMetrica.reportEvent("Календарь", Collections.singletonMap(describeEvent(event), Collections.singletonMap("Видео", Collections.singletonMap(triggered, link))));
        reportFreeVideoWatch(Tab.VIDEO, event.getKhlId(), watched);
    }

    /**
     * Takes the same Tab.VIDEO path as onTranslationBuyClick, so both set purchasePending the same
     * way.
     */
    public void onVideoBuyClick(Event event) {
        reportBuyTranslation(Tab.VIDEO, event);
    }

    public void onBuyTranslationPreview(Event event) {
        reportBuyTranslation(Tab.PREVIEW, event);
    }

    public void onBuyTranslationOverview(Event event) {
        reportBuyTranslation(Tab.OVERVIEW, event);
    }

    /**
     * Subscription clicks send only the flat event and set no pending state, so onPurchaseSuccess
     * never reports them.
     */
    public void onSubscribePreviewClick(Event event) {
        reportBuySubscription(Tab.PREVIEW, event);
    }

    public void onSubscribeOverviewClick(Event event) {
        reportBuySubscription(Tab.OVERVIEW, event);
    }

    public void onSubscribeVideoClick(Event event) {
        reportBuySubscription(Tab.VIDEO, event);
    }

    public void onEnterCodePreview(Event event) {
        onEnterCodeClick(Tab.PREVIEW, event);
    }

    public void onEnterCodeOverview(Event event) {
        onEnterCodeClick(Tab.OVERVIEW, event);
    }

    /**
     * Does nothing until an enter-code click has stored a pending value. That value stays set
     * after reporting, so repeated calls report the same match and tab again.
     */
    public void onActivationSuccess() {
        if (activationPending != null) {
            // Extends the click entry by one level: under the same description and tab label, the
            // click text now maps to the success text.
            Map eventMap = Collections.singletonMap(describeEvent(activationPending.event), Collections.singletonMap(activationPending.tab.label, Collections.singletonMap("Клик на кнопку Ввести код", "Успешная активация кода")));
            YandexMetrica.reportEvent("Календарь", eventMap);
        }
    }

    /**
     * Mirrors onActivationSuccess, using the pending purchase recorded by the last buy-translation
     * click.
     */
    public void onPurchaseSuccess() {
        if (purchasePending != null) {
            Map eventMap = Collections.singletonMap(describeEvent(purchasePending.event), Collections.singletonMap(purchasePending.tab.label, Collections.singletonMap("Клик на кнопку Купить", "Успешная покупка")));
            YandexMetrica.reportEvent("Календарь", eventMap);
        }
    }

    /**
     * Builds the flat payload inline under its own event name instead of going through
     * reportMatchEvent.
     */
    public void onNotificationSettingsClick(Event event) {
        Map data = new HashMap();
        AnalyticsParams.putCommonParams(data, userInfo);
        data.put("match_id", event.getKhlId());
        YandexMetrica.reportEvent("Настройка уведомлений (Матч)", data);
    }

    /**
     * The payload carries club_id from the team's getKhlId and no match_id.
     */
    public void onClubVote(Event event, Team team) {
        Map data = new HashMap();
        AnalyticsParams.putCommonParams(data, userInfo);
        data.put("club_id", team.getKhlId());
        YandexMetrica.reportEvent("Голосование за клуб (Матч)", data);
    }

    /**
     * Geo-block reports go through the instance field and use none of this class's user or match
     * data.
     */
    public void onGeoBlockCountry(GeoError error) {
        geoBlockAnalytics.reportCountry(error);
    }

    public void onGeoBlockClick(GeoError error) {
        geoBlockAnalytics.reportCountryClick(error);
    }

    public void onTranslationBuyClick(Event event) {
        reportBuyTranslation(Tab.VIDEO, event);
    }

    /**
     * Immutable pair of the clicked event and tab, kept until a success callback reads its fields.
     */
    private static class PendingOperation {
        private final Event event;
        private final Tab tab;

        /**
         * Keeps equals symmetric with subclasses: both sides must accept each other before any
         * field is compared.
         */
        protected boolean canEqual(Object other) {
            return other instanceof PendingOperation;
        }

        public Event getEvent() {
            return this.event;
        }

        public Tab getTab() {
            return this.tab;
        }

        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof PendingOperation)) return false;
            PendingOperation other = (PendingOperation) o;
            if (!other.canEqual((Object) this)) return false;
            Object this$event = this.getEvent();
            Object other$event = other.getEvent();
            if (this$event == null ? other$event != null : !this$event.equals(other$event)) return false;
            Object this$tab = this.getTab();
            Object other$tab = other.getTab();
            if (this$tab == null ? other$tab != null : !this$tab.equals(other$tab)) return false;
            return true;
        }

        /**
         * Combines the two field hashes with multiplier 59 and uses 43 for null. With both fields
         * null the result is (1*59+43)*59+43 = 6061.
         */
        public int hashCode() {
            int result = 1;
            Object $event = this.getEvent();
            result = result * 59 + ($event == null ? 43 : $event.hashCode());
            Object $tab = this.getTab();
            result = result * 59 + ($tab == null ? 43 : $tab.hashCode());
            return result;
        }

        public String toString() {
            return "GameAnalyticsHelper.PendingOperation(event=" + this.getEvent() + ", tab=" + this.getTab() + ")";
        }

        public PendingOperation(Event event, Tab tab) {
            this.event = event;
            this.tab = tab;
        }
    }
}
