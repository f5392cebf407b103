/*
 * Declares the client-side REST calls of a fan-voting service as a Retrofit interface, for which
 * Retrofit builds the HTTP implementation. Callers first get an AccessToken from token,
 * tokenByIdentity or createUserByIdentity, then pass that token string to the signed-in calls (me,
 * vote, myRanks, setFavoriteTeam, visitMatch, oauthSso, ongoing matches) as the access_token query
 * parameter rather than as a header. The remaining calls read public data such as matches,
 * players, clubs, tournaments, fan leaderboards and banners. Results come back as RxJava 1
 * Observable, Single or Completable values, so the Retrofit instance must be built with an RxJava
 * 1 call adapter.
 */
package ru.vellanix.apps.khl.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.vellanix.apps.khl.model.mastercard.AccessToken;
import ru.vellanix.apps.khl.model.mastercard.ExistsResonce;
import ru.vellanix.apps.khl.model.mastercard.McBannerHolder;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.model.mastercard.McPlayerHolder;
import ru.vellanix.apps.khl.model.mastercard.McPlayersHolder;
import ru.vellanix.apps.khl.model.mastercard.McSeasonWinners;
import ru.vellanix.apps.khl.model.mastercard.McTeamsHolder;
import ru.vellanix.apps.khl.model.mastercard.McUserHolder;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.model.mastercard.McUsers;
import ru.vellanix.apps.khl.model.mastercard.McVoteResult;
import ru.vellanix.apps.khl.model.mastercard.McWinners;
import ru.vellanix.apps.khl.model.mastercard.McWinnersGroup;
import ru.vellanix.apps.khl.model.mastercard.SsoResponse;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * The interface is package-private, so only code in this package can ask Retrofit to build it.
 */
interface MastercardApi {

  // Authentication
  @POST("users")
  @FormUrlEncoded
  Observable<Object> createUser(
      @Field("client_id") String clientId,
      @Field("client_secret") String clientSecret,
      @Field("user[phone]") String phone,
      @Field("user[first_name]") String firstName,
      @Field("user[last_name]") String lastName,
      @Field("user[favourite_team_id]") int favouriteTeamId,
      @Field("user[optin]") boolean optin
  );

  /**
   * The older sign-up by e-mail: the fields follow createUser, and the PIN that users/pin sent to
   * the address confirms it.
   */
  @POST("users")
  @FormUrlEncoded
  Observable<McUserHolder> createUserByEmail(
      @Field("client_id") String clientId,
      @Field("client_secret") String clientSecret,
      @Field("user[email]") String email,
      @Field("user[first_name]") String firstName,
      @Field("user[last_name]") String lastName,
      @Field("user[favourite_team_id]") int favouriteTeamId,
      @Field("pin") String pin
  );

  /**
   * favouriteTeamId is a boxed Long here, while createUser takes an int. Retrofit leaves a null
   * field out of the form, so this request can carry no team, whereas createUser always sends one
   * (0 if nothing was chosen).
   */
  @POST("users/by_identities")
  @FormUrlEncoded
  Observable<AccessToken> createUserByIdentity(
      @Field("client_id") String clientId,
      @Field("client_secret") String clientSecret,
      @Field("provider") String provider,
      @Field("uid") String uid,
      @Field("access_token") String accessToken,
      @Field("access_token_secret") String accessTokenSecret,
      @Field("user[avatar]") String avatar,
      @Field("user[email]") String email,
      @Field("user[first_name]") String firstName,
      @Field("user[last_name]") String lastName,
      @Field("user[favourite_team_id]") Long favouriteTeamId
  );

  /**
   * Sends the client credentials and the caller's username and password as one form body. The
   * grant type comes from the caller and is not fixed here.
   */
  @POST("oauth/token")
  @FormUrlEncoded
  Observable<AccessToken> token(
      @Field("client_id") String clientId,
      @Field("client_secret") String clientSecret,
      @Field("grant_type") String grantType,
      @Field("username") String username,
      @Field("password") String password
  );

  /**
   * Takes the same identity fields as createUserByIdentity without the profile fields, so it
   * returns a token for an account that already exists.
   */
  @POST("oauth/token/by_identity")
  @FormUrlEncoded
  Observable<AccessToken> tokenByIdentity(
      @Field("client_id") String clientId,
      @Field("client_secret") String clientSecret,
      @Field("provider") String provider,
      @Field("uid") String uid,
      @Field("access_token") String accessToken,
      @Field("access_token_secret") String accessTokenSecret
  );

  /**
   * The lookup sends only the email_hash value as a query parameter, and the hash is computed by
   * the caller.
   */
  @GET("users/exists")
  Observable<ExistsResonce> hasUser(@Query("email_hash") String emailHash);

  @GET("users/me")
  Observable<McUserHolder> me(@Query("access_token") String accessToken);

  /**
   * Void means the response body is not read. A subscriber only learns whether the request
   * succeeded.
   */
  @POST("users/pin")
  @FormUrlEncoded
  Observable<Void> sendPin(@Field("email") String email);

  /**
   * A Completable emits only completion or an error, so any body the server returns is dropped.
   */
  @FormUrlEncoded
  @POST("users/reset_password")
  Completable userResetPassword(
      @Field("client_id") String clientId,
      @Field("client_secret") String clientSecret,
      @Field("phone") String phone
  );

  /**
   * This POST has no FormUrlEncoded annotation and no fields, so the request body is empty. The
   * match, the player and the token all travel in the path and query.
   */
  @POST("matches/{match_id}/players/{player_id}/vote")
  Observable<McVoteResult> vote(
      @Path("match_id") int matchId,
      @Path("player_id") int playerId,
      @Query("access_token") String accessToken
  );

  @GET("matches/{match_id}")
  Observable<McMatch> match(@Path("match_id") int matchId);

  @GET("ads/banners")
  Observable<McBannerHolder> banners(@Query("tag") String tag);

  /**
   * page and perPage are boxed. A null value is left out of the URL, so clubPlayers(5, null, null)
   * requests clubs/5/players with no paging parameters.
   */
  @GET("clubs/{club_id}/players")
  Observable<McPlayersHolder> clubPlayers(
      @Path("club_id") int clubId,
      @Query("page") Integer page,
      @Query("per_page") Integer perPage
  );

  @GET("fans")
  Observable<McUsers> fans(@Query("per_page") Integer perPage);

  /**
   * Paging works as in clubPlayers: each null argument drops its parameter.
   */
  @GET("clubs/{club_id}/fans")
  Observable<McUsers> clubsFans(
      @Path("club_id") int clubId,
      @Query("page") Integer page,
      @Query("per_page") Integer perPage
  );

  /**
   * The month's leaderboard of all fans; the path follows the clubs' clubs/{club_id}/fans/monthly.
   */
  @GET("fans/monthly")
  Observable<McUsers> monthlyFans(
      @Query("page") Integer page,
      @Query("per_page") Integer perPage
  );

  /**
   * Unlike clubsFans, this series leaderboard accepts only a page size and no page number.
   */
  @GET("clubs/{club_id}/fans/series")
  Observable<McUsers> clubsFansSeries(
      @Path("club_id") int clubId,
      @Query("per_page") Integer perPage
  );

  @GET("users/me/ranking")
  Observable<McUserRanks> myRanks(@Query("access_token") String accessToken);

  @GET("matches/{match_id}/players")
  Observable<McPlayersHolder> players(@Path("match_id") int matchId);

  /**
   * Mixes a form field in the PUT body with the token in the query string. The Single emits the
   * updated user holder once, or an error.
   */
  @PUT("users/me")
  @FormUrlEncoded
  Single<McUserHolder> setFavoriteTeam(
      @Field("user[favourite_team_id]") int teamId,
      @Query("access_token") String accessToken
  );

  @GET("stats/winners")
  Single<McSeasonWinners> seasonWinners(@Query("season") String season);

  /**
   * A null showStats is left out of the query like the paging values, so the server sees no
   * show_stats parameter at all.
   */
  @GET("tournaments/{tournament_id}/clubs")
  Observable<McTeamsHolder> tournamentTeams(
      @Path("tournament_id") int tournamentId,
      @Query("show_stats") Boolean showStats,
      @Query("page") Integer page,
      @Query("per_page") Integer perPage
  );

  @GET("tournaments/{tournament_id}/winners")
  Observable<McWinnersGroup> tournamentWinners(@Path("tournament_id") int tournamentId);

  @GET("tournaments/{tournament_id}/fans")
  Single<McUsers> tournamentFans(
      @Path("tournament_id") int tournamentId,
      @Query("page") Integer page,
      @Query("per_page") Integer perPage
  );

  @GET("tournaments/{tournament_id}/players")
  Observable<McPlayersHolder> tournamentPlayers(
      @Path("tournament_id") int tournamentId,
      @Query("page") Integer page,
      @Query("per_page") Integer perPage
  );

  @GET("tournaments/{tournament_id}/players/{player_id}")
  Observable<McPlayerHolder> tournamentPlayer(
      @Path("tournament_id") int tournamentId,
      @Path("player_id") int playerId
  );

  @GET("clubs/{club_id}/players/monthly")
  Observable<McPlayersHolder> monthlyClubPlayers(
      @Path("club_id") int clubId,
      @Query("page") Integer page,
      @Query("per_page") Integer perPage
  );

  @GET("clubs/{club_id}/fans/monthly")
  Single<McUsers> monthlyClubFans(
      @Path("club_id") int clubId,
      @Query("page") Integer page,
      @Query("per_page") Integer perPage
  );

  @GET("clubs/{club_id}/fans/playoff")
  Single<McUsers> playoffClubFans(
      @Path("club_id") int clubId,
      @Query("page") Integer page,
      @Query("per_page") Integer perPage
  );

  /**
   * The bracketed field names are sent literally, so the three seat values share the
   * place_on_match prefix in the form body.
   */
  @POST("users/match_visit")
  @FormUrlEncoded
  Observable<Object> visitMatch(
      @Field("place_on_match[sector]") String sector,
      @Field("place_on_match[line]") String line,
      @Field("place_on_match[seat]") String seat,
      @Query("access_token") String accessToken);

  /**
   * Retrofit URL-encodes query values by default, so a full redirect URL can be passed as it is.
   */
  @GET("oauth/sso")
  Observable<SsoResponse> oauthSso(
      @Query("redirect_url") String redirectUrl,
      @Query("access_token") String accessToken
  );

  @GET("tournaments/winnersofseason")
  Observable<McWinners> tournamentsWinnersOfSeason();

  /**
   * page and perPage are primitive ints, so both are always sent, unlike the nullable paging
   * elsewhere. The body is read as a plain JSON array of matches.
   */
  @GET("matches/ongoing")
  Single<McMatch[]> ongoingMatches(
      @Query("access_token") String accessToken,
      @Query("page") int page,
      @Query("per_page") int perPage
  );

  /**
   * Has the same paging and array body as ongoingMatches, but reads the ongoing_voting endpoint.
   */
  @GET("matches/ongoing_voting")
  Single<McMatch[]> matchesWithOngoingVoting(
      @Query("access_token") String accessToken,
      @Query("page") int page,
      @Query("per_page") int perPage
  );
}
