/*
 * Loads one player by id and then combines, in a single zip, the player's team, optional
 * Mastercard player, match and roster data, and event stats into list items. Results and errors
 * are published as `PlayerDataNotification` through a behavior relay, which hands the latest
 * notification to each new subscriber. `start` loads only while no player is held, and `reload`
 * republishes the held state and restarts the load. `khlId` of `Integer.MIN_VALUE` means none was
 * given, which skips the match, roster and stats requests. Fixed empty instances carry missing
 * optional results through the zip and become null in `buildPlayerData`.
 */
package ru.vellanix.apps.khl.screens.gamer;

import rx.schedulers.Schedulers;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.jakewharton.rxrelay.BehaviorRelay;

import ru.vellanix.apps.khl.providers.playerstats.PlayerStatsProvider;

import rx.android.schedulers.AndroidSchedulers;


import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.PlayerHolder;
import ru.vellanix.apps.khl.model.Quote;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McPlayersHolder;

import rx.Subscription;
import rx.Observable;
import rx.Single;
import rx.Observable;

final class GamerModel implements GamerModelContract {
     private static final Team EMPTY_TEAM = Team.builder().build();
     private static final McPlayer[] EMPTY_PLAYERS = new McPlayer[0];
     private static final McPlayer EMPTY_PLAYER = McPlayer.builder().build();
     private static final McMatch EMPTY_MATCH = McMatch.builder().build();
     /**
      * `BehaviorRelay` keeps the last notification, so the presenter sees current state as soon as
      * it subscribes.
      */
     private final BehaviorRelay<PlayerDataNotification> stateRelay = BehaviorRelay.create();
     private final int playerId;
     private final boolean requiresAuth;
     private final KhlApi playerApi;
     private final MastercardClient matchApi;
     private final PlayerStatsProvider statsApi;
     private final MastercardStatsMapper itemsBuilder;
     private final int khlId;
     /**
      * This is non-null only while a load runs. `loadData(false)` uses it to avoid starting a
      * second load.
      */
     private Subscription subscription;
     private Team team;
     private Player player;
     /**
      * `player`, `team` and `items` hold the last successful result. They are republished on error
      * and on reload.
      */
     private List items;
     @lombok.Value
     @lombok.experimental.NonFinal
     private static class PlayerData {
          Player player;
          Team team;
          java.util.List items;
     }
     public GamerModel(int playerId, Team team, boolean requiresAuth, KhlApi playerApi, MastercardClient matchApi,
          PlayerStatsProvider statsApi, MastercardStatsMapper itemsBuilder, Integer khlId) {
          this.playerId = playerId;
          this.team = team;
          this.requiresAuth = requiresAuth;
          this.playerApi = playerApi;
          this.matchApi = matchApi;
          this.statsApi = statsApi;
          this.itemsBuilder = itemsBuilder;
          this.khlId = khlId == null ? Integer.MIN_VALUE : khlId;
          // The first notification carries only the team passed in, so the team can be shown
          // before the player arrives.
          postState(null, team, null);
     }
     private void cancelLoad() {
          if (subscription != null) {
               subscription.unsubscribe();
          }
          subscription = null;
     }
     private static boolean matchesQuoteId(int id, Quote quote) {
          return quote.getId() == id;
     }
     private static Boolean matchesKhlId(int khlId, McMatch item) {
          return item.getKhlId() == khlId;
     }
     private static McPlayer emptyPlayerOnError(Throwable throwable) {
          return EMPTY_PLAYER;
     }
     private static McPlayer[] emptyPlayersOnError(Throwable throwable) {
          return EMPTY_PLAYERS;
     }
     private static McMatch emptyMatchOnError(Throwable throwable) {
          return EMPTY_MATCH;
     }
     private Single<PlayerData> loadPlayerData(Player player) {
          Single<Player> playerObservable = Single.just(player);
          Single<Team> teamObservable = Single.just(player.getTeam() == null ? EMPTY_TEAM : player.getTeam());
          // Each Mastercard request times out after 10 s and maps any error to its empty instance,
          // so its failure cannot fail the zip.
          Single<McPlayer> mcPlayerObservable = !requiresAuth ? Single.just(EMPTY_PLAYER) : matchApi.fetchPlayer(playerId)
               .subscribeOn(Schedulers.io())
               .toSingle()
               .timeout(10000, TimeUnit.MILLISECONDS)
               .onErrorReturn(GamerModel::emptyPlayerOnError);
          // `toSingle` errors when `loadMatch` emits no match, or more than one, and
          // `onErrorReturn` then yields `EMPTY_MATCH`.
          Single<McMatch> mcMatchObservable = khlId == Integer.MIN_VALUE || !requiresAuth ? Single.just(EMPTY_MATCH) :
               loadMatch(khlId)
               .subscribeOn(Schedulers.io())
               .toSingle()
               .timeout(10000, TimeUnit.MILLISECONDS)
               .onErrorReturn(GamerModel::emptyMatchOnError);
          Single<McPlayer[]> mcPlayersObservable = khlId == Integer.MIN_VALUE || !requiresAuth ?
               Single.just(EMPTY_PLAYERS) :
               loadPlayersHolder(khlId)
               .subscribeOn(Schedulers.io())
               .toSingle()
               .timeout(10000, TimeUnit.MILLISECONDS)
               .onErrorReturn(GamerModel::emptyPlayersOnError);
          // `defaultIfEmpty` and `first` make the stats emit exactly one list. This source has no
          // error fallback, so its failure fails the whole load and reaches `onLoadError`.
          Single<? extends java.util.List> items = khlId != Integer.MIN_VALUE ?
               statsApi
               .eventPlayerStats(playerId, khlId)
               .defaultIfEmpty(Collections.emptyList())
               .first()
               .toSingle() :
               Single.just(Collections.emptyList());
          return Single.zip(playerObservable, teamObservable, mcPlayerObservable, mcMatchObservable, mcPlayersObservable,
               items,
               (playerVal, teamVal, mcPlayerVal, mcMatchVal, mcPlayersVal, itemsVal) ->
               buildPlayerData(playerVal, teamVal, mcPlayerVal, mcMatchVal, mcPlayersVal, itemsVal)
          );
     }
     private void loadData(boolean reset) {
          // With reset, a running load is cancelled so a fresh one starts. Without it, a running
          // load is left alone.
          if (reset) {
               cancelLoad();
          }
          if (subscription == null) {
               subscription = loadPlayerWithDetails()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onDataLoaded, this::onLoadError);
          }
     }
     private Observable<McPlayer[]> loadPlayersHolder(int team_id) {
          return matchApi
                 .fetchTeamRoster(team_id)
                 .map(ph -> ph.getPlayers());
     }
     private void onLoadError(Throwable th) {
          cancelLoad();
          // Keeps the previous data and attaches the error, so the screen can show an error over
          // what it already shows.
          postError(th, player, team, items);
     }
     private void onDataLoaded(PlayerData playerData) {
          // Clearing `subscription` lets a later `start` or `reload` load again.
          cancelLoad();
          this.player = playerData.player;
          this.team = playerData.team;
          this.items = playerData.items;
          postState(playerData.player, playerData.team, playerData.items);
     }
     private Observable<McMatch> loadMatch(int khlId) {
          // The matches are flattened and only those whose khl id equals the requested one are
          // kept.
          return matchApi.fetchMatches()
               .concatMap(matchHolder -> Observable.from(matchHolder))
               .filter(match -> matchesKhlId(khlId, match));
     }
     private Single<Player> loadPlayerSingle(int id) {
          // `first` errors if the response holds no player, and that error ends in `onLoadError`.
          return playerApi.fetchByIdList(new int[] { id })
               .flatMap(holder -> Observable.from(holder))
               .map(holder -> PlayerHolder.unwrap(holder))
               .first()
               .toSingle();
     }
     private Single<PlayerData> loadPlayerWithDetails() {
          return loadPlayerSingle(playerId).flatMap(player -> loadPlayerData(player));
     }
     private void postError(Throwable error, Player p, Team t, List items) {
          stateRelay.call(new PlayerDataNotification(p, t, items, error));
     }
     private void postState(Player p, Team t, List items) {
          stateRelay.call(new PlayerDataNotification(p, t, items, null));
     }
     private void postCurrentState() {
          stateRelay.call(new PlayerDataNotification(player, team, items, null));
     }
     private PlayerData buildPlayerData(
          Player playerWithDetails,
          Team t,
          McPlayer mcPlayer,
          McMatch mcMatch,
          McPlayer[] mcPlayers,
          List items
     ) {
          // Identity is compared, so only the shared empty instances become null, and an equal but
          // separately built object stays as it is.
          t = t == EMPTY_TEAM ? null : t;
          mcPlayer = mcPlayer == EMPTY_PLAYER ? null : mcPlayer;
          mcMatch = mcMatch == EMPTY_MATCH ? null : mcMatch;
          mcPlayers = mcPlayers == EMPTY_PLAYERS ? null : mcPlayers;
          // The missing-id marker is turned back into null for the mapper.
          Integer khlId = this.khlId == Integer.MIN_VALUE ? null : (Integer) this.khlId;
          items = itemsBuilder.buildStats(playerWithDetails, mcPlayer, khlId, mcMatch, mcPlayers, items);
          return new PlayerData(playerWithDetails, t, items);
     }
     @Override
     public Quote getQuote(int id) {
          // Returns null until a player has loaded, or when no quote has the id.
          return player == null ? null : ru.vellanix.apps.khl.utils.ArrayUtils.findFirst(player.getQuotes(), q -> matchesQuoteId(id, q));
     }
     @Override
     public void reload() {
          // Republishing without an error first clears an error shown earlier, and the reset load
          // follows.
          postCurrentState();
          loadData(true);
     }
     @Override
     public int getKhlId() {
          return khlId;
     }
     @Override
     public Observable getState() {
          return stateRelay.asObservable();
     }
     @Override
     public void start() {
          if (player == null) {
               loadData(false);
          }
     }
     /**
      * `stop` does nothing, so a running load continues and still updates the relay.
      */
     @Override
     public void stop() {}
}
