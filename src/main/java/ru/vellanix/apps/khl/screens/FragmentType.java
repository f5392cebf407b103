/*
 * Maps every screen of the app to the Fragment class that shows it, an optional parameter class
 * decoded from a Bundle, and the root screen whose section it belongs to. Each constant overrides
 * getFragmentClass and getRoot. Constants whose screens take data also override getParameters,
 * which passes their own class to Parameters.fromBundle, and some mark those parameters as
 * required. findType goes the other way, from a live Fragment back to its constant, by testing
 * isInstance across values() in declaration order. Constants are parcelled by ordinal, so the
 * order of declarations is part of the parcel format.
 */
package ru.vellanix.apps.khl.screens;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import ru.vellanix.apps.khl.screens.about.AppAboutKhlFragment;
import ru.vellanix.apps.khl.screens.aboutteam.AboutTeamFragment;
import ru.vellanix.apps.khl.screens.aboutteam.AboutTeamParameters;
import ru.vellanix.apps.khl.screens.accountbinding.khl.KhlAccountBindingFragment;
import ru.vellanix.apps.khl.screens.accountbinding.khl.AccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.success.SuccessAccountBindingFragment;
import ru.vellanix.apps.khl.screens.accountbinding.success.SuccessAccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.yandex.YandexAccountBindingFragment;
import ru.vellanix.apps.khl.screens.accountbinding.yandex.YandexBindingScreen;
import ru.vellanix.apps.khl.screens.auth.AppAuthorizationFragment;
import auth.login.LoginOptions;
import ru.vellanix.apps.khl.screens.calendar2.CalendarFragment;
import ru.vellanix.apps.khl.screens.calendar2.FlaggedItem;
import ru.vellanix.apps.khl.screens.clubs.ClubsFragment;
import ru.vellanix.apps.khl.screens.customizationselector.CustomizationSelectorFragment;
import ru.vellanix.apps.khl.screens.daterangeselector.DateRangeSelectorFragment;
import ru.vellanix.apps.khl.screens.daterangeselector.DateRangeSelectorParameters;
import ru.vellanix.apps.khl.screens.favteamsselector.FavouriteTeamsSelectorFragment;
import ru.vellanix.apps.khl.screens.feed.FeedFragment;
import ru.vellanix.apps.khl.screens.feed.CompactIntSet;
import ru.vellanix.apps.khl.screens.filters.Filters;
import ru.vellanix.apps.khl.screens.filters.FilterArguments;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.vellanix.apps.khl.screens.game.GameParameters;
import ru.vellanix.apps.khl.screens.gamer.GamerFragment;
import ru.vellanix.apps.khl.screens.gamer.PlayerParameters;
import ru.vellanix.apps.khl.screens.mastercard.tradition.TraditionFragment;
import ru.vellanix.apps.khl.screens.mastercard.league.MastercardLeagueFragment;
import ru.vellanix.apps.khl.screens.mastercard.league.MastercardLeagueParameters;
import ru.vellanix.apps.khl.screens.mastercard.voting.MastercardVotingFragment;
import ru.vellanix.apps.khl.screens.mastercard.voting.VotingParameters;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.screens.notifications.NotificationsFragment;
import ru.vellanix.apps.khl.screens.notifications.NotificationsParameters;
import ru.vellanix.apps.khl.screens.onenews.OneNews;
import ru.vellanix.apps.khl.screens.onenews.OneNewsParameters;
import ru.vellanix.apps.khl.screens.photogallery.PhotoGallery;
import app.photogallery.PhotogalleryParameters;
import ru.vellanix.apps.khl.screens.playerselector.PlayerSelectorFragment;
import ru.vellanix.apps.khl.screens.playerselector.SelectedPlayersState;
import ru.vellanix.apps.khl.screens.playlist.PlaylistFragment;
import ru.vellanix.apps.khl.screens.playlist.PlaylistParameters;
import ru.vellanix.apps.khl.screens.playlist.VideoFilter;
import ru.vellanix.apps.khl.screens.policies.PoliciesFragment;
import ru.vellanix.apps.khl.screens.policies.dataprocessingpolicy.DataProcessingPolicyFragment;
import ru.vellanix.apps.khl.screens.policies.termsofuse.TermsOfUseFragment;
import ru.vellanix.apps.khl.screens.policies.useragreement.UserAgreementFragment;
import ru.vellanix.apps.khl.screens.profile.ProfileFragment;
import ru.vellanix.apps.khl.screens.scoresettings.ScoreSettingsFragment;
import ru.vellanix.apps.khl.screens.search.PlayersSearchFragment;
import ru.vellanix.apps.khl.screens.search.teamselector.PlayersTeamSelectorFragment;
import ru.vellanix.apps.khl.screens.settings.AppSettingsFragment;
import ru.vellanix.apps.khl.screens.statistics.StatisticsFragment;
import ru.vellanix.apps.khl.screens.statistics.teamselector.StatisticsTeamSelectorFragment;
import ru.vellanix.apps.khl.screens.subscription.subscriptions.SubscriptionsFragment;
import ru.vellanix.apps.khl.screens.subscription.subscriptionselector.SubscriptionSelectorFragment;
import subscription.SubscriptionSelectorParameters;
import ru.vellanix.apps.khl.screens.subscription.teamselector.SubscriptionTeamSelectorFragment;
import ru.vellanix.apps.khl.screens.subscription.teamselector.SubscriptionTeamSelectorParameters;
import ru.vellanix.apps.khl.screens.table.TableFragment;
import ru.vellanix.apps.khl.screens.tickets.TicketsFragment;
import ru.vellanix.apps.khl.screens.tickets.TicketsParameters;
import ru.vellanix.apps.khl.screens.tournament.AppTournamentFragment;
import ru.vellanix.apps.khl.screens.video.VideoFragment;
import ru.vellanix.apps.khl.screens.videosearch.VideoSearchFragment;
import ru.vellanix.apps.khl.screens.videosearch.teamselector.VideoSearchTeamSelectorFragment;
import ru.vellanix.apps.khl.screens.videosearch.teamselector.VideoSearchTeamSelectorParameters;
import ru.vellanix.apps.khl.screens.videosearch.titlefilter.TitleFilterFragment;
import ru.vellanix.apps.khl.screens.videosearch.titlefilter.TitleFilterParameters;
import ru.vellanix.apps.khl.screens.videosearch.typeselector.VideoTypeSelectorFragment;
import ru.vellanix.apps.khl.screens.videosearch.typeselector.VideoTypeSelectorParameters;
import ru.vellanix.apps.khl.screens.yandex.plusavailable.YandexPlusAvailableFragment;
import ru.vellanix.apps.khl.screens.yandex.promocode.YandexPromocodeFragment;
import ru.vellanix.apps.khl.screens.yandex.promocode.YandexPromocodeArguments;

/**
 * The base methods below return no parameters and not-required, so a constant overrides
 * getParameters or isRequiredParameters only when its screen carries data. Parcelable lets a
 * constant travel inside a Bundle as one int. Serializable is already true of every Java enum,
 * which serializes by name, so reordering constants affects the parcel form but not the serialized
 * form.
 */
public enum FragmentType implements Parcelable, Serializable {

    /**
     * Self-rooted screen that may open with FlaggedItem state but does not require it; GAME names
     * it as its root.
     */
    CALENDAR {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return CalendarFragment.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            // The second argument is the only thing that differs between the getParameters
            // overrides: it names the class that Parameters.fromBundle is asked to produce for
            // this screen.
            return Parameters.fromBundle(savedInstanceState, FlaggedItem.class);
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

    },
    /**
     * A game screen belongs to the CALENDAR section, so isRoot() is false for it. Unlike CALENDAR,
     * it declares its GameParameters required.
     */
    GAME {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return AppGameFragment.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, GameParameters.class);
        }

        @Override
        public FragmentType getRoot() {
            return CALENDAR;
        }

        // Overrides the false default from the enum body; every constant that returns true here
        // also overrides getParameters.
        @Override
        public boolean isRequiredParameters() {
            return true;
        }

    },
    /**
     * Self-rooted; PHOTOGALLERY, NEWS and AUTHORIZATION return it from getRoot. Its optional state
     * is read as CompactIntSet.
     */
    FEED {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return FeedFragment.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, CompactIntSet.class);
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

    },
    /**
     * Self-rooted with no parameter class, so getParameters falls back to the base method and
     * returns null. PLAYLIST, VIDEO_SEARCH, VIDEO_SEARCH_RESULTS, VIDEO_TYPE_SELECTOR and
     * VIDEO_SEARCH_TEAM_SELECTOR all name it as their root.
     */
    VIDEO {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return VideoFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

    },
    /**
     * Like VIDEO, its own root and without parameters.
     */
    TABLE {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return TableFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

    },
    /**
     * Self-rooted, no parameters.
     */
    CLUBS {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return ClubsFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

    },
    /**
     * Root for PLAYER and PLAYERS_TEAM_SELECTOR; takes no parameters itself.
     */
    PLAYERS {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return PlayersSearchFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

    },
    /**
     * Root for STATISTICS_TEAM_SELECTOR; takes no parameters itself.
     */
    STATISTICS {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return StatisticsFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

    },
    /**
     * Self-rooted and named as root by MASTERCARD_VOTING. Its MastercardLeagueParameters are
     * optional because isRequiredParameters keeps the false default.
     */
    PRICELESS_LEAGUE {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            // The league screen; its first tab is TraditionFragment.
            return MastercardLeagueFragment.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, MastercardLeagueParameters.class);
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

    },
    /**
     * Self-rooted, no parameters.
     */
    ABOUT {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return AppAboutKhlFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

    },
    /**
     * The root with the most children. CUSTOMIZATION_SELECTOR, SCORE_SETTINGS, PROFILE,
     * SUBSCRIPTIONS, FAVOURITE_TEAMS_SELECTOR, POLICIES, NOTIFICATIONS, the three policy documents
     * and the three account-binding screens all return it from getRoot.
     */
    SETTINGS {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return AppSettingsFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

    },
    /**
     * Self-rooted, no parameters.
     */
    TOURNAMENT {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return AppTournamentFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

    },
    /**
     * Child of FEED that requires PhotogalleryParameters. The order of methods inside a constant
     * body does not matter; here getRoot comes before getParameters.
     */
    PHOTOGALLERY {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return PhotoGallery.class;
        }

        @Override
        public FragmentType getRoot() {
            return FEED;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, PhotogalleryParameters.class);
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }

    },
    /**
     * Same shape as PHOTOGALLERY: under FEED, with OneNewsParameters required.
     */
    NEWS {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return OneNews.class;
        }

        @Override
        public FragmentType getRoot() {
            return FEED;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, OneNewsParameters.class);
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }

    },
    /**
     * Under FEED, with LoginOptions that are optional. isRequiredParameters is not overridden, so
     * it stays false even though getParameters asks for a typed result.
     */
    AUTHORIZATION {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return AppAuthorizationFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return FEED;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, LoginOptions.class);
        }

    },
    /**
     * Child of SETTINGS with no parameters.
     */
    CUSTOMIZATION_SELECTOR {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return CustomizationSelectorFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return SETTINGS;
        }

    },
    /**
     * Child of SETTINGS with no parameters.
     */
    SCORE_SETTINGS {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return ScoreSettingsFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return SETTINGS;
        }

    },
    /**
     * Under VIDEO; requires VideoTypeSelectorParameters.
     */
    VIDEO_TYPE_SELECTOR {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return VideoTypeSelectorFragment.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, VideoTypeSelectorParameters.class);
        }

        @Override
        public FragmentType getRoot() {
            return VIDEO;
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }

    },
    /**
     * Child of PLAYERS with no parameters.
     */
    PLAYERS_TEAM_SELECTOR {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return PlayersTeamSelectorFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return PLAYERS;
        }

    },
    /**
     * Child of STATISTICS with no parameters.
     */
    STATISTICS_TEAM_SELECTOR {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return StatisticsTeamSelectorFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return STATISTICS;
        }

    },
    /**
     * Detail screen under PLAYERS. findType matches by class, so a GamerFragment instance maps
     * back to this constant even though the names differ.
     */
    PLAYER {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return GamerFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return PLAYERS;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, PlayerParameters.class);
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }

    },
    /**
     * Self-rooted yet requiring AboutTeamParameters. TICKETS, PLAYER_SELECTOR and YANDEX_PROMOCODE
     * pair these the same way, so isRoot() says nothing about whether parameters are needed.
     */
    ABOUT_TEAM {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return AboutTeamFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, AboutTeamParameters.class);
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }

    },
    /**
     * Self-rooted with required TicketsParameters.
     */
    TICKETS {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return TicketsFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, TicketsParameters.class);
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }

    },
    /**
     * Child of SETTINGS with no parameters.
     */
    PROFILE {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return ProfileFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return SETTINGS;
        }

    },
    /**
     * Not a root: getRoot returns SETTINGS. Yet SUBSCRIPTION_SELECTOR and
     * SUBSCRIPTION_TEAM_SELECTOR name SUBSCRIPTIONS as their root, so one getRoot step from them
     * does not reach a constant whose isRoot() is true. Reaching the top takes two steps, e.g.
     * SUBSCRIPTION_SELECTOR to SUBSCRIPTIONS to SETTINGS.
     */
    SUBSCRIPTIONS {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return SubscriptionsFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return SETTINGS;
        }

    },
    /**
     * Requires SubscriptionSelectorParameters, which come from a package outside this screens
     * tree.
     */
    SUBSCRIPTION_SELECTOR {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return SubscriptionSelectorFragment.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, SubscriptionSelectorParameters.class);
        }

        @Override
        public FragmentType getRoot() {
            return SUBSCRIPTIONS;
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }

    },
    /**
     * Second child of SUBSCRIPTIONS, with required SubscriptionTeamSelectorParameters.
     */
    SUBSCRIPTION_TEAM_SELECTOR {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return SubscriptionTeamSelectorFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return SUBSCRIPTIONS;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, SubscriptionTeamSelectorParameters.class);
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }

    },
    /**
     * Child of PRICELESS_LEAGUE with required VotingParameters.
     */
    MASTERCARD_VOTING {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return MastercardVotingFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return PRICELESS_LEAGUE;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, VotingParameters.class);
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }

    },
    /**
     * Child of SETTINGS with no parameters.
     */
    FAVOURITE_TEAMS_SELECTOR {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return FavouriteTeamsSelectorFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return SETTINGS;
        }

    },
    /**
     * Self-rooted with optional FilterArguments.
     */
    FILTERS {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return Filters.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, FilterArguments.class);
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

    },
    /**
     * Child of SETTINGS. The three policy document screens below are also direct children of
     * SETTINGS rather than of POLICIES.
     */
    POLICIES {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return PoliciesFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return SETTINGS;
        }

    },
    /**
     * Child of SETTINGS whose NotificationsParameters are required.
     */
    NOTIFICATIONS {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return NotificationsFragment.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, NotificationsParameters.class);
        }

        @Override
        public FragmentType getRoot() {
            return SETTINGS;
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }

    },
    /**
     * Child of SETTINGS with no parameters.
     */
    USER_AGREEMENT {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return UserAgreementFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return SETTINGS;
        }

    },
    /**
     * Child of SETTINGS with no parameters.
     */
    DATA_PROCESSING_POLICY {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return DataProcessingPolicyFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return SETTINGS;
        }

    },
    /**
     * Child of SETTINGS with no parameters.
     */
    TERMS_OF_USE {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return TermsOfUseFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return SETTINGS;
        }

    },
    /**
     * Shares PlaylistFragment with VIDEO_SEARCH_RESULTS. findType returns the first match in
     * declaration order, so any PlaylistFragment maps back to PLAYLIST, even one opened as
     * VIDEO_SEARCH_RESULTS. Declaring VIDEO_SEARCH_RESULTS above this constant would reverse that.
     */
    PLAYLIST {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return PlaylistFragment.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, PlaylistParameters.class);
        }

        @Override
        public FragmentType getRoot() {
            return VIDEO;
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }
    },
    /**
     * Under VIDEO with no parameters.
     */
    VIDEO_SEARCH {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return VideoSearchFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return VIDEO;
        }
    },
    /**
     * Same fragment class as PLAYLIST, but it decodes its state as VideoFilter instead of
     * PlaylistParameters. The parameter class is therefore tied to the constant, not to the
     * fragment class.
     */
    VIDEO_SEARCH_RESULTS {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return PlaylistFragment.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, VideoFilter.class);
        }

        @Override
        public FragmentType getRoot() {
            return VIDEO;
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }
    },
    /**
     * Self-rooted with optional DateRangeSelectorParameters.
     */
    DATE_RANGE_SELECTOR {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return DateRangeSelectorFragment.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, DateRangeSelectorParameters.class);
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }
    },
    /**
     * Self-rooted with optional TitleFilterParameters, while the other video search screens name
     * VIDEO as root.
     */
    TITLE_FILTER {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return TitleFilterFragment.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, TitleFilterParameters.class);
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }
    },
    /**
     * Under VIDEO; requires VideoSearchTeamSelectorParameters.
     */
    VIDEO_SEARCH_TEAM_SELECTOR {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return VideoSearchTeamSelectorFragment.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, VideoSearchTeamSelectorParameters.class);
        }

        @Override
        public FragmentType getRoot() {
            return VIDEO;
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }
    },
    /**
     * Self-rooted and required; SelectedPlayersState is passed to fromBundle just as the
     * Parameters classes are elsewhere.
     */
    PLAYER_SELECTOR {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return PlayerSelectorFragment.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, SelectedPlayersState.class);
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }
    },
    /**
     * The three binding screens all sit under SETTINGS, each with optional parameters of its own
     * class.
     */
    YANDEX_ACCOUNT_BINDING {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return YandexAccountBindingFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return SETTINGS;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, YandexBindingScreen.class);
        }
    },
    /**
     * Child of SETTINGS with optional AccountBindingArgs.
     */
    KHL_ACCOUNT_BINDING {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return KhlAccountBindingFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return SETTINGS;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, AccountBindingArgs.class);
        }
    },
    /**
     * Child of SETTINGS with optional SuccessAccountBindingArgs.
     */
    SUCCESS_ACCOUNT_BINDING {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return SuccessAccountBindingFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return SETTINGS;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, SuccessAccountBindingArgs.class);
        }
    },
    /**
     * Self-rooted with required YandexPromocodeArguments.
     */
    YANDEX_PROMOCODE {

        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return YandexPromocodeFragment.class;
        }

        @Override
        public Parameters getParameters(Bundle savedInstanceState) {
            return Parameters.fromBundle(savedInstanceState, YandexPromocodeArguments.class);
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

        @Override
        public boolean isRequiredParameters() {
            return true;
        }
    },
    /**
     * Returns false from isRequiredParameters explicitly, which matches the base default. It has
     * no getParameters override, so its parameters are always null.
     */
    YANDEX_PLUS_AVAILABLE {
        @Override
        public Class<? extends Fragment> getFragmentClass() {
            return YandexPlusAvailableFragment.class;
        }

        @Override
        public FragmentType getRoot() {
            return this;
        }

        @Override
        public boolean isRequiredParameters() {
            return false;
        }
    };

    /**
     * Returns 0 as the Parcelable contract asks when no file descriptors are written. It is final
     * so no constant body can change it.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Each constant must return a Fragment class. findType calls isInstance on the result, so a
     * null here would throw there.
     */
    public abstract Class<? extends Fragment> getFragmentClass();

    /**
     * Names the section a screen belongs to; self-rooted constants return this. The result is not
     * always a root itself (see SUBSCRIPTIONS).
     */
    public abstract FragmentType getRoot();

    /**
     * Identity comparison is exact for enum constants. For example, CALENDAR.getRoot() is
     * CALENDAR, so this is true; GAME.getRoot() is CALENDAR, so false; SUBSCRIPTIONS gives false
     * because its root is SETTINGS.
     */
    public final boolean isRoot() {
        return getRoot() == this;
    }

    /**
     * Base case for screens that carry no data: returns null without reading the Bundle, so
     * callers get null for constants such as VIDEO or SETTINGS.
     */
    public Parameters getParameters(Bundle savedInstanceState) {
        return null;
    }

    /**
     * Default for the base case. Only constants that override it and return true mark their
     * parameters as mandatory.
     */
    public boolean isRequiredParameters() {
        return false;
    }

    /**
     * Linear scan over values() in declaration order. Class.isInstance also matches subclasses and
     * is false for null, so a null fragment, or one whose class no constant lists, yields null.
     */
    public static FragmentType findType(Fragment fragment) {
        for (FragmentType type : FragmentType.values()) {
            // The first constant whose class the fragment is an instance of wins; with
            // PlaylistFragment listed twice, this is PLAYLIST.
            if (type.getFragmentClass().isInstance(fragment)) {
                return type;
            }
        }
        // Unknown fragments give null rather than an exception, so callers must handle it.
        return null;
    }

    /**
     * Writes only the ordinal and ignores flags. Round trip: GAME is declared second, so it is
     * written as 1 and CREATOR reads 1 back as values()[1], which is GAME.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    /**
     * Android looks up a Parcelable's creator by this exact static field name, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<FragmentType> CREATOR = new Creator<FragmentType>() {

        @Override
        public FragmentType createFromParcel(Parcel source) {
            // Indexes values() with the stored ordinal. An int outside 0 to values().length - 1
            // throws ArrayIndexOutOfBoundsException, and the mapping only holds while constants
            // keep their declaration order.
            return FragmentType.values()[source.readInt()];
        }

        @Override
        public FragmentType[] newArray(int size) {
            // Allocates the array used when a typed FragmentType array is unparcelled; its
            // elements start as null.
            return new FragmentType[size];
        }

    };

}
