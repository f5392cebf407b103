/*
 * Declares the app's navigation contract: one method per destination or action, so screens request
 * navigation without knowing whether it becomes a fragment, an activity, a dialog, a URL or a
 * purchase. KhlRouter, shown alongside, implements every method and binds each call to one
 * activity, failing if that activity is no longer alive. Several methods take plain values (ids,
 * sets, dates, strings) that the implementation wraps into parameter objects, so callers need no
 * screen-specific types for those.
 */
package ru.vellanix.apps.khl.router;

import com.android.billingclient.api.SkuDetails;

import java.util.Set;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.screens.accountbinding.khl.AccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.success.SuccessAccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.yandex.YandexBindingScreen;
import auth.login.LoginOptions;
import ru.vellanix.apps.khl.screens.filters.FilterArguments;
import ru.vellanix.apps.khl.screens.game.GameParameters;
import ru.vellanix.apps.khl.screens.gamer.PlayerParameters;
import ru.vellanix.apps.khl.screens.mastercard.votingconfirmation.MastercardVotingConfirmationParameters;
import ru.vellanix.apps.khl.screens.notifications.NotificationsParameters;
import ru.vellanix.apps.khl.screens.photo.PhotoParameters;
import ru.vellanix.apps.khl.screens.playlist.VideoFilter;
import subscription.SubscriptionSelectorParameters;
import ru.vellanix.apps.khl.screens.subscription.teamselector.SubscriptionTeamSelectorParameters;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;
import ru.vellanix.apps.khl.screens.yandex.promocode.YandexPromocodeArguments;

public interface MainRouter {
    /**
     * In KhlRouter this triggers the activity's back handling rather than finishing it outright.
     */
    void close();
    void openDefaultScreen();
    void openCalendar();
    void openCalendarOnFinishedEvents();
    void openGame(GameParameters parameters);
    void openNotifications(NotificationsParameters parameters);
    /**
     * Set-taking methods receive initial selections; KhlRouter wraps each set in a screen-specific
     * parameters object before writing it to the intent.
     */
    void openFeed(Set<Integer> initialSelectedFeeds);
    void openFilters(FilterArguments parameters);
    void openPhotogallery(Photogallery photogallery);
    void openPhoto(PhotoParameters parameters);
    void openVideoPlayer(VideoPlayerParameters parameters);
    void openCustomizationSelector();
    void openScoreSettings();
    void openPricelessLeagueSite();
    void openPricelessLeagueScoresGuide();
    void openMastercardAuthorization();
    void openMastercardFavoriteTeam();
    void openMastercardVoting(int votingId);
    void openMastercardVotingConfirmation(MastercardVotingConfirmationParameters parameters);
    void openPricelessLeague();
    void openPricelessLeaguePlayers();
    void openUpdateDialog();
    void openFeedback();
    void openApplicationPage();
    void openNews(FeedItem feedItem);
    /**
     * Besides external links, KhlRouter treats one exact local file URL as a request for the
     * in-app data-processing-policy screen.
     */
    void openUrl(String url);
    void openMap(double latitude, double longitude);
    void openRecoverPassword();
    void openAuthorization(LoginOptions parameters);
    void openVideoTypeSelector(Set<String> initialEnabledTypes);
    void openPlayer(PlayerParameters parameters);
    void openPlayersTeamSelector();
    void openStatisticsTeamSelector();
    void openProfile();
    /**
     * The two purchase overloads differ in input, a billing SkuDetails with a counter or a
     * transaction type with optional promocode and transaction id; KhlRouter routes both to a
     * freshly created billing provider.
     */
    void openPurchase(SkuDetails skuDetails, int socialNetworksCounter);
    void openPurchase(TransactionType type, Integer promocodeId, String transactionId);
    void openPurchaseViaYandex(Integer promocodeId);
    void openPromocodeActivation(Event event);
    void openSubscriptions();
    void openSubscriptionsTeamSelector(SubscriptionTeamSelectorParameters parameters);
    void openSubscriptionSelector(SubscriptionSelectorParameters parameters);
    void openFavouriteTeamsSelector();
    void openPolicies();
    void openUserAgreement();
    void openDataProcessingPolicy();
    void openTermsOfUse();
    void openAdIdRequest();
    void openPlaylist(long id, String title);
    void openVideoSearch();
    void openVideoSearchResults(VideoFilter parameters);
    void openDateRangeSelector(SimpleDate initialFrom, SimpleDate initialTo);
    void openTitleFilter(String initialTitle);
    void openVideoSearchTeamSelector(Set<Integer> initialTeamIds);
    void openPlayerSelector(Set<Integer> initialPlayerIds);
    void openYandexAccountBinding(YandexBindingScreen parameters);
    void openYandexBindingDetails();
    void openKhlAccountBinding(AccountBindingArgs parameters);
    /**
     * fromSetupFlow reports whether the call comes from the setup flow; in KhlRouter it is
     * forwarded to SetupRouter when running in the setup activity, and otherwise only changes the
     * intent flags value.
     */
    void openSuccessBinding(boolean fromSetupFlow, SuccessAccountBindingArgs parameters);
    void openYandexPromocode(boolean fromSetupFlow, YandexPromocodeArguments parameters);
    void openYandexPromocodeActivation(String promocode);
    void openYandexPlusAvailable(boolean fromSetupFlow);
    void openYandexPlusPurchase();
    void openAboutYandexPlus();
    void openFonbet();
    void openVpnNotification();
}
