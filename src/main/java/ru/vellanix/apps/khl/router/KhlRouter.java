/*
 * Centralizes screen navigation for one FragmentActivity: each MainRouter call turns into a
 * fragment opened inside MainActivity, a standalone activity, a dialog on the current fragment
 * manager, a URL, or a billing flow. Most screens go through openMainActivityWithFragment, which
 * builds a MainActivity intent for a FragmentType, attaches optional Parameters, starts it and,
 * when the caller is not exactly MainActivity, finishes the caller's task affinity. The router is
 * bound at construction to one activity via ActivityHolder, and every method re-checks through
 * getActivity() that this activity and its fragment manager are still usable. When built on a
 * SetupActivity, the account-binding and promo methods hand off to a SetupRouter instead.
 */
package ru.vellanix.apps.khl.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.SkuDetails;

import java.util.Locale;
import java.util.Set;

import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.billing.BillingProviderFactory;
import ru.vellanix.apps.khl.helpers.techsupport.TechSupportHelper;
import ru.vellanix.apps.khl.helpers.yandexplus.YandexPlusHelper;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.accountbinding.khl.AccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.success.SuccessAccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.yandex.YandexBindingScreen;
import ru.vellanix.apps.khl.screens.adidrequest.AdIdRequestDialogFragment;
import auth.login.LoginOptions;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthActivity;
import ru.vellanix.apps.khl.screens.calendar2.FlaggedItem;
import ru.vellanix.apps.khl.screens.daterangeselector.DateRangeSelectorParameters;
import ru.vellanix.apps.khl.screens.feed.CompactIntSet;
import ru.vellanix.apps.khl.screens.filters.FilterArguments;
import ru.vellanix.apps.khl.screens.game.GameParameters;
import ru.vellanix.apps.khl.screens.gamer.PlayerParameters;
import ru.vellanix.apps.khl.screens.mastercard.league.MastercardLeagueParameters;
import ru.vellanix.apps.khl.screens.mastercard.voting.VotingParameters;
import ru.vellanix.apps.khl.screens.mastercard.votingconfirmation.MastercardVotingConfirmationFragment;
import ru.vellanix.apps.khl.screens.mastercard.votingconfirmation.MastercardVotingConfirmationParameters;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.screens.notifications.NotificationsParameters;
import ru.vellanix.apps.khl.screens.onenews.OneNewsParameters;
import ru.vellanix.apps.khl.screens.photo.PhotoParameters;
import ru.vellanix.apps.khl.screens.photo.PhotoScreen;
import app.photogallery.PhotogalleryParameters;
import ru.vellanix.apps.khl.screens.playerselector.SelectedPlayersState;
import ru.vellanix.apps.khl.screens.playlist.PlaylistParameters;
import ru.vellanix.apps.khl.screens.playlist.VideoFilter;
import ru.vellanix.apps.khl.screens.promocode.PromocodeScreen;
import ru.vellanix.apps.khl.screens.singlefragment.SingleFragmentActivity;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import subscription.SubscriptionSelectorParameters;
import ru.vellanix.apps.khl.screens.subscription.teamselector.SubscriptionTeamSelectorParameters;
import ru.vellanix.apps.khl.screens.updatedialog.UpdateAppDialog;
import ru.vellanix.apps.khl.screens.player2.PlayerActivity;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;
import ru.vellanix.apps.khl.screens.videosearch.teamselector.VideoSearchTeamSelectorParameters;
import ru.vellanix.apps.khl.screens.videosearch.titlefilter.TitleFilterParameters;
import ru.vellanix.apps.khl.screens.videosearch.typeselector.VideoTypeSelectorParameters;
import ru.vellanix.apps.khl.screens.vpnnotification.VpnNotificationDialog;
import ru.vellanix.apps.khl.screens.yandex.promocode.YandexPromocodeArguments;
import ru.vellanix.apps.khl.utils.OpenUrlHelper;

final class KhlRouter implements MainRouter {

    /**
     * Static fields initialize in textual order, so this must stay above YANDEX_PLUS_PURCHASE_URL,
     * which reads it once during class initialization; the return path is fixed for the life of
     * the process.
     */
    private static final String YANDEX_PLUS_RET_PATH = YandexPlusHelper.getSuccessPlusActivationUrl();
    /**
     * Sentinel URL matched exactly in openUrl; it is never passed to OpenUrlHelper but opens the
     * in-app data-processing-policy screen instead.
     */
    private static final String DATA_PROCESING_POLICY_LOCAL_URL = "file:///privacy_policy";
    private static final String YANDEX_PLUS_PURCHASE_URL = "https://www.kinopoisk.ru/special/khlupsale"
            + "?retpath=" +YANDEX_PLUS_RET_PATH;

    /**
     * Holds the activity this router was created for; read on every call through getActivity()
     * rather than cached as a plain reference here.
     */
    private final ActivityHolder mActivityHolder;
    /**
     * Fixed in the constructor; true only when the activity is a SetupActivity, and then
     * mSetupRouter is non-null.
     */
    private final boolean mIsSetupActivity;
    /**
     * Null outside the setup activity; only dereferenced behind an mIsSetupActivity check.
     */
    private final SetupRouter mSetupRouter;

    /**
     * Private so instances come from getInstance; the setup/main decision is made once here and
     * not re-evaluated if the holder's activity changes.
     */
    private KhlRouter(FragmentActivity activity) {
        mActivityHolder = new ActivityHolder(activity);

        if (activity instanceof SetupActivity) {
            mIsSetupActivity = true;
            mSetupRouter = new SetupRouter(mActivityHolder);
        } else {
            mIsSetupActivity = false;
            mSetupRouter = null;
        }
    }

    /**
     * Guard shared by all navigation methods: returns the bound activity only if it, its support
     * fragment manager, and that manager's non-destroyed state all hold, otherwise throws
     * IllegalStateException naming the first failing check.
     */
    private FragmentActivity getActivity() {
        FragmentActivity activity = mActivityHolder.getActivity();
        FragmentManager fragmentManager = (activity != null) ? activity.getSupportFragmentManager() : null;
        // Starting intents or showing dialogs on a dead activity or destroyed fragment manager
        // would fail later and less clearly, so calls after the activity is gone fail fast here.
        if (activity == null || fragmentManager == null || fragmentManager.isDestroyed()) {
            String message = (activity == null) ? "activity is null" : ((fragmentManager == null) ? "fragmentManager is null" : "fragmentManager is destroyed");
            throw new IllegalStateException("You must call router's methods when activity is alive (" + message + ")");
        }
        return activity;
    }

    @Override
    public void close() {
        // Delegates to the activity's back handling, so closing behaves exactly like a press of
        // the back button, including any fragment back stack.
        getActivity().onBackPressed();
    }

    @Override
    public void openDefaultScreen() {
        openCalendar();
    }

    @Override
    public void openCalendar() {
        // Opened as a root screen (isRoot true), unlike most screens here, which pass false.
        openMainActivityWithFragment(FragmentType.CALENDAR, null, true);
    }

    @Override
    public void openCalendarOnFinishedEvents() {
        // Same calendar screen, but with a FlaggedItem(true) written into the intent as its
        // parameters.
        openMainActivityWithFragment(FragmentType.CALENDAR, new FlaggedItem(true), true);
    }

    @Override
    public void openGame(GameParameters parameters) {
        openMainActivityWithFragment(FragmentType.GAME, parameters, false);
    }

    @Override
    public void openNotifications(NotificationsParameters parameters) {
        openMainActivityWithFragment(FragmentType.NOTIFICATIONS, parameters, false);
    }

    @Override
    public void openFeed(Set<Integer> initialSelectedFeeds) {
        // The incoming set is wrapped in CompactIntSet, which is what gets written to the intent.
        openMainActivityWithFragment(FragmentType.FEED, new CompactIntSet(initialSelectedFeeds), false);
    }

    @Override
    public void openFilters(FilterArguments parameters) {
        openMainActivityWithFragment(FragmentType.FILTERS, parameters, false);
    }

    @Override
    public void openPhotogallery(Photogallery photogallery) {
        openMainActivityWithFragment(FragmentType.PHOTOGALLERY, new PhotogalleryParameters(photogallery), false);
    }

    @Override
    public void openPhoto(PhotoParameters photoParameters) {
        // Starts PhotoScreen as a separate activity on top, with no finishAffinity;
        // photoParameters is used unconditionally, so unlike the MainActivity path a null value is
        // not skipped.
        Activity activity = getActivity();
        Intent intent = new Intent(activity, PhotoScreen.class);
        photoParameters.toIntent(intent);
        activity.startActivity(intent);
    }

    @Override
    public void openVideoPlayer(VideoPlayerParameters parameters) {
        // Same pattern as openPhoto: a direct PlayerActivity start, the caller is kept, parameters
        // must be non-null.
        Activity activity = getActivity();
        Intent intent = new Intent(activity, PlayerActivity.class);
        parameters.toIntent(intent);
        activity.startActivity(intent);
    }

    @Override
    public void openCustomizationSelector() {
        openMainActivityWithFragment(FragmentType.CUSTOMIZATION_SELECTOR, null, false);
    }

    @Override
    public void openScoreSettings() {
        openMainActivityWithFragment(FragmentType.SCORE_SETTINGS, null, false);
    }

    @Override
    public void openPricelessLeagueSite() {
        openUrl(getActivity().getString(R.string.mastercard_priceless_league_site_link));
    }

    @Override
    public void openPricelessLeagueScoresGuide() {
        openUrl(getActivity().getString(R.string.mastercard_priceless_league_scores_link));
    }

    @Override
    public void openMastercardAuthorization() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, MastercardAuthActivity.class);
        // This and openMastercardFavoriteTeam start the same activity and differ only in the
        // action string set on the intent.
        intent.setAction("ru.mirerix.khl.action.OPEN_AUTHORIZATION");
        activity.startActivity(intent);
    }

    @Override
    public void openMastercardFavoriteTeam() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, MastercardAuthActivity.class);
        intent.setAction("ru.mirerix.khl.action.OPEN_FAVORITE_TEAM");
        activity.startActivity(intent);
    }

    @Override
    public void openMastercardVoting(int votingId) {
        openMainActivityWithFragment(FragmentType.MASTERCARD_VOTING, new VotingParameters(votingId), false);
    }

    @Override
    public void openMastercardVotingConfirmation(MastercardVotingConfirmationParameters parameters) {
        // Shown as a dialog on the current activity's fragment manager, which getActivity() has
        // just checked is not destroyed; no activity switch happens.
        MastercardVotingConfirmationFragment.show(getActivity().getSupportFragmentManager(), parameters);
    }

    @Override
    public void openPricelessLeague() {
        openMainActivityWithFragment(FragmentType.PRICELESS_LEAGUE, null, true);
    }

    @Override
    public void openPricelessLeaguePlayers() {
        // Same root screen as openPricelessLeague, but with parameters from
        // MastercardLeagueParameters.openPlayers() instead of none.
        openMainActivityWithFragment(FragmentType.PRICELESS_LEAGUE, MastercardLeagueParameters.openPlayers(), true);
    }

    @Override
    public void openUpdateDialog() {
        UpdateAppDialog.show(getActivity().getSupportFragmentManager());
    }

    @Override
    public void openFeedback() {
        TechSupportHelper.sendMessageToSupport(getActivity());
    }

    @Override
    public void openApplicationPage() {
        openUrl(getActivity().getString(R.string.khl_app_link));
    }

    @Override
    public void openNews(FeedItem item) {
        openMainActivityWithFragment(FragmentType.NEWS, new OneNewsParameters(item), false);
    }

    @Override
    public void openUrl(String url) {
        if (DATA_PROCESING_POLICY_LOCAL_URL.equals(url)) {
            openSingleFragmentActivity(FragmentType.DATA_PROCESSING_POLICY, null);
        }else {
            OpenUrlHelper.open(url, getActivity());
        }
    }

    @Override
    public void openMap(double latitude, double longitude) {
        Activity activity = getActivity();
        // Locale.ENGLISH keeps a dot as the decimal separator so the geo URI parses; for example
        // 55.75, 37.62 formats with %f's six decimals as
        // "geo:55.750000,37.620000?q=55.750000,37.620000".
        String uriString = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f", latitude, longitude, latitude, longitude);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uriString));
        // If no installed app handles geo URIs the call quietly does nothing instead of throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void openRecoverPassword() {
        openUrl(getActivity().getString(R.string.restore_password_link));
    }

    @Override
    public void openAuthorization(LoginOptions parameters) {
        openMainActivityWithFragment(FragmentType.AUTHORIZATION, parameters, false);
    }

    @Override
    public void openVideoTypeSelector(Set<String> initialEnabledTypes) {
        openMainActivityWithFragment(FragmentType.VIDEO_TYPE_SELECTOR, new VideoTypeSelectorParameters(initialEnabledTypes), false);
    }

    @Override
    public void openPlayer(PlayerParameters parameters) {
        openMainActivityWithFragment(FragmentType.PLAYER, parameters, false);
    }

    @Override
    public void openPlayersTeamSelector() {
        openMainActivityWithFragment(FragmentType.PLAYERS_TEAM_SELECTOR, null, false);
    }

    @Override
    public void openStatisticsTeamSelector() {
        openMainActivityWithFragment(FragmentType.STATISTICS_TEAM_SELECTOR, null, false);
    }

    @Override
    public void openProfile() {
        openMainActivityWithFragment(FragmentType.PROFILE, null, false);
    }

    @Override
    public void openPurchase(SkuDetails skuDetails, int socialNetworksCounter) {
        // A new billing provider is created from the current activity on every purchase call;
        // nothing is kept between calls. Both openPurchase overloads and openPurchaseViaYandex
        // follow this pattern.
        BillingProviderFactory.createBillingProvider(getActivity()).purchase(skuDetails, socialNetworksCounter, null);
    }

    @Override
    public void openPurchase(TransactionType type, Integer promocodeId, String transactionId) {
        BillingProviderFactory.createBillingProvider(getActivity()).purchase(type, promocodeId, transactionId, null);
    }

    @Override
    public void openPurchaseViaYandex(Integer promocodeId) {
        BillingProviderFactory.createBillingProvider(getActivity()).purchaseYandexPlus(promocodeId);
    }

    @Override
    public void openPromocodeActivation(Event event) {
        PromocodeScreen.builder()
                .build(event)
                .show(getActivity().getSupportFragmentManager(), "PromocodeScreen");
    }

    @Override
    public void openSubscriptions() {
        openMainActivityWithFragment(FragmentType.SUBSCRIPTIONS, null, true);
    }

    @Override
    public void openSubscriptionsTeamSelector(SubscriptionTeamSelectorParameters parameters) {
        openMainActivityWithFragment(FragmentType.SUBSCRIPTION_TEAM_SELECTOR, parameters, false);
    }

    @Override
    public void openSubscriptionSelector(SubscriptionSelectorParameters parameters) {
        openMainActivityWithFragment(FragmentType.SUBSCRIPTION_SELECTOR, parameters, false);
    }

    @Override
    public void openFavouriteTeamsSelector() {
        openMainActivityWithFragment(FragmentType.FAVOURITE_TEAMS_SELECTOR, null, false);
    }

    @Override
    public void openPolicies() {
        // Legal screens adapt to the caller: inside MainActivity they open as a MainActivity
        // fragment, elsewhere (for example during setup) in a SingleFragmentActivity that leaves
        // the caller running.
        openMainOrSingleFragmentActivity(FragmentType.POLICIES, null);
    }

    @Override
    public void openUserAgreement() {
        openMainOrSingleFragmentActivity(FragmentType.USER_AGREEMENT, null);
    }

    @Override
    public void openDataProcessingPolicy() {
        openMainOrSingleFragmentActivity(FragmentType.DATA_PROCESSING_POLICY, null);
    }

    @Override
    public void openTermsOfUse() {
        openMainOrSingleFragmentActivity(FragmentType.TERMS_OF_USE, null);
    }

    @Override
    public void openAdIdRequest() {
        AdIdRequestDialogFragment.show(getActivity().getSupportFragmentManager());
    }

    @Override
    public void openPlaylist(long id, String title) {
        openMainActivityWithFragment(FragmentType.PLAYLIST, new PlaylistParameters(id, title), false);
    }

    @Override
    public void openVideoSearch() {
        openMainActivityWithFragment(FragmentType.VIDEO_SEARCH, null, false);
    }

    @Override
    public void openVideoSearchResults(VideoFilter parameters) {
        openMainActivityWithFragment(FragmentType.VIDEO_SEARCH_RESULTS, parameters, false);
    }

    @Override
    public void openDateRangeSelector(SimpleDate initialFrom, SimpleDate initialTo) {
        openMainActivityWithFragment(FragmentType.DATE_RANGE_SELECTOR, new DateRangeSelectorParameters(initialFrom, initialTo), false);
    }

    @Override
    public void openTitleFilter(String initialTitle) {
        openMainActivityWithFragment(FragmentType.TITLE_FILTER, new TitleFilterParameters(initialTitle), false);
    }

    @Override
    public void openVideoSearchTeamSelector(Set<Integer> initialTeamIds) {
        openMainActivityWithFragment(FragmentType.VIDEO_SEARCH_TEAM_SELECTOR, new VideoSearchTeamSelectorParameters(initialTeamIds), false);
    }

    @Override
    public void openPlayerSelector(Set<Integer> initialPlayerIds) {
        openMainActivityWithFragment(FragmentType.PLAYER_SELECTOR, new SelectedPlayersState(initialPlayerIds), false);
    }

    @Override
    public void openYandexAccountBinding(YandexBindingScreen parameters) {
        // In setup mode the SetupRouter handles the screen; otherwise it becomes a non-root
        // MainActivity fragment. The next four setup-aware methods follow the same branch.
        if (mIsSetupActivity) {
            mSetupRouter.openYandexAccountBinding(parameters);
        } else {
            openMainActivityWithFragment(FragmentType.YANDEX_ACCOUNT_BINDING, parameters, false);
        }
    }

    @Override
    public void openYandexBindingDetails() {
        openUrl(getActivity().getString(R.string.yandex_account_binding_details_url));
    }

    @Override
    public void openKhlAccountBinding(AccountBindingArgs parameters) {
        if (mIsSetupActivity) {
            mSetupRouter.openKhlAccountBinding(parameters);
        } else {
            openMainActivityWithFragment(FragmentType.KHL_ACCOUNT_BINDING, parameters, false);
        }
    }

    @Override
    public void openSuccessBinding(boolean fromSetupFlow, SuccessAccountBindingArgs parameters) {
        if (mIsSetupActivity) {
            mSetupRouter.openSuccessBinding(fromSetupFlow, parameters);
        } else {
            // Outside setup, fromSetupFlow picks the intent flags value 16 instead of 0, passed to
            // the int overload directly rather than through the isRoot mapping, so the root value
            // 2 is never included.
            int flags = fromSetupFlow ? 16 : 0;
            openMainActivityWithFragment(FragmentType.SUCCESS_ACCOUNT_BINDING, parameters, flags);
        }
    }

    @Override
    public void openYandexPromocode(boolean fromSetupFlow, YandexPromocodeArguments parameters) {
        if (mIsSetupActivity) {
            mSetupRouter.openYandexPromocode(fromSetupFlow, parameters);
        } else {
            int flags = fromSetupFlow ? 16 : 0;
            openMainActivityWithFragment(FragmentType.YANDEX_PROMOCODE, parameters, flags);
        }
    }

    @Override
    public void openYandexPromocodeActivation(String promocode) {
        // The code and the shared return path are appended as query parameters; the result is not
        // the sentinel, so openUrl hands it to OpenUrlHelper.
        final String url = "https://plus.yandex.ru/gift?promoName=khl&code=" + promocode + "&retpath=" + YANDEX_PLUS_RET_PATH;
        openUrl(url);
    }

    @Override
    public void openYandexPlusAvailable(boolean fromSetupFlow) {
        if (mIsSetupActivity) {
            mSetupRouter.openYandexPlusAvailable(fromSetupFlow);
        } else {
            int flags = fromSetupFlow ? 16 : 0;
            openMainActivityWithFragment(FragmentType.YANDEX_PLUS_AVAILABLE, null, flags);
        }
    }

    @Override
    public void openYandexPlusPurchase() {
        // Uses the purchase URL assembled once at class initialization.
        openUrl(YANDEX_PLUS_PURCHASE_URL);
    }

    @Override
    public void openAboutYandexPlus() {
        openUrl(getActivity().getString(R.string.subscription_about_yandex_plus_link));
    }

    @Override
    public void openFonbet() {
        Activity activity = getActivity();
        // Bypasses openUrl and OpenUrlHelper.open, sending the resource link straight to the
        // system browser.
        OpenUrlHelper.openInSystemBrowser(activity, activity.getString(R.string.fonbet_link));
    }

    @Override
    public void openVpnNotification() {
        VpnNotificationDialog.show(getActivity().getSupportFragmentManager());
    }

    private void openMainOrSingleFragmentActivity(FragmentType fragmentType, Parameters parameters) {
        // Uses an instanceof test, so subclasses of MainActivity count as main here, whereas
        // openMainActivityWithFragment compares classes exactly.
        if (getActivity() instanceof MainActivity) {
            openMainActivityWithFragment(fragmentType, parameters, false);
        }else {
            openSingleFragmentActivity(fragmentType, parameters);
        }
    }

    private void openSingleFragmentActivity(FragmentType fragmentType, Parameters parameters) {
        Activity activity = getActivity();
        // No finishAffinity here: the single-fragment activity opens on top and back returns to
        // the caller.
        activity.startActivity(SingleFragmentActivity.buildItent(activity, fragmentType, parameters));
    }

    /**
     * Opens MainActivity which container'll contain fragment of given fragmentType and given parameters (if they not null)
     */
    private void openMainActivityWithFragment(FragmentType fragmentType, Parameters parameters, boolean isRoot) {
        // Maps the boolean onto the int overload: isRoot true passes flags 2, false passes 0.
        openMainActivityWithFragment(fragmentType, parameters, (isRoot ? 2 : 0));
    }

    private void openMainActivityWithFragment(FragmentType fragmentType, Parameters parameters, int intentFlags) {
        Activity activity = getActivity();
        // MainActivity.createFragmentIntent receives the flags value unchanged and decides which
        // fragment to show from fragmentType.
        Intent intent = MainActivity.createFragmentIntent(activity, fragmentType, intentFlags);
        // Screens without arguments pass null and get an intent carrying only the fragment type
        // and flags.
        if (parameters != null) {
            parameters.toIntent(intent);
        }

        activity.startActivity(intent);
        // Exact class comparison: when navigating from any other activity (setup, single-fragment,
        // photo and so on), that activity and others in its task affinity are finished after the
        // start call, leaving MainActivity; a call from MainActivity itself keeps it.
        if (activity.getClass() != MainActivity.class) {
            activity.finishAffinity();
        }
    }

    public static KhlRouter getInstance(FragmentActivity activity) {
        // No caching: each call makes a fresh router bound to the given activity, so a router
        // should not outlive the activity it was created for.
        return new KhlRouter(activity);
    }
}
