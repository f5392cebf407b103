/*
 * Loads the season leaderboard, the signed-in user, their ranks and the selected tournament. It
 * publishes the merged result as a DataNotification through a relay that replays the latest value.
 * When an observer subscribes, the subscription listener's onSubscribe callback starts a load and
 * registers the model on the event bus. An auth event or forceUpdate cancels the running load and
 * starts a new one. Every update reads the relay's last value and modifies it, so an error keeps
 * the earlier data and sets only throwable.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import com.jakewharton.rxrelay.BehaviorRelay;
import com.squareup.otto.Subscribe;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthEvent;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.function.Function;
import ru.vellanix.apps.khl.utils.rx.SubscriptionListener;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Реализация модели Mastercard за сезон
 */
final class MastercardSeasonModel implements MastercardSeasonContract.Model {

    /** Максимально количество лидеров для Mastercard за сезон */
    private static final int MAX_LEADERS_COUNT = 10;

    private final MastercardClient mClient;
    private final CommonDataProvider mCommonDataProvider;
    private final TournamentIdProvider mTournamentIdProvider;
    /**
     * Holds the latest notification and replays it to each new subscriber. Created without a
     * default, it emits nothing until a first value is published.
     */
    private final BehaviorRelay<DataNotification> mDataNotificationRelay = BehaviorRelay.create();
    /**
     * Stays set while a load runs and also after it ends. Only cancelDataLoad clears it, which is
     * what lets loadData start another load.
     */
    private volatile Subscription mDataSubscription;

    public MastercardSeasonModel(MastercardClient client, CommonDataProvider commonDataProvider,
                                 TournamentIdProvider tournamentIdProvider) {
        mClient = client;
        mCommonDataProvider = commonDataProvider;
        mTournamentIdProvider = tournamentIdProvider;
    }

    /**
     * Возвращает оповещения о новых данных
     */
    @Override
    public Observable<DataNotification> dataNotifications() {
        // Keeps only the newest notification under backpressure. The composed listener was built
        // from onSubscribe and onUnsubscribe.
        return mDataNotificationRelay
            .onBackpressureLatest()
            .compose(mSubscriptionListener.listen());
    }

    /**
     * Принудительное обновление данных
     */
    @Override
    public void forceUpdate() {
        // Clearing the error first lets observers leave the error state while the old data stays
        // in place. Cancelling must come before loading, because loadData does nothing while a
        // subscription is stored.
        publishDataNotification(builder -> builder.throwable(null).build());
        cancelDataLoad();
        loadData();
    }

    //
    // Подписка и отписка
    //

    private void onSubscribe() {
        // Starts the load and registers on the event bus from the main thread.
        Completable.fromAction(() -> {
            loadData(); // Старт загрузки данных
            EventBus.register(this);
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe();
    }

    private void onUnsubscribe() {
        Completable.fromAction(() -> EventBus.unregister(this))
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe();
    }

    @Subscribe
    public void onMastercardAuthEvent(MastercardAuthEvent event) {
        forceUpdate();
    }

    //
    // Действия на полученные данные
    //

    private void onDataReceived(Data data) {
        // The NO_USER and NO_RANKS sentinels become null, which the item factory treats as no user
        // card.
        final McUser user = data.user == McUser.NO_USER ? null : data.user;
        final McPlayer[] ratings = data.playersRating;
        final McUserRanks ranks = data.ranks != McUserRanks.NO_RANKS ? data.ranks : null;
        final Tournament tournament = data.tournament;
        // The builder is ignored: a fresh notification replaces every field and clears any earlier
        // error.
        publishDataNotification(builder -> new DataNotification(ratings, user, ranks, tournament, null));
    }

    private void onErrorReceived(Throwable e) {
        // Keeps the last players, user, ranks and tournament, and sets only the error.
        publishDataNotification(builder -> builder.throwable(e).build());
    }

    //
    // Загрузка данных
    //

    private void loadData() {
        // Allows one load at a time. A finished load also returns here until cancelDataLoad clears
        // the field.
        if (mDataSubscription != null) {
            return;
        }

        // combineLatest waits until every source has emitted once. tournament takes only its first
        // value, so a later tournament selection does not reach this load. Errors from the players
        // or tournament source go to onErrorReceived, while user and ranks errors become sentinel
        // values.
        mDataSubscription =
            Observable.combineLatest(
                mClient.fetchPlayers(MAX_LEADERS_COUNT).subscribeOn(Schedulers.io()),
                user().subscribeOn(Schedulers.io()),
                ranks(),
                tournament().take(1),
                Data::new)
            .subscribeOn(Schedulers.io())
            .subscribe(this::onDataReceived, this::onErrorReceived);
    }

    private void cancelDataLoad() {
        Subscription subscription = mDataSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
            mDataSubscription = null;
        }
    }

    private Observable<McUser> user() {
        return Observable
            .defer(() -> mClient.hasValidToken()
                ? mClient.fetchCurrentUser()
                : Observable.just(McUser.NO_USER))
            .onErrorReturn(e -> McUser.NO_USER);
    }

    /**
     * fetchSsoUrl supplies the ranks here; a missing token or a failed call gives NO_RANKS.
     */
    private Observable<McUserRanks> ranks() {
        return Observable
            .defer(() -> mClient.hasValidToken()
                ? mClient.fetchSsoUrl()
                : Observable.just(McUserRanks.NO_RANKS))
            .onErrorReturn(e -> McUserRanks.NO_RANKS);
    }

    private Observable<Tournament> tournament() {
        return mTournamentIdProvider
            .selectedTournamentId()
            .switchMap(tournamentId -> mCommonDataProvider
                .commonData(false)
                .map(data -> data.findTournamentById(tournamentId)));
    }

    private void publishDataNotification(Function<DataNotification.Builder, DataNotification> builderToNotification) {
        DataNotification current = mDataNotificationRelay.getValue();
        // With no earlier value an empty builder is used, so the first update starts with every
        // field null.
        DataNotification.Builder builder = current == null ? new DataNotification.Builder() : current.toBuilder();
        DataNotification nextData = builderToNotification.apply(builder);
        mDataNotificationRelay.call(nextData);
    }

    private SubscriptionListener mSubscriptionListener;

    {
        // This instance initializer runs before the constructor body, so the listener exists
        // before dataNotifications can be called.
        mSubscriptionListener = new SubscriptionListener(this::onSubscribe, this::onUnsubscribe);
    }

    /**
     * Holder that combineLatest fills through Data::new before onDataReceived unpacks it.
     */
    private static final class Data {

        final McPlayer[] playersRating;
        final McUser user;
        final McUserRanks ranks;
        final Tournament tournament;

        public Data(McPlayer[] playersRating, McUser user, McUserRanks ranks, Tournament tournament) {
            this.playersRating = playersRating;
            this.user = user;
            this.ranks = ranks;
            this.tournament = tournament;
        }
    }
}
