/*
 * Drives the confirm-favourite-team screen from the repository streams. start shows loading and
 * subscribes to the latest team and tournament notifications combined. Each pair then shows an
 * error, sends the user to the team list when there is no team, or shows the team and season.
 * confirmTeam shows loading and starts at most one save of the current team: success posts
 * TeamSavedEvent and closes the flow, and failure restores the content and shows the error. stop
 * drops the data subscription and any save in flight, so start must run again before updates
 * resume.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthRouter;
import mastercard.TeamSavedEvent;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.EventBus;

import rx.android.ErrorLogger;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

final class MastercardTeamPresenter implements MastercardTeamPresenterContract {

    private final MastercardTeamView view;

    private final MastercardTeamRepository repository;

    private final MastercardAuthRouter navigator;

    private final MessageMaker errorFormatter;

    /**
     * Holds the data subscription made in start; clear in stop unsubscribes it but leaves the
     * composite usable for the next start.
     */
    private final CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Non-null only while a save runs; saveSelectedTeam ignores confirms while it is set.
     */
    private Subscription teamSubscription;

    MastercardTeamPresenter(MastercardTeamView view,
                            MastercardTeamRepository repository,
                            MastercardAuthRouter navigator,
                            MessageMaker errorFormatter) {

        this.view = view;
        this.repository = repository;
        this.navigator = navigator;
        this.errorFormatter = errorFormatter;
    }

    private void subscribeToData() {

        // combineLatest emits only once both streams have produced a notification, then again on
        // each later emission from either stream.
        Subscription subscription = Observable.combineLatest(
                repository.observeTeam(),
                repository.observeTournament(),
                (team, tournament) -> new DataNotification((TeamNotification) team,
                        (TournamentNotification) tournament)
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notification -> handleData((DataNotification) notification),
                        error -> ErrorLogger.onError((Throwable) error));

        this.disposables.add(subscription);
    }

    private void disposeSubscription() {

        if (this.teamSubscription != null) {
            this.teamSubscription.unsubscribe();
            this.teamSubscription = null;
        }
    }

    private void handleData(DataNotification notification) {

        // The team error wins; the tournament error is shown only when the team notification has
        // none.
        Throwable error = notification.getTeamNotification().getError();
        if (error == null) {
            error = notification.getTournamentNotification().getError();
        }

        if (error != null) {

            final String message = errorFormatter.makeMessage(error);
            view.showError(message);

        } else {

            Team team = notification.getTeamNotification().getTeam();

            // NO_TEAM is what the repository emits when no favourite team was found, so the team
            // list opens as the root instead of showing content.
            if (team == Team.NO_TEAM) {

                navigator.openTeamListAsRoot(true);

            } else {

                view.showTeam(team.getName(), team.getLocation(), team.getImage());
                view.setConfirmEnabled(true);

                final Tournament tournament = notification.getTournamentNotification().getTournament();

                view.showContent(tournament.getSeason());
            }
        }
    }

    private void saveSelectedTeam() {

        if (teamSubscription == null) {

            // Blocks until the team stream yields a value; the stream is backed by a behavior
            // relay, so this returns at once when a team is already stored.
            Team selectedTeam = ((TeamNotification) repository.observeTeam().toBlocking().first()).getTeam();

            // The save runs on the io scheduler and reports back on the main thread, where the
            // view is updated.
            this.teamSubscription = repository.saveFavouriteTeam(selectedTeam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTeamSaved, this::handleError);
        }
    }

    private void handleError(Throwable error) {

        // Clearing teamSubscription first lets a later confirm start a new save.
        disposeSubscription();

        TournamentNotification tournamentNotification =
                (TournamentNotification) repository.observeTournament().toBlocking().first();

        // With no tournament in the notification, the warning is formatted with an empty season
        // string.
        final String season = tournamentNotification.getTournament() == null
                ? ""
                : tournamentNotification.getTournament().getSeason();


        // showContent ends the loading state set by confirmTeam before the error is shown.
        view.showContent(season);
        view.showError(errorFormatter.makeMessage(error));
    }

    private void onTeamSaved() {

        disposeSubscription();

        EventBus.post(new TeamSavedEvent());

        navigator.closeAll();
    }

    @Override
    public void setTeam(Team team) {
        repository.storeTeam(team);
    }

    @Override
    public void requestTeamChange() {
        navigator.openTeamList(true);
    }

    @Override
    public void confirmTeam() {

        view.showLoading();

        saveSelectedTeam();
    }

    @Override
    public void start() {
        view.showLoading();
        subscribeToData();
    }

    @Override
    public void stop() {
        disposables.clear();
        disposeSubscription();
    }

    /**
     * Pairs one team notification and one tournament notification from combineLatest, so
     * handleData sees both at once.
     */
    @AllArgsConstructor
    @Getter
    @EqualsAndHashCode
    @ToString
    private static final class DataNotification {

        private final TeamNotification teamNotification;

        private final TournamentNotification tournamentNotification;
    }
}
