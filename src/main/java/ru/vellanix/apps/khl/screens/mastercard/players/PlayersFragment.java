/*
 * Shows a Mastercard player list with three tabs (my club, favourites, all) and a name search. Tab
 * changes, search text, login events and retries all become Request objects pushed into
 * mQuerySubject. getPlayersObservable debounces them, loads or reuses the data set for the
 * request's type, filters it by name, and hands the result to onPlayersReceived or onError.
 * updateUiState then picks loading, error, auth hint, list or empty text from mRequests,
 * mPlayersSubscription, mDataSetType and the adapter's item count. The stream must be subscribed
 * before a request is pushed, because a PublishSubject does not replay items to later subscribers.
 */
package ru.vellanix.apps.khl.screens.mastercard.players;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.analytics.MastercardAnalyticsHelper;
import ru.vellanix.apps.khl.analytics.MastercardPlayerAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.screens.AbsScreenFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardLoginEvent;
import ru.vellanix.apps.khl.screens.gamer.GamerFragment;
import ru.vellanix.apps.khl.screens.mastercard.GradientGroupDecoration;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.MasterCard;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.utils.rx.RxOp;
import ru.vellanix.apps.khl.utils.rx.RxSchedulers;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.SearchView;
import ru.vellanix.apps.khl.widgets.SelectorLinearLayout;
import ru.vellanix.apps.khl.widgets.Toolbar;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class PlayersFragment extends AbsScreenFragment {

    /**
     * The order matches the tab positions used in onViewCreated and onTabSelectionChanged: 0 is
     * MY_CLUB, 1 is FAVOURITES and 2 is ALL.
     */
    private enum DataSetType {
        MY_CLUB,
        FAVOURITES,
        ALL
    }

    /**
     * Pairs a data set observable with the type it was built for. getPlayersObservable uses this
     * to reuse the observable for later requests of the same type and to rebuild it when the type
     * changes.
     */
    private static class DataSetObservableHolder {

        @ConstructorProperties({"dataSetObservable", "type"})
        public DataSetObservableHolder(Observable<List<PlayerDescriptor>> dataSetObservable,
                DataSetType type) {
            this.dataSetObservable = dataSetObservable;
            this.type = type;
        }

        private final Observable<List<PlayerDescriptor>> dataSetObservable;
        private final DataSetType type;

    }

    /**
     * One search to run: the name filter, which may be null or empty, and the data set to search
     * in.
     */
    static class Request {

        @ConstructorProperties({"nameFilter", "datasetType"})
        public Request(String nameFilter, DataSetType datasetType) {
            this.nameFilter = nameFilter;
            this.datasetType = datasetType;
        }

        /**
         * Two requests are equal when their filters match under Utils.equalsObjects and their data
         * set types are identical.
         */
        @Override
        public boolean equals(Object other) {
            if (other instanceof Request) {
                Request req = (Request) other;
                return Utils.equalsObjects(nameFilter, req.nameFilter)
                        && datasetType == req.datasetType;
            }
            return false;
        }

        private final String nameFilter;
        private final DataSetType datasetType;

    }

    @Bind(R.id.content_view)
    protected RecyclerView mContentView;

    @Bind(R.id.search_view)
    protected SearchView mSearchView;

    @Bind(R.id.tab_selector)
    protected SelectorLinearLayout mTabSelector;

    @Bind(R.id.progress)
    protected ProgressWheel mProgress;

    @Bind(R.id.empty_text)
    protected TextView mEmptyText;

    @Bind(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    @Bind(R.id.auth_hint)
    View mAuthHint;

    @Bind(R.id.auth_hint_background)
    View mAuthHintBackground;

    /**
     * Created once with the fragment and kept across view recreation; onDestroyView only detaches
     * it from the RecyclerView.
     */
    private final PlayersAdapter mAdapter = new PlayersAdapter(this::onPlayerClick);

    private GradientGroupDecoration mDecoration;

    /**
     * Starts on MY_CLUB, which is tab 0.
     */
    private volatile DataSetType mDataSetType = DataSetType.MY_CLUB;

    /**
     * Last filter that reached the stream; requestData() reuses it so that tab switches, logins
     * and retries keep the current search.
     */
    private volatile String mCurrentFilter;

    /**
     * Entry point for every request; anything emitted while no subscription exists is lost.
     */
    private PublishSubject<Request> mQuerySubject = PublishSubject.create();

    /**
     * Counts requests that have passed the debounce but have not yet produced a list;
     * updateUiState shows loading while it is non-zero. Example: request A raises it to 1. Request
     * B arrives before A finishes and raises it to 2. A's list lowers it to 1, so the spinner
     * stays. B's list brings it to 0.
     */
    private volatile int mRequests = 0;

    /**
     * Data set observable for the most recent type, replaced when a request of another type
     * arrives.
     */
    private volatile DataSetObservableHolder mObservableHolder;

    /**
     * Non-null while the players stream is active; set by subscribe and cleared by
     * cancelPlayerSubscription.
     */
    private Subscription mPlayersSubscription;

    private final MastercardAnalyticsHelper mMainAnalyticsHelper = new MastercardAnalyticsHelper();
    private final MastercardPlayerAnalyticsHelper mPlayerAnalyticsHelper = new MastercardPlayerAnalyticsHelper();

    public PlayersFragment() {
        // Retaining the instance keeps the fragment and its stream across configuration changes.
        // onCreate and onDestroy run once, while the view callbacks may run many times.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.register(this);

        // Subscribe first so the initial request below is not dropped by the subject.
        subscribe();
        requestData();
        reportScreenSelected(mDataSetType);

        // Created once here so that every later view reuses it; resolveGradientPosition is passed
        // in as its position callback.
        mDecoration = new GradientGroupDecoration(getContext(),
                this::resolveGradientPosition);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.mastercard_players_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields exist only after this bind; updateUiState checks mContentView for null
        // to cover the time before it and after unbind.
        ButterKnife.bind(this, view);

        configContentView(mContentView, mAdapter, mDecoration);
        // Restores the tab for the current type, which matters when the view is recreated while
        // the fragment is retained.
        mTabSelector.select(
                mDataSetType == DataSetType.MY_CLUB ? 0 : mDataSetType == DataSetType.FAVOURITES ? 1 : 2
        );
        mTabSelector.setSelectionChangeListener(this::onTabSelectionChanged);
        mSearchView.setOnQueryTextListener(mTextListener);

        // Applies the current state at once, since results may have arrived while no view existed.
        updateUiState();
    }

    @Override
    public void onDestroyView() {
        // Detaches the long-lived adapter from the view being destroyed before the fields are
        // cleared.
        mContentView.setAdapter(null);
        ButterKnife.unbind(this);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);

        // Cancelling also resets mRequests to 0 through the stream's doOnUnsubscribe hook.
        cancelPlayerSubscription();
        mAdapter.setData(null, false, false);

        super.onDestroy();
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    /**
     * Sets up a vertical, non-reversed list; the decoration is optional and skipped when null.
     */
    private static void configContentView(RecyclerView recyclerView, RecyclerView.Adapter adapter,
            RecyclerView.ItemDecoration decoration) {

        Context context = recyclerView.getContext();
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    /**
     * Maps the tab index to a type; any index other than 0, 1 or 2 throws AssertionError. The
     * report uses the type after the switch.
     */
    final void onTabSelectionChanged(int pos) {
        DataSetType type;
        switch (pos) {
            case 0:
                type = DataSetType.MY_CLUB;
                break;
            case 1:
                type = DataSetType.FAVOURITES;
                break;
            case 2:
                type = DataSetType.ALL;
                break;
            default:
                throw new AssertionError();
        }
        switchDataSetType(type);
        reportScreenSelected(mDataSetType);
    }

    @OnClick(R.id.join_btn)
    protected void onAuthBtnClick() {
        mMainAnalyticsHelper.reportClickJoin();
        MasterCard.showAuthorization(Utils.getScreenSwitcher(getContext()));
    }

    /**
     * Opens the detail screen for the tapped player. The click is reported first, but only for the
     * MY_CLUB and ALL tabs.
     */
    final void onPlayerClick(PlayerDescriptor playerDescriptor) {
        reportPlayerClick(mDataSetType);

        Fragment fragment = new GamerFragment.Builder(playerDescriptor.getId())
                .setPlayerTeam(playerDescriptor.getTeam())
                .setReportMastercardAnalytics(true)
                .build();
        Utils.getScreenSwitcher(getContext()).switchScreen(fragment, true);
    }

    /**
     * Gives the decoration the row to mark, as a Positions whose two values are equal. This only
     * applies in MY_CLUB: it finds the first non-null item and returns its index if that item's
     * position is 1, otherwise -1, and never checks later items. Example: positions 1, 2, 3 give
     * (0, 0); a first item with position 4 gives (-1, -1); the other tabs always give (-1, -1).
     */
    final GradientGroupDecoration.Positions resolveGradientPosition(RecyclerView.Adapter adapter) {
        PlayersAdapter pa = (PlayersAdapter) adapter;

        int position = -1;
        int count = mDataSetType == DataSetType.MY_CLUB ? adapter.getItemCount() : 0;
        for (int i = 0; i < count; ++i) {
            PlayerDescriptor pd = pa.getItem(i);
            if (pd == null) {
                continue;
            }
            if (pd.getPosition() == 1) {
                position = i;
            }
            break;
        }

        return new GradientGroupDecoration.Positions(position, position);
    }

    private void updateUiState() {
        // Results and errors can arrive while no view is bound, so nothing is done then;
        // onViewCreated calls this again later.
        if (mContentView == null) {
            return;
        }

        // Branches are checked in priority order: loading, error, auth hint, list, empty. Loading
        // needs both an active subscription and at least one unfinished request.
        if (mPlayersSubscription != null && mRequests != 0) {
            mContentView.setVisibility(View.INVISIBLE);
            mEmptyText.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.VISIBLE);
            if (!mProgress.isSpinning()) {
                mProgress.spin();
            }
            mAuthHint.setVisibility(View.GONE);
            mAuthHintBackground.setVisibility(View.GONE);
        } else if (mErrorMessenger.getVisibility() == View.VISIBLE) {
            // A visible error message hides the list, the spinner and the auth hint.
            mContentView.setVisibility(View.INVISIBLE);
            mEmptyText.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.INVISIBLE);
            if (mProgress.isSpinning()) {
                mProgress.stopSpinning();
            }
            mAuthHint.setVisibility(View.GONE);
            mAuthHintBackground.setVisibility(View.GONE);
        } else if (mustShowAuthHint()) {
            // MY_CLUB and FAVOURITES need Mastercard authorization; without it the join hint
            // replaces the list.
            mContentView.setVisibility(View.INVISIBLE);
            mEmptyText.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.INVISIBLE);
            if (mProgress.isSpinning()) {
                mProgress.stopSpinning();
            }
            mAuthHint.setVisibility(View.VISIBLE);
            mAuthHintBackground.setVisibility(View.VISIBLE);
        } else if (mAdapter.getItemCount() > 0) {
            mContentView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.INVISIBLE);
            if (mProgress.isSpinning()) {
                mProgress.stopSpinning();
            }
            mAuthHint.setVisibility(View.GONE);
            mAuthHintBackground.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.INVISIBLE);
            mEmptyText.setVisibility(View.VISIBLE);
            // An empty favourites tab with no search text means no votes yet; any other empty
            // result is shown as an empty search.
            mEmptyText.setText(mDataSetType == DataSetType.FAVOURITES
                            && TextUtils.isEmpty(mCurrentFilter) ? R.string.mastercard_players_no_votes
                            : R.string.players_search_empty);
            mProgress.setVisibility(View.INVISIBLE);
            if (mProgress.isSpinning()) {
                mProgress.stopSpinning();
            }
            mAuthHint.setVisibility(View.GONE);
            mAuthHintBackground.setVisibility(View.GONE);
        }
    }

    /**
     * True for MY_CLUB or FAVOURITES when the client has no Mastercard authorization; ALL never
     * needs it.
     */
    private boolean mustShowAuthHint() {
        return (mDataSetType == DataSetType.FAVOURITES || mDataSetType == DataSetType.MY_CLUB)
                && !Utils.getKhlClient(getActivity()).hasMastercardAuth();
    }

    /**
     * Both a submit and each text change send a request for the current tab. The 200 ms debounce
     * in getPlayersObservable collapses rapid typing into one load.
     */
    private SearchView.OnQueryTextListener mTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            requestData(new Request(query, mDataSetType));
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            requestData(new Request(newText, mDataSetType));
            return true;
        }
    };

    /**
     * Otto event from the login flow: requests again now that requestData's authorization check
     * can pass.
     */
    @Subscribe
    public void onMastercardLogin(MastercardLoginEvent event) {
        requestData();
    }

    private void switchDataSetType(DataSetType type) {
        if (mDataSetType != type) {
            // The old stream is dropped so that a list for the previous type cannot arrive after
            // the switch. A fresh stream is subscribed before the new request is sent.
            cancelPlayerSubscription();

            mDataSetType = type;
            subscribe();
            requestData();

            // requestData sends nothing when authorization is missing, so the stream never calls
            // updateUiState and the hint must be shown here.
            if (mustShowAuthHint()) {
                updateUiState();
            }
        }
    }

    /**
     * The header row appears only for MY_CLUB; position numbers appear for MY_CLUB and FAVOURITES,
     * not for ALL.
     */
    final void onPlayersReceived(List<PlayerDescriptor> players) {
        boolean showHeader = mDataSetType == DataSetType.MY_CLUB;
        boolean showPositions = mDataSetType == DataSetType.MY_CLUB
                || mDataSetType == DataSetType.FAVOURITES;
        mAdapter.setData(players, showHeader, showPositions);
        updateUiState();
    }

    final void onError(Throwable err) {
        // An error ends the Rx stream, so a new subscription replaces it to keep accepting
        // requests. The error view retries through requestData.
        cancelPlayerSubscription();
        subscribe();

        if (mErrorMessenger != null) {
            mErrorMessenger.showError(err, this::requestData);
        }
        updateUiState();
    }

    /**
     * Overwrites mPlayersSubscription, so callers cancel any previous subscription first, as
     * onError and switchDataSetType do; onCreate has none yet.
     */
    private void subscribe() {
        mPlayersSubscription = getPlayersObservable().subscribe(this::onPlayersReceived, this::onError);
    }

    private void cancelPlayerSubscription() {
        if (mPlayersSubscription != null) {
            mPlayersSubscription.unsubscribe();
            mPlayersSubscription = null;
        }
    }

    /**
     * After a 200 ms quiet period the latest request records its filter, raises mRequests and
     * refreshes the UI on the main thread. concatMap then runs the requests one after another in
     * arrival order. Each yields at most one filtered list, zipped from its filter and its type's
     * data set. mRequests is lowered for each list and reset to 0 on unsubscribe, and the results
     * are delivered on the main thread.
     */
    private Observable<List<PlayerDescriptor>> getPlayersObservable() {
        KhlClient client = Utils.getKhlClient(getActivity());
        return mQuerySubject.debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(request -> mCurrentFilter = request.nameFilter)
                .doOnNext(request -> mRequests += 1)
                .doOnNext(request -> updateUiState())
                .concatMap(request -> {
                    // reuse the data set observable while the data set type stays the same
                    DataSetObservableHolder holder = mObservableHolder;
                    // Rebuilt on first use or when the type changes; the data set loads on the io
                    // scheduler.
                    if (holder == null || holder.type != request.datasetType) {
                        holder = new DataSetObservableHolder(getDataSetObservable(client, request.datasetType)
                                    .subscribeOn(Schedulers.io()),
                                request.datasetType);
                        mObservableHolder = holder;
                    }
                    // Observable.just emits once, so the zip yields at most one list per request.
                    return Observable.zip(Observable.just(request.nameFilter), holder.dataSetObservable,
                            PlayersFragment::filterPlayers)
                            .compose(RxSchedulers.forComputations());
                })
                .doOnNext(ignore -> mRequests -= 1)
                .doOnUnsubscribe(() -> mRequests = 0)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Repeats the last filter on the current type; used at start-up, after login, on tab switches
     * and on retries.
     */
    private void requestData() {
        requestData(new Request(mCurrentFilter, mDataSetType));
    }

    private void requestData(Request request) {
        // Only ALL is requested without Mastercard authorization; other requests are dropped here
        // and the auth hint covers the screen.
        if ((request.datasetType != DataSetType.FAVOURITES && request.datasetType != DataSetType.MY_CLUB)
                || Utils.getKhlClient(getActivity()).hasMastercardAuth()) {

            mQuerySubject.onNext(request);
        }
    }

    private void reportScreenSelected(DataSetType type) {
        if (type == DataSetType.MY_CLUB) {
            mMainAnalyticsHelper.reportPricelessPlayerMyClubShown();
        } else if (type == DataSetType.FAVOURITES) {
            mMainAnalyticsHelper.reportPricelessPlayerFavoritesShown();
        } else if (type == DataSetType.ALL) {
            mPlayerAnalyticsHelper.reportAllPlayersShown();
        }
    }

    private void reportPlayerClick(DataSetType type) {
        if (type == DataSetType.MY_CLUB) {
            mPlayerAnalyticsHelper.reportClickPlayerOnMyTeam();
        } else if (type == DataSetType.ALL) {
            mPlayerAnalyticsHelper.reportClickPlayerOnAllPlayers();
        }
    }

    /**
     * Builds the descriptor list for one type. MY_CLUB takes the Mastercard players of the user's
     * favourite team, while ALL and FAVOURITES take all Mastercard players. Each is zipped with
     * client.playersLight() and joined by createPlayerDescriptors, and FAVOURITES is then cut down
     * to the user's favourites.
     */
    private static Observable<List<PlayerDescriptor>> getDataSetObservable(KhlClient client, DataSetType type) {
        Observable<McPlayer[]> mcPlayersObservable;
        switch (type) {
            case MY_CLUB:
                mcPlayersObservable = myClubPlayers(client);
                break;
            case ALL:
                mcPlayersObservable = allPlayers(client);
                break;
            case FAVOURITES:
                mcPlayersObservable = allPlayers(client);
                break;
            default:
                throw new AssertionError();
        }

        Observable<List<PlayerDescriptor>> descriptorsObservable = Observable.zip(
                client.playersLight(), mcPlayersObservable, PlayersFragment::createPlayerDescriptors);
        if (type == DataSetType.FAVOURITES) {
            descriptorsObservable = favourite(client, descriptorsObservable);
        }

        return descriptorsObservable.compose(RxOp.cache());
    }

    private static Observable<McPlayer[]> myClubPlayers(KhlClient client) {
        // Fetches the current user first, because the team id comes from that user.
        return client.me().flatMap(user -> client.mastercardTeamPlayers(user.getFavouriteTeamId()));
    }

    private static Observable<McPlayer[]> allPlayers(KhlClient client) {
        return client.mastercardPlayers();
    }

    private static Observable<List<PlayerDescriptor>> favourite(KhlClient client,
            Observable<List<PlayerDescriptor>> allPlayersObservable) {

        // Collects the getKhlId values of the favourite Mastercard players into one list.
        Observable<List<Integer>> idsObservable = client.favouritePlayers()
                .flatMap(Observable::from)
                .map(McPlayer::getKhlId)
                .toList();

        // Keeps descriptors whose id is among the favourite ids, in descriptor order. Example: ids
        // [7, 3] and descriptors with ids 3, 5, 7 give 3 and 7.
        return Observable.combineLatest(idsObservable, allPlayersObservable, Pair::create)
                .map(pair -> {
                    List<Integer> ids = pair.first;
                    List<PlayerDescriptor> playerDescriptors = pair.second;
                    ArrayList<PlayerDescriptor> res = new ArrayList<>(ids.size());
                    for (PlayerDescriptor desc : playerDescriptors) {
                        if (ids.contains(desc.getId())) {
                            res.add(desc);
                        }
                    }
                    return res;
                });
    }

    /**
     * Joins each Mastercard entry with its player via MasterCard.findPlayer and drops entries with
     * no match. Position is the entry's 1-based index in mcPlayers, so gaps remain: three entries
     * with the second unmatched give positions 1 and 3.
     */
    static List<PlayerDescriptor> createPlayerDescriptors(Player[] players, McPlayer[] mcPlayers) {
        int count = mcPlayers.length;
        ArrayList<PlayerDescriptor> res = new ArrayList<>(count);
        for (int i = 0; i < count; ++i) {
            Player player = MasterCard.findPlayer(mcPlayers[i], players);
            if (player != null) {
                res.add(new PlayerDescriptor(player, mcPlayers[i], i + 1));
            }
        }
        return res;
    }

    /**
     * Case-insensitive substring match on the name. A null or empty query returns the input list
     * itself. Example: query "OV" keeps "Ivanov".
     */
    static List<PlayerDescriptor> filterPlayers(String nameQuery, List<PlayerDescriptor> players) {
        if (!TextUtils.isEmpty(nameQuery)) {
            List<PlayerDescriptor> res = new ArrayList<>(players.size());
            String query = nameQuery.toLowerCase();
            for (PlayerDescriptor player : players) {
                if (player.getName().toLowerCase().contains(query)) {
                    res.add(player);
                }
            }
            return res;
        }
        return players;
    }

}
