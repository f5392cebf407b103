/*
 * Lets the user pick a tournament from the cached list, with a separate block for the current
 * tournament. The screen is used in the setup flow and from settings. onCreate loads the stored
 * selection, and onViewCreated binds views, sets up the list and fills the current block. Every
 * path (tapping a row, tapping the current block, or skip) ends in onSkip. onSkip writes
 * selectedTournamentId to the provider and, inside SetupActivity, moves to the next step. Row taps
 * reach onItemClicked through attachListener, which puts a click listener on each child as it
 * attaches.
 */
package ru.vellanix.apps.khl.screens.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.analytics.TournamentAnalytics;

import app.tournament.TournamentIdProvider;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.screens.settings.AppSettingsFragment;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

import app.di.AppComponent;

public final class AppTournamentFragment extends ToolbarFragment {

    /**
     * Bound by the generated binding in onViewCreated; these fields are null after onDestroyView.
     */
    @BindView(R.id.toolbar_layout) protected ToolbarLayout mToolbarLayout;
    @BindView(R.id.toolbar_skip) protected View mToolbarSkipButton;
    @BindView(R.id.content_view) protected RecyclerView mContentView;
    @BindView(R.id.current_layout) protected ViewGroup mCurrentLayout;
    @BindView(R.id.tournament_year) protected TextView mTournamentYearTextView;
    @BindView(R.id.tournament_name) protected TextView mTournamentNameTextView;

    /**
     * Set in onCreate; it supplies the stored selection and receives each new one.
     */
    private TournamentIdProvider selectionStore;
    private final TournamentListAdapter tournamentAdapter = new TournamentListAdapter();

    /**
     * Selected tournament id. It lives across view recreation because the instance is retained.
     */
    private int selectedTournamentId;
    private final TournamentAnalytics choiceStore = new TournamentAnalytics();
    private Unbinder unbinder;

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tournament_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        configureToolbar();
        mContentView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mContentView.addItemDecoration(new TournamentDividerDecoration(getContext()));
        mContentView.addOnChildAttachStateChangeListener(attachListener);
        // The active id is set before the adapter is attached, so the first layout already shows
        // the highlighted row.
        tournamentAdapter.setActiveTournament(selectedTournamentId);
        mContentView.setAdapter(tournamentAdapter);
        bindCurrentTournament();
    }

    private void bindCurrentTournament() {
        // If the cached current id has no matching tournament, the block falls back to the
        // adapter's last row. The list is sorted by season in descending order, so that row
        // belongs to the earliest season.
        Tournament currentTournament = CommonDataStorage.getCachedCommonData().findTournamentById(CommonDataStorage.getCachedCommonData().getCurrentTournamentId());
        if (currentTournament == null) {
            currentTournament = tournamentAdapter.lastTournament();
        }
        if (currentTournament != null) {
            mTournamentNameTextView.setText(currentTournament.getTitle());
            mTournamentYearTextView.setText(currentTournament.getCutSeason());
            mCurrentLayout.setVisibility(View.VISIBLE);
            // The block appears highlighted only while the current tournament is also the selected
            // one.
            mCurrentLayout.setActivated(selectedTournamentId == currentTournament.getId());
        } else {
            mTournamentNameTextView.setText(null);
            mTournamentYearTextView.setText(null);
            mCurrentLayout.setVisibility(View.GONE);
        }
    }

    private void configureToolbar() {
        // Compares exact classes, so the skip button stays visible only when the host is
        // SetupActivity itself.
        if (getActivity().getClass() != SetupActivity.class) {
            mToolbarSkipButton.setVisibility(View.GONE);
        }
        // When opened from settings as a target fragment, the toolbar shows the settings subtitle.
        if (getTargetFragment() instanceof AppSettingsFragment) {
            mToolbarLayout.getToolbar().setSubtitle(R.string.settings_title);
        }
    }

    public AppTournamentFragment() {
        // This assignment runs after field initializers. attachListener reads itemClickListener
        // only when a child attaches, so by then it is set.
        itemClickListener = v -> onItemClicked(v);
    }

    @OnClick
    protected void onSkipClick() {
        // Skipping stores the selection that is already held, which may be the fallback current
        // id.
        choiceStore.reportSkipClick();
        onSkip();
    }

    private final View.OnClickListener itemClickListener;


    /**
     * Stores the id on every path. Outside SetupActivity nothing else happens here.
     */
    private void onSkip() {
        selectionStore.setTournamentId(selectedTournamentId);
        if (getActivity() instanceof SetupActivity) {
            ((SetupActivity) getActivity()).showNextStep(this);
        }
    }

    /**
     * Wired to the current_layout block by the generated binding.
     */
    @OnClick
    protected void onCurrent() {
        final int tournamentId = CommonDataStorage.getCachedCommonData().getCurrentTournamentId();
        selectedTournamentId = tournamentId;
        choiceStore.trackTournamentSelected(tournamentId);
        onSkip();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectionStore = AppComponent.getInstance(getContext()).getTournamentIdProvider();
        // Blocks the calling thread until the provider's flow emits its first value.
        selectedTournamentId = selectionStore.getTournamentFlow().toBlocking().first();
        // -1 means nothing has been stored, so the current tournament becomes the default
        // selection.
        if (selectedTournamentId == -1) {
            selectedTournamentId = CommonDataStorage.getCachedCommonData().getCurrentTournamentId();
        }
        setRetainInstance(true);
    }

    private void onItemClicked(View view) {
        final int packPosition = mContentView.getChildAdapterPosition(view);
        // NO_POSITION is returned for a view that is being removed or whose position is pending,
        // so taps on such views are dropped.
        if (packPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // Stable ids equal tournament ids, so the item id is the tapped tournament. For example, a
        // row whose tournament has id 42 returns 42.
        final int tournamentId = (int) tournamentAdapter.getItemId(mContentView.getChildAdapterPosition(view));
        tournamentAdapter.setActiveTournament(tournamentId);
        // The current block stays highlighted only if the tapped row is the current tournament.
        mCurrentLayout.setActivated(tournamentId == CommonDataStorage.getCachedCommonData().getCurrentTournamentId());
        // Outside the setup flow, picking the already selected tournament changes nothing.
        if (getActivity() instanceof SetupActivity || tournamentId != selectedTournamentId) {
            selectedTournamentId = tournamentId;
            choiceStore.trackTournamentSelected(tournamentId);
            onSkip();
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter and listener are detached before unbind, because unbind sets mContentView to
        // null.
        mContentView.setAdapter(null);
        mContentView.removeOnChildAttachStateChangeListener(attachListener);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    /**
     * Attaching a click listener on attach and removing it on detach means recycled rows never
     * hold a stale listener.
     */
    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            view.setOnClickListener(itemClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            view.setOnClickListener(null);
        }
    };
}
