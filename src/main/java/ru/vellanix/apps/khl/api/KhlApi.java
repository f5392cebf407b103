/*
 * Sends the app's backend requests through a Retrofit service built once in the constructor, with
 * a Gson converter and an Rx call adapter whose error parser uses the same Gson. The constructor
 * subscribes to locale and tournament streams and keeps their latest values in volatile fields.
 * Each public method reads those fields, plus the device id and install id, at the moment it is
 * called, then forwards to one endpoint. Along the way it turns booleans, collections, dates and
 * locations into the forms the endpoints take. Push registration fetches the messaging token per
 * subscription and skips a plain registration whose parameters match the last successful one. Both
 * server addresses can be overridden through system properties.
 */
package ru.vellanix.apps.khl.api;

import android.content.Context;
import android.location.Location;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;

import app.common.HasId;
import app.push.TokenSource;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.vellanix.apps.khl.BuildConfig;
import ru.vellanix.apps.khl.messaging.MessagingToken;
import ru.vellanix.apps.khl.model.AccountProvider;
import ru.vellanix.apps.khl.model.Auth;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.Feed;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Gender;
import ru.vellanix.apps.khl.model.LeadersNomination;
import ru.vellanix.apps.khl.model.OrderDirection;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.PlayerHolder;
import ru.vellanix.apps.khl.model.Playlist;
import ru.vellanix.apps.khl.model.Playlists;
import ru.vellanix.apps.khl.model.PromocodeInfo;
import ru.vellanix.apps.khl.model.PurchaseResult;
import ru.vellanix.apps.khl.model.PurchaseTransaction;
import ru.vellanix.apps.khl.model.Purchases;
import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.model.SocialAuth;
import ru.vellanix.apps.khl.model.SocialNetworkUser;
import ru.vellanix.apps.khl.model.SubscriptionChangeMessage;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.model.TokenType;
import ru.vellanix.apps.khl.model.Verify;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.model.Vote;
import ru.vellanix.apps.khl.model.util.gson.GsonFactory;
import ru.vellanix.apps.khl.providers.locale.LocaleProvider;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.utils.retrofit.RxJavaErrorHandlingCallAdapterFactory;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Func0;

/**
 * Client of the app backend built over {@link KhlMobileApi}. Every request carries the current
 * locale, device id, install id and selected tournament (stage) id, which this client follows
 * from the sources given to it.
 */
public class KhlApi {

    /**
     * System property that replaces {@link BuildConfig#SERVER_URL}, so that runs and tests can
     * point the client at another host.
     */
    public static final String SERVER_URL_PROPERTY = "khl.server_url";

    /**
     * System property that replaces the streaming service's user events address, to which push
     * clicks are reported.
     */
    public static final String USER_EVENTS_URL_PROPERTY = "khl.user_events_url";

    /**
     * Sentinel tournament id from the tournament stream that means no selection; it is stored as
     * null so requests carry no tournament.
     */
    private static final int NO_TOURNAMENT = -1;

    /**
     * The single Retrofit service shared by every request method; it is protected so subclasses
     * can call endpoints directly.
     */
    protected final KhlMobileApi mApi;
    /**
     * Application context, used for the install id, the package name and the stored token
     * parameters.
     */
    private final Context mContext;
    /**
     * Called on every request rather than cached, so a device id that changes later is picked up.
     */
    private final Func0<String> mDeviceId;
    /**
     * Called on each subscription to a push method, giving a fresh token lookup every time.
     */
    private final Func0<Single<MessagingToken>> mMessagingToken;

    /**
     * Starts as the default locale's language and is replaced when the locale stream emits. It is
     * volatile because it is written on the stream's thread and read on the request threads.
     */
    private volatile String mLocale = Locale.getDefault().getLanguage();
    /**
     * Null means no tournament is selected. It is volatile for the same reason as the locale.
     */
    private volatile Integer mTournamentId;

    /**
     * Adapts app-level sources into the plain functions and streams that the protected constructor
     * takes. The push token's type is mapped into a MessagingToken.
     */
    public KhlApi(Context context, OkHttpClient httpClient, HasId deviceIdSource, LocaleProvider localeSource,
                  app.tournament.TournamentIdProvider tournamentIdProvider, TokenSource tokenSource) {
        // The method reference defers getId to each call, and the token lambda calls provide()
        // afresh on every token request.
        this(context, httpClient, deviceIdSource::getId, localeSource.locale(),
                tournamentIdProvider.getTournamentFlow(),
                () -> tokenSource.provide().map(token -> new MessagingToken(token.getToken(), token.getType())));
    }

    /**
     * Takes plain functions and streams, so a subclass can feed fixed values without the app
     * providers.
     */
    protected KhlApi(Context context, OkHttpClient httpClient, Func0<String> deviceId, Observable<Locale> locales,
                     Observable<Integer> tournamentIds, Func0<Single<MessagingToken>> messagingToken) {
        // Keeping the application context means this long-lived client holds no activity or
        // service.
        mContext = context.getApplicationContext();
        mDeviceId = deviceId;
        mMessagingToken = messagingToken;
        // One Gson instance serves both the response converter and the error parser, so error
        // bodies are parsed with the same adapters as normal ones.
        final Gson gson = GsonFactory.create();
        mApi = new Retrofit.Builder()
                .baseUrl(serverUrl(SERVER_URL_PROPERTY, BuildConfig.SERVER_URL))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaErrorHandlingCallAdapterFactory.create(new KhlApiErrorParser(gson)))
                .build()
                .create(KhlMobileApi.class);
        // Only the language code is kept, for example "ru" from a ru_RU locale. A stream error is
        // ignored, which leaves the last received language in place.
        locales.subscribe(locale -> mLocale = locale.getLanguage(), error -> { });
        // Null is checked before the comparison so that unboxing cannot fail. For example, -1 and
        // null both become null, while 42 stays 42.
        tournamentIds.subscribe(id -> mTournamentId = id == null || id == NO_TOURNAMENT ? null : id, error -> { });
    }

    /**
     * The one place where server addresses are read: the system property when set, the built-in
     * address otherwise.
     */
    public static String serverUrl(String property, String defaultUrl) {
        // Reads the property on every call, so changing it at runtime affects later calls that
        // resolve an address.
        return System.getProperty(property, defaultUrl);
    }

    protected String locale() {
        return mLocale;
    }

    protected String deviceId() {
        return mDeviceId.call();
    }

    protected String installId() {
        // Read on every call rather than held in a field.
        return Utils.getInstallId(mContext).getId();
    }

    /**
     * Selected tournament id, null when none is selected.
     */
    public Integer getTournamentId() {
        // The value can change between calls; each request method reads it once, when the method
        // is called, not when the result is subscribed.
        return mTournamentId;
    }

    // ====================================================================
    // Common data, teams, players
    // ====================================================================

    /**
     * Deferred: the repositories build their shared load once, and each load must send the
     * device id of its time (it changes once the accounts permission is granted). Each loaded
     * value is kept as the process-wide common data (CommonDataStorage, which KhlApplication saves).
     */
    public Single<CommonData> loadCommonDataAsync() {
        // Without defer, the locale, install id and device id would be read when this method is
        // called instead of at each subscription. A failed load leaves the stored common data
        // unchanged.
        return Single.defer(() -> mApi.getCommonData(locale(), installId(), deviceId()))
                .doOnSuccess(CommonDataStorage::setCommonData);
    }

    public Observable<Season[]> fetchStatus() {
        // The tournament id passed here is fixed when the method is called, so resubscribing to
        // the returned Observable reuses it.
        return mApi.getTables(locale(), deviceId(), getTournamentId());
    }

    public Observable<TeamHolder[]> fetchStatusCached() {
        return mApi.getTeams(locale(), deviceId(), getTournamentId());
    }

    /**
     * Teams of all stages.
     */
    public Observable<TeamHolder[]> fetchOverview() {
        return mApi.getTeams(locale(), deviceId(), null);
    }

    public Observable<TeamHolder> fetchByCode(int teamId) {
        return mApi.getTeam(locale(), deviceId(), teamId, getTournamentId());
    }

    public Observable<TeamHolder> getTeam(int teamId) {
        // Same request as fetchByCode.
        return fetchByCode(teamId);
    }

    /**
     * Light player list: of the selected tournament when {@code tournamentOnly}, of all stages
     * otherwise.
     */
    public Observable<Player[]> fetchOptionalList(boolean tournamentOnly) {
        // The first argument is null when tournamentOnly is true and 1 when it is false. The
        // selected tournament id is sent in both cases.
        return mApi.getPlayersLight(tournamentOnly ? null : 1, locale(), deviceId(), getTournamentId());
    }

    public Observable<PlayerHolder[]> fetchByIdList(int[] playerIds) {
        return mApi.getPlayersV2(locale(), deviceId(), playerIds, getTournamentId());
    }

    public Observable<LeadersNomination[]> fetchByIds(Set<Integer> teamIds) {
        // A null set is sent as null, meaning no team filter. Otherwise the set is copied into an
        // array in the set's own iteration order.
        return mApi.getLeaders(locale(), deviceId(), getTournamentId(),
                teamIds == null ? null : teamIds.toArray(new Integer[0]));
    }

    // ====================================================================
    // Events
    // ====================================================================

    public Observable<EventHolder[]> getEventHolders(Long timeFrom, Long timeTo, int[] teamIds, long[] eventIds,
                                                     OrderDirection orderDirection, Integer page, String cacheId) {
        // All filters are passed through unchanged; null values are given to the endpoint as null.
        return mApi.getEvents(locale(), deviceId(), getTournamentId(), timeFrom, timeTo, teamIds, eventIds,
                orderDirection, page, cacheId);
    }

    public Observable<EventHolder> fetchEvent(long eventId, String cacheId) {
        return mApi.getEvent(locale(), deviceId(), getTournamentId(), eventId, cacheId);
    }

    public Observable<long[]> fetchRangeItems(String timezoneId, Long timeFrom, Long timeTo, int[] teamIds) {
        // This endpoint takes no locale, unlike most others here.
        return mApi.getEventsAlloc(deviceId(), getTournamentId(), timezoneId, timeFrom, timeTo, teamIds);
    }

    /**
     * Start times of the days that have feed items, in the given time zone.
     */
    public Observable<long[]> fetchFeedRangeItems(String timezoneId, Long timeFrom, Long timeTo, int[] teamIds) {
        // The locale goes last, and the two filter slots before it are always sent as null.
        return mApi.getFeedAlloc(deviceId(), getTournamentId(), timezoneId, timeFrom, timeTo, teamIds, null, null, locale());
    }

    public Observable<Vote> fetchStatsById(int eventId) {
        return mApi.getEventWinnerVotes(locale(), deviceId(), getTournamentId(), eventId);
    }

    public Single<Vote> fetchTeamData(int eventId, char team) {
        // The team character is forwarded as given; this method does not check it.
        return mApi.voteEventWinner(locale(), deviceId(), getTournamentId(), eventId, team);
    }

    // ====================================================================
    // Feed and video
    // ====================================================================

    public Observable<Feed> fetchFeedItemsDefault(int[] teamIds, Long dateFrom, Long dateTo, FeedItem.Type[] types,
                                                  Integer page, Boolean officialOnly, String[] hashtags) {
        // Same as the full request with fixed set to false, which returns the normal rather than
        // the pinned items.
        return fetchFeedItemsFull(teamIds, dateFrom, dateTo, types, page, officialOnly, hashtags, false);
    }

    /**
     * @param fixed true asks only for the pinned items
     */
    public Observable<Feed> fetchFeedItemsFull(int[] teamIds, Long dateFrom, Long dateTo, FeedItem.Type[] types,
                                               Integer page, Boolean officialOnly, String[] hashtags, boolean fixed) {
        // officialOnly becomes 1 only for TRUE; null and FALSE both become null. In the same way,
        // fixed is sent as TRUE or null and never as FALSE.
        return mApi.getFeedV2(locale(), deviceId(), getTournamentId(), teamIds, dateFrom, dateTo, types, page,
                Boolean.TRUE.equals(officialOnly) ? 1 : null, hashtags, fixed ? Boolean.TRUE : null);
    }

    public Single<Playlists> fetchPlaylists() {
        // The three nulls ask for every playlist, with no id and no order range.
        return mApi.getPlaylists(null, null, null, locale(), deviceId(), getTournamentId());
    }

    /**
     * The playlist asked for by id comes as the first item of the answer.
     */
    public Single<Playlist> fetchPlaylistSingle(long playlistId, Long orderIdFrom, Long orderIdTo) {
        // The answer's data items are cast to Playlist, and only the first one is returned.
        return mApi.getPlaylists(playlistId, orderIdFrom, orderIdTo, locale(), deviceId(), getTournamentId())
                .map(playlists -> (Playlist) playlists.getData().get(0));
    }

    /**
     * @param currentStage true keeps the search within the selected tournament
     * @param teamIds      team filter, sent as a comma-separated list
     * @param playerIds    player filter, sent as a comma-separated list
     * @param title        part of the video name
     */
    public Single<java.util.List<Video>> fetchVideosSingle(boolean currentStage, Collection<Integer> teamIds,
                                                          Long timeFrom, Long timeTo, Collection<String> types,
                                                          Collection<Integer> playerIds, String title) {
        // currentStage true sends null and false sends 1, the same mapping as the light player
        // list. types is passed as a collection, while team and player ids are joined into strings
        // first.
        return mApi.getVideos(locale(), deviceId(), getTournamentId(), currentStage ? null : 1, join(teamIds),
                timeFrom, timeTo, types, join(playerIds), title)
                .map(videos -> videos.getVideo());
    }

    /**
     * Joins ids with commas. For example, [3, 7, 12] gives "3,7,12".
     */
    private static String join(Collection<Integer> ids) {
        // A null or empty collection gives null rather than an empty string, so no filter value is
        // sent.
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Integer id : ids) {
            // A comma goes before every id except the first, so the result never ends with a
            // comma.
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(id);
        }
        return builder.toString();
    }

    // ====================================================================
    // Account
    // ====================================================================

    public Observable<Auth> fetchPair(String email, String password) {
        return mApi.login(locale(), deviceId(), email, password);
    }

    public Observable<Auth> fetchCount() {
        // The server's Auth answer is passed to the caller unchanged.
        return mApi.logout(locale(), deviceId());
    }

    /**
     * Logs out, completing when the server has answered.
     */
    public Completable getLoadedData() {
        // The Auth value is dropped; an error still reaches the subscriber.
        return fetchCount().toCompletable();
    }

    /**
     * Registers a new account with the given profile.
     */
    public Completable updateProfile(String email, String password, String name, String lastName, String phone,
                                     Gender gender, SimpleDate birthDate, boolean emailPermission, String adId) {
        // The birth date is sent in its dash-separated US form, or null when absent. The email
        // permission is always sent as 1 or 0, never null.
        return mApi.register(locale(), deviceId(), adId, email, password, name, lastName,
                birthDate == null ? null : birthDate.toUsDashDateString(), phone, gender, emailPermission ? 1 : 0)
                .toCompletable();
    }

    /**
     * Saves the signed-in user's profile.
     */
    public Completable registerUser(String email, String name, String lastName, SimpleDate birthDate, String phone,
                                    Gender gender, boolean emailPermission, String adId) {
        // The null in the middle is the asked-account flag, so saving a profile does not touch it.
        return mApi.updateProfile(email, name, lastName, birthDate == null ? null : birthDate.toUsDashDateString(),
                phone, gender, emailPermission ? 1 : 0, null, adId, locale(), deviceId(), installId())
                .toCompletable();
    }

    public Single<SocialAuth> loginVkontakte(String accessToken, String email, boolean emailPermission) {
        // The email is sent only for this provider; the two nulls after it are the account email
        // and password slots.
        return mApi.socialNetworkLogin(locale(), deviceId(), AccountProvider.VKONTAKTE, accessToken, email, null, null,
                emailPermission ? 1 : 0);
    }

    public Single<SocialAuth> loginYandex(String accessToken, boolean emailPermission) {
        // Unlike the other provider, no email is sent.
        return mApi.socialNetworkLogin(locale(), deviceId(), AccountProvider.YANDEX, accessToken, null, null, null,
                emailPermission ? 1 : 0);
    }

    public Completable bindYandex(String accessToken) {
        // The provider and token fill the first slots, and the account email and password are
        // null.
        return mApi.bindSocial(locale(), deviceId(), AccountProvider.YANDEX, accessToken, null, null).toCompletable();
    }

    /**
     * Remembers that the user was asked to link an app account.
     */
    public Completable fetchFlagged(boolean askedKhlAccount) {
        // Every profile field is null except the asked-account flag, so only that flag is changed.
        return mApi.updateProfile(null, null, null, null, null, null, null, askedKhlAccount, null,
                locale(), deviceId(), installId()).toCompletable();
    }

    public Completable bindAccount(String email, String password) {
        // Links by account email and password; the provider and token slots are null.
        return mApi.bindSocial(locale(), deviceId(), null, null, email, password).toCompletable();
    }

    public Completable bindVkontakte(String accessToken) {
        return mApi.bindSocial(locale(), deviceId(), AccountProvider.VKONTAKTE, accessToken, null, null)
                .toCompletable();
    }

    public Observable<SocialNetworkUser> proxyLoginViaVk(String accessToken) {
        // Sends no device id, and the last two slots are null.
        return mApi.proxyLogin(locale(), AccountProvider.VKONTAKTE, accessToken, null, null);
    }

    /**
     * Sends the chosen team skin.
     */
    public Completable fetchByNumber(int clubSkin) {
        // Carries only the skin number and the usual locale, device and install ids.
        return mApi.updateCustomerSettings(clubSkin, locale(), deviceId(), installId()).toCompletable();
    }

    // ====================================================================
    // Purchases
    // ====================================================================

    public Single<Purchases> fetchSettingsAsync() {
        // The final null leaves the endpoint's last filter unset.
        return mApi.getPurchases(locale(), installId(), deviceId(), null);
    }

    public Single<ru.vellanix.apps.khl.model.Transaction> fetchPurchase(long purchaseId) {
        // Only the purchase inside the returned transaction wrapper is passed on.
        return mApi.getPurchase(purchaseId, locale(), installId(), deviceId(), null).map(PurchaseTransaction::getPurchase);
    }

    /**
     * Pays for a subscription through a payment service.
     */
    public Single<PurchaseResult> fetchLocatedItems(String paymentService, int packageId, Integer eventId,
                                                    Integer teamId, String paymentToken, Location location,
                                                    String adId) {
        // Here the device id comes before the locale, unlike most endpoints, so check the argument
        // order when adding parameters. A null location sends null coordinates.
        return mApi.buy(paymentService, packageId, eventId, teamId, paymentToken, deviceId(), locale(),
                latitude(location), longitude(location), adId);
    }

    /**
     * Reports a Play purchase.
     */
    public Observable<Verify> sendGeoRequest(String receipt, String signature, Integer eventId, Integer teamId,
                                             Location location, String adId) {
        // Receipt and signature are forwarded as given, and the coordinates come from the same
        // null-tolerant helpers.
        return mApi.notifyAndroidPurchase(locale(), deviceId(), receipt, signature, eventId, teamId,
                latitude(location), longitude(location), adId);
    }

    /**
     * Activates a promo code for a match.
     */
    public Completable sendLocation(int eventId, String promocode, Location location, String adId) {
        // The third argument is null here, which activates the code; the URL lookup below passes
        // true instead. The answer body is dropped.
        return mApi.getPromocodeInfo(eventId, promocode, null, latitude(location), longitude(location), adId,
                locale(), deviceId(), installId()).toCompletable();
    }

    /**
     * Player URL of a match stream the user has access to.
     */
    public Observable<String> fetchPromocodeUrl(int eventId, String code) {
        // Sends no location or ad id, and keeps only the player URL from the promo code answer.
        return mApi.getPromocodeInfo(eventId, code, true, null, null, null, locale(), deviceId(), installId())
                .map(PromocodeInfo::getPlayerUrl);
    }

    public Completable fetchByIndex(int transactionId) {
        // The server answer is dropped; only completion or error reaches the caller.
        return mApi.cancelSubscription(transactionId, locale(), deviceId()).toCompletable();
    }

    public Single<SubscriptionChangeMessage> reportTeamChanged(int transactionId, int teamId) {
        // The literal "change_team" selects the action, and the new team id is sent with it.
        return mApi.changeSubscription("change_team", transactionId, teamId, locale(), deviceId(),
                null);
    }

    public Single<SubscriptionChangeMessage> reportChangeRejected(int transactionId) {
        // Uses the "reject" action with no team id.
        return mApi.changeSubscription("reject", transactionId, null, locale(), deviceId(), null);
    }

    public Single<SubscriptionChangeMessage> reportDaysTransfer(int transactionId) {
        // Uses the "transfer_days" action with no team id.
        return mApi.changeSubscription("transfer_days", transactionId, null, locale(), deviceId(),
                null);
    }

    private static Float latitude(Location location) {
        // The cast to float keeps about seven significant digits, so 55.755826 is rounded to
        // roughly five decimals.
        return location == null ? null : (float) location.getLatitude();
    }

    private static Float longitude(Location location) {
        return location == null ? null : (float) location.getLongitude();
    }

    // ====================================================================
    // Push notifications and tracking
    // ====================================================================

    /**
     * Registers the messaging token; the request is skipped when the same parameters were
     * already sent successfully.
     */
    public Completable fetchVerifiedToken(String token, TokenType tokenType) {
        // With no event and no types, the duplicate check in registerForPush applies. A skipped
        // request completes at once without contacting the server.
        return registerForPush(null, null, token, tokenType).toCompletable();
    }

    /**
     * Subscribes to one match's notifications of the given types.
     */
    public Observable<Verify> fetchFeedPageAsync(Integer eventId, String[] types) {
        // Giving an event or types bypasses the duplicate check. If both are null, the check
        // applies and the result can be empty.
        return messagingToken().flatMap(token -> registerForPush(eventId, types, token.getToken(), token.getType()));
    }

    /**
     * Subscribes to the favourite teams' notifications of the given types.
     */
    public Observable<Verify> fetchFeedItemsAsync(String[] types) {
        // The favourite-team registration is never checked for duplicates and never saved as sent.
        return messagingToken().flatMap(token -> mApi.registerPushNotificationsOnFavoriteTeams(locale(), deviceId(),
                installId(), getTournamentId(), appId(), token.getToken(), token.getType(), types));
    }

    public Observable<Verify> fetchTokenWithFallback(Integer team1, Integer team2, Integer team3) {
        // The token is looked up again on each subscription before the favourite teams are sent.
        return messagingToken().flatMap(token -> mApi.setFavoriteTeams(locale(), deviceId(), installId(),
                token.getToken(), token.getType(), team1, team2, team3));
    }

    private Observable<MessagingToken> messagingToken() {
        // Defer makes the token source run once per subscription instead of once per method call.
        // The Single is turned into an Observable so it can be flat-mapped.
        return Observable.defer(() -> mMessagingToken.call().toObservable());
    }

    protected Observable<Verify> registerForPush(Integer eventId, String[] types, String token, TokenType tokenType) {
        // Deferred so that the stored parameters are compared at subscription time, after any
        // earlier registration has saved its own.
        return Observable.defer(() -> {
            // Each value is read once here, so the same values are compared, sent and saved even
            // if a source changes in between.
            final String locale = locale();
            final String deviceId = deviceId();
            final String installId = installId();
            final Integer tournamentId = getTournamentId();
            final String appId = appId();
            // Only a plain token registration, with no event and no types, is deduplicated. The
            // two nulls match the nulls saved below, so the stored and current parameter lists
            // line up.
            if (eventId == null && types == null && !ClientUtils.shouldSendTokenRequest(mContext, locale, deviceId,
                    installId, null, tournamentId, appId, token, tokenType, null, null)) {
                // Completes with no item, so a Completable built on it completes successfully
                // without a request.
                return Observable.empty();
            }
            return mApi.registerPushNotifications(locale, deviceId, installId, null, tournamentId, appId, token,
                    tokenType, eventId, types)
                    .doOnNext(verify -> {
                        // Parameters are saved only after a response item arrives. A failed
                        // request saves nothing, so the next identical call is sent again.
                        if (eventId == null && types == null) {
                            ClientUtils.saveTokenRequestParams(mContext, locale, deviceId, installId, null,
                                    tournamentId, appId, token, tokenType, null, null);
                        }
                    });
        });
    }

    private String appId() {
        // The package name serves as the app id in every request that sends one.
        return mContext.getPackageName();
    }

    public Completable trackPushEvent(String notificationId, String clientId, String platform, String appType,
                                      String timeOfClick) {
        // The user events address is resolved on every call, so a changed property takes effect
        // without rebuilding the client.
        return mApi.trackNotificationClick(serverUrl(USER_EVENTS_URL_PROPERTY, "https://user-events.streaming.example/collect"),
                notificationId, clientId, platform, appType, timeOfClick);
    }

    /**
     * Sends one broadcast log record of the stream being watched.
     */
    public Completable submitForm(String eventId, String type, String m, String ticket, String sign, String exp,
                                     String userId) {
        // Sends no locale; the device id, install id and app id are added to the caller's fields.
        return mApi.reportBroadcastLog(eventId, type, m, ticket, sign, exp, userId, deviceId(), installId(),
                appId());
    }
}
