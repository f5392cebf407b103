/*
 * Reports which club tab was viewed as a one-entry map from team name to tab label under the
 * "Клубы" event. The info view also sends a second event with club_id and the device id. The game
 * view nests a further map from the calendar label to "id name dd.MM.yy".
 */
package ru.vellanix.apps.khl.analytics;

import androidx.collection.ArrayMap;

import com.yandex.metrica.YandexMetrica;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;

public final class ClubAnalyticsHelper {

    private static final String EVENT  = "Клубы";

    private static final String INFO = "Инфо";
    private static final String PLAYERS = "Состав";
    private static final String CALENDAR = "Календарь";
    private static final String STATS = "Статистика";

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own copy. The fixed GMT+3 zone
     * makes the printed date independent of the device zone.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_TL = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+3"));
            return sdf;
        }
    };

    private final DeviceIdProvider mDeviceIdProvider;

    public ClubAnalyticsHelper(DeviceIdProvider deviceIdProvider) {
        mDeviceIdProvider = deviceIdProvider;
    }

    public void reportInfoShown(Team team) {
        YandexMetrica.reportEvent(EVENT, Collections.singletonMap(team.getName(), INFO));

        Map<String, Object> params = new ArrayMap<>();
        params.put("club_id", team.getKhlId());
        AnalyticsUtils.putDeviceIdIfExist(params, mDeviceIdProvider);
        YandexMetrica.reportEvent("Клуб " + INFO, params);
    }

    public void reportPlayersShown(Team team) {
        YandexMetrica.reportEvent(EVENT, Collections.singletonMap(team.getName(), PLAYERS));
    }

    public void reportCalendarShown(Team team) {
        YandexMetrica.reportEvent(EVENT, Collections.singletonMap(team.getName(), CALENDAR));
    }

    public void reportStatsShown(Team team) {
        YandexMetrica.reportEvent(EVENT, Collections.singletonMap(team.getName(), STATS));
    }

    public void reportGameShown(Team team, Event event) {
        // getStartAt is passed to Date as epoch milliseconds; a start at 22:30 UTC prints as the
        // following day because of the GMT+3 zone.
        Map<String, String> value = Collections.singletonMap(CALENDAR, event.getId() + " " + event.getName()
                + " " + DATE_FORMAT_TL.get().format(new Date(event.getStartAt())));
        YandexMetrica.reportEvent(EVENT, Collections.singletonMap(team.getName(), value));
    }
}
