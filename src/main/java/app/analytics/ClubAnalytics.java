/*
 * Sends club-screen events to YandexMetrica under one event name, each keyed by the team name with
 * the section as its value. The calendar variant nests a string made of the event's id, name and
 * start date. The info variant also sends a second event with club_id and the common profile
 * parameters.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Team;

import app.common.HasId;

public final class ClubAnalytics {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. Dates are
     * formatted as day.month.two-digit-year in a fixed GMT+3 zone, so the device's time zone does
     * not change the reported date.
     */
    private static final ThreadLocal dateFormat = new ThreadLocal() {
        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+3"));
            return sdf;
        }
    };
    private final HasId profile;

    public ClubAnalytics(HasId profile) {
        this.profile = profile;
    }

    public void trackClubSelected(Team team) {
        YandexMetrica.reportEvent(
                "Клубы",
                Collections.singletonMap(team.getName(), "Календарь")
        );
    }

    public void trackClubEvent(Team team, Event event) {
        StringBuilder eventInfo = new StringBuilder();
        // getStartAt is wrapped in a Date, so it is read as epoch milliseconds. The three parts
        // are joined with single spaces.
        eventInfo.append(event.getId())
                .append(" ")
                .append(event.getName())
                .append(" ")
                .append(((SimpleDateFormat) dateFormat.get()).format(new Date(event.getStartAt())));

        YandexMetrica.reportEvent(
                "Клубы",
                Collections.singletonMap(
                        team.getName(),
                        Collections.singletonMap("Календарь", eventInfo.toString())
                )
        );
    }

    public void trackClubInfo(Team team) {
        YandexMetrica.reportEvent(
                "Клубы",
                Collections.singletonMap(team.getName(), "Инфо")
        );

        Map params = new androidx.collection.ArrayMap();
        params.put("club_id", team.getKhlId());
        AnalyticsParams.putCommonParams(params, profile);

        YandexMetrica.reportEvent("Клуб Инфо", params);
    }

    public void trackClubRoster(Team team) {
        YandexMetrica.reportEvent(
                "Клубы",
                Collections.singletonMap(team.getName(), "Состав")
        );
    }

    public void trackClubStats(Team team) {
        YandexMetrica.reportEvent(
                "Клубы",
                Collections.singletonMap(team.getName(), "Статистика")
        );
    }
}
