/*
 * Wraps a Retrofit interface for the loyalty service and keeps the current access token. The token
 * is loaded from preferences at construction, replaced by the login methods, and cleared through
 * logout or when a NotAuthorizedError reaches handleError. Calls that need a token read it through
 * tokenSource when they are subscribed, then pass its string to the request. The login flows
 * request a token, pair it with the user returned by me, and copy that user's id into the token
 * before or after storing it. A separate selected id follows the tournament flow and is passed to
 * the tournament endpoints.
 */
package ru.vellanix.apps.khl.api;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.tournament.TournamentIdProvider;

import network.ErrorCheckingConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import ru.vellanix.apps.khl.model.mastercard.AccessToken;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McVoteResult;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McPlayerHolder;
import ru.vellanix.apps.khl.model.mastercard.McPlayersHolder;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserHolder;
import ru.vellanix.apps.khl.model.mastercard.McUsers;
import ru.vellanix.apps.khl.model.mastercard.NotAuthorizedError;
import ru.vellanix.apps.khl.model.mastercard.SsoResponse;
import ru.vellanix.apps.khl.model.util.gson.GsonFactory;
import ru.vellanix.apps.khl.storage.PreferencesStorage;
import ru.vellanix.apps.khl.utils.retrofit.RxJavaErrorHandlingCallAdapterFactory;

import time.clock.Clock;

import rx.android.ErrorLogger;

import rx.Completable;
import rx.Observable;
import rx.Single;

public final class MastercardClient {

    private final MastercardApi api;
    private final Clock clock;
    /**
     * Held weakly, so the client does not keep the Context alive. Once the Context has been
     * collected, token changes stay in memory only and are no longer saved to preferences.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Volatile because login, logout and the request chains can read or write it on different
     * threads. Readers copy it once into a local before using it.
     */
    private volatile AccessToken token;
    /**
     * Null when no selection has been made or after the flow emits -1; it is passed unchanged to
     * fetchPlayer and fetchPlayers.
     */
    private volatile Integer selectedPlayerId;

    public MastercardClient(
            Context context,
            OkHttpClient okHttpClient,
            Clock clock,
            TournamentIdProvider tournamentIdProvider) {
        // Two Gson instances from GsonFactory.create() are used. The converter factory checks
        // bodies with KhlApiErrorParser, while the call adapter maps errors with
        // MastercardApiErrorParser.
        this.api = new Retrofit.Builder()
                .baseUrl(KhlApi.serverUrl("khl.mastercard_server_url", "https://loyalty.example/api/v1/"))
                .addConverterFactory(createConverterFactory())
                .client(okHttpClient)
                .addCallAdapterFactory(
                        RxJavaErrorHandlingCallAdapterFactory.create(
                                new MastercardApiErrorParser(
                                        GsonFactory.create()
                                ))).build().create(MastercardApi.class);
        this.clock = clock;
        this.contextRef = new WeakReference<>(context);
        // Restores the token saved by a previous storeToken call, so hasValidToken can be true
        // before any login in this session.
        this.token = PreferencesStorage.getInstance().getMastercardToken(context);
        // Each emitted id goes through setPlayerId. An error is only logged, and under the Rx
        // contract the flow emits nothing after it, so the selection then stays at its last value.
        tournamentIdProvider.getTournamentFlow().subscribe(
                        this::setPlayerId,
                        error -> ErrorLogger.onError(error));
    }

    private Observable fetchSsoResponse(String token) {
        return api.myRanks(token);
    }

    public Single fetchNews(String targetUrl) {
        return api.seasonWinners(targetUrl);
    }

    private Completable loginWithOAuth(
            String vkontakte,
            String accessToken,
            String channel,
            String profileId) {
        // The user lookup runs before storeToken, so the saved token already carries the user id.
        // If me emits nothing, zip emits nothing and no token is stored.
        return api.tokenByIdentity(
                        "YOUR_CLIENT_ID",
                        "YOUR_CLIENT_SECRET",
                        vkontakte,
                        accessToken,
                        channel,
                        profileId)
                .flatMap(
                        this::fetchUserForToken)
                .doOnNext(
                        this::storeToken)
                .toCompletable();
    }

    public Observable<String> fetchRedirectUrl(String clientUrl) {
        // A NotAuthorizedError anywhere in the chain clears the stored token through handleError
        // before the error reaches the subscriber.
        return tokenSource()
                .flatMapObservable(
                        token -> fetchRedirect(
                                clientUrl,
                                token
                        )
                ).map(
                        SsoResponse::getRedirectUrl
                )
                .doOnError(
                        this::handleError
                );
    }

    private Observable<SsoResponse> fetchRedirect(String clientUrl, String token) {
        return api.oauthSso(
                clientUrl,
                token
        );
    }

    public void logout() {
        // Sets the field to null and, if the Context is still alive, saves null to preferences
        // too.
        storeToken(null);
    }

    public boolean hasValidToken() {
        // An expired token is kept, not cleared; it only makes this return false when checked
        // against clock.now().
        return token != null && !token.isExpired(clock.now());
    }

    public AccessToken getToken() {
        // May return null or an expired token; use hasValidToken to tell the two apart.
        return token;
    }

    /**
     * The loyalty API itself, for the requests KhlClient makes in the older screens' shape.
     */
    MastercardApi api() {
        return api;
    }

    public Single fetchGames(int type) {
        // The result is untyped, so the error handler has to cast before calling handleError.
        return tokenSource()
                .flatMap(
                        token -> fetchPage(
                                type,
                                token
                        )
                )
                .doOnError(
                        error -> handleError((Throwable) error)
                );
    }

    private Single fetchPage(int type, String token) {
        return api.setFavoriteTeam(
                type,
                token
        );
    }

    // Reads the current access token lazily on subscription
    private Single<String> tokenSource() {
        // Because fromCallable defers the read, a token stored after this Single is built but
        // before it is subscribed is the one sent. With no token held, the value is null.
        return Single.fromCallable(
                this::currentAccessToken
        );
    }

    private void handleError(Throwable error) {
        // Only NotAuthorizedError logs out; every other error passes through and leaves the token
        // in place.
        if (error instanceof NotAuthorizedError) {
            logout();
        }
    }

    private String currentAccessToken() {
        // Reads the volatile field once, so the null check and getAccessToken see the same object.
        AccessToken token = this.token;
        return token == null ? null : token.getAccessToken();
    }

    public Completable registerUser(
            String identityId,
            String userId,
            String username,
            int channel,
            boolean russianPlayback) {
        // Sends the fixed client id and secret instead of a user token, so it works while logged
        // out; it stores nothing.
        return api.createUser(
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET",
                identityId,
                userId,
                username,
                channel,
                russianPlayback
        ).toCompletable();
    }

    private Observable<McVoteResult> fetchUsers(int left, int up, String token) {
        return api.vote(
                left,
                up,
                token
        );
    }

    public Observable<McVoteResult> fetchTeamsPage(int left, int up) {
        return tokenSource()
                .flatMapObservable(
                        token -> fetchUsers(
                                left,
                                up,
                                token
                        )
                )
                .doOnError(
                        error -> handleError(error)
                );
    }

    public Completable resetPassword(String email) {
        // Sends only the client credentials and the email, and returns the API Completable
        // directly.
        return api.userResetPassword(
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET",
                email
        );
    }

    public Single fetchFriends() {
        // Uses the same request as fetchMatches. Neither attaches handleError, so a
        // NotAuthorizedError here leaves the token in place.
        return tokenSource()
                .flatMap(
                        this::fetchFriendsPage
                );
    }

    /**
     * Ongoing matches, as one array.
     */
    public Observable<McMatch[]> fetchMatches() {
        // Same Single as fetchFriends, turned into an Observable that emits the one array.
        return tokenSource()
                .flatMap(
                        this::fetchFriendsPage
                )
                .toObservable();
    }

    public Single fetchAllUsers(int limit, int offset) {
        // No token is needed. The middle argument is always null, and the result is mapped down to
        // its users array.
        return api.monthlyClubFans(limit, null, offset)
                .map(
                        McUsers::getUsers
                );
    }

    public Single fetchUserList() {
        return tokenSource()
                .flatMap(
                        this::fetchUserPage
                )
                .doOnError(
                        error -> handleError((Throwable) error)
                );
    }

    public Observable<McMatch> fetchTeam(int type) {
        return api.match(
                type
        );
    }

    public Observable<McUser> fetchCurrentUser() {
        return tokenSource()
                .flatMapObservable(
                        this::fetchUser
                )
                .map(
                        McUserHolder::getUser
                )
                .doOnError(
                        this::handleError
                );
    }

    public Observable fetchSsoUrl() {
        return tokenSource()
                .flatMapObservable(
                        this::fetchSsoResponse
                )
                .doOnError(
                        error -> handleError((Throwable) error)
                );
    }

    private Single<McMatch[]> fetchFriendsPage(String token) {
        // Sends the fixed pair 1 and Integer.MAX_VALUE, the same pair fetchUserPage uses.
        return api.ongoingMatches(
                token,
                1,
                Integer.MAX_VALUE
        );
    }

    private Observable<McUserHolder> fetchUser(String token) {
        return api.me(token);
    }

    private Completable loginWithSocialAccount(
            String channelName,
            String login,
            String password,
            String registrationId,
            String firstName,
            String middleName,
            String lastName,
            String phone,
            long age) {
        // The order of arguments here differs from the parameter order: phone comes before the
        // name parts, and lastName precedes firstName and middleName.
        return api.createUserByIdentity(
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET",
                channelName,
                login,
                password,
                registrationId,
                phone,
                lastName,
                firstName,
                middleName,
                age
        )
                .flatMap(
                        this::withUserInfo
                )
                .doOnNext(
                        this::storeToken
                )
                .toCompletable();
    }

    private Single fetchUserPage(String token) {
        return api.matchesWithOngoingVoting(
                token,
                1,
                Integer.MAX_VALUE
        );
    }

    private Observable<AccessToken> withUserInfo(AccessToken token) {
        // Observable.just emits once, so only the first user from me is paired with the token. The
        // copy is built by withUser.
        return Observable.zip(
                Observable.just(token),
                api
                        .me(
                                token.getAccessToken()
                        )
                        .map(
                                McUserHolder::getUser
                        ),
                MastercardClient::withUser
        );
    }

    public Observable<McPlayer> fetchPlayer(int type) {
        // selectedPlayerId may be null here, for example before the tournament flow emits or after
        // it emits -1.
        return api
                .tournamentPlayer(
                        selectedPlayerId,
                        type
                )
                .map(
                        McPlayerHolder::getPlayer
                );
    }

    public Completable loginWithVk(String login, String password) {
        // Positional mapping: login fills the accessToken slot, password fills the channel slot,
        // and profileId is null.
        return loginWithOAuth("vkontakte", login, password, null);
    }

    public Single fetchTeamUsers(int left, int up) {
        return api
                .playoffClubFans(
                        left,
                        null,
                        up
                )
                .map(
                        McUsers::getUsers
                );
    }

    public Observable<McPlayer[]> fetchPlayersPage(int left, int up) {
        return api
                .clubPlayers(
                        left,
                        null,
                        up
                )
                .map(
                        McPlayersHolder::getPlayers
                );
    }

    public Observable<McPlayersHolder> fetchTeamRoster(int type) {
        return api.players(
                type
        );
    }

    private static ErrorCheckingConverterFactory createConverterFactory() {
        // The error parser shares this Gson instance with the converter.
        var gson = GsonFactory.create();
        return ErrorCheckingConverterFactory.create(gson, new KhlApiErrorParser(gson));
    }

    public Completable loginWithVkontakte(
            String login,
            String password,
            String registrationId,
            String firstName,
            String middleName,
            String lastName,
            String phone,
            long age) {
        return loginWithSocialAccount(
                "vkontakte",
                login,
                password,
                registrationId,
                firstName,
                middleName,
                lastName,
                phone,
                age
        );
    }

    private Observable<AccessToken> fetchUserForToken(AccessToken token) {
        return Observable.zip(
                Observable.just(token),
                api
                        .me(
                                token.getAccessToken()
                        )
                        .map(
                                McUserHolder::getUser
                        ),
                MastercardClient::withUser
        );
    }

    private Observable<AccessToken> storeAndAttachUser(AccessToken token) {
        // Stores the token as the token request returned it, before me is called. The copy with
        // the user id attached is only emitted downstream, not saved.
        storeToken(token);
        return Observable.zip(
                Observable.just(token),
                api
                        .me(
                                token.getAccessToken()
                        )
                        .map(
                                McUserHolder::getUser
                        ),
                MastercardClient::withUser
        );
    }

    private static AccessToken withUser(AccessToken token, McUser user) {
        // toBuilder yields a new token, so the one passed in is left unchanged apart from what the
        // builder shares.
        return token.toBuilder().userId(user.getId()).build();
    }

    // -1 clears the selection
    private void setPlayerId(Integer id) {
        // Example: emitting 42 selects 42, and emitting -1 sets null. A null id would throw on
        // intValue.
        this.selectedPlayerId = id.intValue() == -1 ? null : id;
    }

    private void storeToken(AccessToken token) {
        this.token = token;
        // The field is updated first, so in-memory readers see the change even when the Context is
        // gone and nothing is persisted.
        Context context = contextRef.get();
        if (context != null) {
            PreferencesStorage.INSTANCE.saveMastercardToken(context, token);
        }
    }

    public Completable loginWithPassword(String login, String password) {
        // Unlike the other login paths, the token is saved inside storeAndAttachUser before the
        // user lookup, so it persists even if me later fails.
        return api
                .token(
                        "YOUR_CLIENT_ID",
                        "YOUR_CLIENT_SECRET",
                        "password",
                        login,
                        password
                )
                .flatMap(
                        this::storeAndAttachUser
                )
                .toCompletable();
    }

    public Observable<McPlayer[]> fetchPlayers(int type) {
        // Like fetchPlayer, passes the possibly null selectedPlayerId, with null in the second
        // slot.
        return api.tournamentPlayers(
                        selectedPlayerId,
                        null,
                        type
                )
                .map(
                        McPlayersHolder::getPlayers
                );
    }

    public Observable fetchPlayerStats(int left, boolean up) {
        // false is sent as null rather than false, and the last argument is always
        // Integer.MAX_VALUE.
        return api
                .tournamentTeams(
                        left,
                        up ? true : null,
                        null,
                        Integer.MAX_VALUE
                );
    }
}
