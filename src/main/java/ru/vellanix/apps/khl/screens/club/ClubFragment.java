/*
 * Shows one club: a toolbar with the team's name, conference, division and logo, and a selector
 * that puts one of four tab fragments into the club_tabs container. It starts from the CompactTeam
 * that Builder stores in the arguments, so the toolbar can be filled at once. In onCreate it
 * requests the full Team by id, and when that arrives the toolbar and the current tab are updated.
 * The instance is retained, so the loaded team, the running subscription and the selected tab
 * survive view re-creation. A load error that arrives while no view is bound is held in
 * pendingError until onViewCreated.
 */
package ru.vellanix.apps.khl.screens.club;

import rx.android.SchedulerTransformers;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.analytics.AppStartCounter;
import app.nav.ToolbarFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.screens.club.calendar.ClubCalendarFragment;
import ru.vellanix.apps.khl.screens.club.info.ClubInfo;
import ru.vellanix.apps.khl.screens.club.players.ClubPlayers;
import ru.vellanix.apps.khl.screens.club.stats.ClubStats;
import ru.vellanix.apps.khl.widgets.SelectorLinearLayout;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;


import app.di.AppComponent;



import rx.Subscription;
import rx.Observable;

public final class ClubFragment extends ToolbarFragment {

    private Unbinder unbinder;

    @BindView(R.id.error_messenger)
    ErrorMessenger mErrorMessenger;

    @BindView(R.id.conference_selector)
    SelectorLinearLayout mSelector;
    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;
    @BindView(R.id.toolbar_logo)
    protected SimpleDraweeView mToolbarLogoImageView;

    private KhlApi api;

    /**
     * Selector index, 0 to 3 as mapped in selectTab; kept so onCreateView can restore the
     * selection on a new view.
     */
    private int selectedTab = 0;

    private CompactTeam compactTeam;
    /**
     * Full team once loaded; null until then, in which case updateToolbar falls back to
     * compactTeam.
     */
    private Team team;
    /**
     * Tab currently placed in the club_tabs container; null before the first showTab and after
     * detachTabFragment.
     */
    private ClubTabFragment tabFragment;

    private Subscription loadSubscription;
    /**
     * Holds the latest load error seen while mErrorMessenger was unbound; a newer error overwrites
     * an older one.
     */
    private Throwable pendingError;

    {
        // A retained instance keeps these fields across configuration changes, so onCreate and the
        // team request run once per screen rather than once per rotation.
        setRetainInstance(true);
    }

    /**
     * Maps the holder returned by fetchByCode to its Team; the Observable is raw, which is why
     * subscribers cast.
     */
    private Observable loadTeam(int id) {
        return api.fetchByCode(id)
            .map(holder -> holder.getTeam());
    }

    private void showInfoTab() {
        // The first start shows the info tab; later starts re-attach whatever tab onStop detached,
        // so a tab the user chose is kept.
        if (tabFragment == null) {
            tabFragment = new ClubInfo();
            showTab(tabFragment);
        } else {
            getFragmentManager().beginTransaction()
                .attach(tabFragment)
                .commitAllowingStateLoss();
        }
    }

    /**
     * Can be called repeatedly: the reference is cleared after unsubscribing.
     */
    private void cancelLoad() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    private void initToolbar() {
        updateToolbar();
    }

    private void removeTabFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        // No transaction is started once the fragment manager has saved its state.
        if (!fragmentManager.isStateSaved()) {
            fragmentManager
                .beginTransaction()
                .detach(tabFragment)
                .commitAllowingStateLoss();
        }
    }

    private void updateToolbar() {
        final String title;
        final String conference;
        final String division;
        final String image;

        // The loaded team takes priority over the compact copy; with neither, the title is empty
        // and the subtitle and logo get null.
        if (team != null) {
            title = team.getName();
            image = team.getImage();
            conference = team.getConference();
            division = team.getDivision();
        } else if (compactTeam != null) {
            title = compactTeam.name;
            image = compactTeam.image;
            conference = compactTeam.conference;
            division = compactTeam.division;
        } else {
            title = "";
            image = null;
            conference = null;
            division = null;
        }

        // Both parts are required: conference "A" and division "B" give "A • B", and a null in
        // either leaves no subtitle.
        final String subtitle = conference != null && division != null
                ? conference + " \u2022 " + division
                : null;

        mToolbarLayout.getToolbar().setTitle(title);
        mToolbarLayout.getToolbar().setSubtitle(subtitle);
        mToolbarLogoImageView.setImageURI(image == null ? null : Uri.parse(image));
    }

    private void readArguments(Bundle arguments) {
        // Expects the bundle built by Builder.create; without that key compactTeam stays null and
        // fetchTeam does nothing.
        compactTeam = (CompactTeam) arguments.getSerializable(ARG_COMPACT_TEAM);
    }

    private void fetchTeam() {
        // Also passed as the retry action in showError, so it can run again after a failure; the
        // new subscription replaces the stored one.
        if (compactTeam != null) {
            loadSubscription = loadTeam(compactTeam.teamId)
                .compose(SchedulerTransformers.ioToMainTransformer())
                .subscribe(loaded -> onTeamLoaded((Team) loaded), t -> showError((Throwable) t));
        }
    }

    /**
     * mErrorMessenger is non-null only while the view is bound; otherwise the error waits for
     * deliverPendingError.
     */
    private void showError(Throwable t) {
        if (mErrorMessenger != null) {
            mErrorMessenger.showError(t, this::fetchTeam);
        } else {
            pendingError = t;
        }
    }

    private void selectTab(int value) {
        selectedTab = value;
        ClubTabFragment fragment;

        // Cases follow the selector's indexes: 0 info, 1 players, 2 calendar, 3 stats; any other
        // index throws AssertionError.
        switch (value) {
            case 0:
                fragment = new ClubInfo();
                break;
            case 1:
                fragment = new ClubPlayers();
                break;
            case 2:
                fragment = new ClubCalendarFragment();
                break;
            case 3:
                fragment = new ClubStats();
                break;
            default:
                throw new AssertionError();
        }

        // If the team has not loaded yet, the tab gets nothing here; onTeamLoaded hands it the
        // team later through tabFragment.
        if (team != null) {
            fragment.setTeam(team);
        }
        showTab(fragment);
    }

    private void onTeamLoaded(Team team) {
        // Drops the finished subscription so cancelLoad in onDestroy has nothing left to stop.
        cancelLoad();
        this.team = team;
        // The load can finish while no view is bound; onCreateView then picks up the team through
        // initToolbar.
        if (mToolbarLayout != null) {
            updateToolbar();
        }
        if (tabFragment != null) {
            tabFragment.setTeam(team);
        }
    }

    private void deliverPendingError() {
        Throwable t = pendingError;

        // Cleared before showError so the error is shown once; with the view bound, showError
        // displays it instead of storing it again.
        if (t != null) {
            pendingError = null;
            showError(t);
        }
    }

    /**
     * Unlike removeTabFragment, this removes the tab outright, and the reference is cleared even
     * when the transaction is skipped, so the next showInfoTab creates a new info tab.
     */
    private void detachTabFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (!fragmentManager.isStateSaved()) {
            if (tabFragment != null) {
                fragmentManager
                        .beginTransaction()
                        .remove(tabFragment)
                        .commitAllowingStateLoss();
            }
        }
        tabFragment = null;
    }

    private void showTab(final ClubTabFragment fragment) {
        getFragmentManager()
            .beginTransaction()
            .replace(R.id.club_tabs, fragment)
            .commitAllowingStateLoss();
        tabFragment = fragment;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = AppComponent.getInstance(getContext())
                .getApiClient();
        readArguments(getArguments());
        // The request starts before any view exists, which is why onTeamLoaded and showError check
        // the bound views for null.
        fetchTeam();

        // Counted only on a fresh creation, not when restoring from saved state.
        if (savedInstanceState == null) {
            AppStartCounter.getInstance(getContext())
                    .incrementTeamOpenings();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.club_fragment, container, false);

        unbinder = ButterKnife.bind(this, contentView);
        initToolbar();

        // The selection is restored before the listener is set, so restoring it does not call
        // selectTab and replace the current tab.
        mSelector.select(selectedTab);
        mSelector.setSelectionChangeListener(this::selectTab);

        return contentView;
    }

    @Override
    public void onDestroy() {
        detachTabFragment();
        cancelLoad();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields, and the null checks in showError and onTeamLoaded rely
        // on that.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        // Pairs with onStop: the tab is attached on every start and detached on every stop.
        showInfoTab();
        super.onStart();
    }

    @Override
    public void onStop() {
        removeTabFragment();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is bound by now, so a stored error can be shown.
        deliverPendingError();
    }

    private static final String ARG_COMPACT_TEAM = "compactTeam";
    /**
     * Serializable snapshot of the team passed through the arguments: enough to fill the toolbar
     * and to request the full team by id.
     */
    private static final class CompactTeam implements Serializable {
        final int teamId;
        final String name;
        final String conference;
        final String division;
        final String image;

        public CompactTeam(int teamId, String name, String conference, String division, String image) {
            this.teamId = teamId;
            this.name = name;
            this.conference = conference;
            this.division = division;
            this.image = image;
        }
    }

    public static class Builder {

        private final CompactTeam compactTeam;

        public Builder(Team team) {
            compactTeam = new CompactTeam(team.getId(), team.getName(), team.getConference(),
                    team.getDivision(), team.getImage());
        }

        public ClubFragment create() {
            ClubFragment clubFragment = new ClubFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(ARG_COMPACT_TEAM, compactTeam);
            clubFragment.setArguments(bundle);
            return clubFragment;
        }

    }

}
