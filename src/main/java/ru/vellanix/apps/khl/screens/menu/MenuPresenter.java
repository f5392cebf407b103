/*
 * Connects the menu view to the model and the navigator. start subscribes to three streams: the
 * built item list, shown in the view; the current tournament, shown as the season text; and the
 * team id, passed to view.setSelectedItem. openItem records the tapped id as the selected section
 * and then routes by id, reporting most taps to analytics. Items 11 and 12 first wait for the
 * team's tickets or about link. stop drops every subscription.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.net.Uri;

import java.util.List;

import app.analytics.MainMenuAnalytics;

import app.listitems.ListItem;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.AssertionFailure;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;

final class MenuPresenter implements MenuRouter2 {

    private final MenuView view;
    private final MenuPresenterContract model;
    private final MenuNavigator router;
    private final MainMenuAnalytics analytics;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final DisposableBag teamLogoSubscriptions = new DisposableBag();
    private final DisposableBag seasonSubscriptions = new DisposableBag();
    /**
     * Integer.MIN_VALUE means no tournament is shown, so the next real tournament always gets the
     * pulse.
     */
    private int tournamentId = Integer.MIN_VALUE;

    public MenuPresenter(
            MenuView view, MenuPresenterContract model,
            MenuNavigator router, MainMenuAnalytics analytics
    ) {
        super();
        this.view = view;
        this.model = model;
        this.router = router;
        this.analytics = analytics;
    }

    private void subscribeToTournament() {
        // Moved to the main thread because updateTournament changes views.
        Subscription subscription = model.observeSelection()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tournament -> updateTournament((Tournament) tournament),
                        error -> ErrorLogger.onError((Throwable) error)
                );
        subscriptions.add(subscription);
    }

    private void subscribeToSection() {
        Subscription subscription = model.observeState()
                .subscribe(
                        id -> view.setSelectedItem((Integer) id),
                        error -> ErrorLogger.onError((Throwable) error)
                );
        seasonSubscriptions.replace(subscription);
    }

    private void subscribeToSeasons() {
        // These are the item lists built by MenuModel.
        Subscription subscription = model.observeTournament()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(seasons -> showSeasons((List) seasons));
        subscriptions.add(subscription);
    }

    private void showSeasons(List seasons) {
        view.showItems(seasons);
    }

    private void updateTournament(Tournament tournament) {
        // Compared by identity with the NO_TOURNAMENT value.
        if (tournament == Tournament.NO_TOURNAMENT) {
            tournamentId = Integer.MIN_VALUE;
            view.showLoading();
        } else {
            String message = tournament.getTitle() + " " + tournament.getSeason();
            // For example, showing id 5 twice pulses only the first time, and a later switch to 7
            // pulses again.
            boolean animate = tournament.getId() != tournamentId;
            view.showMessage(message, animate);
            tournamentId = tournament.getId();
        }
    }

    @Override
    public void openSection(int section) {
        // The model ignores the link-only sections 6, 14 and 15.
        model.selectItem(section);
    }

    @Override
    public void openItem(ListItem item) {
        // A tap on the current section does nothing; link-only sections never become selected, so
        // they open on every tap.
        if (item.getId() == model.getSelectedItem()) return;

        // Drops a banner or logo lookup still waiting from an earlier tap, so it cannot navigate
        // after another item was chosen.
        teamLogoSubscriptions.cancel();
        // Selection comes before navigation, so the rebuilt list already marks the new row.
        model.selectItem(item.getId());
        switch (item.getId()) {
            case 0:
                router.showCalendar();
                analytics.reportCalendarMenu();
                break;
            case 1:
                router.showFeed();
                analytics.reportChroniclesMenu();
                break;
            case 2:
                router.showTable();
                analytics.reportTableMenu();
                break;
            case 3:
                router.showClubs();
                analytics.reportClubsMenu();
                break;
            case 4:
                router.showPlayers();
                analytics.reportPlayersMenu();
                break;
            case 5:
                router.showStatistics();
                analytics.reportStatisticsMenu();
                break;
            case 6:
                router.openShopLink();
                analytics.reportShopMenu();
                break;
            case 7:
                router.showAbout();
                analytics.reportAboutKhl();
                break;
            case 8:
                router.showSettings();
                analytics.reportSettingsMenu();
                break;
            case 9:
                analytics.reportPricelessLeagueMenu();
                router.showPricelessLeague();
                break;
            case 10:
                router.showVideo();
                analytics.reportVideoMenu();
                break;
            case 11:
                loadBanner();
                break;
            case 12:
                loadTeamLogo();
                break;
            case 13:
                router.showSubscriptions();
                break;
            case 15:
                router.openOvertimeLink();
                analytics.reportOvertimeMenu();
                break;
            case 14:
                analytics.reportKhlMapMenu();
                router.openTinkoffLink();
                break;
            // Any id outside 0 to 15 fails at once.
            default:
                throw new AssertionFailure();
        }
    }

    private void loadTeamLogo() {
        Observable stream = model.observeItems()
                .filter(MenuPresenter::isLogoUriSet)
                .first()
                .map(it -> ((Uri) it).toString())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = stream
                .subscribe(
                        uri -> router.showAboutTeam((String) uri),
                        error -> ErrorLogger.onError((Throwable) error)
                );

        // Shares a bag with the banner lookup, which openItem and stop cancel.
        teamLogoSubscriptions.replace(subscription);
    }

    private void loadBanner() {
        Observable stream = model.observeTitle()
                .filter(MenuPresenter::isBannerUriSet)
                .first()
                .map(it -> ((Uri) it).toString())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = stream
                .subscribe(
                        uri -> router.showTickets((String) uri),
                        error -> ErrorLogger.onError((Throwable) error)
                );

        teamLogoSubscriptions.replace(subscription);
    }

    private static Boolean isBannerUriSet(Object it) {
        // Identity check against the same Uri.EMPTY instance the model puts in a no-team pair.
        return it != Uri.EMPTY;
    }

    private static Boolean isLogoUriSet(Object it) {
        return it != Uri.EMPTY;
    }

    @Override
    public void navigateBack() {
        router.showTournament();
    }

    @Override
    public void start() {
        // The item list is subscribed first; each of the three subscriptions is independent.
        subscribeToSeasons();
        subscribeToTournament();
        subscribeToSection();
    }

    @Override
    public void stop() {
        // All three holders are emptied, so a later start subscribes again from scratch.
        subscriptions.clear();
        teamLogoSubscriptions.cancel();
        seasonSubscriptions.cancel();
    }
}
