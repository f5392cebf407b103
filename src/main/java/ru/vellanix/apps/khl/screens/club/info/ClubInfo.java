/*
 * Shows a club's details in a tab once two inputs are both present: the team passed in through
 * setTeam, and the current season fetched from the API. Those inputs can arrive in either order,
 * before or after the view exists. Each path ends in updateContentVisibility, which shows a
 * progress bar until both are set. It then fills the location, info and links pagers, news,
 * leaders and one stage table. The table is the team's newest playoff pair when the current
 * tournament has a playoff stage, otherwise its conference standings. Page changes relabel the
 * buttons, clicks go through the navigator, and the team is tracked in analytics once.
 */
package ru.vellanix.apps.khl.screens.club.info;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.analytics.ClubAnalytics;
import app.teamitems.TeamItemMapper;

import ru.vellanix.apps.khl.screens.club.ClubTabFragment;
import ru.vellanix.apps.khl.screens.club.ClubUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import app.di.AppComponent;
import app.di.AppComponent2;

import java.util.Collections;
import java.util.List;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Arena;
import ru.vellanix.apps.khl.model.Conference;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Geo;
import ru.vellanix.apps.khl.model.PlayoffPair;
import ru.vellanix.apps.khl.model.ResultTables;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.StageType;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.screens.club.info.pager.ClubInfoPagerAdapter;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.widgets.championship.ChampionshipTableView;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.vellanix.apps.khl.widgets.playoff.PlayoffTableView;
import ru.mirerix.khl.R;

import rx.Observable;
import rx.Subscription;

public class ClubInfo extends ClubTabFragment {

    @BindView(R.id.progress)
    View mProgressBar;
    @BindView(R.id.error_messenger)
    ErrorMessenger mErrorMessenger;

    @BindView(R.id.location)
    TextView mLocation;
    @BindView(R.id.left_btn)
    TextView mLeftButton;
    @BindView(R.id.right_btn)
    TextView mRightButton;
    @BindView(R.id.info_pager)
    ViewPager mInfoPager;
    @BindView(R.id.links_pager)
    ViewPager mLinksPager;

    @BindView(R.id.apps_links)
    View mAppsLinksBtn;
    @BindView(R.id.social_links)
    View mSocialLinksBtn;

    @BindView(R.id.links_title)
    TextView mLinksTitle;

    @BindView(R.id.content)
    View mContent;
    @BindView(R.id.news)
    NewsLayout mNews;
    @BindView(R.id.table_holder)
    ViewGroup mTableHolder;
    @BindView(R.id.table_title)
    TextView mTableTitle;

    private final ClubInfoPagerAdapter infoPagerAdapter = new ClubInfoPagerAdapter();

    private Unbinder unbinder;

    private Team team;
    /**
     * Set the first time trackClubInfo runs, so later setTeam or onCreate calls do not track the
     * same fragment again.
     */
    private boolean teamSent;
    private Tournament tournament;

    private KhlApi api;
    /**
     * Non-null while a season fetch is running; loadSeasons checks it so a second fetch is not
     * started in parallel.
     */
    private Subscription subscription;

    /**
     * Season whose name matches the current tournament's season, ignoring case; null until the
     * fetch delivers it.
     */
    private Season season;

    private TeamItemMapper formatter;
    private Navigator navigator;

    private LeadersHolder leadersHolder;

    private ClubAnalytics analytics;

    /**
     * setTeam can run before onCreate, when api is still null; then onCreate starts the load
     * instead. Without a bound view the visibility update does nothing, and the team waits in the
     * field.
     */
    @Override
    public void setTeam(Team team) {
        this.team = team;
        if (season == null && api != null) {
            loadSeasons();
        }
        updateContentVisibility();
        sendTeamToPresenter();
    }

    public ClubInfo() {
        super();
        // A retained instance keeps team, season and any running fetch across configuration
        // changes instead of building a new fragment.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppComponent2 appComponent = AppComponent.getInstance(getContext());

        analytics = new ClubAnalytics(appComponent.getDeviceIdProvider());

        formatter = new TeamItemMapper(getResources());
        tournament = AndroidUtils.getCurrentTournament(getContext());

        api = AppComponent.getInstance(getContext()).getApiClient();

        leadersHolder = new LeadersHolder();

        // Starts the fetch only when no season is held yet.
        if (season == null) {
            loadSeasons();
        }

        navigator = Routers.createNavigator(getActivity());

        // analytics exists only from this point, so a team set earlier is tracked here.
        sendTeamToPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.club_info, container, false);
        // Binding must come before updateContentVisibility, which uses a non-null mProgressBar as
        // the sign that views exist.
        unbinder = ButterKnife.bind(this, rootView);

        mInfoPager.setAdapter(infoPagerAdapter);

        // Binding the leader blocks redraws any leaders already sorted before the view was
        // recreated.
        leadersHolder.bindViews(rootView);

        mNews.setOnItemClickListener(this::openFeedItem);

        // Covers team and season having both arrived while no view was bound.
        updateContentVisibility();

        return rootView;
    }

    @Override
    public void onDestroy() {
        leadersHolder.release();

        // With api cleared, a later setTeam no longer starts a season fetch.
        api = null;
        navigator = null;

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The adapter is a field that outlives the view, so it is detached from the pager before
        // the view goes.
        mInfoPager.setAdapter(null);
        // Unbinding nulls every bound view field, which turns later updateContentVisibility calls
        // into no-ops.
        unbinder.unbind();
        unbinder = null;

        leadersHolder.unbindViews();

        super.onDestroyView();
    }

    private void cancelSubscription() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * fetchStatus results are flattened into single seasons, and takeFirst stops at the first one
     * matching the tournament. The result and any error are delivered on the main thread, to
     * setSeason or showError.
     */
    private void loadSeasons() {
        if (subscription == null) {
            subscription = api.fetchStatus()
                    .flatMap(Observable::from)
                    .takeFirst(this::isCurrentSeason)
                    .compose(rx.android.SchedulerTransformers.ioToMainTransformer())
                    .subscribe(this::setSeason, this::showError);
        }
    }

    private Boolean isCurrentSeason(Season s) {
        return s.getSeason().equalsIgnoreCase(tournament.getSeason());
    }

    /**
     * Clearing the subscription lets loadSeasons start again later, for example from the error
     * retry.
     */
    private void setSeason(Season season) {
        cancelSubscription();
        this.season = season;
        updateContentVisibility();
    }

    /**
     * Once team and season are both set, every call repopulates all views and reloads the leaders.
     */
    private void updateContentVisibility() {
        if (mProgressBar != null) {
            if (team == null || season == null) {
                mProgressBar.setVisibility(View.VISIBLE);
                mContent.setVisibility(View.INVISIBLE);
            } else {
                populateViews();
                leadersHolder.loadLeaders(team);

                mProgressBar.setVisibility(View.GONE);
                mContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The button updates read the pagers' current pages, so they run after the adapters are set.
     */
    private void populateViews() {
        mLocation.setText(team.getLocation());
        infoPagerAdapter.setItems(formatter.toItems(team));
        mLinksPager.setAdapter(new LinksAdapter(team, this::openUrl));

        updateInfoButtons();
        updateLinksButtons();

        mNews.setNews(team.getNewsFeedItems());
        updateStageTables();
    }

    private void updateStageTables() {
        // Keeps the holder's first child and removes everything from index 1 on. Repeated populate
        // calls therefore replace the table rather than stacking another one.
        int childCount = mTableHolder.getChildCount();
        if (childCount > 1) {
            mTableHolder.removeViews(1, childCount - 1);
        }

        ClubUtils.NamedPlayoffPair table = null;
        // Looks for a stage whose id equals the current tournament's id and whose type is PLAYOFF.
        // Only that stage is searched for the team's newest pair; with no such stage, or no pair,
        // the conference table is used.
        for (StageTable stage : this.season.getStages()) {
            if ((stage.getId() == tournament.getId()) && (stage.getType() == StageType.PLAYOFF)) {
                table = ClubUtils.findNewestPair(stage.getPlayoff(), team.getId());
                break;
            }
        }

        if (table != null) {
            showPlayoffTable(table);
        } else {
            ResultTables tables = season.getTables();
            Team[] teams = null;
            if (tables != null) {
                // Any conference key other than WEST takes the east table. Null tables leave teams
                // null, and the holder is then made invisible.
                teams = team.getConferenceKey() == Conference.WEST ? tables.getWest() : tables.getEast();
            }
            showConferenceTable(teams);
        }
    }

    private void showPlayoffTable(ClubUtils.NamedPlayoffPair table) {
        mTableHolder.setVisibility(View.VISIBLE);
        mTableTitle.setText(table.getName());
        mTableHolder.addView(createPlayoffTable(table.getPair()));
    }

    private void showConferenceTable(Team[] teams) {
        int visibility = View.VISIBLE;
        // These layout params apply only to the conference table; the playoff table is added with
        // default params.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (teams != null) {
            mTableHolder.addView(createConferenceTable(teams, team), lp);
            mTableTitle.setText(R.string.conference_table_title);
        } else {
            visibility = View.INVISIBLE;
        }
        mTableHolder.setVisibility(visibility);
    }

    private View createConferenceTable(Team[] teams, Team team) {
        // Keeps only the teams that share the given team's conference. toBlocking().single()
        // returns at once because the source is an in-memory array.
        List<Team> list = Observable.from(teams).filter(item -> ClubInfo.compareConference(team, item)).toList().toBlocking().single();
        final Team[] t = new Team[list.size()];
        list.toArray(t);

        ChampionshipTableView table = new ChampionshipTableView(getContext(), AndroidUtils.isSmallScreen(getContext()));
        table.setTeams(AndroidUtils.arrayOf(t), this.team.getId(), 3, false);
        return table;
    }

    private View createPlayoffTable(PlayoffPair playoff) {
        PlayoffTableView table = new PlayoffTableView(getContext());
        table.bind(playoff, index -> ClubInfo.getEventState(index));
        return table;
    }

    /**
     * Uses a null-safe comparison, so two teams that both lack a conference count as the same
     * conference.
     */
    private static Boolean compareConference(Team team, Team item) {
        return AndroidUtils.equalsNullSafe(item.getConference(), team.getConference());
    }

    private static Event.State getEventState(int index) {
        return null;
    }

    /**
     * On page 0 the left button opens the website and is hidden when there is none; the right
     * button moves to the address page. On other pages the left button returns to page 0 and the
     * right one opens the map.
     */
    private void updateInfoButtons() {
        int index = mInfoPager.getCurrentItem();
        int visibility;

        if (index == 0) {
            visibility = TextUtils.isEmpty(team.getWebsite()) ? View.GONE : View.VISIBLE;
            mLeftButton.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                mLeftButton.setText(R.string.club_open_site);
            }
            mRightButton.setText(R.string.address);
        } else {
            mLeftButton.setText(R.string.club_open_info);
            mLeftButton.setVisibility(View.VISIBLE);
            mRightButton.setText(R.string.club_open_map);
        }
    }

    private void updateLinksButtons() {
        int index = mLinksPager.getCurrentItem();
        // Page 0 holds the social links, so the button for switching to the apps page is shown,
        // and on page 1 the reverse.
        boolean socialLinksVisible =  index == 0;

        mSocialLinksBtn.setVisibility(socialLinksVisible ? View.GONE : View.VISIBLE);
        mAppsLinksBtn.setVisibility(socialLinksVisible ? View.VISIBLE : View.GONE);

        mLinksTitle.setText(socialLinksVisible ? R.string.club_social_networks : R.string.club_apps);
    }

    private void openFeedItem(int index) {
        // The index comes from the news layout and is used directly on getNewsFeedItems.
        navigator.showNews(team.getNewsFeedItems()[index]);
    }

    private void openUrl(String url) {
        navigator.openUrl(url);
    }

    private void showError(Throwable error) {
        cancelSubscription();
        if (mErrorMessenger != null) {
            mErrorMessenger.showError(error, this::loadSeasons);
        }
    }

    /**
     * Copies the fields to locals first. teamSent is only set once analytics exists, so a call
     * from setTeam before onCreate leaves it false and the call in onCreate tracks the team.
     */
    private void sendTeamToPresenter() {
        Team team = this.team;
        if (!teamSent && team != null) {
            ClubAnalytics analytics = this.analytics;
            if (analytics != null) {
                teamSent = true;
                analytics.trackClubInfo(team);
            }
        }
    }

    @OnClick(R.id.feed_btn)
    void onFeedBtnClick() {
        navigator.showFeed(Collections.singleton(team.getId()));
    }

    @OnClick(R.id.left_btn)
    void oLeftBtnClick() {
        int index = mInfoPager.getCurrentItem();
        if (index == 0) {
            String siteUrl = team.getWebsite();
            if (!TextUtils.isEmpty(siteUrl)) {
                navigator.openUrl(siteUrl);
            }
        } else {
            mInfoPager.setCurrentItem(0);
        }
    }

    @OnClick(R.id.right_btn)
    void oRightBtnClick() {
        // Page 0 moves to page 1. Any later page n opens arena n-1, so page 1 shows arenas[0] and
        // page 2 shows arenas[1].
        int index = mInfoPager.getCurrentItem();
        if (index == 0) {
            mInfoPager.setCurrentItem(1);
        } else {
            Arena[] arenas = team.getArenas();
            index--;
            openArenaOnMap(arenas[index], getContext());
        }
    }

    @OnClick(R.id.apps_links)
    void onAppsLinksBtnClick() {
        mLinksPager.setCurrentItem(1);
    }

    @OnClick(R.id.social_links)
    void onSocialLinksBtnClick() {
        mLinksPager.setCurrentItem(0);
    }

    @OnPageChange(R.id.info_pager)
    void onInfoPageSelected(int index) {
        updateInfoButtons();
    }

    @OnPageChange(R.id.links_pager)
    void onLinksPageSelected(int index) {
        updateLinksButtons();
    }

    /**
     * No map is opened when the arena or its coordinates are null.
     */
    private void openArenaOnMap(Arena arena, Context context) {
        if (arena != null) {
            Geo geo = arena.getGeo();
            if (geo != null) {
                navigator.showMap(geo.getLatitude(), geo.getLongitude());
            }
        }
    }
}
