/*
 * Defines every navigable screen as an enum constant, together with its fragment class, its
 * argument type, its parent screen and whether it goes on the back stack. Each constant overrides
 * getFragmentClass and getParentScreen. Constants that take typed input also override
 * wrapArguments, which turns a Bundle into Parameters through Parameters.fromBundle with one
 * target class. isRootScreen is derived from getParentScreen: a screen that names itself as parent
 * is a root. For Parcelable the enum writes only its ordinal, and CREATOR maps that number back
 * through values(), so the order of the constants is part of the parcelled format.
 */
package app.nav;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import ru.vellanix.apps.khl.screens.game.GameParameters;

import java.io.Serializable;

import ru.vellanix.apps.khl.screens.about.AppAboutKhlFragment;

import ru.vellanix.apps.khl.screens.statistics.teamselector.StatisticsTeamSelectorFragment;

import ru.vellanix.apps.khl.screens.policies.useragreement.UserAgreementFragment;

import ru.vellanix.apps.khl.screens.policies.dataprocessingpolicy.DataProcessingPolicyFragment;

import ru.vellanix.apps.khl.screens.policies.termsofuse.TermsOfUseFragment;

import ru.vellanix.apps.khl.screens.onenews.OneNewsParameters;

import auth.login.LoginOptions;

import ru.vellanix.apps.khl.screens.subscription.teamselector.SubscriptionTeamSelectorParameters;

import ru.vellanix.apps.khl.screens.tickets.TicketsFragment;

import ru.vellanix.apps.khl.screens.tickets.TicketsParameters;

import ru.vellanix.apps.khl.screens.videosearch.teamselector.VideoSearchTeamSelectorFragment;

import ru.vellanix.apps.khl.screens.videosearch.teamselector.VideoSearchTeamSelectorParameters;

import app.photogallery.PhotogalleryParameters;

import app.aboutteam.AboutTeamFragment;

import app.aboutteam.AboutTeamParameters;

import subscription.SubscriptionSelectorParameters;

import app.ixvatro.VideoTypeSelectorArgs;

import app.ixvatro.VideoTypeSelectorFragment;

import app.teamsearch.TeamSearchFragment;

import ru.vellanix.apps.khl.screens.accountbinding.khl.KhlAccountBindingFragment;
import ru.vellanix.apps.khl.screens.accountbinding.khl.AccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.success.SuccessAccountBindingFragment;
import ru.vellanix.apps.khl.screens.accountbinding.success.SuccessAccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.yandex.YandexAccountBindingFragment;
import ru.vellanix.apps.khl.screens.accountbinding.yandex.YandexBindingScreen;
import ru.vellanix.apps.khl.screens.auth.AppAuthorizationFragment;
import ru.vellanix.apps.khl.screens.calendar2.CalendarFragment;
import ru.vellanix.apps.khl.screens.calendar2.FlaggedItem;
import ru.vellanix.apps.khl.screens.clubs.ClubsFragment;
import ru.vellanix.apps.khl.screens.customizationselector.CustomizationSelectorFragment;
import ru.vellanix.apps.khl.screens.daterangeselector.DateRangeSelectorFragment;
import ru.vellanix.apps.khl.screens.daterangeselector.DateRangeSelectorParameters;
import ru.vellanix.apps.khl.screens.favteamsselector.FavouriteTeamsSelectorFragment;
import ru.vellanix.apps.khl.screens.feed.CompactIntSet;
import ru.vellanix.apps.khl.screens.feed.FeedFragment;
import ru.vellanix.apps.khl.screens.filters.Filters;
import ru.vellanix.apps.khl.screens.filters.FilterArguments;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.vellanix.apps.khl.screens.gamer.GamerFragment;
import ru.vellanix.apps.khl.screens.gamer.PlayerParameters;
import ru.vellanix.apps.khl.screens.mastercard.tradition.TraditionFragment;
import ru.vellanix.apps.khl.screens.mastercard.voting.MastercardVotingFragment;
import ru.vellanix.apps.khl.screens.mastercard.voting.VotingParameters;
import ru.vellanix.apps.khl.screens.notifications.NotificationsFragment;
import ru.vellanix.apps.khl.screens.notifications.NotificationsParameters;
import ru.vellanix.apps.khl.screens.onenews.OneNews;
import ru.vellanix.apps.khl.screens.photogallery.PhotoGallery;
import ru.vellanix.apps.khl.screens.playerselector.PlayerSelectorFragment;
import ru.vellanix.apps.khl.screens.playerselector.SelectedPlayersState;
import ru.vellanix.apps.khl.screens.playlist.PlaylistFragment;
import ru.vellanix.apps.khl.screens.playlist.PlaylistParameters;
import ru.vellanix.apps.khl.screens.playlist.VideoFilter;
import ru.vellanix.apps.khl.screens.policies.PoliciesFragment;
import ru.vellanix.apps.khl.screens.profile.ProfileFragment;
import ru.vellanix.apps.khl.screens.scoresettings.ScoreSettingsFragment;
import ru.vellanix.apps.khl.screens.search.PlayersSearchFragment;
import ru.vellanix.apps.khl.screens.settings.AppSettingsFragment;
import ru.vellanix.apps.khl.screens.statistics.StatisticsFragment;
import ru.vellanix.apps.khl.screens.subscription.subscriptions.SubscriptionsFragment;
import ru.vellanix.apps.khl.screens.subscription.subscriptionselector.SubscriptionSelectorFragment;
import ru.vellanix.apps.khl.screens.subscription.teamselector.TeamSelectorFragment;
import ru.vellanix.apps.khl.screens.table.TableFragment;
import ru.vellanix.apps.khl.screens.tournament.AppTournamentFragment;
import ru.vellanix.apps.khl.screens.video.VideoFragment;
import ru.vellanix.apps.khl.screens.videosearch.VideoSearchFragment;
import ru.vellanix.apps.khl.screens.videosearch.titlefilter.TitleFilterFragment;
import ru.vellanix.apps.khl.screens.videosearch.titlefilter.TitleFilterParameters;
import ru.vellanix.apps.khl.screens.yandex.plusavailable.YandexPlusAvailableFragment;
import ru.vellanix.apps.khl.screens.yandex.promocode.YandexPromocodeArguments;
import ru.vellanix.apps.khl.screens.yandex.promocode.YandexPromocodeFragment;

/**
 * Screens model.
 * Contains screen names, target classes and other common data.
 */
public enum AppScreen implements Parcelable, Serializable {
    /**
     * Calendar screen {@link CalendarFragment}.
     */
    CALENDAR {
        // The raw Class return type gives callers no compile-time guarantee about which fragment
        // type they get.
        @Override
        public Class getFragmentClass() {
            return CalendarFragment.class;
        }

        // Calendar arguments are decoded as FlaggedItem; the Bundle and that class are passed
        // straight to Parameters.fromBundle.
        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, FlaggedItem.class);
        }

        // Returning this makes CALENDAR a root screen, so isRootScreen gives true for it.
        @Override
        public AppScreen getParentScreen() {
            return this;
        }
    },

    /**
     * Game screen
     */
    GAME {
        @Override
        public Class getFragmentClass() {
            return AppGameFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            // Game arguments are decoded as GameParameters, a type separate from the calendar's
            // FlaggedItem.
            return Parameters.fromBundle(args, GameParameters.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // GAME names CALENDAR as its parent, so GAME.isRootScreen() is false while CALENDAR
            // stays a root.
            return CALENDAR;
        }

        // This overrides the default false, so the game screen is one the fragment manager can
        // roll back from, as the base Javadoc describes.
        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * Feed screen.
     */
    FEED {
        @Override
        public Class getFragmentClass() {
            return FeedFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            // Feed arguments are decoded as a CompactIntSet rather than a dedicated parameters
            // class.
            return Parameters.fromBundle(args, CompactIntSet.class);
        }

        @Override
        public AppScreen getParentScreen() {
            return this;
        }
    },

    /**
     *  Screen for video list.
     */
    VIDEO {
        // VIDEO has no wrapArguments override, so it inherits the base version and always yields
        // null arguments.
        @Override
        public Class getFragmentClass() {
            return VideoFragment.class;
        }

        // VIDEO is a root and is the parent of the playlist, search, search-results and selector
        // screens further down.
        @Override
        public AppScreen getParentScreen() {
            return this;
        }
    },

    /**
     * This screen contains tables with the standings
     */
    TABLE {
        // TABLE takes no typed arguments and uses the default back-stack value of false.
        @Override
        public Class getFragmentClass() {
            return TableFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return this;
        }
    },

    /**
     * This screen contains information about teams playing in khl
     */
    CLUBS {
        // CLUBS, like the other plain roots, overrides only the two abstract methods.
        @Override
        public Class getFragmentClass() {
            return ClubsFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return this;
        }
    },

    /**
     * Players screen. It is root screen.
     */
    PLAYERS {
        @Override
        public Class getFragmentClass() {
            // PLAYERS is backed by the search fragment, and it is the parent of PLAYER and
            // PLAYERS_TEAM_SELECTOR.
            return PlayersSearchFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return this;
        }
    },

    /**
     * STATISTICS is a root that takes no typed arguments, and it is the parent of
     * STATISTICS_TEAM_SELECTOR.
     */
    STATISTICS {
        @Override
        public Class getFragmentClass() {
            return StatisticsFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return this;
        }
    },

    /**
     * Priceless league screen.
     */
    PRICELESS_LEAGUE {
        @Override
        public Class getFragmentClass() {
            // The fragment class here does not share the constant's name, so search by constant
            // rather than by fragment name when tracing this screen.
            return TraditionFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return this;
        }
    },

    /**
     * About screen
     */
    ABOUT {
        @Override
        public Class getFragmentClass() {
            // ABOUT is a root with no arguments and uses the default back-stack value.
            return AppAboutKhlFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return this;
        }
    },

    /**
     * Screen with application settings
     */
    SETTINGS {
        @Override
        public Class getFragmentClass() {
            // SETTINGS is the parent of most account, policy and selector screens below, each of
            // which returns SETTINGS directly.
            return AppSettingsFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return this;
        }
    },

    /**
     * Screen with tournament information
     */
    TOURNAMENT {
        @Override
        public Class getFragmentClass() {
            return AppTournamentFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return this;
        }
    },

    /**
     * Screen gallery photo
     */
    PHOTOGALLERY {
        @Override
        public Class getFragmentClass() {
            // The photo gallery is decoded from PhotogalleryParameters and belongs to the FEED
            // section.
            return PhotoGallery.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, PhotogalleryParameters.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // Photo gallery and NEWS both name FEED as parent, so they count as children of the
            // feed root.
            return FEED;
        }

        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * Screen one news
     */
    NEWS {
        @Override
        public Class getFragmentClass() {
            return OneNews.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, OneNewsParameters.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // NEWS is a non-root child of FEED that is also placed on the back stack.
            return FEED;
        }

        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * User authorization screen.
     */
    AUTHORIZATION {
        @Override
        public Class getFragmentClass() {
            return AppAuthorizationFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            // Authorization input is decoded as LoginOptions.
            return Parameters.fromBundle(args, LoginOptions.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // AUTHORIZATION has FEED as parent but does not override isAddedToBackStack, so it is
            // not a back-stack screen, unlike the other FEED children.
            return FEED;
        }
    },

    /**
     * Customization selector screen.
     */
    CUSTOMIZATION_SELECTOR {
        @Override
        public Class getFragmentClass() {
            // CUSTOMIZATION_SELECTOR is a SETTINGS child with no arguments and no back-stack
            // entry.
            return CustomizationSelectorFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return SETTINGS;
        }
    },

    /**
     * SCORE_SETTINGS follows the same pattern: parent SETTINGS, no arguments, default back-stack
     * value.
     */
    SCORE_SETTINGS {
        @Override
        public Class getFragmentClass() {
            return ScoreSettingsFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return SETTINGS;
        }
    },

    /**
     * VIDEO_TYPE_SELECTOR takes VideoTypeSelectorArgs and is pushed on the back stack under VIDEO.
     */
    VIDEO_TYPE_SELECTOR {
        @Override
        public Class getFragmentClass() {
            return VideoTypeSelectorFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, VideoTypeSelectorArgs.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // The qualified AppScreen.VIDEO refers to the same constant as a bare VIDEO.
            return AppScreen.VIDEO;
        }

        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * A screen for selecting a team in the players search
     */
    PLAYERS_TEAM_SELECTOR {
        @Override
        public Class getFragmentClass() {
            return TeamSearchFragment.class;
        }
        // The team selector for player search belongs to PLAYERS and uses the default back-stack
        // value.
        @Override
        public AppScreen getParentScreen() {
            return PLAYERS;
        }
    },

    STATISTICS_TEAM_SELECTOR {
        @Override
        public Class getFragmentClass() {
            return StatisticsTeamSelectorFragment.class;
        }
        @Override
        public AppScreen getParentScreen() {
            // The statistics team selector is a child of STATISTICS with no typed arguments.
            return STATISTICS;
        }
    },

    /**
     * Player page screen
     */
    PLAYER {
        @Override
        public Class getFragmentClass() {
            return GamerFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            // The player page is decoded from PlayerParameters and sits under PLAYERS on the back
            // stack.
            return Parameters.fromBundle(args, PlayerParameters.class);
        }

        @Override
        public AppScreen getParentScreen() {
            return PLAYERS;
        }

        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * Club page screen
     */
    ABOUT_TEAM {
        @Override
        public Class getFragmentClass() {
            return AboutTeamFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, AboutTeamParameters.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // ABOUT_TEAM is a root even though it is pushed on the back stack; root status and
            // back-stack use are independent flags.
            return this;
        }

        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * Tickets purchase screen
     */
    TICKETS {
        @Override
        public Class getFragmentClass() {
            return TicketsFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            // Tickets input is decoded as TicketsParameters.
            return Parameters.fromBundle(args, TicketsParameters.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // TICKETS is another root that is still added to the back stack.
            return this;
        }

        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * PROFILE is a SETTINGS child with no typed arguments.
     */
    PROFILE {
        @Override
        public Class getFragmentClass() {
            return ProfileFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return SETTINGS;
        }
    },

    SUBSCRIPTIONS {
        @Override
        public Class getFragmentClass() {
            return SubscriptionsFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return SETTINGS;
        }
    },

    /**
     * SUBSCRIPTION_SELECTOR reads SubscriptionSelectorParameters.
     */
    SUBSCRIPTION_SELECTOR {
        @Override
        public Class getFragmentClass() {
            return SubscriptionSelectorFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, SubscriptionSelectorParameters.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // The parent here is SUBSCRIPTIONS, which itself has SETTINGS as parent, so the chain
            // goes two levels deep; isRootScreen only looks at the direct parent.
            return SUBSCRIPTIONS;
        }

        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * SUBSCRIPTION_TEAM_SELECTOR also hangs under SUBSCRIPTIONS and reads its own parameters
     * class.
     */
    SUBSCRIPTION_TEAM_SELECTOR {
        @Override
        public Class getFragmentClass() {
            return TeamSelectorFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, SubscriptionTeamSelectorParameters.class);
        }

        @Override
        public AppScreen getParentScreen() {
            return SUBSCRIPTIONS;
        }

        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * This voting screen reads VotingParameters and is placed on the back stack.
     */
    MASTERCARD_VOTING {
        @Override
        public Class getFragmentClass() {
            return MastercardVotingFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, VotingParameters.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // Its parent is PRICELESS_LEAGUE, so it is grouped under that root.
            return PRICELESS_LEAGUE;
        }

        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * FAVOURITE_TEAMS_SELECTOR is a SETTINGS child with no arguments and no back-stack entry.
     */
    FAVOURITE_TEAMS_SELECTOR {
        @Override
        public Class getFragmentClass() {
            return FavouriteTeamsSelectorFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return SETTINGS;
        }
    },

    /**
     * Screen with filtering options
     */
    FILTERS {
        @Override
        public Class getFragmentClass() {
            return Filters.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            // Filter options are decoded as FilterArguments.
            return Parameters.fromBundle(args, FilterArguments.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // FILTERS is a root screen even though it receives arguments.
            return this;
        }
    },

    /**
     * Policies screen
     */
    POLICIES {
        // POLICIES groups under SETTINGS, as do USER_AGREEMENT, DATA_PROCESSING_POLICY and
        // TERMS_OF_USE below.
        @Override
        public Class getFragmentClass() {
            return PoliciesFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return SETTINGS;
        }
    },

    /**
     * Notifications screen.
     */
    NOTIFICATIONS {
        @Override
        public Class getFragmentClass() {
            return NotificationsFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            // Notification input is decoded as NotificationsParameters.
            return Parameters.fromBundle(args, NotificationsParameters.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // NOTIFICATIONS is a SETTINGS child that, unlike its settings siblings, is pushed on
            // the back stack.
            return SETTINGS;
        }

        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * USER_AGREEMENT takes no arguments and is not a back-stack screen.
     */
    USER_AGREEMENT {
        @Override
        public Class getFragmentClass() {
            return UserAgreementFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return SETTINGS;
        }
    },

    DATA_PROCESSING_POLICY {
        @Override
        public Class getFragmentClass() {
            return DataProcessingPolicyFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return SETTINGS;
        }
    },

    TERMS_OF_USE {
        @Override
        public Class getFragmentClass() {
            return TermsOfUseFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return SETTINGS;
        }
    },

    /**
     * Screen with video list in playlist mode
     */
    PLAYLIST {
        @Override
        public Class getFragmentClass() {
            // PLAYLIST and VIDEO_SEARCH_RESULTS return the same fragment class, so the fragment
            // class alone cannot tell the two screens apart.
            return PlaylistFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, PlaylistParameters.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // PLAYLIST reads PlaylistParameters and sits under VIDEO on the back stack.
            return VIDEO;
        }

        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * VIDEO_SEARCH is a VIDEO child without typed arguments or a back-stack entry.
     */
    VIDEO_SEARCH {
        @Override
        public Class getFragmentClass() {
            return VideoSearchFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return VIDEO;
        }
    },

    VIDEO_SEARCH_RESULTS {
        @Override
        public Class getFragmentClass() {
            return PlaylistFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            // Search results reuse the playlist fragment but decode their Bundle as a VideoFilter
            // rather than PlaylistParameters.
            return Parameters.fromBundle(args, VideoFilter.class);
        }

        @Override
        public AppScreen getParentScreen() {
            return VIDEO;
        }

        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * DATE_RANGE_SELECTOR reads DateRangeSelectorParameters.
     */
    DATE_RANGE_SELECTOR {
        @Override
        public Class getFragmentClass() {
            return DateRangeSelectorFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, DateRangeSelectorParameters.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // It is a root and uses the default back-stack value of false.
            return this;
        }
    },

    TITLE_FILTER {
        @Override
        public Class getFragmentClass() {
            return TitleFilterFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            // TITLE_FILTER reads TitleFilterParameters and, like the date selector, is a root.
            return Parameters.fromBundle(args, TitleFilterParameters.class);
        }

        @Override
        public AppScreen getParentScreen() {
            return this;
        }
    },

    /**
     * VIDEO_SEARCH_TEAM_SELECTOR reads its own parameters class and is pushed under VIDEO.
     */
    VIDEO_SEARCH_TEAM_SELECTOR {
        @Override
        public Class getFragmentClass() {
            return VideoSearchTeamSelectorFragment.class;
        }
        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, VideoSearchTeamSelectorParameters.class);
        }
        @Override
        public AppScreen getParentScreen() {
            return VIDEO;
        }
        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * PLAYER_SELECTOR passes its state as SelectedPlayersState.
     */
    PLAYER_SELECTOR {
        @Override
        public Class getFragmentClass() {
            return PlayerSelectorFragment.class;
        }
        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, SelectedPlayersState.class);
        }
        @Override
        public AppScreen getParentScreen() {
            // It returns itself, so it is a root that is still added to the back stack.
            return this;
        }
        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * This account-binding screen decodes its arguments as YandexBindingScreen.
     */
    YANDEX_ACCOUNT_BINDING {
        @Override
        public Class getFragmentClass() {
            return YandexAccountBindingFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, YandexBindingScreen.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // It is a SETTINGS child and is not a back-stack screen.
            return SETTINGS;
        }
   },

    /**
     * KHL_ACCOUNT_BINDING reads AccountBindingArgs and is also a SETTINGS child.
     */
    KHL_ACCOUNT_BINDING {
        @Override
        public Class getFragmentClass() {
            return KhlAccountBindingFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, AccountBindingArgs.class);
        }

        @Override
        public AppScreen getParentScreen() {
            return SETTINGS;
        }

    },

    /**
     * SUCCESS_ACCOUNT_BINDING reads SuccessAccountBindingArgs, has SETTINGS as parent and is not
     * on the back stack.
     */
    SUCCESS_ACCOUNT_BINDING {
        @Override
        public Class getFragmentClass() {
            return SuccessAccountBindingFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, SuccessAccountBindingArgs.class);
        }

        @Override
        public AppScreen getParentScreen() {
            return SETTINGS;
        }

    },

    /**
     * YANDEX_PROMOCODE reads YandexPromocodeArguments.
     */
    YANDEX_PROMOCODE {
        @Override
        public Class getFragmentClass() {
            return YandexPromocodeFragment.class;
        }

        @Override
        public Parameters wrapArguments(Bundle args) {
            return Parameters.fromBundle(args, YandexPromocodeArguments.class);
        }

        @Override
        public AppScreen getParentScreen() {
            // It is a root that is pushed on the back stack.
            return this;
        }

        @Override
        public boolean isAddedToBackStack() {
            return true;
        }
    },

    /**
     * YANDEX_PLUS_AVAILABLE takes no typed arguments.
     */
    YANDEX_PLUS_AVAILABLE {
        @Override
        public Class getFragmentClass() {
            return YandexPlusAvailableFragment.class;
        }

        @Override
        public AppScreen getParentScreen() {
            return this;
        }

        // Returning false here gives the same value as the base method.
        @Override
        public boolean isAddedToBackStack() {
            return false;
        }
    };

    /**
     * @return target fragment class of the screen.
     */
    public abstract Class getFragmentClass();

    /**
     * This is the default for screens without typed input (VIDEO, TABLE, CLUBS and others), so
     * callers get null and must handle it.
     */
    public Parameters wrapArguments(Bundle args) {
        return null;
    }

    /**
     * @return screen added to the fragment manager back stack.
     * This tells the fragment manager that this screen can be rolled back
     */
    public boolean isAddedToBackStack() {
        // The default is false; only constants that override with true are back-stack screens.
        return false;
    }

    /**
     * A root screen returns itself; any other screen returns the screen it belongs to.
     *
     * @return parent screen
     */
    public abstract AppScreen getParentScreen();

    /**
     * Tells if current screen is root.
     *
     * @return true if screen is root and have no parent.
     */
    public final boolean isRootScreen() {
        // Reference equality works because each enum constant is a single instance. For example,
        // CALENDAR.getParentScreen() is CALENDAR, which gives true, and GAME.getParentScreen() is
        // CALENDAR, which gives false.
        return getParentScreen() == this;
    }


    /**
     * Returns 0 because the parcel holds no file descriptors, only one int.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The parcel form stores the ordinal, while Java serialization of an enum stores the constant
     * name, so only the parcel form depends on the declaration order.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The ordinal follows declaration order: CALENDAR is 0, GAME is 1, FEED is 2. Inserting or
        // reordering constants changes which screen a stored number restores to.
        dest.writeInt(ordinal());
    }

    /**
     * Parcelable needs a public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AppScreen> CREATOR = new Parcelable.Creator<AppScreen>() {
        @Override
        public AppScreen createFromParcel(Parcel source) {
            // values() is indexed with the stored ordinal. A number outside 0 to values().length -
            // 1 throws ArrayIndexOutOfBoundsException.
            return AppScreen.values()[source.readInt()];
        }

        @Override
        public AppScreen[] newArray(int size) {
            // Allocates an array of the requested size whose elements all start as null.
            return new AppScreen[size];
        }
    };
}
