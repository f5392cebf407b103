package ru.vellanix.apps.khl.screens.tournament;

import commondata.CommonDataRepository;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.SearchUtils;

import rxutils.ErrorLogger;
import rxutils.SubscriptionCounter;
import rxutils.SubscriptionPool;

import sm.n_2;

import tournamentdata.TournamentRepository;

final class TournamentModel implements TournamentModelContract {

    private final TournamentRepository tournamentRepository;
    private final CommonDataRepository customerRepository;
    private final SubscriptionPool disposables = new SubscriptionPool();
    /**
     * Starts as an empty notification, so the first subscriber sees progress before any data or
     * error arrives.
     */
    private final ac.a_2<DataNotification<TournamentsState>> dataSubject = ac.a_2.k1(DataNotification.empty());

    /**
     * Loads when observation begins and clears the pending loads when it ends, so data is fetched
     * only while someone watches the state.
     */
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
        // type 1 is an error notification
        if (dataSubject.m1().getType() == 1) {
            dataSubject.c(DataNotification.empty());
        }
        // Only an empty subject triggers a reload; existing data is kept and a refresh then does
        // nothing.
        if (dataSubject.n1()) {
            reload();
        }
    }

    @Override
    public sm.f_2<DataNotification<TournamentsState>> observeState() {
        return dataSubject.o(loader.transformer());
    }

    @Override
    public sm.f_2<Integer> observeTournaments() {
        return tournamentRepository.observeSelectedTournamentId();
    }

    @Override
    public Tournament findTournament(Tournament[] tournaments, int tournamentId) {
        return SearchUtils.findFirst(tournaments, it -> matchesId(tournamentId, it));
    }

    private void reloadIfNeeded() {
        DataNotification<TournamentsState> notification = dataSubject.m1();
        // An earlier error is kept on resubscription instead of reloading automatically; only
        // refresh retries after a failure.
        if (notification.getType() != 1) {
            reload();
        }
    }

    private void reload() {
        sm.f_2<DataNotification<TournamentsState>> load = loadCommonData()
                .f0(DataNotification::data)
                .s0(DataNotification::error);
        n_2 disposable = load.J0(dataSubject::c, ErrorLogger::log);
        disposables.add(disposable);
    }

    private sm.f_2<TournamentsState> loadCommonData() {
        // The false argument is passed on to the repository as it stands; this model never asks
        // with true.
        return customerRepository.getCommonData(false).f0(TournamentModel::toState);
    }

    private static TournamentsState toState(CommonData commonData) {
        return new TournamentsState(commonData.getTournaments(), commonData.getCurrentTournamentId());
    }

    private static boolean matchesId(int tournamentId, Tournament tournament) {
        return tournament.getId() == tournamentId;
    }
}
