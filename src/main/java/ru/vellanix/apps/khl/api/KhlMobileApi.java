/*
 * Declares the app's HTTP endpoints for Retrofit, which builds an implementation that turns each
 * call into a request. The method annotation gives the verb and path, @Query values go into the
 * URL and @Field values into a form-encoded body. Results come back as RxJava 1 Observable, Single
 * or Completable, so the Retrofit instance needs the matching call adapter, and reply bodies are
 * decoded by its converter. Most calls send locale and deviceid. A boxed parameter left null is
 * left out of the request, while a primitive is always sent.
 */
package ru.vellanix.apps.khl.api;

import java.util.Collection;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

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
import ru.vellanix.apps.khl.model.Playlists;
import ru.vellanix.apps.khl.model.PromocodeInfo;
import ru.vellanix.apps.khl.model.PurchaseResult;
import ru.vellanix.apps.khl.model.PurchaseTransaction;
import ru.vellanix.apps.khl.model.Purchases;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.SocialAuth;
import ru.vellanix.apps.khl.model.SocialNetworkUser;
import ru.vellanix.apps.khl.model.SubscriptionChangeMessage;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.model.TokenType;
import ru.vellanix.apps.khl.model.Verify;
import ru.vellanix.apps.khl.model.Videos;
import ru.vellanix.apps.khl.model.Vote;

import rx.Single;
import rx.Observable;
import rx.Completable;

public interface KhlMobileApi {

    @FormUrlEncoded
    @POST("/api/khl_mobile/login.json")
    Observable<Auth> login(
            @Field("locale") String locale,
            @Field("deviceid") String deviceId,
            @Field("email") String email,
            @Field("password") String password
    );

    /**
     * Unlike login, both values go in the query string of a GET.
     */
    @GET("/api/khl_mobile/logout.json")
    Observable<Auth> logout(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId
    );

    /**
     * This is a POST with every value in the query string and no form body. The two X- names are
     * sent as query parameters, not as HTTP headers.
     */
    @POST("/api/khl_mobile/proxy_login.json")
    Observable<SocialNetworkUser> proxyLogin(
            @Query("locale") String locale,
            @Query("provider") String provider,
            @Query("access_token") String fbOrVkAccessToken,
            @Query("X-Auth-Service-Provider") String provider2,
            @Query("X-Verify-Credentials-Authorization") String verifyCredentialsAuthorization
    );

    /**
     * This is one of the few calls that returns Single rather than Observable. A caller written against
     * one return type cannot switch endpoints without adapting.
     */
    @GET("/api/khl_mobile/data.json")
    Single<CommonData> getCommonData(
            @Query("locale") String locale,
            @Query("installid") String installId,
            @Query("deviceid") String deviceId
    );

    /**
     * Parameters are appended in declaration order, so getTables("en", "d", 42) requests
     * tables_v2.json?locale=en&deviceid=d&stage_id=42. Passing a null seasonId drops stage_id.
     */
    @GET("/api/khl_mobile/tables_v2.json")
    Observable<Season[]> getTables(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("stage_id") Integer seasonId
    );

    /**
     * Same parameters as getTables, with the reply decoded as a TeamHolder array.
     */
    @GET("/api/khl_mobile/teams_v2.json")
    Observable<TeamHolder[]> getTeams(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("stage_id") Integer seasonId
    );

    /**
     * teamId is a primitive int, so id is always sent, and only stage_id can be left out.
     */
    @GET("/api/khl_mobile/team_v2.json")
    Observable<TeamHolder> getTeam(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("id") int teamId,
            @Query("stage_id") Integer seasonId
    );

    /**
     * The long id is always sent. cacheid is passed through as given and is dropped when null.
     */
    @GET("/api/khl_mobile/event_v2.json")
    Observable<EventHolder> getEvent(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("stage_id") Integer seasonId,
            @Query("id") long eventId,
            @Query("cacheid") String cacheId
    );

    /**
     * Each array element becomes its own repeated parameter, so teamIds {3, 7} adds
     * q[team_a_or_team_b_in]=3 and q[team_a_or_team_b_in]=7 (before URL encoding). Either Long
     * time bound can be null and is then omitted. No locale is sent.
     */
    @GET("/api/khl_mobile/events_alloc.json")
    Observable<long[]> getEventsAlloc(
            @Query("deviceid") String deviceId,
            @Query("stage_id") Integer seasonId,
            @Query("tz_id") String timezoneId,
            @Query("q[start_at_gt_time_from_unixtime]") Long timeFrom,
            @Query("q[start_at_lt_time_from_unixtime]") Long timeTo,
            @Query("q[team_a_or_team_b_in]") int[] teamIds
    );

    /**
     * These array names end in [], so teamAOrTeamBIn {3, 7} yields q[team_a_or_team_b_in][]=3 and
     * q[team_a_or_team_b_in][]=7, and eventIds expands the same way. orderDirection becomes text
     * through the converter, by default its toString().
     */
    @GET("/api/khl_mobile/events_v2.json")
    Observable<EventHolder[]> getEvents(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("stage_id") Integer seasonId,
            @Query("q[start_at_gt_time_from_unixtime]") Long timeFrom,
            @Query("q[start_at_lt_time_from_unixtime]") Long timeTo,
            @Query("q[team_a_or_team_b_in][]") int[] teamAOrTeamBIn,
            @Query("q[id_in][]") long[] eventIds,
            @Query("order_direction") OrderDirection orderDirection,
            @Query("page") Integer page,
            @Query("cacheid") String cacheId
    );

    /**
     * ignore_stage is an Integer, so it is added only when non-null.
     */
    @GET("/api/khl_mobile/players_v2_light.json")
    Observable<Player[]> getPlayersLight(
            @Query("ignore_stage") Integer ignoreStage,
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("stage_id") Integer seasonId
    );

    /**
     * playerIds gives one q[id_in][] entry per id. An empty array adds none, and a null array
     * omits the name entirely.
     */
    @GET("/api/khl_mobile/players_v2.json")
    Observable<PlayerHolder[]> getPlayersV2(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("q[id_in][]") int[] playerIds,
            @Query("stage_id") Integer seasonId
    );

    /**
     * The path has no leading slash, so it resolves against the base URL's own path rather than
     * the host root. Each FeedItem.Type in items becomes its own q[type_eq] entry.
     */
    @GET("api/khl_mobile/feed_alloc.json")
    Observable<long[]> getFeedAlloc(
            @Query("deviceid") String deviceId,
            @Query("stage_id") Integer seasonId,
            @Query("tz_id") String timezoneId,
            @Query("q[date_gt_time_from_unixtime]") Long timeFrom,
            @Query("q[date_lt_time_from_unixtime]") Long timeTo,
            @Query("q[team_a_or_team_b_eq]") int[] teamIds,
            @Query("q[type_eq]") FeedItem.Type[] items,
            @Query("q[official_eq]") Integer onlyOfficial,
            @Query("locale") String lang
    );

    /**
     * types and hashtags repeat once per element. fixed is written as true or false, or left out
     * when null.
     */
    @GET("/api/khl_mobile/feed_v2.json")
    Observable<Feed> getFeedV2(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("stage_id") Integer seasonId,
            @Query("team_id_in[]") int[] teamIdIn,
            @Query("q[date_gt_time_from_unixtime]") Long dateFrom,
            @Query("q[date_lt_time_from_unixtime]") Long dateTo,
            @Query("q[type_in][]") FeedItem.Type[] types,
            @Query("page") Integer pageNumber,
            @Query("q[official_eq]") Integer source,
            @Query("hashtags_in[]") String[] hashtags,
            @Query("q[fixed_eq]") Boolean fixed
    );

    /**
     * All six parameters are objects, so any of them can be left out by passing null.
     */
    @GET("/api/khl_mobile/playlists.json")
    Single<Playlists> getPlaylists(
            @Query("id") Long playlistId,
            @Query("q[order_id_gt]") Long orderIdFrom,
            @Query("q[order_id_lt]") Long orderIdTo,
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("stage_id") Integer seasonId
    );


    /**
     * The team and player filters are single strings here rather than arrays. types is a
     * Collection, which Retrofit expands like an array into repeated q[type_in][] entries.
     */
    @GET("/api/khl_mobile/video.json")
    Single<Videos> getVideos(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("stage_id") Integer seasonId,
            @Query("ignore_stage") Integer ignoreStage,
            @Query("q[team_id_in]") String filterByTeamId,
            @Query("q[start_at_gt_time_from_unixtime]") Long timeFrom,
            @Query("q[start_at_lt_time_from_unixtime]") Long timeTo,
            @Query("q[type_in][]") Collection<String> types,
            @Query("q[player_id_in]") String filterByPlayerId,
            @Query("q[name_cont]") String searchString
    );

    /**
     * Everything goes into the form body. gender becomes text through the converter, and
     * emailPermission, a primitive int, is always included, for example email_permission=0.
     */
    @POST("/api/khl_mobile/register.json")
    @FormUrlEncoded
    Single<Verify> register(
            @Field("locale") String locale,
            @Field("deviceid") String deviceId,
            @Field("adid") String adId,
            @Field("email") String email,
            @Field("password") String password,
            @Field("name") String name,
            @Field("last_name") String lastName,
            @Field("birth_date") String birthDate,
            @Field("phone") String phone,
            @Field("gender") Gender gender,
            @Field("email_permission") int emailPermission
    );

    /**
     * Because this is a GET, the access token and email travel in the URL. email_permission is
     * always sent because it is a primitive int.
     */
    @GET("/api/khl_mobile/social_network_login.json")
    Single<SocialAuth> socialNetworkLogin(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("provider") String provider,
            @Query("access_token") String accessToken,
            @Query("vk_email") String email,
            @Query("X-Auth-Service-Provider") String provider2,
            @Query("X-Verify-Credentials-Authorization") String verifyCredentialsAuthorization,
            @Query("email_permission") int emailPermission
    );

    /**
     * Sends the social network token together with email and password as query parameters of a
     * GET, and decodes the reply as Verify.
     */
    @GET("/api/khl_mobile/bind_social.json")
    Single<Verify> bindSocial(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("social_network") String socialNetwork,
            @Query("access_token") String accessToken,
            @Query("email") String email,
            @Query("password") String password
    );

    /**
     * Every parameter here is an object; emailPermission and askedKhlAccount are boxed, unlike in
     * register. A null therefore leaves that value out of the URL, and only the non-null ones are
     * sent.
     */
    @GET("/api/khl_mobile/profile_update.json")
    Single<Verify> updateProfile(
            @Query("email") String email,
            @Query("name") String name,
            @Query("last_name") String lastName,
            @Query("birth_date") String birthDate,
            @Query("phone") String phone,
            @Query("gender") Gender gender,
            @Query("email_permission") Integer emailPermission,
            @Query("asked_khl_account") Boolean askedKhlAccount,
            @Query("adid") String adId,
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("installid") String installId
    );


    /**
     * This PUT carries a form body. Only locale goes in the URL, while club_skin, deviceid and
     * installid go in the body.
     */
    @PUT("/api/khl_mobile/customer_settings.json")
    @FormUrlEncoded
    Single<Verify> updateCustomerSettings(
            @Field("club_skin") int clubSkin, // скин команды
            @Query("locale") String locale,
            @Field("deviceid") String deviceId,
            @Field("installid") String installId
    );

    @GET("/payments/buy.json?video=m3u8")
    Observable<PromocodeInfo> getPromocodeInfo(
            @Query("event_id") int eventId,
            @Query("code") String promoCode,
            @Query("check_access") Boolean checkAccess,
            @Query("latitude") Float latitude,
            @Query("longitude") Float longitude,
            @Query("adid") String advertisingId,
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("installid") String installId
    );

    /**
     * locale and deviceid go in the URL, and the receipt, signature and the other values form the
     * POST body. Because eventId and teamId are Integer, either can be left out with null instead
     * of being sent as a number.
     */
    @FormUrlEncoded
    @POST("/api/khl_mobile/android_notify.json")
    Observable<Verify> notifyAndroidPurchase(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Field("receipt") String receipt,
            @Field("signature") String signature,
            @Field("event_id") Integer eventId,
            @Field("team_id") Integer teamId, // !!! именно Integer
            @Field("latitude") Float latitude,
            @Field("longitude") Float longitude,
            @Field("adid") String advertisingId
    );

    /**
     * subscription_id is always sent as an int, while event_id and team_id are optional. The
     * payment token is sent under a parameter name containing square brackets.
     */
    @GET("/api/khl_mobile/buy.js")
    Single<PurchaseResult> buy(
            @Query("payment_service") String paymentService,
            @Query("subscription_id") int packageId,
            @Query("event_id") Integer gameId,
            @Query("team_id") Integer teamId,
            @Query("yookassa[token]") String paymentToken,
            @Query("deviceid") String deviceId,
            @Query("locale") String language,
            @Query("latitude") Float latitude,
            @Query("longitude") Float longitude,
            @Query("adid") String advertisingId
    );

    /**
     * Returns every purchase in one Purchases reply. getPurchase takes the same parameters plus a
     * long id and returns a single transaction.
     */
    @GET("/api/khl_mobile/purchases.json")
    Single<Purchases> getPurchases(
            @Query("locale") String locale,
            @Query("installid") String installId,
            @Query("deviceid") String deviceId,
            @Query("application") String application
    );

    @GET("/api/khl_mobile/purchase.json")
    Single<PurchaseTransaction> getPurchase(
            @Query("id") long purchaseId,
            @Query("locale") String locale,
            @Query("installid") String installId,
            @Query("deviceid") String deviceId,
            @Query("application") String application
    );

    /**
     * transaction_id is a primitive int and always sent, while team_id can be omitted with null.
     * userAction is sent as given.
     */
    @GET("/api/khl_mobile/change_subscription.json")
    Single<SubscriptionChangeMessage> changeSubscription(
            @Query("user_action") String userAction,
            @Query("transaction_id") int transactionId,
            @Query("team_id") Integer teamId, // !!! именно Integer
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("application") String application
    );

    /**
     * Here the transaction id is sent under the name id, not transaction_id as in
     * changeSubscription.
     */
    @GET("/api/khl_mobile/cancel_subscription.json")
    Observable<Verify> cancelSubscription(
            @Query("id") int transactionId,
            @Query("locale") String locale,
            @Query("deviceid") String deviceId
    );

    /**
     * Uses the DELETE verb with every value in the query string, since no body is declared.
     */
    @DELETE("/api/khl_mobile/delete_account.json")
    Single<Verify> deleteAccount(
            @Query("locale") String locale,
            @Query("installid") String installId,
            @Query("deviceid") String deviceId
    );

    /**
     * An absolute URL (KhlApi's user events address) replaces the base URL for this call. The
     * result is Completable, which carries no reply body.
     */
    @GET
    Completable trackNotificationClick(
            @Url String url,
            @Query("notification_id") String notificationId,
            @Query("client_id") String clientId,
            @Query("platform") String platform,
            @Query("app_type") String appType,
            @Query("time_of_click") String timeOfClick
    );


    /**
     * The annotation holds an absolute URL, so this POST goes to that host instead of the base
     * URL. All ten values are form fields, and any that is null is left out of the body.
     */
    @FormUrlEncoded
    @POST("https://bl.streaming.example")
    Completable reportBroadcastLog (
            @Field("event_id") String eventId,
            @Field("type") String type,
            @Field("m") String m,
            @Field("ticket") String ticket,
            @Field("sign") String sign,
            @Field("exp") String exp,
            @Field("user_id") String userId,
            @Field("deviceid") String deviceId,
            @Field("uid") String uid,
            @Field("app_id") String appId
    );

    /**
     * The Integer array expands into repeated q[team_id_in][] entries.
     */
    @GET("/api/khl_mobile/leaders_v2.json")
    Observable<LeadersNomination[]> getLeaders(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("stage_id") Integer seasonId,
            @Query("q[team_id_in][]") Integer[] teamIds
    );

    /**
     * Fetches a Vote for one event, whose int id is always sent.
     */
    @GET("/api/khl_mobile/event_winner_votes.json")
    Observable<Vote> getEventWinnerVotes(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("stage_id") Integer stageId,
            @Query("event_id") int eventId);

    /**
     * Голосование за матч.
     */
    @GET("/api/khl_mobile/event_winner_vote.json")
    Single<Vote> voteEventWinner(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("stage_id") Integer stageId,
            @Query("event_id") int eventId,
            @Query("team") char team
    );

    /**
     * Each slot is an Integer, so a null team leaves that slot_N_id out of the URL. tokenType
     * becomes text through the converter.
     */
    @GET("/api/khl_mobile/set_favorite_teams.json")
    Observable<Verify> setFavoriteTeams(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("installid") String installId,
            @Query("token") String apnsToken,
            @Query("token_type") TokenType tokenType,
            @Query("slot_1_id") Integer team1,
            @Query("slot_2_id") Integer team2,
            @Query("slot_3_id") Integer team3
    );

    /**
     * types expands to one types[] entry per element, so {"a", "b"} gives types[]=a&types[]=b.
     */
    @GET("/api/khl_mobile/register_for_push_notifications_on_favorite_teams.json")
    Observable<Verify> registerPushNotificationsOnFavoriteTeams(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("installid") String installId,
            @Query("stage_id") Integer seasonId,
            @Query("app_id") String appId,
            @Query("token") String apnsToken,
            @Query("token_type") TokenType tokenType,
            @Query("types[]") String[] types
    );

    /**
     * Like the favorite-teams variant, but it adds two optional Integer parameters, event_id and
     * one more id, each omitted when null.
     */
    @GET("/api/khl_mobile/register_for_push_notifications.json")
    Observable<Verify> registerPushNotifications(
            @Query("locale") String locale,
            @Query("deviceid") String deviceId,
            @Query("installid") String installId,
            @Query("mastercard_id") Integer mastercardId,
            @Query("stage_id") Integer seasonId,
            @Query("app_id") String appId,
            @Query("token") String apnsToken,
            @Query("token_type") TokenType tokenType,
            @Query("event_id") Integer eventId,
            @Query("types[]") String[] types
    );

}
