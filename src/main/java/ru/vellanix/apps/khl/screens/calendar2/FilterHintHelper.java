/*
 * Builds a short hint that describes the active calendar filter: one team's name, a count of
 * teams, or a date. getFilterHint chooses the case. A team is looked up first in the shared common
 * data, then in a small local LRU cache, then through a client request whose result is added to
 * that cache. The Calendar used for the date is kept per thread, so deferred work on different
 * threads never shares one instance.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.res.Resources;
import android.util.LruCache;

import java.util.Calendar;
import java.util.Locale;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

import rx.Observable;

final class FilterHintHelper {

    private static final int MAX_CACHE_SIZE = 10;

    /**
     * %1$ reuses the single Calendar argument for each field, which gives a two-digit day, month
     * and year separated by dots.
     */
    private static final String DATE_PATTERN = "%1$td.%1$tm.%1$ty";

    private final ThreadLocal<Calendar> mCalendar = new ThreadLocal<>();
    private final Resources mResources;
    private final KhlClient mClient;
    private final LruCache<Integer, Team> mTeamCache = new LruCache<>(MAX_CACHE_SIZE);

    FilterHintHelper(Resources resources, KhlClient client) {
        mResources = resources;
        mClient = client;
    }

    Observable<String> getFilterHint(FilterParameters parameters) {
        // Teams take precedence over time, and null parameters or parameters with neither give an
        // empty Observable, so no hint is emitted.
        if (parameters == null) {
            return Observable.empty();
        } else if (parameters.teams != null && parameters.teams.length > 0) {
            return teamsHint(parameters.teams);
        } else if (parameters.time != null) {
            return timeHint(parameters.time);
        } else {
            return Observable.empty();
        }
    }

    private Observable<String> timeHint(final long time) {
        // Deferred so that the calendar is fetched and set when the Observable is subscribed, on
        // the subscribing thread, which the ThreadLocal relies on.
        return Observable.defer(() -> {
            Calendar c = getCalendar();
            c.setTimeInMillis(time);
            return Observable.just(String.format(Locale.US, DATE_PATTERN, c));
        });
    }

    private Observable<String> teamsHint(final int[] teams) {
        final int teamCount = teams.length;
        // If the name lookup for a single team fails, the hint falls back to the count hint, in
        // this case "1" followed by the plural form for one.
        if (teamCount == 1) {
            return team(teams[0])
                    .map(Team::getName)
                    .onErrorReturn(e -> teamsCountHint(teamCount));
        } else {
            return Observable.just(teamsCountHint(teamCount));
        }
    }

    private Observable<Team> team(final int teamId) {
        // Only results from the client are put into the local cache, which holds at most ten teams
        // and evicts the least recently used one.
        return Observable.defer(() -> {
            Team team = CommonDataStorage.getCachedCommonData().findTeamById(teamId);
            if (team != null) {
                return Observable.just(team);
            }

            team = mTeamCache.get(teamId);
            if (team != null) {
                return Observable.just(team);
            }

            return mClient.team(teamId)
                    .map(TeamHolder::getTeam)
                    .doOnNext(this::putTeamToCache);
        });
    }

    private String teamsCountHint(final int count) {
        // For example, a count of 3 gives "3", a space, and the resource's plural form chosen for
        // 3.
        return String.valueOf(count) + ' ' + mResources.getQuantityString(R.plurals.calendar_teams_count, count);
    }

    private void putTeamToCache(Team team) {
        synchronized (mTeamCache) {
            mTeamCache.put(team.getId(), team);
        }
    }

    private Calendar getCalendar() {
        // Created lazily, once per thread, and reused afterwards; each use overwrites its time.
        Calendar c = mCalendar.get();
        if (c == null) {
            c = Calendar.getInstance();
            mCalendar.set(c);
        }
        return c;
    }
}
