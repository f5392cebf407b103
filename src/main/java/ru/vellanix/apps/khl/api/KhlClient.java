/*
 * Exposes the app backend and loyalty-league requests to callers under stable method names, mostly
 * by forwarding each call with its arguments unchanged to an inherited KhlApi method or to the
 * MastercardClient held by KhlProvidersFactory. The constructor hands KhlApi method references for
 * the device id and the messaging token, so those are read through their providers when needed;
 * the locale and selected tournament id are the values their providers return at construction.
 * Loyalty calls look up the MastercardClient again on every call, through the Context kept at
 * construction, so each call uses the session that client holds at that moment. Screens obtain the
 * shared instance through getInstance.
 */
package ru.vellanix.apps.khl.api;

import android.content.Context;
import android.location.Location;

import java.util.Collection;
import java.util.List;

import okhttp3.OkHttpClient;

import ru.vellanix.apps.khl.messaging.MessagingTokenProvider;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.Feed;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.OrderDirection;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Playlist;
import ru.vellanix.apps.khl.model.Playlists;
import ru.vellanix.apps.khl.model.PurchaseResult;
import ru.vellanix.apps.khl.model.PurchaseTransaction;
import ru.vellanix.apps.khl.model.Purchases;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.model.TokenType;
import ru.vellanix.apps.khl.model.Verify;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.model.Vote;
import ru.vellanix.apps.khl.model.mastercard.AccessToken;
import ru.vellanix.apps.khl.model.mastercard.ExistsResonce;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserHolder;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.model.mastercard.McUsers;
import ru.vellanix.apps.khl.model.mastercard.McWinners;
import ru.vellanix.apps.khl.model.mastercard.McWinnersGroup;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.providers.locale.LocaleProvider;
import ru.vellanix.apps.khl.providers.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.utils.crypto.Crypto;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * The app backend client as the providers and screens call it; the requests themselves are made
 * by {@link KhlApi}. The loyalty-league (Mastercard) requests of the older screens go through the
 * app's {@link MastercardClient}, which holds the loyalty session.
 */
public final class KhlClient extends KhlApi {

    /**
     * Kept only to reach KhlProvidersFactory, through which every loyalty method looks up the
     * MastercardClient.
     */
    private final Context mContext;

    public KhlClient(Context context, OkHttpClient httpClient, DeviceIdProvider deviceIdProvider,
                     LocaleProvider localeProvider, TournamentIdProvider tournamentIdProvider,
                     MessagingTokenProvider messagingTokenProvider) {
        // getId and token are passed as method references, so KhlApi calls them each time it needs
        // the value, while locale() and selectedTournamentId() are called once here.
        super(context, httpClient, deviceIdProvider::getId, localeProvider.locale(),
                tournamentIdProvider.selectedTournamentId(), messagingTokenProvider::token);
        mContext = context;
    }

    /**
     * Returns the client held by KhlProvidersFactory, so all callers with this context share the
     * instance the factory provides.
     */
    public static KhlClient getInstance(Context context) {
        return KhlProvidersFactory.getInstance(context).khlClient();
    }

    public Single<CommonData> data() {
        return loadCommonDataAsync();
    }

    /**
     * The device id is read from its provider on every request, so nothing is kept here to reset.
     */
    public void resetDeviceId(Context context) {
    }

    public Observable<TeamHolder[]> teams() {
        return fetchStatusCached();
    }

    public Observable<TeamHolder[]> allTeamsWithoutFilteringByStageId() {
        return fetchOverview();
    }

    public Observable<TeamHolder> team(int teamId) {
        return fetchByCode(teamId);
    }

    public Observable<Season[]> tables() {
        // Unlike its neighbours this calls the inherited mApi directly, passing the locale, device
        // id and tournament id KhlApi holds when the method runs.
        return mApi.getTables(locale(), deviceId(), getTournamentId());
    }

    public Observable<Player[]> playersLight() {
        // Defaults tournamentOnly to true.
        return playersLight(true);
    }

    public Observable<Player[]> playersLight(boolean tournamentOnly) {
        return fetchOptionalList(tournamentOnly);
    }

    public Observable<EventHolder[]> events(Long timeFrom, Long timeTo, int[] teamIds, long[] eventIds,
                                            OrderDirection orderDirection, Integer page) {
        // Same as the seven-argument form with a null cacheId.
        return events(timeFrom, timeTo, teamIds, eventIds, orderDirection, page, null);
    }

    public Observable<EventHolder[]> events(Long timeFrom, Long timeTo, int[] teamIds, long[] eventIds,
                                            OrderDirection orderDirection, Integer page, String cacheId) {
        return getEventHolders(timeFrom, timeTo, teamIds, eventIds, orderDirection, page, cacheId);
    }

    public Observable<EventHolder> event(long eventId, String cacheId) {
        return fetchEvent(eventId, cacheId);
    }

    public Observable<long[]> eventsAllocation(String timezoneId, Long timeFrom, Long timeTo, int[] teamIds) {
        return fetchRangeItems(timezoneId, timeFrom, timeTo, teamIds);
    }

    public Observable<Vote> votes(int eventId) {
        return fetchStatsById(eventId);
    }

    public Single<Vote> vote(int eventId, char team) {
        return fetchTeamData(eventId, team);
    }

    public Observable<Feed> feed(int[] teamIds, Long dateFrom, Long dateTo, FeedItem.Type[] types, Integer page,
                                 Boolean officialOnly, String[] hashtags) {
        return fetchFeedItemsDefault(teamIds, dateFrom, dateTo, types, page, officialOnly, hashtags);
    }

    public Observable<Feed> feed(int[] teamIds, Long dateFrom, Long dateTo, FeedItem.Type[] types, Integer page,
                                 Boolean officialOnly, String[] hashtags, boolean fixed) {
        return fetchFeedItemsFull(teamIds, dateFrom, dateTo, types, page, officialOnly, hashtags, fixed);
    }

    public Single<Playlists> playlists() {
        return fetchPlaylists();
    }

    public Single<Playlist> playlist(long playlistId, Long orderIdFrom, Long orderIdTo) {
        return fetchPlaylistSingle(playlistId, orderIdFrom, orderIdTo);
    }

    public Single<List<Video>> videos(boolean currentStage, Collection<Integer> teamIds, Long timeFrom, Long timeTo,
                                      Collection<String> types, Collection<Integer> playerIds, String title) {
        return fetchVideosSingle(currentStage, teamIds, timeFrom, timeTo, types, playerIds, title);
    }

    public Single<Purchases> purchases() {
        return fetchSettingsAsync();
    }

    public Single<ru.vellanix.apps.khl.model.Transaction> transaction(long purchaseId) {
        return fetchPurchase(purchaseId);
    }

    public Single<PurchaseResult> buy(String paymentService, int packageId, Integer eventId, Integer teamId,
                                      String paymentToken, Location location, String adId) {
        // Token-based purchase through the named payment service, answered once as a Single; the
        // receipt-and-signature overload below answers with an Observable of Verify instead.
        return fetchLocatedItems(paymentService, packageId, eventId, teamId, paymentToken, location, adId);
    }

    public Observable<Verify> buy(String receipt, String signature, Integer eventId, Integer teamId,
                                  Location location, String adId) {
        return sendGeoRequest(receipt, signature, eventId, teamId, location, adId);
    }

    public Completable activatePromocode(int eventId, String promocode, Location location, String adId) {
        return sendLocation(eventId, promocode, location, adId);
    }

    public Completable sendCustomerSettings(int clubSkin) {
        return fetchByNumber(clubSkin);
    }

    public Completable notifyToken(String token, TokenType tokenType) {
        return fetchVerifiedToken(token, tokenType);
    }

    /**
     * Registers a Firebase token.
     */
    public Observable<Verify> notifyToken(String token) {
        // Unlike the two-argument form, this goes through registerForPush with no event id and no
        // notification types, fixes the type to FCM, and answers with Verify rather than a
        // Completable.
        return registerForPush(null, null, token, TokenType.FCM);
    }

    public Observable<Verify> registerForPushNotifications(Integer eventId, String[] types) {
        return fetchFeedPageAsync(eventId, types);
    }

    public Observable<Verify> registerForPushNotificationsOnFavoriteTeams(String[] types) {
        return fetchFeedItemsAsync(types);
    }

    public Completable sendPlaybackStatistics(String eventId, String type, String m, String ticket, String sign,
                                                 String exp, String userId) {
        return submitForm(eventId, type, m, ticket, sign, exp, userId);
    }

    // Loyalty league

    private MastercardClient mastercard() {
        // Looked up on every call rather than cached in a field, so each loyalty request uses
        // whatever client the factory holds at that moment.
        return KhlProvidersFactory.getInstance(mContext).mastercardClient();
    }

    public boolean hasMastercardAuth() {
        // Answers synchronously from the loyalty client's token state.
        return mastercard().hasValidToken();
    }

    public Observable<McUser> me() {
        return mastercard().fetchCurrentUser();
    }

    @SuppressWarnings("unchecked")
    public Observable<McUserRanks> myMastercardRanks() {
        return mastercard().fetchSsoUrl();
    }

    /**
     * Whether the loyalty league knows a user with this e-mail (the API takes its MD5).
     */
    public Observable<Boolean> hasMastercardUser(String email) {
        // The address is hashed with Crypto.getMd5Hash before it is sent, and the ExistsResonce
        // reply is mapped to its isExists flag.
        return mastercard().api().hasUser(Crypto.getMd5Hash(email)).map(ExistsResonce::isExists);
    }

    public Observable<Void> sendPin(String email) {
        // Unlike hasMastercardUser, the address is sent as given, not hashed.
        return mastercard().api().sendPin(email);
    }

    public Observable<McUserHolder> createMastercardUser(String email, String firstName, String lastName, int teamId,
                                                         String pin) {
        return mastercard().api().createUserByEmail("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", email, firstName, lastName,
                teamId, pin);
    }

    /**
     * Signs in with the e-mail and the PIN sent to it; the session is kept by MastercardClient.
     */
    public Observable<Void> mastercardAuth(String email, String pin) {
        // The Single from loginWithPassword is exposed as an Observable, which emits that one
        // value and then completes.
        return mastercard().loginWithPassword(email, pin).toObservable();
    }

    /**
     * Matches now open for voting, asked with the user's token when withToken is set and there is
     * one.
     */
    public Single<McMatch[]> mastercardOngoingMatches(boolean withToken) {
        // The client is looked up once, when this Single is built, not at each subscription.
        final MastercardClient client = mastercard();
        // defer postpones reading the token until subscription, so a token obtained after this
        // method returns but before subscribe is still used, and each resubscription reads it
        // again.
        return Single.defer(() -> {
            // With withToken false, or with no stored token, a null token is sent and the matches
            // are asked without a user.
            final AccessToken token = withToken ? client.getToken() : null;
            // The paging arguments are fixed at 1 and Integer.MAX_VALUE, so callers cannot page
            // through this list.
            return client.api().ongoingMatches(token == null ? null : token.getAccessToken(), 1, Integer.MAX_VALUE);
        });
    }

    public Observable<McPlayer[]> mastercardPlayers() {
        // Integer.MAX_VALUE is passed as the only numeric argument, leaving callers no way to
        // limit the list.
        return mastercard().fetchPlayers(Integer.MAX_VALUE);
    }

    public Observable<McPlayer[]> mastercardTeamPlayers(int teamId) {
        return mastercard().fetchPlayersPage(teamId, Integer.MAX_VALUE);
    }

    public Observable<McUsers> fans(int count) {
        // Goes straight to the loyalty API; no token from the session is passed, as in the other
        // leaderboard calls below.
        return mastercard().api().fans(count);
    }

    public Observable<McUsers> monthlyFansLeaderboard(int page, int perPage) {
        return mastercard().api().monthlyFans(page, perPage);
    }

    public Observable<McUsers> clubFansLeaderboard(int clubId, int page, int perPage) {
        return mastercard().api().clubsFans(clubId, page, perPage);
    }

    public Observable<McWinners[][]> tournamentWinners(int tournamentId) {
        // The grouped reply is unwrapped to its two-level winners array through
        // McWinnersGroup::getWinners.
        return mastercard().api().tournamentWinners(tournamentId).map(McWinnersGroup::getWinners);
    }

    public Observable<McWinners> tournamentsWinnersOfSeason() {
        return mastercard().api().tournamentsWinnersOfSeason();
    }
}
