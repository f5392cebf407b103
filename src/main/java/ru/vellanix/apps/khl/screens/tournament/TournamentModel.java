/*
 * Holds the tournament list state in a behavior subject that starts empty and is filled from the
 * common data repository. observeState passes the subject through the subscription counter's
 * transformer, and the counter is given reloadIfNeeded and a clear of the load subscriptions as
 * its callbacks. refresh turns an error back into empty and reloads. The selected tournament id is
 * read and written through the tournament repository, apart from the list state.
 */
package ru.vellanix.apps.khl.screens.tournament;

import commondata.CommonDataRepository;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.SearchUtils;

import rx.android.ErrorLogger;
import rxutils.SubscriptionCounter;
import rx.subscriptions.CompositeSubscription;

import rx.Subscription;

import tournamentdata.TournamentRepository;
import rx.subjects.BehaviorSubject;
import rx.Observable;

final class TournamentModel implements TournamentModelContract {

    private final TournamentRepository tournamentRepository;
    private final CommonDataRepository customerRepository;
    private final CompositeSubscription disposables = new CompositeSubscription();
    /**
     * Starts empty, so observers first see a progress state, and replays the latest data or error
     * notification to each new observer.
     */
    private final BehaviorSubject<DataNotification<TournamentsState>> dataSubject = BehaviorSubject.create(DataNotification.empty());

    private final SubscriptionCounter loader = new SubscriptionCounter(
            this::reloadIfNeeded,
            disposables::clear
    );

    TournamentModel(TournamentRepository tournamentRepository, CommonDataRepository customerRepository) {
        this.tournamentRepository = tournamentRepository;
        this.customerRepository = customerRepository;
    }

    @Override
    public void selectTournament(int tournamentId) {
        tournamentRepository.selectTournament(tournamentId);
    }

    @Override
    public void refresh() {
        // Replacing an error with empty first makes observers see progress during the retry.
        if (dataSubject.getValue().getType() == DataNotification.TYPE_ERROR) {
            dataSubject.onNext(DataNotification.empty());
        }
        // The subject is created with a value and never completed here, so this check passes and
        // every refresh starts a reload, even when data is already present.
        if (dataSubject.hasValue()) {
            reload();
        }
    }

    @Override
    public Observable<DataNotification<TournamentsState>> observeState() {
        return dataSubject.compose(loader.transformer());
    }

    @Override
    public Observable<Integer> observeTournaments() {
        return tournamentRepository.observeSelectedTournamentId();
    }

    @Override
    public Tournament findTournament(Tournament[] tournaments, int tournamentId) {
        return SearchUtils.findFirst(tournaments, it -> matchesId(tournamentId, it));
    }

    private void reloadIfNeeded() {
        DataNotification<TournamentsState> notification = dataSubject.getValue();
        // An error is kept until refresh, so observing again after a failure shows the same error
        // instead of retrying.
        if (notification.getType() != DataNotification.TYPE_ERROR) {
            reload();
        }
    }

    private void reload() {
        // Failures become an error notification instead of an error signal, so dataSubject never
        // gets onError and stays usable for later reloads.
        Observable<DataNotification<TournamentsState>> load = loadCommonData()
                .map(DataNotification::data)
                .onErrorReturn(DataNotification::error);
        Subscription disposable = load.subscribe(dataSubject::onNext, ErrorLogger::onError);
        disposables.add(disposable);
    }

    private Observable<TournamentsState> loadCommonData() {
        // The common data is reduced to the tournament array and the current tournament id.
        return customerRepository.getCommonData(false).map(TournamentModel::toState);
    }

    private static TournamentsState toState(CommonData commonData) {
        return new TournamentsState(commonData.getTournaments(), commonData.getCurrentTournamentId());
    }

    private static boolean matchesId(int tournamentId, Tournament tournament) {
        return tournament.getId() == tournamentId;
    }
}
