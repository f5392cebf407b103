package ru.vellanix.apps.khl.api;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.tournament.TournamentIdProvider;

import network.CallAdapterFactory;
import network.ConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import ru.vellanix.apps.khl.model.mastercard.AccessToken;
import ru.vellanix.apps.khl.model.mastercard.McPlayerHolder;
import ru.vellanix.apps.khl.model.mastercard.McPlayersHolder;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserHolder;
import ru.vellanix.apps.khl.model.mastercard.McUsers;
import ru.vellanix.apps.khl.model.mastercard.NotAuthorizedError;
import ru.vellanix.apps.khl.model.mastercard.SsoResponse;
import ru.vellanix.apps.khl.model.util.gson.GsonFactory;
import ru.vellanix.apps.khl.storage.PreferencesStorage;

import time.Clock;

import logging.ErrorLogger;

import ym.a_2;
import ym.f_2;
import ym.j_2;

public final class MastercardClient {

    private final McApi api;
    private final Clock clock;
    private final WeakReference<Context> contextRef;
    /**
     * Volatile because login, logout and the stream callbacks may write it on other threads while
     * readers take a snapshot; it starts from the token saved in preferences.
     */
    private volatile AccessToken token;
    private volatile Integer selectedPlayerId;

    public MastercardClient(
            Context context,
            OkHttpClient okHttpClient,
            Clock clock,
            TournamentIdProvider tournamentIdProvider) {
        this.api = new Retrofit.Builder()
                .baseUrl("https://loyalty.example/api/v1/")
                .addConverterFactory(createConverterFactory())
                .client(okHttpClient)
                .addCallAdapterFactory(
                        ConverterFactory.create(
                                new MastercardApiErrorParser(
                                        GsonFactory.create()
                                ))).build().create(McApi.class);
        this.clock = clock;
        // Held weakly so this client does not keep the context alive; storeToken skips persisting
        // once it is gone.
        this.contextRef = new WeakReference<>(context);
        this.token = PreferencesStorage.getInstance().getMastercardToken(context);
        // Player requests below read whichever id this subscription last delivered; until the
        // first value arrives the id stays null.
        tournamentIdProvider.getTournamentFlow().O0(
                        this::setPlayerId,
                        error -> ErrorLogger.log(error));
    }

    private f_2 fetchSsoResponse(String token) {
        return api.fetchUserRanking(token);
    }

    public j_2 fetchNews(String targetUrl) {
        return api.fetchSeasonWinners(targetUrl);
    }

    private a_2 loginWithOAuth(
            String vkontakte,
            String accessToken,
            String channel,
            String profileId) {
        // The result of the identity login is enriched with the user id before it is stored, and
        // only completion is passed to the caller.
        return api.loginByIdentity(
                        "YOUR_CLIENT_ID",
                        "YOUR_CLIENT_SECRET",
                        vkontakte,
                        accessToken,
                        channel,
                        profileId)
                .W(
                        this::fetchUserForToken)
                .N(
                        this::storeToken)
                .i1();
    }

    public f_2<String> fetchRedirectUrl(String clientUrl) {
        // A NotAuthorizedError from the redirect request logs the user out; the error still
        // reaches the subscriber.
        return tokenSource()
                .m(
                        token -> fetchRedirect(
                                clientUrl,
                                token
                        )
                ).k0(
                        SsoResponse::getRedirectUrl
                )
                .M(
                        this::handleError
                );
    }

    private f_2<SsoResponse> fetchRedirect(String clientUrl, String token) {
        return api.fetchSsoResponse(
                clientUrl,
                token
        );
    }

    public void logout() {
        // Clears both the in-memory and the persisted token; no server call is made.
        storeToken(null);
    }

    public boolean hasValidToken() {
        // A token counts as valid only if it exists and has not expired at the clock's current
        // time; a missing token is never valid.
        return token != null && !token.isExpired(clock.now());
    }

    public AccessToken getToken() {
        return token;
    }

    public j_2 fetchGames(int type) {
        return tokenSource()
                .k(
                        token -> fetchPage(
                                type,
                                token
                        )
                )
                .g(
                        this::handleError
                );
    }

    private j_2 fetchPage(int type, String token) {
        return api.updateFavouriteTeam(
                type,
                token
        );
    }

    // Reads the current access token lazily on subscription
    private j_2<String> tokenSource() {
        // Built on each subscription, so a request resubscribed after login or logout picks up the
        // token current at that moment, not one captured when the chain was built.
        return j_2.n(
                this::currentAccessToken
        );
    }

    private void handleError(Throwable error) {
        // Only an authorization failure clears the stored token; other errors leave the session as
        // it is.
        if (error instanceof NotAuthorizedError) {
            logout();
        }
    }

    private String currentAccessToken() {
        // Copies the volatile field once, so the null check and the read see the same token even
        // if logout runs at the same moment.
        AccessToken token = this.token;
        return token == null ? null : token.getAccessToken();
    }

    public a_2 registerUser(
            String identityId,
            String userId,
            String username,
            int channel,
            boolean russianPlayback) {
        return api.registerAccount(
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET",
                identityId,
                userId,
                username,
                channel,
                russianPlayback
        ).i1();
    }

    private f_2 fetchUsers(int left, int up, String token) {
        return api.postMatchVote(
                left,
                up,
                token
        );
    }

    public f_2 fetchTeamsPage(int left, int up) {
        return tokenSource()
                .m(
                        token -> fetchUsers(
                                left,
                                up,
                                token
                        )
                )
                .M(
                        this::handleError
                );
    }

    public a_2 resetPassword(String email) {
        return api.resetPassword(
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET",
                email
        );
    }

    public j_2 fetchFriends() {
        return tokenSource()
                .k(
                        this::fetchFriendsPage
                );
    }

    public j_2 fetchAllUsers(int limit, int offset) {
        // Only the user list is passed on; the wrapper object is dropped.
        return api.fetchClubFans(limit, null, offset)
                .q(
                        McUsers::getUsers
                );
    }

    public j_2 fetchUserList() {
        return tokenSource()
                .k(
                        this::fetchUserPage
                )
                .g(
                        this::handleError
                );
    }

    public f_2 fetchTeam(int type) {
        return api.fetchMatch(
                type
        );
    }

    public f_2<McUser> fetchCurrentUser() {
        return tokenSource()
                .m(
                        this::fetchUser
                )
                .k0(
                        McUserHolder::getUser
                )
                .M(
                        this::handleError
                );
    }

    public f_2 fetchSsoUrl() {
        return tokenSource()
                .m(
                        this::fetchSsoResponse
                )
                .M(
                        this::handleError
                );
    }

    /**
     * Asks for everything in one request by passing Integer.MAX_VALUE as the size, starting at 1.
     */
    private j_2 fetchFriendsPage(String token) {
        return api.fetchOngoingMatches(
                token,
                1,
                Integer.MAX_VALUE
        );
    }

    private f_2<McUserHolder> fetchUser(String token) {
        return api.fetchCurrentUser(token);
    }

    private a_2 loginWithSocialAccount(
            String channelName,
            String login,
            String password,
            String registrationId,
            String firstName,
            String middleName,
            String lastName,
            String phone,
            long age) {
        return api.loginByIdentities(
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
                .W(
                        this::withUserInfo
                )
                .N(
                        this::storeToken
                )
                .i1();
    }

    private j_2 fetchUserPage(String token) {
        // Same single-request form as fetchFriendsPage: starting at 1 with Integer.MAX_VALUE as
        // the size.
        return api.fetchOngoingVoting(
                token,
                1,
                Integer.MAX_VALUE
        );
    }

    /**
     * Pairs the token with the current user fetched by that token's own access string, so the
     * stored token carries the user id.
     */
    private f_2<AccessToken> withUserInfo(AccessToken token) {
        return f_2.o1(
                f_2.h0(token),
                api
                        .fetchCurrentUser(
                                token.getAccessToken()
                        )
                        .k0(
                                McUserHolder::getUser
                        ),
                MastercardClient::withUser
        );
    }

    public f_2 fetchPlayer(int type) {
        return api
                .fetchTournamentPlayer(
                        selectedPlayerId,
                        type
                )
                .k0(
                        McPlayerHolder::getPlayer
                );
    }

    public a_2 loginWithVk(String login, String password) {
        // The login and password go into the access-token and channel slots of the OAuth call, and
        // no profile id is sent.
        return loginWithOAuth("vkontakte", login, password, null);
    }

    public j_2 fetchTeamUsers(int left, int up) {
        return api
                .fetchPlayoffFans(
                        left,
                        null,
                        up
                )
                .q(
                        McUsers::getUsers
                );
    }

    public f_2 fetchPlayersPage(int left, int up) {
        return api
                .fetchClubPlayers(
                        left,
                        null,
                        up
                )
                .k0(
                        McPlayersHolder::getPlayers
                );
    }

    public f_2 fetchTeamRoster(int type) {
        return api.fetchMatchPlayers(
                type
        );
    }

    private static CallAdapterFactory createConverterFactory() {
        var gson = GsonFactory.create();
        return CallAdapterFactory.create(gson, new ApiErrorParser(gson));
    }

    public a_2 loginWithVkontakte(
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

    /**
     * Same pairing as withUserInfo; storeToken runs only after this succeeds, so a failed user
     * fetch leaves the previous token in place.
     */
    private f_2<AccessToken> fetchUserForToken(AccessToken token) {
        return f_2.o1(
                f_2.h0(token),
                api
                        .fetchCurrentUser(
                                token.getAccessToken()
                        )
                        .k0(
                                McUserHolder::getUser
                        ),
                MastercardClient::withUser
        );
    }

    private f_2<AccessToken> storeAndAttachUser(AccessToken token) {
        // The token is saved before the current user is fetched, so it stays stored even if
        // fetching the user fails.
        storeToken(token);
        return f_2.o1(
                f_2.h0(token),
                api
                        .fetchCurrentUser(
                                token.getAccessToken()
                        )
                        .k0(
                                McUserHolder::getUser
                        ),
                MastercardClient::withUser
        );
    }

    /**
     * Returns a copy of the token that carries the user's id; the original token is not changed.
     */
    private static AccessToken withUser(AccessToken token, McUser user) {
        return token.toBuilder().userId(user.getId()).build();
    }

    // -1 clears the selection
    private void setPlayerId(Integer id) {
        // A value of -1 turns into null, so later player requests send no selected id; for example
        // 7 is kept as 7, and -1 becomes null.
        this.selectedPlayerId = id.intValue() == -1 ? null : id;
    }

    private void storeToken(AccessToken token) {
        // The in-memory token changes even when the context has been collected, so the session
        // still follows login and logout, but then nothing is persisted.
        this.token = token;
        Context context = contextRef.get();
        if (context != null) {
            // A null token is written too, which is how logout clears the saved copy.
            PreferencesStorage.INSTANCE.saveMastercardToken(context, token);
        }
    }

    public a_2 loginWithPassword(String login, String password) {
        // Here the token is stored before the user is attached, unlike the social and OAuth
        // logins.
        return api
                .loginWithPassword(
                        "YOUR_CLIENT_ID",
                        "YOUR_CLIENT_SECRET",
                        "password",
                        login,
                        password
                )
                .W(
                        this::storeAndAttachUser
                )
                .i1();
    }

    public f_2 fetchPlayers(int type) {
        return api.fetchTournamentPlayers(
                        selectedPlayerId,
                        null,
                        type
                )
                .k0(
                        McPlayersHolder::getPlayers
                );
    }

    public f_2 fetchPlayerStats(int left, boolean up) {
        return api
                .fetchTournamentClubs(
                        left,
                        up ? true : null,
                        null,
                        Integer.MAX_VALUE
                );
    }
}
