/*
 * Declares each navigation action a screen can request: opening app screens with their parameters,
 * showing dialogs, opening URLs and starting purchases. Callers depend only on this interface.
 * Instances come from Routers.createNavigator, and the URI matcher drives one to handle deep
 * links. In the shown implementation, each call needs a live activity and throws
 * IllegalStateException otherwise.
 */
package navigation;

import com.android.billingclient.api.SkuDetails;

import ru.vellanix.apps.khl.screens.game.GameParameters;

import java.util.Set;

import auth.login.LoginOptions;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.screens.accountbinding.khl.AccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.success.SuccessAccountBindingArgs;
import ru.vellanix.apps.khl.screens.accountbinding.yandex.YandexBindingScreen;
import ru.vellanix.apps.khl.screens.filters.FilterArguments;
import ru.vellanix.apps.khl.screens.gamer.PlayerParameters;
import ru.vellanix.apps.khl.screens.mastercard.votingconfirmation.MastercardVotingConfirmationParameters;
import ru.vellanix.apps.khl.screens.notifications.NotificationsParameters;
import ru.vellanix.apps.khl.screens.photo.PhotoGalleryParams;
import ru.vellanix.apps.khl.screens.playlist.VideoFilter;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;
import ru.vellanix.apps.khl.screens.yandex.promocode.YandexPromocodeArguments;
import subscription.SubscriptionSelectorParameters;
import ru.vellanix.apps.khl.screens.subscription.teamselector.SubscriptionTeamSelectorParameters;

public interface Navigator {
    void showAuthorization(LoginOptions options);

    void showProfile();

    /**
     * Also reached from deep links, where the id parsed from the path is passed with false as the
     * second argument.
     */
    void showGame(GameParameters arguments);

    void showTitleFilter(String title);

    void openRestorePassword();

    /**
     * In the shown implementation this behaves the same as showCalendar, while showCalendarToday
     * opens the same screen with an argument flag set to true.
     */
    void showCalendarDefault();

    void openYandexAccountDetails();

    void showMastercardVotingConfirmation(MastercardVotingConfirmationParameters parameters);

    void openFonbetLink();

    void showAdIdRequest();

    void showPromocodeDialog(Event event);

    void openKinopoisk();

    void showVideoSearch();

    void openMastercardAuthorization();

    void showKhlAccountBinding(AccountBindingArgs parameters);

    /**
     * The boolean marks the final setup screen. The two other methods that take isLastSetupScreen
     * give it the same role.
     */
    void showAccountBindingSuccess(boolean isLastSetupScreen, SuccessAccountBindingArgs parameters);

    void showMastercardVoting(int eventId);

    void showSubscriptionSelector(SubscriptionSelectorParameters parameters);

    void showYandexPlusAvailable(boolean isLastSetupScreen);

    void showYandexPromocode(boolean isLastSetupScreen, YandexPromocodeArguments arguments);

    void showDateRangeSelector(SimpleDate from, SimpleDate to);

    void showYandexAccountBinding(YandexBindingScreen screen);

    /**
     * The raw Set types leave element types unchecked at compile time; the implementation wraps
     * these id sets into parameter objects before navigating.
     */
    void showVideoSearchTeamSelector(Set teamIds);

    void showNews(FeedItem news);

    void openKhlAppLink();

    void showCustomizationSelector();

    /**
     * Local privacy policy and user agreement links open in-app, others are passed to the external link handler.
     */
    void openUrl(String url);

    void showFavouriteTeamsSelector();

    void showCalendar();

    void openYandexPlusAbout();

    void showSubscriptions();

    void showPlayer(VideoPlayerParameters parameters);

    /**
     * Goes through the current activity's back handling rather than finishing it directly, so the
     * result depends on that activity's own back behaviour.
     */
    void close();

    void showFeed(Set eventIds);

    void showFilters(FilterArguments initialState);

    void showVideoTypeSelector(Set videoTypes);

    void showPhoto(PhotoGalleryParams parameters);

    void showSubscriptionTeamSelector(SubscriptionTeamSelectorParameters parameters);

    void showCalendarToday();

    /**
     * The second and third arguments reach a newly created billing provider unchanged, together
     * with a null final argument.
     */
    void purchase(TransactionType transactionType, Integer tag, String skuId);

    void showStatisticsTeamSelector();

    void openSettings();

    void showScoreSettings();

    void showPolicies();

    void showUpdateAppDialog();

    void openFavoriteTeamAuthorization();

    void setFavoriteTeam(Integer teamId);

    void showPlayerProfile(PlayerParameters id);

    void showPlayerSelector(Set playerIds);

    void showDataProcessingPolicy();

    void showTermsOfUse();

    /**
     * Longitude comes first, and both numbers are written into a geo URI in that order; nothing
     * opens when no installed app handles it.
     */
    void showMap(double longitude, double latitude);

    void openYandexGift(String code);

    void showUserAgreement();

    void showVideoSearchResults(VideoFilter filter);

    void showNotifications(NotificationsParameters parameters);

    void showPlaylist(long id, String title);

    void showVpnNotification();

    void purchaseSubscription(SkuDetails sku, int errorMessageId);

    void showPhotogallery(Photogallery photogallery);

    void showPlayersTeamSelector();

    void showPricelessLeague();
}
