/*
 * Shows a fan leaderboard, either the monthly board or the board for the viewer's favourite club,
 * chosen by two tabs. A load can start from onCreate, from a login event or from a tab change.
 * loadFans subscribes to fans(), which zips five API streams into makeFansData. onFansReceived or
 * onError then clears the subscription and refreshes the screen. updateUiState derives one visible
 * state from the subscription, the error messenger, the auth check and the adapter count. The
 * instance is retained, so the adapter, the selected type and an in-flight request outlive view
 * recreation. An error that arrives while no view is bound is parked and shown in onViewCreated.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import lombok.Value;
import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.analytics.MastercardAnalyticsHelper;
import ru.vellanix.apps.khl.analytics.MastercardFanAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.model.mastercard.McUsers;
import ru.vellanix.apps.khl.screens.AbsScreenFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardLoginEvent;
import ru.vellanix.apps.khl.screens.mastercard.GradientGroupDecoration;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.MasterCard;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.utils.rx.RxOp;
import ru.vellanix.apps.khl.utils.rx.RxSchedulers;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.SelectorLinearLayout;
import ru.vellanix.apps.khl.widgets.Toolbar;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

import rx.Observable;
import rx.Subscription;

public class FansFragment extends AbsScreenFragment {
    /**
     * Chooses which board is requested, which team each row shows and whether the gradient group
     * applies. Tab 0 maps to MONTH and tab 1 to MY_CLUB.
     */
    static enum DataSetType {
        MONTH,
        MY_CLUB
    }
    /**
     * Both boards are requested as page 1 with this page size.
     */
    private static final int TOP_SIZE = 50; // Место юзера в рейтинге всегда входит, даже если оно за пределеами 50.
    /**
     * resolveGradientPosition caps the end of the gradient group at this value plus one.
     */
    private static final int LEADERS_GROUP_SIZE = 20;
    /**
     * The adapter belongs to the fragment rather than the view, so loaded rows survive view
     * recreation and are reattached in onViewCreated.
     */
    private final FansAdapter mAdapter = new FansAdapter();
    protected @Bind(R.id.content_view) RecyclerView mContentView;
    protected @Bind(R.id.tab_selector) SelectorLinearLayout mTabSelector;
    protected @Bind(R.id.empty_text) TextView mEmptyText;
    protected @Bind(R.id.progress) ProgressWheel mProgress;
    protected @Bind(R.id.error_messenger) ErrorMessenger mErrorMessenger;
    private GradientGroupDecoration mDecoration;
    @Bind(R.id.auth_hint) View mAuthHint;
    @Bind(R.id.auth_hint_background) View mAuthHintBackground;
    /**
     * Defaults to MONTH, so the first load and the initially selected tab both use the monthly
     * board.
     */
    private volatile DataSetType mDataSetType = DataSetType.MONTH;
    /**
     * Non-null only while a load is in flight; updateUiState reads non-null as loading, so every
     * completion path clears it before refreshing.
     */
    private Subscription mFansSubscription;
    /**
     * Holds an error that arrived while no view was bound; onViewCreated shows it and retries when
     * the messenger's action runs.
     */
    private Throwable mPendingError;
    private final MastercardAnalyticsHelper mMainAnalyticsHelper = new MastercardAnalyticsHelper();
    private final MastercardFanAnalyticsHelper mFanAnalyticsHelper = new MastercardFanAnalyticsHelper();

    public FansFragment() {
        super();
        // Because the instance is retained, onCreate and its initial load do not repeat on
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Without auth no request is made; the hint is shown instead, and onMastercardLogin later
        // makes the first report and load.
        if (!mustShowAuthHint()) {
            reportScreenSelected(mDataSetType);
            loadFans();
        }
        // The decoration gets a callback rather than fixed positions, so each call reflects the
        // current data set type and item count.
        mDecoration = new GradientGroupDecoration(getContext(), adapter -> resolveGradientPosition(adapter));
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_fans_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before configContentView and the tab setup, which read the bound
        // fields.
        ButterKnife.bind(this, view);
        configContentView(mContentView, mAdapter, mDecoration);
        // The listener is attached only after this select, so restoring the retained tab does not
        // go through onTabSelectionChanged.
        mTabSelector.select(mDataSetType == DataSetType.MONTH ? 0 : 1);
        mTabSelector.setSelectionChangeListener(position -> onTabSelectionChanged(position));
        if (mPendingError != null) {
            mErrorMessenger.showError(mPendingError, () -> {
                mPendingError = null;
                loadFans();
            });
        }
        // The state may still be loading if a retained request is in flight.
        updateUiState();
    }

    @Override
    public void onDestroyView() {
        // Detaches the fragment-owned adapter, which outlives this RecyclerView.
        mContentView.setAdapter(null);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Loads are cancelled only here and when they finish, not on view destruction. A result
        // that arrives without a view still fills the adapter, and updateUiState then does
        // nothing.
        cancelFanSubscription();
        super.onDestroy();
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    private static void configContentView(RecyclerView contentView, RecyclerView.Adapter adapter, RecyclerView.ItemDecoration decoration) {
        Context ctx = contentView.getContext();
        LinearLayoutManager lm = new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false);
        contentView.setLayoutManager(lm);
        contentView.setAdapter(adapter);
        // A null decoration adds nothing.
        if (decoration != null) {
            contentView.addItemDecoration(decoration);
        }
    }

    final void onTabSelectionChanged(int position) {
        DataSetType type;
        switch (position) {
            case 0:
                type = DataSetType.MONTH;
                break;
            case 1:
                type = DataSetType.MY_CLUB;
                break;
            // Positions other than 0 and 1 throw.
            default: throw new Impossibru();
        }
        switchDataSetType(type);
    }

    @OnClick(R.id.join_btn)
    protected void onAuthBtnClick() {
        mMainAnalyticsHelper.reportClickJoin();
        MasterCard.showAuthorization(Utils.getScreenSwitcher(getContext()));
    }

    private boolean mustShowAuthHint() {
        // Evaluated on every call, so a completed login shows up at the next updateUiState.
        return !Utils.getKhlClient(getActivity()).hasMastercardAuth();
    }

    @Subscribe
    public void onMastercardLogin(final MastercardLoginEvent e) {
        // Makes the screen-shown report and the load that onCreate skipped without auth.
        reportScreenSelected(mDataSetType);
        loadFans();
    }

    /**
     * Returns the gradient group range for the current type; only MONTH gets a group.
     */
    final GradientGroupDecoration.Positions resolveGradientPosition(RecyclerView.Adapter adapter) {
        GradientGroupDecoration.Positions positions;
        if (mDataSetType == DataSetType.MONTH) {
            // Градиент охватывает группу лидеров, не заходя на два последних элемента.
            int adapterCount = adapter.getItemCount();
            // Example: 52 items give min(21, 50) = 21, so Positions(2, 21); 10 items give min(21,
            // 8) = 8, so Positions(2, 8).
            int end = Math.min(LEADERS_GROUP_SIZE + 1, adapterCount - 2);
            positions = new GradientGroupDecoration.Positions(2, end);
        } else {
            // MY_CLUB passes (-1, -1) instead of a group.
            positions = new GradientGroupDecoration.Positions(-1, -1);
        }
        return positions;
    }

    /**
     * Picks one of five states in priority order: loading, error, auth hint, list, empty text.
     * Each branch sets every view so that no earlier state leaks through. Spinning is started or
     * stopped only when needed.
     */
    private void updateUiState() {
        if (mContentView != null) {
            if (mFansSubscription != null) {
                mContentView.setVisibility(View.INVISIBLE);
                mEmptyText.setVisibility(View.INVISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                if (!mProgress.isSpinning()) {
                    mProgress.spin();
                }
                mAuthHint.setVisibility(View.GONE);
                mAuthHintBackground.setVisibility(View.GONE);
            } else {
                // The error state is read from the messenger's own visibility, which this method
                // never changes.
                if (mErrorMessenger.getVisibility() == View.VISIBLE) {
                    mContentView.setVisibility(View.INVISIBLE);
                    mEmptyText.setVisibility(View.INVISIBLE);
                    mProgress.setVisibility(View.INVISIBLE);
                    if (mProgress.isSpinning()) {
                        mProgress.stopSpinning();
                    }
                    mAuthHint.setVisibility(View.GONE);
                    mAuthHintBackground.setVisibility(View.GONE);
                } else {
                    if (mustShowAuthHint()) {
                        mContentView.setVisibility(View.INVISIBLE);
                        mEmptyText.setVisibility(View.INVISIBLE);
                        mProgress.setVisibility(View.INVISIBLE);
                        if (mProgress.isSpinning()) {
                            mProgress.stopSpinning();
                        }
                        mAuthHint.setVisibility(View.VISIBLE);
                        mAuthHintBackground.setVisibility(View.VISIBLE);
                    } else {
                        if (mAdapter.getItemCount() > 0) {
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
                            mEmptyText.setText(R.string.mastercard_fans_emty_list_text);
                            mProgress.setVisibility(View.INVISIBLE);
                            if (mProgress.isSpinning()) {
                                mProgress.stopSpinning();
                            }
                            mAuthHint.setVisibility(View.GONE);
                            mAuthHintBackground.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    private void switchDataSetType(DataSetType type) {
        // Reselecting the current tab does nothing.
        if (mDataSetType != type) {
            mDataSetType = type;
            // Without auth only the type changes, so the hint stays and nothing is requested.
            if (mustShowAuthHint()) {
                updateUiState();
            } else {
                reportScreenSelected(type);
                loadFans();
            }
        }
    }

    final void onFansReceived(final Fans fans) {
        // Clearing the subscription first lets updateUiState leave the loading state.
        cancelFanSubscription();
        // loadFans cancels the old request on every type change, so the type read here matches the
        // data.
        mAdapter.setData(fans.fans, fans.totalCount, mDataSetType == DataSetType.MONTH);
        updateUiState();
    }

    final void onError(Throwable error) {
        cancelFanSubscription();
        // The messenger is null while no view is bound, and then the error waits for
        // onViewCreated.
        if (mErrorMessenger != null) {
            mErrorMessenger.showError(error, () -> loadFans());
        } else {
            mPendingError = error;
        }
        updateUiState();
    }

    final void loadFans() {
        // Cancelling first drops the previous tab's request, so its result cannot overwrite the
        // newly chosen board.
        cancelFanSubscription();
        mFansSubscription = fans(mDataSetType, Utils.getKhlClient(getContext()))
            .compose(RxSchedulers.forComputations())
            .subscribe(
                fans -> {
                    onFansReceived(fans);
                },
                err -> {
                    onError(err);
                }
            );
        // Runs after the assignment so the screen shows the loading state.
        updateUiState();
    }

    private void cancelFanSubscription() {
        if (mFansSubscription != null) {
            mFansSubscription.unsubscribe();
            mFansSubscription = null;
        }
    }

    private void reportScreenSelected(DataSetType dataSetType) {
        if (dataSetType == DataSetType.MONTH) {
            mFanAnalyticsHelper.reportCurrentMonthShown();
        } else if (dataSetType == DataSetType.MY_CLUB) {
            mFanAnalyticsHelper.reportMyClubShown();
        }
    }

    /**
     * Возвращает данные о лидерах месяца или «Мой клуб» в зависимости от {@code type}.
     */
    private static Observable<Fans> fans(DataSetType type, KhlClient api) {
        // The profile stream feeds both the MY_CLUB request and the zip, so it goes through
        // RxOp.cache.
        Observable<McUser> me = api.me().compose(RxOp.cache());
        Observable<McUsers> usersHolder;
        switch (type) {
            case MONTH:
                usersHolder = api.monthlyFansLeaderboard(1, TOP_SIZE);
                break;
            case MY_CLUB:
                // The club board needs the viewer's favourite team id, so this request waits for
                // the profile.
                usersHolder = me.flatMap(user -> api.clubFansLeaderboard(user.getFavouriteTeamId(), 1, TOP_SIZE));
                break;
            default: throw new AssertionError();
        }

        Observable<McUser[]> users = usersHolder.map(McUsers::getUsers);
        Observable<TeamHolder[]> teams = api.teams();
        Observable<McUserRanks> myRanks = api.myMastercardRanks();
        // zip combines one item from each stream; an error in any of them fails the whole load and
        // reaches onError.
        return Observable.zip(Observable.just(type), users, me, teams, myRanks, FansFragment::makeFansData);
    }

    /**
     * Positions follow list order from 1. If the viewer is not in the list, a self row is appended
     * with the rank and score from the rank data. Example: 50 rows without the viewer and a rank
     * of 134 give 51 rows, the last at position 134.
     */
    static Fans makeFansData(final DataSetType type, final McUser[] users, final McUser me, final TeamHolder[] teams, final McUserRanks ranks) {
        int pos = 1;
        boolean hasSelf = false;
        // The extra slot is for the appended self row.
        final List<Fan> fans = new ArrayList<>(users.length + 1);

        final McUserRanks.Rank userRank;
        if (type == DataSetType.MY_CLUB) {
            userRank = ranks.getClub().getOverall();
        } else {
            userRank = ranks.getGlobal().getMonthly();
        }

        for (McUser user : users) {
            // Matching by id flags the viewer's row in the list and prevents a second self row
            // from being appended.
            boolean self = user.getId() == me.getId();
            if (self) {
                hasSelf = true;
            }
            // On the club board every row takes the viewer's favourite team.
            Team team = findTeamById(teams, type == DataSetType.MY_CLUB ? me.getFavouriteTeamId() : user.getFavouriteTeamId());
            fans.add(new Fan(user, pos++, self, team));
        }

        if (!hasSelf) {
            Team team = findTeamById(teams, me.getFavouriteTeamId());
            pos = userRank.getRank();
            Fan fan = new Fan(me, pos, true, team);
            // Only the appended row gets its score set here.
            fan.setRating(userRank.getScore());
            fans.add(fan);
        }

        // The total comes from the rank data for the chosen board, not from the list length.
        return new Fans(fans, userRank.getTotalUsers());
    }

    /**
     * Returns the first holder's team with the id, or null when none matches; callers pass the
     * result to Fan unchanged.
     */
    private static Team findTeamById(TeamHolder[] holders, int id) {
        Team team = null;
        for(TeamHolder holder: holders) {
            if (holder.getTeam().getId() == id) {
                team = holder.getTeam();
                break;
            }
        }
        return team;
    }

    @Value
    static class Fans {
        private final List<Fan> fans;
        private final int totalCount;
    }
}
