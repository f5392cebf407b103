/*
 * Turns a calendar filter into an Rx stream with one title. One selected team gives that team's
 * name, and several give a pluralized team count. With no teams the filter date is shown as
 * day.month.year, and with nothing to show the stream is empty. A single team is looked up first
 * in the common data storage, then in a small LRU cache, and only then fetched through the API,
 * which caches what it returns. Lookups and date formatting are deferred until subscription.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.res.Resources;
import android.util.LruCache;

import java.util.Calendar;
import java.util.Locale;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.mirerix.khl.R;

import rx.Observable;

final class CalendarTitleLoader {
    /**
     * Filled lazily per thread by getCalendar, so date formatting on different threads never
     * mutates a shared Calendar.
     */
    private final ThreadLocal<Calendar> threadCalendar = new ThreadLocal<>();
    /**
     * Keeps at most ten fetched teams and evicts the least recently used one when full.
     */
    private final LruCache<Integer, Team> teamCache = new LruCache<>(10);

    private final Resources resources;
    private final KhlApi teamApi;

    CalendarTitleLoader(Resources resources, KhlApi teamApi) {
        this.resources = resources;
        this.teamApi = teamApi;
    }

    private Calendar getCalendar() {
        Calendar calendar = threadCalendar.get();
        if (calendar == null) {
            calendar = Calendar.getInstance();
            threadCalendar.set(calendar);
        }
        return calendar;
    }

    private Observable loadTeam(final int id) {
        Team team = CommonDataStorage.getCachedCommonData().findTeamById(id);
        if (team == null) {
            team = teamCache.get(id);
        }

        if (team != null) {
            return Observable.just(team);
        } else {
            // Only API results are put in the LRU cache; teams found in the common data storage
            // are returned without caching.
            return teamApi.getTeam(id)
                    .map(holder -> holder.getTeam())
                    .doOnNext(loaded -> cacheTeam(loaded));
        }
    }

    private void cacheTeam(Team team) {
        synchronized (teamCache) {
            teamCache.put(team.getId(), team);
        }
    }

    private Observable observeTeam(int id) {
        // With defer the cache lookup happens at subscription time, so a team cached after this
        // stream was built is still found.
        return Observable.defer(() -> loadTeam(id));
    }

    private String teamCountText(int count) {
        final StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(count)).append(" ").append(resources.getQuantityString(R.plurals.calendar_teams_count, count));
        return sb.toString();
    }

    private Observable titleForTeams(int[] ids) {
        final int length = ids.length;
        if (length == 1) {
            return observeTeam(ids[0])
                    .map(team -> ((Team) team).getName())
                    .onErrorReturn(throwable -> errorTitle(length, (Throwable) throwable));
        } else {
            return Observable.just(teamCountText(length));
        }
    }

    private String errorTitle(int length, Throwable throwable) {
        return teamCountText(length);
    }

    private Observable formatDate(long timestamp) {
        final Calendar calendar = getCalendar();
        calendar.setTimeInMillis(timestamp);
        // Locale.US keeps the digits ASCII; the pattern gives two-digit day, month and year joined
        // by dots, in the Calendar's default time zone.
        return Observable.just(String.format(Locale.US, "%1$td.%1$tm.%1$ty", calendar));
    }

    private Observable titleForDate(long timestamp) {
        return Observable.defer(() -> formatDate(timestamp));
    }

    Observable buildTitle(
            CalendarFilter filter
    ) {
        Observable stream = null;
        if (filter == null) {
            return Observable.empty();
        }

        final int[] ids = filter.ids;
        // Team ids take priority: if both ids and a timestamp are set, only the team title is
        // produced.
        if (ids != null && ids.length > 0) {
            stream = titleForTeams(ids);
        } else {
            final Long timestamp = filter.timestamp;
            if (timestamp != null) {
                stream = titleForDate(timestamp);
            }
        }

        return stream == null ? Observable.empty() : stream;
    }

}
