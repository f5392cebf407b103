/*
 * Hosts a tabbed screen that shows one child fragment at a time in R.id.fragment_placeholder.
 * Because the instance is retained, mCurrentTab and mCurrentTabFragment outlive view rebuilds.
 * onViewCreated binds the views, adds the tradition tab and reselects the stored tab, while
 * onStart attaches the child, onStop detaches it and onDestroy removes it. Tab selections go
 * through mOnTabSelectedListener to switchTab, and animateSelection scales each tab's text.
 */
package ru.vellanix.apps.khl.screens.mastercard;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.ViewCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.analytics.MastercardAnalyticsHelper;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.screens.ActionBarFragment;
import ru.vellanix.apps.khl.screens.mastercard.prizes.PrizesFragment;
import ru.vellanix.apps.khl.screens.mastercard.tradition.TraditionFragment;
import ru.vellanix.apps.khl.screens.mastercard.winners.WinnersFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;

public class MastercardFragment extends ActionBarFragment {

    private static final int DURATION = 200;
    /**
     * Scale that animateSelection gives the text of a tab that is not selected; a selected tab's
     * text goes back to 1.
     */
    private static final float SELECTED_TAB_SCALE_FACTOR = 0.9f;

    private static final int TRADITION_TAB_INDEX = 0;
    private static final int PRIZES_TAB_INDEX = 1;
    private static final int WINNERS_TAB_INDEX = 2;

    /**
     * Position whose fragment is shown; onTabSelected ignores a selection of this same position.
     */
    private int mCurrentTab;

    @Bind(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;
    @Bind(R.id.tab_selector)
    protected TabLayout mTabLayout;

    private MastercardAnalyticsHelper mAnalyticsHelper;

    /**
     * Child fragment currently in the placeholder; null before the first attachTab and after
     * removeTab.
     */
    private Fragment mCurrentTabFragment;

    public MastercardFragment() {
        // Keeping the instance means onCreate runs once, so mCurrentTab keeps its value when only
        // the view is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnalyticsHelper = new MastercardAnalyticsHelper(KhlProvidersFactory.getInstance(getContext()).deviceIdProvider());
        EventBus.register(this);
        mCurrentTab = TRADITION_TAB_INDEX;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The custom view supplies the android.R.id.text1 view that animateSelection looks up and
        // scales.
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.mastercard_indicator_tab_view).setText(R.string.mastercard_tab_tradition));
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
        // Reselecting mCurrentTab after a view rebuild marks the stored tab; onTabSelected then
        // changes no fragment, because the position equals mCurrentTab.
        mTabLayout.getTabAt(mCurrentTab).select();
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            animateSelection(mTabLayout.getTabAt(i), false);
        }
    }

    @Override
    public void onStart() {
        // The child is attached only when the cached common data passes the latest-version check;
        // otherwise no content fragment is attached.
        if (Utils.isLatestAppVersion(CommonDataStorage.getCachedCommonData())) {
            attachTab();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Detaching drops the child's view but keeps the fragment object, so the next onStart
        // reattaches the same instance.
        detachTab();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The listener is a field of this retained fragment, so it is removed from the old tab bar
        // before the views are unbound.
        mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        removeTab();
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    public void onUserLoaded(@NonNull McUser user) {
    }

    /**
     * On the first start no child exists, so tradition content is created and placed through
     * switchTab; later starts reattach whatever fragment onStop detached.
     */
    private void attachTab() {
        if (mCurrentTabFragment == null) {
            mCurrentTabFragment = new TraditionFragment();
            switchTab(mCurrentTabFragment);
        } else {
            getFragmentManager().beginTransaction().attach(mCurrentTabFragment).commitAllowingStateLoss();
        }
    }

    private void detachTab() {
        FragmentManager fm = getFragmentManager();
        if (!fm.isDestroyed() && mCurrentTabFragment != null) {
            fm.beginTransaction().detach(mCurrentTabFragment).commitAllowingStateLoss();
        }
    }

    private void removeTab() {
        FragmentManager fm = getFragmentManager();
        if (!fm.isDestroyed() && mCurrentTabFragment != null) {
            fm.beginTransaction().remove(mCurrentTabFragment).commitAllowingStateLoss();
        }
        // Cleared even when no transaction ran, so the next attachTab builds a new
        // TraditionFragment.
        mCurrentTabFragment = null;
    }

    private void switchTab(Fragment fragment) {
        fragment.setTargetFragment(this, 0);
        if (fragment instanceof TraditionFragment) {
            mAnalyticsHelper.reportTraditionShown();
        }
        // replace removes whatever sits in the placeholder; commitAllowingStateLoss lets the
        // switch go through after state has been saved, where commit would throw.
        getFragmentManager().beginTransaction().replace(R.id.fragment_placeholder, fragment).commitAllowingStateLoss();
        mCurrentTabFragment = fragment;
    }

    public void openWinnersScreen() {
        if (mTabLayout != null) {
            // getTabAt returns null when the tab is absent, so selection is skipped then.
            TabLayout.Tab tab = mTabLayout.getTabAt(WINNERS_TAB_INDEX);
            if (tab != null) {
                tab.select();
            }
        }
    }

    private final TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Runs for every selection, including one at mCurrentTab, so the scale always follows
            // the selected state.
            animateSelection(tab, true);
            Fragment fragment = null;
            final int pos = tab.getPosition();
            // For example, selecting position 2 while mCurrentTab is 0 builds a WinnersFragment,
            // switches to it and sets mCurrentTab to 2; a position outside the three cases leaves
            // fragment null and changes nothing.
            if (pos != mCurrentTab) {
                switch (pos) {
                    case TRADITION_TAB_INDEX:
                        fragment = new TraditionFragment();
                        break;
                    case PRIZES_TAB_INDEX:
                        fragment = new PrizesFragment();
                        break;
                    case WINNERS_TAB_INDEX:
                        fragment = new WinnersFragment();
                        break;
                }
                if (fragment != null) {
                    switchTab(fragment);
                    mCurrentTab = pos;
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            animateSelection(tab, true);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Finds the tab's text view and caches it as the custom view's tag, so later calls skip
     * findViewById. It then scales the text to 1 if selected or to SELECTED_TAB_SCALE_FACTOR if
     * not, either animated over DURATION or set at once. Null tabs, and tabs lacking a custom view
     * or android.R.id.text1, are ignored.
     */
    private static void animateSelection(TabLayout.Tab tab, boolean animated) {
        View view = null;
        if (tab != null && tab.getCustomView() != null) {
            Object tag = tab.getCustomView().getTag();
            if (tag instanceof View) {
                view = (View) tag;
            } else {
                view = tab.getCustomView().findViewById(android.R.id.text1);
                if (view != null) {
                    tab.getCustomView().setTag(view);
                }
            }
        }
        if (view != null) {
            ViewCompat.animate(view).cancel();
            if (!view.isSelected()) {
                if (animated) {
                    ViewCompat.animate(view).scaleX(SELECTED_TAB_SCALE_FACTOR).scaleY(SELECTED_TAB_SCALE_FACTOR).setDuration(DURATION).start();
                } else {
                    view.setScaleX(SELECTED_TAB_SCALE_FACTOR);
                    view.setScaleY(SELECTED_TAB_SCALE_FACTOR);
                }
            } else {
                if (animated) {
                    ViewCompat.animate(view).scaleX(1f).scaleY(1f).setDuration(DURATION).start();
                } else {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }
            }
        }
    }

}
