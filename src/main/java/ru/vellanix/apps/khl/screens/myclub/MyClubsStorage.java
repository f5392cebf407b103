/*
 * Keeps the data for the selected favorite club. It picks the club from the favorite team ids that
 * exist in common data, stores the choice under MY_CLUB_ID, and loads the team with its tournament
 * season and feed items, passing results to a MyClubCallback. Results are cached per team id: a
 * cached club is shown at once and reloaded later after a delay that depends on live or upcoming
 * games, while an uncached club is loaded immediately. A delayed reload (loadSubscription) and an
 * immediate load (refreshSubscription) run separately, and every successful load caches its result
 * and schedules the next delayed reload, so the cycle repeats while visible. While visible, store
 * updates for the club's calendar events also trigger an immediate reload.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import app.eventcache.EventStore;

import androidx.core.util.Pair;

import time.clock.Clock;

import androidx.collection.SparseArrayCompat;

import rx.Subscription;

import kotlin.collections.ArraysKt;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.FavoriteTeams;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

class MyClubsStorage {

    interface MyClubCallback {
        void onError(Throwable error);
        void onData(Team team, List items);
    }

    private boolean visible;
    /**
     * Integer.MIN_VALUE means no club is selected; loading, persisting and delay calculation all
     * check for it first.
     */
    private int selectedClubId = Integer.MIN_VALUE;
    private int[] teamIds;
    private Tournament tournament;
    private final FeedBuilder builder = new FeedBuilder();
    private final KhlApi api;
    private final Clock clock;
    private final EventStore repository;
    private final SharedPreferences preferences;

    /**
     * Load results keyed by team id, each with the clock time it was stored. invalidate clears it,
     * so a tournament change forces fresh loads.
     */
    private final SparseArrayCompat cache = new SparseArrayCompat(3);
    /**
     * Clock time when the last load ended or was unsubscribed; computeDelay keeps reloads at least
     * 45 seconds after it.
     */
    private long lastUpdateTime = 0;
    private MyClubCallback callback;
    /**
     * Delayed reload started by scheduleRefresh; cancelLoad disposes it.
     */
    private Subscription loadSubscription;
    /**
     * Immediate load started by scheduleLoad. While it is non-null, scheduleLoad and invalidate
     * start nothing new.
     */
    private Subscription refreshSubscription;
    private Subscription tickSubscription;

    /**
     * The stored club id is read before reloadTeams, so a saved club that is still a known
     * favorite stays selected instead of falling back to the first one.
     */
    MyClubsStorage(Context context, KhlApi api, Clock clock, EventStore repository, MyClubCallback callback) {

        this.tournament = AndroidUtils.getCurrentTournament(context);
        this.api = api;
        this.clock = clock;
        this.repository = repository;
        this.callback = callback;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.selectedClubId = preferences.getInt("MY_CLUB_ID", Integer.MIN_VALUE);
        reloadTeams();
    }

    /**
     * Runs selectClub again for the current club: cached data is delivered again with a new
     * delayed reload, or an immediate load starts.
     */
    void refresh() {
        if(selectedClubId != Integer.MIN_VALUE) {
            selectClub(selectedClubId);
        }
    }

    void selectFirst() {
        if(teamIds.length > 0)
            selectClub(teamIds[0]);
    }

    /**
     * Moves to the next favorite and wraps around: with three ids and the current one at index 2,
     * (2 + 1) % 3 selects index 0. If the current id is no longer in the list, nothing changes.
     */
    void selectNext() {
        if(selectedClubId == Integer.MIN_VALUE) {
            selectFirst();
        } else {
            int[] clubIds = teamIds;
            final int SIZE = clubIds.length;
            int index = AndroidUtils.indexOfInt(selectedClubId, clubIds);
            if(index > -1) {
                index = (index + 1) % SIZE;
                selectClub(teamIds[index]);
            }
        }
    }

    /**
     * Acts only on a change. scheduleRefresh returns early when hidden, so hiding only cancels the
     * delayed reload, while showing computes a new one. Ticking is started or stopped to match
     * visibility.
     */
    void setVisible(boolean visible) {
        if(this.visible == visible) return;

        this.visible = visible;

        cancelLoad();
        scheduleRefresh();

        if(!visible) {
            stopTicking();
        } else {
            startTicking();
        }
    }

    void setTournament(Tournament t) {
        if(tournament != t) {
            tournament = t;
            invalidate();
        }
    }

    /**
     * Drops every cached result. If a club is selected and no immediate load is pending, the
     * delayed reload is replaced by an immediate one.
     */
    void invalidate() {
        cache.clear();
        if(selectedClubId != Integer.MIN_VALUE && refreshSubscription == null) {
            cancelLoad();
            scheduleLoad();
        }
    }

    void stopAll() {
        cancelRefresh();
        cancelLoad();
        stopTicking();
        // Hidden from now on, so the next setVisible(true) schedules the refresh and ticking again.
        visible = false;
    }

    private void cancelLoad() {
        if(loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    private void cancelRefresh() {
        if(refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
    }

    /**
     * Re-reads the favorite ids and keeps the current club if it is still among them; otherwise it
     * selects the first one. With no favorites it clears the selection, which removes the stored
     * id and reports null data.
     */
    void reloadTeams() {
        teamIds = loadTeamIds();
        if(hasTeams()) {
            if(selectedClubId == Integer.MIN_VALUE || !ArraysKt.contains(teamIds, selectedClubId)) {
                selectFirst();
            }
        } else {
            selectClub(Integer.MIN_VALUE);
        }
    }

    boolean hasTeams() {
        return teamIds.length > 0;
    }

    /**
     * Replaces the first live calendar event with the store's current copy of it. The event is
     * fetched with toBlocking, so this waits on whatever thread runs the load. The holder array is
     * copied before the entry is swapped, and the team is rebuilt through its builder.
     */
    private Team enrichTeam(Team team) {
        EventHolder[] events = team.getCalendarEvents();
        int liveIndex = findLiveEventIndex(events);
        if(liveIndex > -1) {
            int id = events[liveIndex].getEvent().getId();
            Event event = repository.getEvent(id)
                    .toBlocking()
                    .value();
            EventHolder[] copy = EventHolder.copy(events);
            copy[liveIndex] = new EventHolder(event);
            team = team.toBuilder()
                    .calendarEvents(copy)
                    .build();
        }
        return team;
    }

    /**
     * A failed delayed reload is not reported to the callback. It is cancelled and scheduled again
     * with a newly computed delay.
     */
    private void onLoadError(Throwable throwable) {
        cancelLoad();
        scheduleRefresh();
    }

    /**
     * A failed immediate load clears its subscription, so a later scheduleLoad can start, and the
     * error goes to the callback.
     */
    private void onRefreshError(Throwable throwable) {
        cancelRefresh();
        callback.onError(throwable);
    }

    /**
     * Reloads at once only when the changed id belongs to one of the selected club's cached
     * calendar events. Without cached data the update is ignored.
     */
    private void onEventChanged(long eventId) {
        Event[] events = currentEvents();
        if(events == null) return;

        Event match = ArrayUtils.findFirst(events, (event) -> hasId(eventId, event));
        if(match != null) {
            cancelLoad();
            scheduleLoad();
        }
    }

    /**
     * Both subscriptions are cleared first, so the finished load does not block the next schedule
     * calls. The result is cached under the loaded team's id but delivered only if that team is
     * still selected, because the selection may have changed during the load.
     */
    private void onTeamLoaded(Pair data) {

        cancelRefresh();
        cancelLoad();

        final int teamId = ((Team) data.first).getId();
        cache.put(teamId, new CacheItem(((Team) data.first), ((List) data.second), clock.now()));

        if(teamId == selectedClubId) {
            callback.onData(((Team) data.first), ((List) data.second));
        }
        scheduleRefresh();
    }

    /**
     * Stores the choice. If the club is cached, the cache is served and a delayed reload is
     * scheduled; otherwise an immediate load starts for the new id.
     */
    private void selectClub(int clubId) {

        cancelLoad();

        this.selectedClubId = clubId;

        if(selectedClubId == Integer.MIN_VALUE) {
            preferences.edit()
                    .remove("MY_CLUB_ID")
                    .apply();
            callback.onData(null, null);
            return;
        }

        preferences.edit()
                .putInt("MY_CLUB_ID", selectedClubId)
                .apply();

        CacheItem cachedData = ((CacheItem) cache.get(clubId));
        if(cachedData != null) {
            callback.onData(cachedData.team, cachedData.items);
            scheduleRefresh();
        } else {
            // An immediate load still running for the previous club would make scheduleLoad skip,
            // so it is cancelled first.
            cancelRefresh();
            scheduleLoad();
        }
    }

    /**
     * Starts the delayed reload when visible and computeDelay gives a non-negative delay. The
     * timestamp is updated when the load ends and also when it is unsubscribed. Because the
     * cancelLoad below can unsubscribe, rescheduling over a pending reload pushes the new one at
     * least 45 seconds out.
     */
    private void scheduleRefresh() {

        cancelLoad();

        if(!visible) return;

        final long DELAY = computeDelay();
        if(DELAY > -1) {
            loadSubscription = buildLoad()
                    .delaySubscription(DELAY, TimeUnit.MILLISECONDS)
                    .compose(rx.android.SchedulerTransformers.ioToMainTransformer())
                    .doOnTerminate(this::updateTimestamp)
                    .doOnUnsubscribe(this::updateTimestamp)
                    .subscribe(
                            (data) -> onTeamLoaded((Pair) data),
                            (error) -> onLoadError(((Throwable) error))
                    );
        }
    }

    /**
     * Starts an immediate load unless one is already pending. Its errors reach the callback
     * through onRefreshError.
     */
    private void scheduleLoad() {
        if(refreshSubscription == null) {
            refreshSubscription = buildLoad()
                    .compose(rx.android.SchedulerTransformers.ioToMainTransformer())
                    .doOnTerminate(this::updateTimestamp)
                    .subscribe(
                            (data) -> onTeamLoaded((Pair) data),
                            (error) -> onRefreshError(((Throwable) error))
                    );
        }
    }

    /**
     * Debounces store updates by 250 ms so a burst of changes leads to one check, and handles them
     * on the Android main thread.
     */
    private void startTicking() {
        if(tickSubscription == null) {
            tickSubscription = repository.observeUpdates()
                    .debounce(250, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((value) -> onEventChanged(value));
        }
    }

    private void stopTicking() {
        if(tickSubscription != null) tickSubscription.unsubscribe();
        tickSubscription = null;
    }

    /**
     * The tournament id is read when the load is built, not when it runs. Team and season are
     * zipped, so data is emitted only once both have a value. If no season matches, loadSeasons
     * completes empty and no data arrives.
     */
    private Observable buildLoad() {
        final int tournamentId = this.tournament.getId();
        Observable team = loadTeam().map((t) -> enrichTeam((Team) t));
        Observable season = loadSeasons();
        return Observable.zip(team, season, (t, s) -> createData(tournamentId, ((Team) t), ((Season) s)));
    }

    /**
     * Flattens the status array and keeps the first season whose name equals the current
     * tournament's season, ignoring case.
     */
    private Observable loadSeasons() {
        String seasonId = this.tournament.getSeason();
        return this.api.fetchStatus()
                .flatMap((arr) -> Observable.from(((Object[]) arr)))
                .takeFirst((s) -> matchesSeason(seasonId, (Season) s));
    }

    private Observable loadTeam() {
        return this.api.fetchByCode(this.selectedClubId)
                .map((holder) -> TeamHolder.unwrap(holder));
    }

    /**
     * Returns the position of the first live event, or -1 for a null array or when none is live.
     */
    private int findLiveEventIndex(EventHolder[] holders) {
        if(holders != null) {
            int index = 0;
            for(EventHolder eh : holders) {
                Event e = eh.getEvent();
                if(isLive(e)) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    /**
     * Returns -1, meaning no reload, when hidden, when no club is selected, or when the club has
     * no cached result. If a game is in progress, the target is one minute after the cached
     * update. Otherwise it is the earlier of ten minutes after that update and the nearest
     * upcoming start. The target is never earlier than 45 seconds after the last load. Example:
     * cached at 1,000,000 ms, game at 1,300,000, last load at 1,000,000, now 1,100,000:
     * min(1,600,000, 1,300,000) = 1,300,000; max(1,045,000, 1,300,000) = 1,300,000; delay 200,000
     * ms.
     */
    private long computeDelay() {
        final int clubId = selectedClubId;
        if(!visible || clubId == Integer.MIN_VALUE) return -1L;

        long nextUpdate = -1;
        long closestGame = Long.MAX_VALUE;

        CacheItem notNull = ((CacheItem) cache.get(clubId));
        if(notNull != null) {
            EventHolder[] holders = notNull.getTeam().getEvents();
            for(EventHolder h : holders) {
                Event e = h.getEvent();
                if(e.getGameStateKey() == Event.State.IN_PROGRESS) {
                    nextUpdate = notNull.updateTime + DateUtils.MINUTE_IN_MILLIS;
                    break;
                } else {
                    if(e.getGameStateKey() == Event.State.SOON) {
                        if(e.getStartAt() < closestGame) {
                            closestGame = e.getStartAt();
                        }
                    }
                }
            }
        } else {
            return -1L;
        }

        if(nextUpdate < 0) {
            nextUpdate = Math.min(notNull.getUpdateTime() + 600000, closestGame);
        }

        long earliest = Math.max(lastUpdateTime + 45000, nextUpdate);

        // A target already in the past gives 0, so the reload starts immediately.
        return Math.max(earliest - clock.now(), 0);
    }

    /**
     * Ids that common data cannot resolve are set to null in the returned favorites array, and
     * then the nulls are removed. The result holds only known teams, in favorite order.
     */
    private int[] loadTeamIds() {
        CommonData data = CommonDataStorage.getCachedCommonData();
        Integer[] arr = FavoriteTeams.getCachedFavoriteTeamIds();
        final int SIZE = arr.length;
        for(int i = 0; i < SIZE; i++) {
            final Integer id = arr[i];
            if(id != null) {
                Team team = data.findTeamById(id);
                if(team == null) {
                    arr[i] = null;
                }
            }
        }
        return ArraysKt.toIntArray(((Integer[]) AndroidUtils.removeNulls(arr, Integer.class)));
    }

    /**
     * Returns the selected club's cached calendar events, or null when nothing is selected, cached
     * or listed.
     */
    private Event[] currentEvents() {

        final int clubId = selectedClubId;
        if(clubId == Integer.MIN_VALUE) return null;

        CacheItem cacheItem = ((CacheItem) cache.get(clubId));
        if(cacheItem != null) {
            EventHolder[] list = cacheItem.getTeam().getCalendarEvents();
            if(list != null) return EventHolder.unwrap(list);
        }
        return null;
    }

    /**
     * An event counts as live if its state is IN_PROGRESS or if the clock lies strictly between
     * its start and end.
     */
    private boolean isLive(Event event) {
        long now = clock.now();
        return event.getGameStateKey() == Event.State.IN_PROGRESS || event.getStartAt() < now && now < event.getEndAt();
    }

    private void updateTimestamp() {
        lastUpdateTime = clock.now();
    }

    private Pair createData(int tournamentId, Team team, Season season) {
        return Pair.create(team, this.builder.buildItems(team, season, tournamentId, true));
    }

    private static Boolean matchesSeason(String seasonId, Season season) {
        return season.getSeason().equalsIgnoreCase(seasonId);
    }

    private static boolean hasId(long id, Event event) {
        return event.getId() == id;
    }

    /**
     * Snapshot of one load with the time it was stored. Equality and hash cover all three fields,
     * and a null team or null items are handled.
     */
    private static final class CacheItem {

        final Team team;
        final List items;
        final long updateTime;

        public CacheItem(Team team, List list, long updateTime) {
            this.team = team;
            this.items = list;
            this.updateTime = updateTime;
        }

        @Override
        public boolean equals(Object o) {
            if(o == this) return true;
            else if(!(o instanceof MyClubsStorage.CacheItem)) return false;
            final MyClubsStorage.CacheItem other = (MyClubsStorage.CacheItem) o;
            if(this.getUpdateTime()!= other.getUpdateTime()) return false;
            Object this$team = this.getTeam();
            Object other$team = other.getTeam();
            if(this$team == null ? other$team != null : !this$team.equals(other$team)) return false;
            Object this$items = this.getItems();
            Object other$items = other.getItems();
            if(this$items == null ? other$items != null : !this$items.equals(other$items)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            long $updateTime = this.getUpdateTime();
            result = result * PRIME + (int) ($updateTime ^ $updateTime >>> 32);
            Object $team = this.getTeam();
            result = result * PRIME + ($team == null ? 43 : $team.hashCode());
            Object $items = this.getItems();
            result = result * PRIME + ($items == null ? 43 : $items.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "MyClubsStorage.CacheItem(team=" + this.getTeam() + ", items=" + this.getItems() + ", updateTime=" + this.getUpdateTime() + ")";
        }

        public List getItems() {
            return this.items;
        }

        public Team getTeam() {
            return this.team;
        }

        public long getUpdateTime() {
            return this.updateTime;
        }
    }
}
