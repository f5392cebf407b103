/*
 * Reads and writes the lists of notification actions for one event or for favorite teams. Reads
 * start from the first emission of the content source's common data, and an event-specific
 * subscription wins. Otherwise the event's teams are looked up in the event store: if either team
 * is a favorite, the favorite-team actions apply, else an empty array. Writes extend the list with
 * overtime and shootout actions when period actions are present, call the API, then reload common
 * data before completing.
 */
package ru.vellanix.apps.khl.screens.notifications;

import androidx.annotation.NonNull;

import app.content.ContentSource;
import app.eventcache.EventStore;
import lombok.Data;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.NotificationSubscription;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.ArrayUtils;
import rx.Single;
import rx.Observable;
import rx.Completable;

public final class NotificationsSettingProvider {

  private final KhlApi api;

  private final EventStore preferences;

  private final ContentSource dataProvider;

  public NotificationsSettingProvider(KhlApi api, EventStore preferences, ContentSource dataProvider) {
    this.api = api;
    this.preferences = preferences;
    this.dataProvider = dataProvider;
  }

  /**
   * For example, {"goal", "period_start_end"} becomes {"goal", "period_start_end",
   * "overtime_start_end", "shootout_start_end"}; without "period_start_end" the same array is
   * returned.
   */
  private String[] addOvertimeFields(@NonNull String[] actions) {
    if (ArrayUtils.contains(actions, "period_start_end")) {
      int length = actions.length;
      String[] newActions = new String[length + 2];
      System.arraycopy(actions, 0, newActions, 0, length);
      newActions[length] = "overtime_start_end";
      newActions[length + 1] = "shootout_start_end";
      return newActions;
    } else {
      return actions;
    }
  }

  private Observable<CommonData> loadCommonData() {
    // first takes only the first emission and, as RxJava's first does, signals an error if the
    // source completes without emitting.
    return dataProvider.load(true).first();
  }

  private static String[] getSubscriptionActions(CommonData data) {
    NotificationSubscription subscription = data.findNotificationSubscriptionsForFavoriteTeams();
    // Without a favorite-team subscription this yields an empty array rather than null.
    return subscription == null ? org.apache.commons.lang.ArrayUtils.EMPTY_STRING_ARRAY : subscription.getActions();
  }

  private static boolean matchesAnyTeam(MatchTeams match, Integer[] favoriteTeamsIds) {
    return ArrayUtils.findFirst(favoriteTeamsIds, id -> isTeamMatch(match, id)) != null;
  }

  private static boolean isTeamMatch(MatchTeams eventTeams, Integer favoriteTeam) {
    // Comparing with the int fields unboxes the Integer, so ids are compared by value; null ids
    // are skipped.
    return favoriteTeam != null &&
      (favoriteTeam == eventTeams.teamA || favoriteTeam == eventTeams.teamB);
  }

  private Observable<String[]> loadDefaultActionsFor(MatchTeams match) {
    // The default actions apply regardless of the match teams
    return getDefaultActions();
  }

  private static Event firstEvent(Event[] events) {
    // An empty array throws ArrayIndexOutOfBoundsException inside the map, which fails the Single.
    return events[0];
  }

  private static MatchTeams toMatchTeams(Event event) {
    Team a = event.getTeamA();
    Team b = event.getTeamB();
    // A missing team becomes id 0.
    return new MatchTeams(
      a == null ? 0 : a.getId(),
      b == null ? 0 : b.getId()
    );
  }

  private static Boolean matchesFavorites(Integer[] favoriteTeamsIds, MatchTeams match) {
    return matchesAnyTeam(match, favoriteTeamsIds);
  }

  @NonNull
  private Single<MatchTeams> loadEventTeams(int eventId) {
    return preferences.getEventsByIds(eventId)
      .map(NotificationsSettingProvider::firstEvent)
      .map(NotificationsSettingProvider::toMatchTeams);
  }

  @NonNull
  private Observable<String[]> resolveActions(int eventId, CommonData commonData) {
    NotificationSubscription eventSubscription = commonData.findNotificationSubscriptionsForEvent(eventId);
    if (eventSubscription == null) {
      Integer[] favoriteTeamsIds = commonData.getFavoriteTeamsIds();
      // filter drops matches with no favorite team, and defaultIfEmpty then emits an empty array;
      // a favorite match loads common data a second time to get the default actions.
      return loadEventTeams(eventId)
        .toObservable()
        .filter(match -> matchesFavorites(favoriteTeamsIds, match))
        .flatMap(match -> loadDefaultActionsFor(match))
        .defaultIfEmpty(org.apache.commons.lang.ArrayUtils.EMPTY_STRING_ARRAY);
    }
    return Observable.just(eventSubscription.getActions());
  }

  public Observable<String[]> getDefaultActions() {
    return loadCommonData()
      .map(NotificationsSettingProvider::getSubscriptionActions);
  }

  public Observable<String[]> observeActions(int event) {
    return loadCommonData().flatMap(data -> resolveActions(event, data));
  }

  public Completable saveActionsForEvent(int event, @NonNull String[] actions) {
    // toCompletable discards the response, and andThen reloads common data; an error in either
    // step fails the result.
    return api.fetchFeedPageAsync(event, addOvertimeFields(actions))
      .toCompletable()
      .andThen(loadCommonData().toCompletable());
  }

  public Completable saveDefaultActions(@NonNull String[] actions) {
    return api.fetchFeedItemsAsync(addOvertimeFields(actions))
      .toCompletable()
      .andThen(loadCommonData().toCompletable());
  }

  @Data
  private static class MatchTeams {

    private final int teamA;

    private final int teamB;

  }

}
