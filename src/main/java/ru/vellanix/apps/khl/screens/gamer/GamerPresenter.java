/*
 * Renders the gamer screen from the model's state stream and handles its user actions. `start`
 * shows loading and subscribes to the state. Each notification shows the team if present, shows
 * player and items only when both are present (otherwise loading), and shows any error as a
 * message. The stats action toggles a filter that drops items of type 4 and marks type-3 headers
 * collapsed, then re-renders from the latest state. One-shot subscriptions go into `disposables`,
 * and `stop` clears them together with the main subscription.
 */
package ru.vellanix.apps.khl.screens.gamer;

import rx.android.schedulers.AndroidSchedulers;

import ru.vellanix.apps.khl.analytics.PlayerAnalyticsHelper;

import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.android.ErrorLogger;

import navigation.Navigator;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import app.aboutteam.items.ListItem;
import app.aboutteam.items.TeamsHeaderItem;

import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Quote;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.photo.PhotoGalleryParams;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;

import rx.Subscription;
import rx.Observable;

final class GamerPresenter implements GamerPresenterContract {
     private final GamerView view;
     private final GamerModelContract model;
     private final MessageMaker errorMapper;
     private final PlayerAnalyticsHelper tracker;
     private final CompositeSubscription disposables = new CompositeSubscription();
     /**
      * `filterEnabled` is toggled by `onStatsClick` and read by `showItems` and `resolveItem`.
      */
     private boolean filterEnabled;
     private Navigator router;
     private Subscription subscription;
     public GamerPresenter(GamerView view, GamerModelContract model, Navigator router,
          MessageMaker errorMapper, PlayerAnalyticsHelper tracker) {
          this.view = view;
          this.model = model;
          this.router = router;
          this.errorMapper = errorMapper;
          this.tracker = tracker;
     }
     private static Boolean isPlayerLoaded(PlayerDataNotification state) {
          return state.getPlayer() != null;
     }
     private static Boolean hasItems(PlayerDataNotification state) {
          return state.getAdditionalInfo() != null;
     }
     private static Boolean isNotBanner(ListItem item) {
          return item.getType() != 4;
     }
     private ListItem resolveItem(ListItem item) {
          // The flag is rebuilt into a copy of the header item. `resolveItem` is called only while
          // the filter is on, so in practice it always sets collapsed to true.
          return item.getType() == 3 ? ((TeamsHeaderItem) item).toBuilder().isCollapsed(filterEnabled).build() : item;
     }
     private void showLoadedData(PlayerDataNotification state) {
          Team team = state.getPlayerTeam();
          // The team can arrive before the player, as in the model's first notification, so it is
          // shown separately.
          if (team != null) {
               showTeam(team);
          }
          Player player = state.getPlayer();
          List items = state.getAdditionalInfo();
          if (player != null && items != null) {
               showPlayer(player);
               showItems(state.getAdditionalInfo());
               view.hideLoading();
               // Analytics fire only when player, items and team are all present.
               if (team != null) {
                    tracker.onPlayerDataReceived(player, team);
               }
          } else {
               view.showLoading();
          }
          // Errors come with the last loaded data, so the message is shown on top of whatever was
          // just rendered.
          if (state.getError() != null) {
               showError(state.getError());
          }
     }
     private void openPhotos(Player player) {
          Photogallery.Photo photo = new Photogallery.Photo(String.valueOf(player.getId()), player.getImage(),
               player.getName());
          router.showPhoto(PhotoGalleryParams.fromPhotos(photo).build());
     }
     private void showItems(List items) {
          // `Observable.from` over a list emits synchronously, so the blocking call returns at
          // once with the filtered copy.
          items = !filterEnabled ? items : (List) Observable.from(items).filter(item -> isNotBanner((ListItem) item)).map(item -> resolveItem((ListItem) item))
               .toList().toBlocking().first();
          view.showItems(items);
     }
     private void showPlayer(Player player) {
          view.showSeasons(player.getName());
          view.showClubName(player.getImage());
          // A shirt number of -1 is shown as "-".
          view.showPosition(player.getShirtNumber() == -1 ? "-" : String.valueOf(player.getShirtNumber()));
          view.showRole(player.getRoleKey());
          view.showNames(player.getFlagImageUrl(), player.getCountry());
          Player.SeasonsCount count = player.getSeasonsCount();
          // Without a seasons count, both numbers are passed as null.
          Integer team = count == null ? null : count.getTeam();
          Integer khl = count == null ? null : count.getKhl();
          view.showScore(team, khl);
     }
     private void showError(Throwable e) {
          String message = errorMapper.makeMessage(e);
          view.showMessage(message);
     }
     private void showTeam(Team team) {
          if (team != null) {
               view.showPlayerInfo(team.getName(), team.getConference(), team.getDivision(), team.getImage());
          } else {
               view.showPlayerInfo(null, null, null, null);
          }
     }
     private void subscribe() {
          subscription = model.getState().observeOn(AndroidSchedulers.mainThread()).subscribe(state -> showLoadedData((PlayerDataNotification) state));
     }
     private void unsubscribe() {
          if (subscription != null) {
               subscription.unsubscribe();
          }
          subscription = null;
     }
     @Override
     public void onItemClick(int quoteId) {
          Quote quote = model.getQuote(quoteId);
          // Does nothing if no player is loaded yet or no quote has this id.
          if (quote != null) {
               router.showPlayer(VideoPlayerParameters.fromQuote(quote));
          }
     }
     @Override
     public void onRetry() {
          int khlId = model.getKhlId();
          // Navigation happens only when the model was given a khl id.
          if (khlId != Integer.MIN_VALUE) {
               router.showMastercardVoting(khlId);
          }
     }
     @Override
     public void onClubsClick() {
          model.reload();
     }
     @Override
     public void onRefresh() {
          // The relay emits its latest state at once. This waits for the first state with a
          // player, opens the gallery with that single photo, and ends after one emission.
          Subscription disposable = model.getState().filter(state -> isPlayerLoaded((PlayerDataNotification) state))
               .map(state -> ((PlayerDataNotification) state).getPlayer())
               .take(1)
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(player -> openPhotos((Player) player), error -> ErrorLogger.onError((Throwable) error));
          disposables.add(disposable);
     }
     @Override
     public void onBackClick() {
          router.showPricelessLeague();
     }
     @Override
     public void onStatsClick() {
          // The flag is flipped before subscribing, so `showItems` filters with the new value.
          // `take(1)` re-renders only the latest items and does not keep listening.
          filterEnabled = !filterEnabled;
          Subscription disposable = model.getState().filter(state -> hasItems((PlayerDataNotification) state))
               .map(state -> ((PlayerDataNotification) state).getAdditionalInfo())
               .take(1)
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(items -> showItems((List) items), error -> ErrorLogger.onError((Throwable) error));
          disposables.add(disposable);
     }
     @Override
     public void start() {
          // Loading is shown before subscribing, and the relay's replayed state then replaces it
          // if player and items are already held.
          view.showLoading();
          subscribe();
     }
     @Override
     public void stop() {
          // After `stop`, the one-shot subscriptions and the main subscription are gone, and a
          // later `start` subscribes again.
          disposables.clear();
          unsubscribe();
     }
}
