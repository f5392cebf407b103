/*
 * Feeds the club screen from the repository's stream of DataNotification<MyClubData>, turning
 * empty, data and error notifications into progress, club content or a message. Club-button and
 * player taps read one value from the same stream with take(1) and then navigate or change the
 * club. start begins loading and stop cancels both the loading and any pending action, while link,
 * team and feed-item taps go straight to the router.
 */
package ru.vellanix.apps.khl.screens.myclub;

import rx.android.schedulers.AndroidSchedulers;
import java.util.List;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import navigation.ClubRouter;

import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.gamer.PlayerTeamUpdate;
import ru.vellanix.apps.khl.utils.NotificationTypeException;

import rx.android.ErrorLogger;
import rx.android.DisposableBag;

import rx.Subscription;

import teams.TeamOpenRequest;

final class MyClubPresenter implements MyClubPresenterContract {

    /**
     * Long-lived subscription to the club stream, active between start and stop.
     */
    private final DisposableBag loadSubscription = new DisposableBag();
    /**
     * Holds the latest one-shot tap action; each new tap puts its subscription here in place of
     * the previous one.
     */
    private final DisposableBag actionSubscription = new DisposableBag();
    private final MyClubView view;
    private final MyClubRepository repository;
    private final MessageMaker errorMapper;
    private final ClubRouter router;

    MyClubPresenter(final MyClubView view,
                    final MyClubRepository repository,
                    final MessageMaker errorMapper,
                    final ClubRouter router) {
        this.view = view;
        this.repository = repository;
        this.errorMapper = errorMapper;
        this.router = router;
    }

    private void updatePlayerTeam(final Player player, final DataNotification<MyClubData> n) {
        // Without loaded data the player is opened with a null team.
        Team team = n.getData() == null ? null : n.getData().getTeam();
        PlayerTeamUpdate update = new PlayerTeamUpdate(player.getId(), team, null);

        router.openPlayer(update);
    }

    private void loadMyClub() {
        final Subscription subscription = repository.myClubData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleClubResult, ErrorLogger::onError);

        this.loadSubscription.replace(subscription);
    }

    private void handleClubResult(final DataNotification<MyClubData> n) {
        switch (n.getType()) {
            case DataNotification.TYPE_EMPTY:
                view.showProgress();
                break;
            case DataNotification.TYPE_DATA:
                showClubData(n.getData());
                break;
            case DataNotification.TYPE_ERROR:
                view.showMessage(errorMapper.makeMessage(n.getError()));
                break;
            default:
                throw new NotificationTypeException();
        }
    }

    private void showClubData(final MyClubData model) {
        final Team team = model.getTeam();
        final List items = model.getItems();

        // A missing team or missing items both show the choose-club state, so a team without items
        // counts as no club.
        if (team == null || items == null) {
            view.showUndefinedClub();
        } else {
            view.showClub(team.getName(), team.getImage(), items);
        }
    }

    private void handleClubUpdate(final DataNotification<MyClubData> notification) {
        MyClubData data = notification.getData();

        // A notification without data ignores the tap.
        if (data == null) {
            return;
        }

        // No club chosen yet.
        if (data.getTeam() == null) {
            router.openClubSelection();
        } else {
            // With a club already chosen, the repository changes it instead of the selection
            // screen opening.
            repository.changeClub();
        }
    }

    @Override
    public void openLink(String url) {
        router.openUrl(url);
    }

    @Override
    public void openTeam(Team team) {
        router.openTeam(new TeamOpenRequest(team));
    }

    @Override
    public void openFeedItem(FeedItem item) {
        router.openFeedItem(item);
    }

    @Override
    public void refresh() {
        // Used as the retry action of the fragment's message view.
        repository.reload();
    }

    @Override
    public void onClubButtonClicked() {
        // take(1) acts on the first value the stream delivers and then ends the subscription.
        final Subscription subscription = repository.myClubData()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleClubUpdate, ErrorLogger::onError);

        this.actionSubscription.replace(subscription);
    }

    @Override
    public void start() {
        loadMyClub();
    }

    @Override
    public void stop() {
        this.loadSubscription.cancel();
        // Cancelling the action too keeps a tap made just before stop from navigating after the
        // screen has stopped.
        this.actionSubscription.cancel();
    }

    @Override
    public void openPlayer(final Player player) {
        // Like the club button, reads one value so the player screen receives the club's team.
        final Subscription subscription = repository.myClubData()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> updatePlayerTeam(player, n), ErrorLogger::onError);
        this.actionSubscription.replace(subscription);
    }
}
