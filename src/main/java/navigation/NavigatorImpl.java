/*
 * Turns navigation requests into activity starts, dialog fragments, URL opens and billing calls,
 * each against the activity that the holder currently reports. Most screens go through
 * startMainActivity, which builds a MainActivity intent for an AppScreen, writes the parameters
 * into it and starts it. When the caller is any other activity class, it then finishes the
 * caller's task affinity so that MainActivity replaces it. Inside SetupActivity, the five
 * setup-flow methods are handed to SetupFragmentNavigator instead. Every path first resolves the
 * activity through a liveness check, so calls made after the activity is gone or its fragment
 * manager is destroyed throw IllegalStateException.
 */
package navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.SkuDetails;

import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.screens.game.GameParameters;
import ru.vellanix.apps.khl.helpers.yandexplus.YandexPlusHelper;
import auth.login.LoginOptions;
import app.nav.AppScreen;
import ru.vellanix.apps.khl.screens.onenews.OneNewsParameters;
import app.photogallery.PhotogalleryParameters;
import ru.vellanix.apps.khl.helpers.techsupport.TechSupportHelper;
import subscription.SubscriptionSelectorParameters;
import ru.vellanix.apps.khl.screens.subscription.teamselector.SubscriptionTeamSelectorParameters;
import ru.vellanix.apps.khl.screens.videosearch.teamselector.VideoSearchTeamSelectorParameters;
import app.ixvatro.VideoTypeSelectorArgs;

import java.util.Locale;
import java.util.Set;

import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.billing.BillingProviderFactory;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.screens.accountbinding.khl.AccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.success.SuccessAccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.yandex.YandexBindingScreen;
import ru.vellanix.apps.khl.screens.adidrequest.AdIdRequestDialogFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthActivity;
import ru.vellanix.apps.khl.screens.calendar2.FlaggedItem;
import ru.vellanix.apps.khl.screens.daterangeselector.DateRangeSelectorParameters;
import ru.vellanix.apps.khl.screens.feed.CompactIntSet;
import ru.vellanix.apps.khl.screens.filters.FilterArguments;
import ru.vellanix.apps.khl.screens.mastercard.league.MastercardLeagueParameters;
import ru.vellanix.apps.khl.screens.mastercard.voting.VotingParameters;
import ru.vellanix.apps.khl.screens.mastercard.votingconfirmation.MastercardVotingConfirmationFragment;
import ru.vellanix.apps.khl.screens.mastercard.votingconfirmation.MastercardVotingConfirmationParameters;
import ru.vellanix.apps.khl.screens.notifications.NotificationsParameters;
import ru.vellanix.apps.khl.screens.playerselector.SelectedPlayersState;
import ru.vellanix.apps.khl.screens.playlist.PlaylistParameters;
import ru.vellanix.apps.khl.screens.playlist.VideoFilter;
import ru.vellanix.apps.khl.screens.promocode.PromocodeDialogFragment;
import ru.vellanix.apps.khl.screens.singlefragment.SingleFragmentActivity;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.screens.gamer.PlayerParameters;
import ru.vellanix.apps.khl.screens.updatedialog.UpdateAppDialog;
import ru.vellanix.apps.khl.screens.player2.PlayerActivity;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;
import ru.vellanix.apps.khl.screens.videosearch.titlefilter.TitleFilterParameters;
import ru.vellanix.apps.khl.screens.vpnnotification.VpnNotificationDialog;
import ru.vellanix.apps.khl.screens.yandex.promocode.YandexPromocodeArguments;
import ru.vellanix.apps.khl.utils.ExternalLinks;
import ru.mirerix.khl.R;

final class NavigatorImpl implements Navigator {
    /**
     * Computed once at class load. The URL constant below and the gift URL method both append it
     * as the return path.
     */
    private static final String RETURN_PATH = YandexPlusHelper.getSuccessPlusActivationUrl();

    /**
     * Static initializers run in textual order, so RETURN_PATH is already set when this
     * concatenation runs.
     */
    private static final String KINOPOISK_URL = "https://www.kinopoisk" +
            ".ru/special/khlupsale?retpath=" + RETURN_PATH;

    private final RetainedFragmentHolder fragmentHolder;
    /**
     * Decided once from the constructor's activity. When it is true, setupNavigator is non-null,
     * and each method that uses setupNavigator checks this flag first.
     */
    private final boolean isSetupActivity;
    private final SetupFragmentNavigator setupNavigator;

    private NavigatorImpl(FragmentActivity activity) {
        fragmentHolder = new RetainedFragmentHolder(activity);
        isSetupActivity = activity instanceof SetupActivity;
        setupNavigator = isSetupActivity ?
                new SetupFragmentNavigator(fragmentHolder) : null;
    }

    /**
     * Asks the holder for the current instance, which after recreation may differ from the
     * constructor's activity. It rejects a missing activity or a missing or destroyed fragment
     * manager, and the message names which check failed, for example "fragmentManager is
     * destroyed".
     */
    private FragmentActivity requireActivity() {
        FragmentActivity activity = fragmentHolder.getActivity();
        FragmentManager fm = (activity == null ?
                null :
                activity.getSupportFragmentManager());
        if (activity == null || fm == null || fm.isDestroyed()) {
            String errorMessage = (activity == null ?
                    "activity is null" :
                    (fm == null ?
                            "fragmentManager is null" :
                            "fragmentManager is destroyed"));
            throw new IllegalStateException(
                    "You must call router's methods when activity is alive " +
                            "(" + errorMessage + ")");
        }
        return activity;
    }

    public static NavigatorImpl create(FragmentActivity activity) {
        return new NavigatorImpl(activity);
    }

    /**
     * The target starts before the caller finishes, so the new MainActivity is launched before the
     * caller's stack closes. The class check is exact, so any other class, including SetupActivity
     * and SingleFragmentActivity, calls finishAffinity. A null parser sends only the screen and
     * the flags.
     */
    private void startMainActivity(AppScreen screen, Parameters parser, int flags) {
        Activity activity = requireActivity();
        Intent intent = MainActivity.createIntent(activity, screen, flags);
        if (parser != null) {
            parser.toIntent(intent);
        }
        activity.startActivity(intent);
        if (activity.getClass() != MainActivity.class) {
            activity.finishAffinity();
        }
    }

    private void startMainActivityWithFlag(AppScreen screen, Parameters parser, boolean clearTop) {
        // clearTop maps to the flag value 2, and otherwise to 0. The calendar, subscriptions and
        // league screens are the only callers that pass true.
        startMainActivity(screen, parser, clearTop ? 2 : 0);
    }

    /**
     * Within MainActivity the screen opens there. From any other activity it opens in a
     * SingleFragmentActivity on top, and the caller and its stack stay in place because this
     * branch never calls finishAffinity.
     */
    private void startMainOrSingle(AppScreen screen, Parameters parser) {
        Activity activity = requireActivity();
        if (activity instanceof MainActivity) {
            startMainActivityWithFlag(screen, parser, false);
        } else {
            startSingleFragment(screen, parser);
        }
    }

    private void startSingleFragment(AppScreen screen, Parameters parser) {
        Activity activity = requireActivity();
        activity.startActivity(SingleFragmentActivity.createIntent(activity, screen, parser));
    }

    @Override
    public void showAuthorization(LoginOptions options) {
        startMainActivityWithFlag(AppScreen.AUTHORIZATION, options, false);
    }

    @Override
    public void showProfile() {
        startMainActivityWithFlag(AppScreen.PROFILE, null, false);
    }

    @Override
    public void showGame(GameParameters arguments) {
        startMainActivityWithFlag(AppScreen.GAME, arguments, false);
    }

    @Override
    public void showTitleFilter(String title) {
        TitleFilterParameters parameters = new TitleFilterParameters(title);
        startMainActivityWithFlag(AppScreen.TITLE_FILTER, parameters, false);
    }

    @Override
    public void openRestorePassword() {
        Activity activity = requireActivity();
        // Resource URLs go through openUrl, so they still reach the local-file check before any
        // external handler.
        openUrl(activity.getString(R.string.restore_password_link));
    }

    @Override
    public void showCalendarDefault() {
        showCalendar();
    }

    @Override
    public void openYandexAccountDetails() {
        Activity activity = requireActivity();
        openUrl(activity.getString(R.string.yandex_account_binding_details_url));

    }

    @Override
    public void showMastercardVotingConfirmation(MastercardVotingConfirmationParameters args) {
        // Dialog-style screens are shown on the current activity's fragment manager rather than by
        // starting an activity, so they appear over whichever activity is in front.
        MastercardVotingConfirmationFragment.show(requireActivity().getSupportFragmentManager(),
                args);
    }

    @Override
    public void openFonbetLink() {
        Activity activity = requireActivity();
        // Unlike the other link methods, this bypasses openUrl and always goes to the browser
        // helper.
        ExternalLinks.openInBrowser(activity, activity.getString(R.string.fonbet_link));
    }

    @Override
    public void showAdIdRequest() {
        AdIdRequestDialogFragment.show(requireActivity().getSupportFragmentManager());
    }

    @Override
    public void showPromocodeDialog(Event event) {
        PromocodeDialogFragment.factory()
                .withEvent(event)
                .show(requireActivity().getSupportFragmentManager(),
                        PromocodeDialogFragment.class.getSimpleName());
    }

    @Override
    public void openKinopoisk() {
        openUrl(KINOPOISK_URL);
    }

    @Override
    public void showVideoSearch() {
        startMainActivityWithFlag(AppScreen.VIDEO_SEARCH, null, false);
    }

    @Override
    public void openMastercardAuthorization() {
        Activity activity = requireActivity();
        Intent intent = new Intent(activity, MastercardAuthActivity.class);
        // This activity class serves two entry points that differ only in the intent action;
        // openFavoriteTeamAuthorization sets the other action.
        intent.setAction("ru.mirerix.khl.action.OPEN_AUTHORIZATION");
        activity.startActivity(intent);
    }

    @Override
    public void showKhlAccountBinding(AccountBindingArgs args) {
        if (isSetupActivity) {
            // In the setup flow the screen becomes a fragment inside SetupActivity. Elsewhere
            // MainActivity is started, which finishes the caller if the caller is another activity
            // class.
            setupNavigator.showKhlAccountBinding(args);
        } else {
            startMainActivityWithFlag(AppScreen.KHL_ACCOUNT_BINDING, args, false);
        }
    }

    @Override
    public void showAccountBindingSuccess(boolean isPublic, SuccessAccountBindingArgs args) {
        if (isSetupActivity) {
            setupNavigator.showAccountBindingSuccess(isPublic, args);
        } else {
            // The interface calls this boolean isLastSetupScreen. Outside setup it becomes the
            // flag value 16 (otherwise 0), which startMainActivity passes straight to the intent
            // factory.
            int flag = isPublic ? 16 : 0;
            startMainActivity(AppScreen.SUCCESS_ACCOUNT_BINDING, args, flag);
        }
    }

    @Override
    public void showMastercardVoting(int eventId) {
        VotingParameters parameters = new VotingParameters(eventId);
        startMainActivityWithFlag(AppScreen.MASTERCARD_VOTING, parameters, false);
    }

    @Override
    public void showSubscriptionSelector(SubscriptionSelectorParameters parameters) {
        startMainActivityWithFlag(AppScreen.SUBSCRIPTION_SELECTOR, parameters, false);
    }

    @Override
    public void showYandexPlusAvailable(boolean isPublic) {
        if (isSetupActivity) {
            setupNavigator.showYandexPlusAvailable(isPublic);
        } else {
            int flag = isPublic ? 16 : 0;
            startMainActivity(AppScreen.YANDEX_PLUS_AVAILABLE, null, flag);
        }
    }

    @Override
    public void showYandexPromocode(boolean isPublic, YandexPromocodeArguments args) {
        if (isSetupActivity) {
            setupNavigator.showYandexPromocode(isPublic, args);
        } else {
            int flag = isPublic ? 16 : 0;
            startMainActivity(AppScreen.YANDEX_PROMOCODE, args, flag);
        }
    }

    @Override
    public void showDateRangeSelector(SimpleDate from, SimpleDate to) {
        DateRangeSelectorParameters parameters = new DateRangeSelectorParameters(from, to);
        startMainActivityWithFlag(AppScreen.DATE_RANGE_SELECTOR, parameters, false);
    }

    @Override
    public void showYandexAccountBinding(YandexBindingScreen screen) {
        if (isSetupActivity) {
            setupNavigator.showYandexAccountBinding(screen);
        } else {
            startMainActivityWithFlag(AppScreen.YANDEX_ACCOUNT_BINDING, screen, false);
        }
    }

    @Override
    public void showVideoSearchTeamSelector(Set teamIds) {
        VideoSearchTeamSelectorParameters ti = new VideoSearchTeamSelectorParameters(teamIds);
        startMainActivityWithFlag(AppScreen.VIDEO_SEARCH_TEAM_SELECTOR, ti, false);
    }

    @Override
    public void showNews(FeedItem news) {
        OneNewsParameters args = new OneNewsParameters(news);
        startMainActivityWithFlag(AppScreen.NEWS, args, false);
    }

    @Override
    public void openKhlAppLink() {
        Activity activity = requireActivity();
        openUrl(activity.getString(R.string.khl_app_link));
    }

    @Override
    public void showCustomizationSelector() {
        startMainActivityWithFlag(AppScreen.CUSTOMIZATION_SELECTOR, null, false);
    }

    @Override
    public void openUrl(String url) {
        AppScreen screen;
        // Matching uses exact string equality, so only these two literal URLs stay in the app. Any
        // other value, including variants of these, goes to the external link handler along with
        // the live activity.
        if ("file:///privacy_policy".equals(url)) {
            screen = AppScreen.DATA_PROCESSING_POLICY;
        } else if ("file:///user_agreement".equals(url)) {
            screen = AppScreen.USER_AGREEMENT;
        } else {
            ExternalLinks.openLink(url, requireActivity());
            return;
        }
        // The local pages always open in a SingleFragmentActivity, even when the caller is
        // MainActivity; showDataProcessingPolicy and showUserAgreement instead reuse MainActivity
        // when they can.
        startSingleFragment(screen, null);
    }

    @Override
    public void showFavouriteTeamsSelector() {
        startMainActivityWithFlag(AppScreen.FAVOURITE_TEAMS_SELECTOR, null, false);
    }

    @Override
    public void showCalendar() {
        startMainActivityWithFlag(AppScreen.CALENDAR, null, true);
    }

    @Override
    public void openYandexPlusAbout() {
        Activity activity = requireActivity();
        openUrl(activity.getString(R.string.subscription_about_yandex_plus_link));
    }

    @Override
    public void showSubscriptions() {
        startMainActivityWithFlag(AppScreen.SUBSCRIPTIONS, null, true);
    }

    @Override
    public void showPlayer(VideoPlayerParameters parameters) {
        Activity activity = requireActivity();
        Intent intent = new Intent(activity, PlayerActivity.class);
        // parameters is dereferenced unconditionally, so it must not be null. The player opens as
        // its own activity on top of the caller, without going through MainActivity.
        parameters.toIntent(intent);
        activity.startActivity(intent);
    }

    @Override
    public void close() {
        requireActivity().onBackPressed();
    }

    @Override
    public void showFeed(Set eventIds) {
        CompactIntSet ids = new CompactIntSet(eventIds);
        startMainActivityWithFlag(AppScreen.FEED, ids, false);
    }

    @Override
    public void showFilters(FilterArguments initialState) {
        startMainActivityWithFlag(AppScreen.FILTERS, initialState, false);
    }

    @Override
    public void showVideoTypeSelector(Set videoTypes) {
        VideoTypeSelectorArgs args = new VideoTypeSelectorArgs(videoTypes);
        startMainActivityWithFlag(AppScreen.VIDEO_TYPE_SELECTOR, args, false);
    }

    @Override
    public void showPhoto(ru.vellanix.apps.khl.screens.photo.PhotoGalleryParams parameters) {
        Activity activity = requireActivity();
        // Like showPlayer, this opens a dedicated activity directly on top of the caller, with the
        // parameters written into the intent.
        Intent intent = new Intent(activity, ru.vellanix.apps.khl.screens.photo.PhotoScreen.class);
        parameters.toIntent(intent);
        activity.startActivity(intent);
    }

    @Override
    public void showSubscriptionTeamSelector(SubscriptionTeamSelectorParameters parameters) {
        startMainActivityWithFlag(AppScreen.SUBSCRIPTION_TEAM_SELECTOR, parameters, false);
    }

    @Override
    public void showCalendarToday() {
        FlaggedItem args = new FlaggedItem(true);
        // Passing true marks this variant; it uses the same CALENDAR screen and clear-top flag as
        // showCalendar.
        startMainActivityWithFlag(AppScreen.CALENDAR, args, true);
    }

    @Override
    public void purchase(TransactionType type, Integer teamId, String slug) {
        FragmentActivity activity = requireActivity();
        // A new billing provider is created from the live activity for each call, and the final
        // argument here is always null.
        BillingProviderFactory.createBillingProvider(activity).purchase(type, teamId, slug, null);
    }

    @Override
    public void showStatisticsTeamSelector() {
        startMainActivityWithFlag(AppScreen.STATISTICS_TEAM_SELECTOR, null, false);
    }

    @Override
    public void openSettings() {
        FragmentActivity activity = requireActivity();
        TechSupportHelper.sendMessageToSupport(activity);
    }

    @Override
    public void showScoreSettings() {
        startMainActivityWithFlag(AppScreen.SCORE_SETTINGS, null, false);
    }

    @Override
    public void showPolicies() {
        startMainOrSingle(AppScreen.POLICIES, null);
    }

    @Override
    public void showUpdateAppDialog() {
        UpdateAppDialog.show(requireActivity().getSupportFragmentManager());
    }

    @Override
    public void openFavoriteTeamAuthorization() {
        Activity activity = requireActivity();
        Intent intent = new Intent(activity, MastercardAuthActivity.class);
        intent.setAction("ru.mirerix.khl.action.OPEN_FAVORITE_TEAM");
        activity.startActivity(intent);
    }

    @Override
    public void setFavoriteTeam(Integer teamId) {
        FragmentActivity activity = requireActivity();
        // Follows the same pattern as purchase: a fresh provider per call, here invoking its other
        // purchase method with the team id.
        BillingProviderFactory.createBillingProvider(activity).purchaseYandexPlus(teamId);
    }

    @Override
    public void showPlayerProfile(PlayerParameters parameters) {
        startMainActivityWithFlag(AppScreen.PLAYER, parameters, false);
    }

    @Override
    public void showPlayerSelector(Set playerIds) {
        SelectedPlayersState selectedState = new SelectedPlayersState(playerIds);
        startMainActivityWithFlag(AppScreen.PLAYER_SELECTOR, selectedState, false);
    }

    @Override
    public void showDataProcessingPolicy() {
        startMainOrSingle(AppScreen.DATA_PROCESSING_POLICY, null);
    }

    @Override
    public void showTermsOfUse() {
        startMainOrSingle(AppScreen.TERMS_OF_USE, null);
    }

    @Override
    public void showMap(double longitude, double latitude) {
        FragmentActivity activity = requireActivity();
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale. %f
        // prints six decimals, so showMap(37.6, 55.75) gives
        // geo:37.600000,55.750000?q=37.600000,55.750000.
        String url = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f",
                longitude, latitude, longitude, latitude);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The intent starts only when some installed activity resolves it; otherwise the call
        // silently does nothing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void openYandexGift(String code) {
        // The code is appended as given, followed by the shared return path. The result passes
        // through openUrl, so it reaches the external link handler.
        openUrl("https://plus.yandex.ru/gift?promoName=khl&code=" + code + "&retpath=" + RETURN_PATH);
    }

    @Override
    public void showUserAgreement() {
        startMainOrSingle(AppScreen.USER_AGREEMENT, null);
    }

    @Override
    public void showVideoSearchResults(VideoFilter filter) {
        startMainActivityWithFlag(AppScreen.VIDEO_SEARCH_RESULTS, filter, false);
    }

    @Override
    public void showNotifications(NotificationsParameters parameters) {
        startMainActivityWithFlag(AppScreen.NOTIFICATIONS, parameters, false);
    }

    @Override
    public void showPlaylist(long id, String title) {
        PlaylistParameters parameters = new PlaylistParameters(id, title);
        startMainActivityWithFlag(AppScreen.PLAYLIST, parameters, false);
    }

    @Override
    public void showVpnNotification() {
        VpnNotificationDialog.show(requireActivity().getSupportFragmentManager());
    }

    @Override
    public void purchaseSubscription(SkuDetails skuDetails, int errorMessageId) {
        FragmentActivity activity = requireActivity();
        // The error message id is forwarded to a freshly created provider, together with a null
        // final argument.
        BillingProviderFactory.createBillingProvider(activity).purchase(skuDetails, errorMessageId, null);
    }

    @Override
    public void showPhotogallery(Photogallery photogallery) {
        PhotogalleryParameters parameters = new PhotogalleryParameters(photogallery);
        startMainActivityWithFlag(AppScreen.PHOTOGALLERY, parameters, false);
    }

    @Override
    public void showPlayersTeamSelector() {
        startMainActivityWithFlag(AppScreen.PLAYERS_TEAM_SELECTOR, null, false);
    }

    @Override
    public void showPricelessLeague() {
        MastercardLeagueParameters args = MastercardLeagueParameters.openPlayers();
        // Uses clear-top, like the calendar and subscriptions screens.
        startMainActivityWithFlag(AppScreen.PRICELESS_LEAGUE, args, true);
    }
}
