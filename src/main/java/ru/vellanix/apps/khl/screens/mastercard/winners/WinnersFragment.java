/*
 * Shows the winners screen. A single load through WinnersDataHelper fills tabs for season, playoff
 * and regular winners, and the selected tab decides which list WinnersAdapter shows and how many
 * grid columns are used. The fragment is retained, so the loaded result, the last error and the
 * bound tag outlive view recreation, while the views exist only between onViewCreated and
 * onDestroyView. Loads run only between onStart and onStop. A non-empty mSubscription means a load
 * is in flight, and resolveContentViewState reads it to choose between progress, list and empty
 * text.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import androidx.fragment.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McTeam;
import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.screens.club.ClubFragment;
import ru.vellanix.apps.khl.screens.gamer.GamerFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public final class WinnersFragment extends Fragment {

    @Bind(R.id.content_view)
    protected RecyclerView mRecyclerView;
    @Bind(R.id.tab_selector)
    protected TabLayout mTabLayout;
    @Bind(R.id.progress)
    protected ProgressWheel mProgress;
    @Bind(R.id.empty_text)
    protected TextView mEmptyText;
    @Bind(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;
    @Bind(R.id.filters_layout)
    protected View mFiltersLayout;

    /**
     * Owns the tabs and the selected tag; the TabLayout is attached to it in onViewCreated and
     * detached in onDestroyView.
     */
    private final TabLayoutHelper mTabLayoutHelper = new TabLayoutHelper();
    private final WinnersAdapter mAdapter = new WinnersAdapter();
    /**
     * Holds at most the one load started in resolveData; whether it has subscriptions is the
     * loading flag used across the class.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    private GridLayoutManager mLayoutManager;
    private boolean mStarted;
    /**
     * Tag last bound into the adapter, or null before the first bind; bindData skips a repeat of
     * it.
     */
    private TabLayoutHelper.Tag mCurrentTag;
    private WinnersDataHelper mDataHelper;
    private WinnersDataHelper.Result mData;
    /**
     * Last load error, kept so a recreated view can show it again with a retry action.
     */
    private Throwable mThrowable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mDataHelper = new WinnersDataHelper(Utils.getKhlClient(context));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mData across configuration changes, so resolveData does not
        // load again on rotation.
        setRetainInstance(true);
        setHasOptionsMenu(false);
        // Has an effect only if data is already present, since bindData ignores calls while mData
        // is null.
        bindDataWithSelectedTag();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_winners_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewCompat.requestApplyInsets(view);
        ButterKnife.bind(this, view);

        final Context context = mRecyclerView.getContext();
        // The column count uses the tag bound before the view was recreated; mCurrentTag is still
        // null on first creation.
        mLayoutManager = new GridLayoutManager(context, getLayoutManagerSpanCount(context, mCurrentTag));
        if (Utils.isPhone(context)) {
            mRecyclerView.addItemDecoration(new ListItemDecoration(context));
        } else {
            mRecyclerView.addItemDecoration(new GridItemDecoration(context));
            mRecyclerView.addItemDecoration(new SeasonItemDecoration(context));
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mTabLayoutHelper.setTabLayout(mTabLayout);
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        // Restores the error panel of a failed load on the new view; its retry starts loading
        // again and shows progress at once.
        if (mThrowable != null) {
            mErrorMessenger.showError(mThrowable, () -> resolveData(true));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mStarted = true;
        // Starts a load if nothing is loaded yet, then refreshes the view state here, which is why
        // resolveData is passed false.
        resolveData(false);
        resolveContentViewState();
        EventBus.register(this);
        // The callback is set last here and removed first in onStop, so clicks only navigate while
        // the fragment is started.
        mAdapter.setCallback(mAdapterCallback);
    }

    @Override
    public void onStop() {
        mAdapter.setCallback(null);
        EventBus.unregister(this);
        mStarted = false;
        // Unsubscribes any load in flight; because mData is still null, the next onStart starts
        // the load again.
        mSubscription.clear();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        // Detaches the views from the retained helper and adapter before unbind nulls the fields.
        mTabLayoutHelper.setTabLayout(null);
        mRecyclerView.setAdapter(null);
        ButterKnife.unbind(this);
        mLayoutManager = null;
        super.onDestroyView();
    }

    private void resolveData(boolean resolveUi) {
        // Does nothing while a load is in flight, so repeated retries or onStart calls never start
        // a second one.
        if (!mSubscription.hasSubscriptions()) {
            // load data
            if (mData == null && mStarted) {
                final Subscription s = mDataHelper.createObservable(CommonDataStorage.getCachedCommonData())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createObserver());
                mSubscription.add(s);
                if (resolveUi) {
                    resolveContentViewState();
                }
            }
        }
    }

    /**
     * Both outcomes clear mSubscription first, which ends the loading state before the view state
     * is refreshed. mErrorMessenger is checked for null because the view fields are null whenever
     * no view is bound.
     */
    private Observer<WinnersDataHelper.Result> createObserver() {
        return new Observer<WinnersDataHelper.Result>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mSubscription.clear();
                mThrowable = e;
                if (mErrorMessenger != null) {
                    mErrorMessenger.showError(mThrowable, () -> resolveData(true));
                }
                resolveContentViewState();
            }

            @Override
            public void onNext(WinnersDataHelper.Result result) {
                // Clearing unsubscribes, so only the first result is used and hasSubscriptions is
                // false before the view state is resolved.
                mSubscription.clear();
                mThrowable = null;
                mData = result;
                if (mErrorMessenger != null) {
                    mErrorMessenger.hide();
                }
                // Tabs are rebuilt from the result, then whichever tag the helper reports as
                // selected is bound.
                mTabLayoutHelper.setTabs(new WinnersResultTabLayoutHelperCallback(result));
                bindDataWithSelectedTag();
                resolveContentViewState();
            }
        };
    }

    private void bindDataWithSelectedTag() {
        TabLayoutHelper.Tag tag = mTabLayoutHelper.getSelectedTag();
        if (tag != null) {
            bindData(tag);
        }
    }

    /**
     * Returns without effect when no view is bound, since mRecyclerView is null after unbind.
     */
    private void resolveContentViewState() {
        if (mRecyclerView != null) {
            // visible/hidden filters section
            if (mTabLayoutHelper.isEmpty()) {
                mFiltersLayout.setVisibility(View.GONE);
            } else {
                mFiltersLayout.setVisibility(View.VISIBLE);
            }

            // Example: during a retry the list and empty text are hidden and the wheel spins.
            // After onNext with three items the list shows; an empty adapter shows the empty text
            // instead.
            if (mSubscription.hasSubscriptions()) {
                mRecyclerView.setVisibility(View.INVISIBLE);
                mEmptyText.setVisibility(View.INVISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mProgress.spin();
            } else {
                final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                if (adapter != null && adapter.getItemCount() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyText.setVisibility(View.INVISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    mEmptyText.setVisibility(View.VISIBLE);
                }
                mProgress.setVisibility(View.GONE);
                mProgress.stopSpinning();
            }
        }
    }

    private void bindData(@NonNull TabLayoutHelper.Tag tag) {
        // Reselecting the bound tag changes nothing. While mData is null, mCurrentTag is left
        // unchanged, so the same tag still binds once data arrives.
        if (mCurrentTag != tag && mData != null) {
            mCurrentTag = tag;
            if (mCurrentTag == TabLayoutHelper.Tag.SEASON) {
                mAdapter.setSeasonData(mData.seasonWinners, mData.topFans);
            } else if (mCurrentTag == TabLayoutHelper.Tag.PLAYOFF) {
                mAdapter.setPlayoffData(mData.playoffWinners);
            } else if (mCurrentTag == TabLayoutHelper.Tag.REGULAR) {
                mAdapter.setRegularData(mData.regularWinners);
            }

            // The column count follows the tag: switching from season to playoff on a landscape
            // tablet goes from 1 to 2 columns, and the decorations are then recomputed for the new
            // layout.
            if (mLayoutManager != null) {
                final Context context = mRecyclerView.getContext();
                final int spanCount = getLayoutManagerSpanCount(context, mCurrentTag);
                mLayoutManager.setSpanCount(spanCount);
            }

            if (mRecyclerView != null) {
                mRecyclerView.invalidateItemDecorations();
            }
        }
    }

    /**
     * Получить количество колонок в списке. На телефонах всегда одна колонка,
     * на планшетах в ландшафтной ориентации — две (кроме вкладки сезона).
     * 
     * @return количество колонок
     */
    private static int getLayoutManagerSpanCount(@NonNull Context context, TabLayoutHelper.Tag tag) {
        // A null tag counts as non-season, so before any bind a landscape tablet gets 2 columns.
        return Utils.isPhone(context)
            || !Utils.isLandscapeOrientation(context)
            || tag == TabLayoutHelper.Tag.SEASON ? 1 : 2;
    }

    private final TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Selection and reselection both come here; a reselection only refreshes the view
            // state, because bindData skips the bound tag.
            onTagSelected(tab.getTag());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            onTagSelected(tab.getTag());
        }

        private void onTagSelected(Object tag) {
            final TabLayoutHelper.Tag t;
            if (tag instanceof TabLayoutHelper.Tag) {
                t = (TabLayoutHelper.Tag) tag;
                bindData(t);
                resolveContentViewState();
            }
        }
    };

    private final WinnersAdapter.Callback mAdapterCallback = new WinnersAdapter.Callback() {
        @Override
        public void onPlayerClick(int position, @NonNull McPlayer player) {
            // Without a screen switcher from the context the click is ignored; otherwise the
            // player screen is built from player.getKhlId().
            final ScreenSwitcher switcher = Utils.getScreenSwitcher(getContext());
            if (switcher != null) {
                final Fragment fragment = new GamerFragment.Builder(player.getKhlId()).build();
                switcher.switchScreen(fragment, true);
            }
        }

        @Override
        public void onTeamClick(int position, @NonNull McTeam team) {
            final ScreenSwitcher switcher = Utils.getScreenSwitcher(getContext());
            if (switcher != null) {
                final Fragment fragment = new ClubFragment.Builder(team).build();
                switcher.switchScreen(fragment, true);
            }
        }
    };
}
