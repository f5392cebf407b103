/*
 * Hosts the league screen: a tab strip whose positions map one-to-one onto the classes in
 * tabFragments, with the selected tab's fragment placed in a single child container. onCreate
 * builds the presenter, model and tracker through the factory, registers them as lifecycle
 * observers and shows the initial tab. onViewCreated binds views, builds the tabs and selects the
 * one matching the child fragment already shown. Every tab switch calls presenter.refresh, and the
 * presenter in turn drives the vote counter on the matches tab.
 */
package ru.vellanix.apps.khl.screens.mastercard.league;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import app.background.BackgroundDrawables;

import app.analytics.PricelessLeagueAnalytics;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.screens.mastercard.fans.MastercardFansFragment;
import ru.vellanix.apps.khl.screens.mastercard.matches.MastercardMatchesFragment;
import ru.vellanix.apps.khl.screens.mastercard.players.MastercardPlayersFragment;
import ru.vellanix.apps.khl.screens.mastercard.season.MastercardSeasonFragment;
import ru.vellanix.apps.khl.screens.mastercard.tradition.TraditionFragment;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class MastercardLeagueFragment extends ToolbarFragment implements LeagueView {
    /**
     * Order must match the tabs added in onViewCreated, since tab positions index this array: 0
     * tradition, 1 matches, 2 fans, 3 players, 4 season.
     */
    private static final Class[] tabFragments = {
            TraditionFragment.class,
            MastercardMatchesFragment.class,
            MastercardFansFragment.class,
            MastercardPlayersFragment.class,
            MastercardSeasonFragment.class
    };

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    @BindView(R.id.tab_selector)
    protected TabLayout mTabLayout;
    /**
     * Label inside the matches tab's custom view; it is non-null only between onViewCreated and
     * onDestroyView.
     */
    @Nullable
    private TextView counterView;

    @Nullable
    private Unbinder unbinder;
    @Nullable
    private LeaguePresenter presenter;
    private PricelessLeagueAnalytics tracker;

    public MastercardLeagueFragment() {
        // Retaining the instance keeps this fragment, with its presenter and tracker, across
        // configuration changes instead of recreating them.
        setRetainInstance(true);
    }

    private final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The position comes from the tab strip, so it stays in range as long as the strip
            // holds exactly the five tabs of tabFragments.
            showTab(tabFragments[tab.getPosition()]);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public void setCounterText(final int votesCount) {
        // Requires the view to exist, since counterView is set only in onViewCreated; the
        // presenter calls this after ON_START.
        counterView.setText(String.valueOf(votesCount));
    }

    @Override
    public void setCounterVisible(final boolean visible) {
        counterView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private int getCurrentTabIndex() {
        // The first tab committed in onCreate is in place before its tab is looked up.
        getChildFragmentManager().executePendingTransactions();
        // Returns the index of the shown child fragment's class, or 0 when the container is empty
        // or holds a class not in the array.
        final Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_placeholder);
        if (fragment != null) {
            for (int i = 0; i < tabFragments.length; i++) {
                if (tabFragments[i] == fragment.getClass()) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void showTab(final Class fragmentClass) {
        // Check if fragment already added
        final Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_placeholder);
        // Replacing is skipped when the same class is already shown, so reselecting or restoring a
        // tab keeps the existing fragment and its state. The refresh below still runs either way.
        if (fragment == null || fragment.getClass() != fragmentClass) {
            if (fragmentClass == TraditionFragment.class) {
                // The tradition view is reported only on an actual switch to that tab.
                tracker.reportTraditionSectionView();
            }

            final String className = fragmentClass.getName();
            final Fragment c = Fragment.instantiate(getContext(), className);
            c.setRetainInstance(true);

            // commitAllowingStateLoss lets the switch proceed even after state has been saved. The
            // transaction runs asynchronously, which is why getCurrentTabIndex flushes pending
            // transactions.
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_placeholder, c)
                    .commitAllowingStateLoss();
        }
        presenter.refresh();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create hands the presenter to this fragment through attachPresenter, so presenter is
        // non-null from here on. The tracker must also be set before showTab, which uses both.
        final MastercardLeagueFactory factory = MastercardLeagueFactory.create(getActivity(), this);
        this.tracker = factory.getTracker();
        LifecycleUtils.addObservers(this, presenter, factory.getModel());
        EventBus.register(this);
        tracker.reportLeagueStart();
        // On restore, the child fragment manager brings back the shown tab, so an initial tab is
        // chosen only on first creation.
        if (savedInstanceState == null) {
            final Bundle b = this.getArguments();
            final MastercardLeagueParameters playersArgs = b == null ? null : Parameters.fromBundle(b, MastercardLeagueParameters.class);
            // Missing arguments or a false hint fall back to the tradition tab; a set hint opens
            // the players tab.
            final Class initialTab = playersArgs != null && playersArgs.isSelectPlayersTabHint() ?
                    MastercardPlayersFragment.class : tabFragments[0];

            showTab(initialTab);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_league_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removed before unbinding because unbind nulls mTabLayout.
        mTabLayout.removeOnTabSelectedListener(tabListener);

        counterView = null;
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        view.setBackground(BackgroundDrawables.getDefaultBackground(getContext()));

        mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.mastercard_tab_layout).setText(R.string.mastercard_tab_tradition));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.mastercard_tab_matches_layout).setText(R.string.mastercard_tab_matches));

        // The counter lives in the matches tab at position 1, so it can only be looked up once
        // that tab has been added.
        final View matchesCounter = mTabLayout.getTabAt(1).getCustomView();
        counterView = matchesCounter.findViewById(android.R.id.text2);

        mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.mastercard_tab_layout).setText(R.string.mastercard_tab_fans));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.mastercard_tab_layout).setText(R.string.mastercard_tab_players));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.mastercard_tab_layout).setText(R.string.mastercard_tab_season));

        // The listener is attached only after all tabs exist. The tab matching the shown child
        // fragment is then selected, so the strip agrees with the content after the view is
        // rebuilt.
        mTabLayout.addOnTabSelectedListener(tabListener);
        mTabLayout.getTabAt(getCurrentTabIndex()).select();
    }

    public void setPresenter(@NonNull final LeaguePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((LeaguePresenter) presenter);
    }
}
