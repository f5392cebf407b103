package ru.vellanix.apps.khl.api;

import java.util.Collection;

import jh.b_2;
import jh.c_2;
import jh.e_2;
import jh.f_2;
import jh.o_2;
import jh.p_2;
import jh.t_2;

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

import ym.j_2;

public interface KhlMobileApi {

    @e_2
    @o_2("/api/khl_mobile/login.json")
    ym.f_2<Auth> login(
            @c_2("locale") String locale,
            @c_2("deviceid") String deviceId,
            @c_2("email") String email,
            @c_2("password") String password
    );

    @f_2("/api/khl_mobile/logout.json")
    ym.f_2<Auth> logout(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId
    );

    /**
     * The method is POST, but all its parameters are query values and there is no form body.
     * provider2 and the verify-credentials value carry header-style names, yet they are sent as
     * query parameters.
     */
    @o_2("/api/khl_mobile/proxy_login.json")
    ym.f_2<SocialNetworkUser> proxyLogin(
            @t_2("locale") String locale,
            @t_2("provider") String provider,
            @t_2("access_token") String fbOrVkAccessToken,
            @t_2("X-Auth-Service-Provider") String provider2,
            @t_2("X-Verify-Credentials-Authorization") String verifyCredentialsAuthorization
    );

    /**
     * This is one of the few calls that returns j_2 rather than ym.f_2. A caller written against
     * one return type cannot switch endpoints without adapting.
     */
    @f_2("/api/khl_mobile/data.json")
    j_2<CommonData> getCommonData(
            @t_2("locale") String locale,
            @t_2("installid") String installId,
            @t_2("deviceid") String deviceId
    );

    @f_2("/api/khl_mobile/tables_v2.json")
    ym.f_2<Season[]> getTables(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("stage_id") Integer seasonId
    );

    @f_2("/api/khl_mobile/teams_v2.json")
    ym.f_2<TeamHolder[]> getTeams(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("stage_id") Integer seasonId
    );

    @f_2("/api/khl_mobile/team_v2.json")
    ym.f_2<TeamHolder> getTeam(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("id") int teamId,
            @t_2("stage_id") Integer seasonId
    );

    @f_2("/api/khl_mobile/event_v2.json")
    ym.f_2<EventHolder> getEvent(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("stage_id") Integer seasonId,
            @t_2("id") long eventId,
            @t_2("cacheid") String cacheId
    );

    /**
     * Unlike getEvents, the team filter name has no trailing [] here. Keep each name exactly as
     * the server expects for that endpoint.
     */
    @f_2("/api/khl_mobile/events_alloc.json")
    ym.f_2<long[]> getEventsAlloc(
            @t_2("deviceid") String deviceId,
            @t_2("stage_id") Integer seasonId,
            @t_2("tz_id") String timezoneId,
            @t_2("q[start_at_gt_time_from_unixtime]") Long timeFrom,
            @t_2("q[start_at_lt_time_from_unixtime]") Long timeTo,
            @t_2("q[team_a_or_team_b_in]") int[] teamIds
    );

    /**
     * Any boxed parameter left null is dropped from the query, so null means no filter. The two
     * unixtime bounds are strict greater-than and less-than checks.
     */
    @f_2("/api/khl_mobile/events_v2.json")
    ym.f_2<EventHolder[]> getEvents(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("stage_id") Integer seasonId,
            @t_2("q[start_at_gt_time_from_unixtime]") Long timeFrom,
            @t_2("q[start_at_lt_time_from_unixtime]") Long timeTo,
            @t_2("q[team_a_or_team_b_in][]") int[] teamAOrTeamBIn,
            @t_2("q[id_in][]") long[] eventIds,
            @t_2("order_direction") OrderDirection orderDirection,
            @t_2("page") Integer page,
            @t_2("cacheid") String cacheId
    );

    @f_2("/api/khl_mobile/players_v2_light.json")
    ym.f_2<Player[]> getPlayersLight(
            @t_2("ignore_stage") Integer ignoreStage,
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("stage_id") Integer seasonId
    );

    @f_2("/api/khl_mobile/players_v2.json")
    ym.f_2<PlayerHolder[]> getPlayersV2(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("q[id_in][]") int[] playerIds,
            @t_2("stage_id") Integer seasonId
    );

    /**
     * This path has no leading slash, unlike the other relative paths. It is therefore resolved
     * against the base URL's own path, not its root.
     */
    @f_2("api/khl_mobile/feed_alloc.json")
    ym.f_2<long[]> getFeedAlloc(
            @t_2("deviceid") String deviceId,
            @t_2("stage_id") Integer seasonId,
            @t_2("tz_id") String timezoneId,
            @t_2("q[date_gt_time_from_unixtime]") Long timeFrom,
            @t_2("q[date_lt_time_from_unixtime]") Long timeTo,
            @t_2("q[team_a_or_team_b_eq]") int[] teamIds,
            @t_2("q[type_eq]") FeedItem.Type[] items,
            @t_2("q[official_eq]") Integer onlyOfficial,
            @t_2("locale") String lang
    );

    /**
     * The team and hashtag filters use bare team_id_in[] and hashtags_in[] names, outside the
     * q[...] group the other filters use.
     */
    @f_2("/api/khl_mobile/feed_v2.json")
    ym.f_2<Feed> getFeedV2(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("stage_id") Integer seasonId,
            @t_2("team_id_in[]") int[] teamIdIn,
            @t_2("q[date_gt_time_from_unixtime]") Long dateFrom,
            @t_2("q[date_lt_time_from_unixtime]") Long dateTo,
            @t_2("q[type_in][]") FeedItem.Type[] types,
            @t_2("page") Integer pageNumber,
            @t_2("q[official_eq]") Integer source,
            @t_2("hashtags_in[]") String[] hashtags,
            @t_2("q[fixed_eq]") Boolean fixed
    );

    @f_2("/api/khl_mobile/playlists.json")
    j_2<Playlists> getPlaylists(
            @t_2("id") Long playlistId,
            @t_2("q[order_id_gt]") Long orderIdFrom,
            @t_2("q[order_id_lt]") Long orderIdTo,
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("stage_id") Integer seasonId
    );


    /**
     * This team filter takes a single String, while other endpoints take an int array for the same
     * kind of filter.
     */
    @f_2("/api/khl_mobile/video.json")
    j_2<Videos> getVideos(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("stage_id") Integer seasonId,
            @t_2("ignore_stage") Integer ignoreStage,
            @t_2("q[team_id_in]") String filterByTeamId,
            @t_2("q[start_at_gt_time_from_unixtime]") Long timeFrom,
            @t_2("q[start_at_lt_time_from_unixtime]") Long timeTo,
            @t_2("q[type_in][]") Collection<String> types,
            @t_2("q[player_id_in]") String filterByPlayerId,
            @t_2("q[name_cont]") String searchString
    );

    /**
     * Registration fields are form-encoded. emailPermission is a primitive int, so it is always
     * sent; the Integer in updateProfile can be omitted.
     */
    @o_2("/api/khl_mobile/register.json")
    @e_2
    j_2<Verify> register(
            @c_2("locale") String locale,
            @c_2("deviceid") String deviceId,
            @c_2("adid") String adId,
            @c_2("email") String email,
            @c_2("password") String password,
            @c_2("name") String name,
            @c_2("last_name") String lastName,
            @c_2("birth_date") String birthDate,
            @c_2("phone") String phone,
            @c_2("gender") Gender gender,
            @c_2("email_permission") int emailPermission
    );

    /**
     * This login sends the access token as a query parameter on a GET request, unlike the
     * form-encoded email login.
     */
    @f_2("/api/khl_mobile/social_network_login.json")
    j_2<SocialAuth> socialNetworkLogin(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("provider") String provider,
            @t_2("access_token") String accessToken,
            @t_2("vk_email") String email,
            @t_2("X-Auth-Service-Provider") String provider2,
            @t_2("X-Verify-Credentials-Authorization") String verifyCredentialsAuthorization,
            @t_2("email_permission") int emailPermission
    );

    @f_2("/api/khl_mobile/bind_social.json")
    j_2<Verify> bindSocial(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("social_network") String socialNetwork,
            @t_2("access_token") String accessToken,
            @t_2("email") String email,
            @t_2("password") String password
    );

    /**
     * Every field is a boxed or reference type. Passing null leaves that profile field out of the
     * request.
     */
    @f_2("/api/khl_mobile/profile_update.json")
    j_2<Verify> updateProfile(
            @t_2("email") String email,
            @t_2("name") String name,
            @t_2("last_name") String lastName,
            @t_2("birth_date") String birthDate,
            @t_2("phone") String phone,
            @t_2("gender") Gender gender,
            @t_2("email_permission") Integer emailPermission,
            @t_2("asked_khl_account") Boolean askedKhlAccount,
            @t_2("adid") String adId,
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("installid") String installId
    );


    /**
     * The method mixes encodings: locale goes in the query string, while the other fields go in
     * the form body.
     */
    @p_2("/api/khl_mobile/customer_settings.json")
    @e_2
    j_2<Verify> updateCustomerSettings(
            @c_2("club_skin") int clubSkin, // скин команды
            @t_2("locale") String locale,
            @c_2("deviceid") String deviceId,
            @c_2("installid") String installId
    );

    /**
     * The path already holds a fixed query value. The parameters below are appended after it.
     */
    @f_2("/payments/buy.json?video=m3u8")
    ym.f_2<PromocodeInfo> getPromocodeInfo(
            @t_2("event_id") int eventId,
            @t_2("code") String promoCode,
            @t_2("check_access") Boolean checkAccess,
            @t_2("latitude") Float latitude,
            @t_2("longitude") Float longitude,
            @t_2("adid") String advertisingId,
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("installid") String installId
    );

    /**
     * locale and deviceid go in the query string, while the purchase receipt and signature go in
     * the form body. teamId must stay Integer so that a null can leave the field out.
     */
    @e_2
    @o_2("/api/khl_mobile/android_notify.json")
    ym.f_2<Verify> notifyAndroidPurchase(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @c_2("receipt") String receipt,
            @c_2("signature") String signature,
            @c_2("event_id") Integer eventId,
            @c_2("team_id") Integer teamId, // !!! именно Integer
            @c_2("latitude") Float latitude,
            @c_2("longitude") Float longitude,
            @c_2("adid") String advertisingId
    );

    /**
     * paymentToken is sent under the nested yookassa[token] key.
     */
    @f_2("/api/khl_mobile/buy.js")
    j_2<PurchaseResult> buy(
            @t_2("payment_service") String paymentService,
            @t_2("subscription_id") int packageId,
            @t_2("event_id") Integer gameId,
            @t_2("team_id") Integer teamId,
            @t_2("yookassa[token]") String paymentToken,
            @t_2("deviceid") String deviceId,
            @t_2("locale") String language,
            @t_2("latitude") Float latitude,
            @t_2("longitude") Float longitude,
            @t_2("adid") String advertisingId
    );

    @f_2("/api/khl_mobile/purchases.json")
    j_2<Purchases> getPurchases(
            @t_2("locale") String locale,
            @t_2("installid") String installId,
            @t_2("deviceid") String deviceId,
            @t_2("application") String application
    );

    @f_2("/api/khl_mobile/purchase.json")
    j_2<PurchaseTransaction> getPurchase(
            @t_2("id") long purchaseId,
            @t_2("locale") String locale,
            @t_2("installid") String installId,
            @t_2("deviceid") String deviceId,
            @t_2("application") String application
    );

    /**
     * teamId stays a boxed Integer so it can be left out. A primitive would always send a value.
     */
    @f_2("/api/khl_mobile/change_subscription.json")
    j_2<SubscriptionChangeMessage> changeSubscription(
            @t_2("user_action") String userAction,
            @t_2("transaction_id") int transactionId,
            @t_2("team_id") Integer teamId, // !!! именно Integer
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("application") String application
    );

    @f_2("/api/khl_mobile/cancel_subscription.json")
    ym.f_2<Verify> cancelSubscription(
            @t_2("id") int transactionId,
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId
    );

    @b_2("/api/khl_mobile/delete_account.json")
    j_2<Verify> deleteAccount(
            @t_2("locale") String locale,
            @t_2("installid") String installId,
            @t_2("deviceid") String deviceId
    );

    /**
     * An absolute URL replaces the base URL for this call. The result is ym.a_2, which carries no
     * reply body.
     */
    @f_2("https://user-events.streaming.example/collect")
    ym.a_2 trackNotificationClick(
            @t_2("notification_id") String notificationId,
            @t_2("client_id") String clientId,
            @t_2("platform") String platform,
            @t_2("app_type") String appType,
            @t_2("time_of_click") String timeOfClick
    );


    /**
     * An absolute URL is used, and every field goes in the form body as a String.
     */
    @e_2
    @o_2("https://bl.streaming.example")
    j_2<Verify> reportBroadcastLog (
            @c_2("event_id") String eventId,
            @c_2("type") String type,
            @c_2("m") String m,
            @c_2("ticket") String ticket,
            @c_2("sign") String sign,
            @c_2("exp") String exp,
            @c_2("user_id") String userId,
            @c_2("deviceid") String deviceId,
            @c_2("uid") String uid,
            @c_2("app_id") String appId
    );

    @f_2("/api/khl_mobile/leaders_v2.json")
    ym.f_2<LeadersNomination[]> getLeaders(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("stage_id") Integer seasonId,
            @t_2("q[team_id_in][]") Integer[] teamIds
    );

    @f_2("/api/khl_mobile/event_winner_votes.json")
    ym.f_2<Vote> getEventWinnerVotes(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("stage_id") Integer stageId,
            @t_2("event_id") int eventId);

    /**
     * Голосование за матч.
     */
    @f_2("/api/khl_mobile/event_winner_vote.json")
    j_2<Vote> voteEventWinner(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("stage_id") Integer stageId,
            @t_2("event_id") int eventId,
            @t_2("team") char team
    );

    /**
     * Up to three favourite slots can be set. A null slot is left out of the request.
     */
    @f_2("/api/khl_mobile/set_favorite_teams.json")
    ym.f_2<Verify> setFavoriteTeams(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("installid") String installId,
            @t_2("token") String apnsToken,
            @t_2("token_type") TokenType tokenType,
            @t_2("slot_1_id") Integer team1,
            @t_2("slot_2_id") Integer team2,
            @t_2("slot_3_id") Integer team3
    );

    /**
     * types[] repeats once for each array element.
     */
    @f_2("/api/khl_mobile/register_for_push_notifications_on_favorite_teams.json")
    ym.f_2<Verify> registerPushNotificationsOnFavoriteTeams(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("installid") String installId,
            @t_2("stage_id") Integer seasonId,
            @t_2("app_id") String appId,
            @t_2("token") String apnsToken,
            @t_2("token_type") TokenType tokenType,
            @t_2("types[]") String[] types
    );

    /**
     * mastercardId and eventId are optional. Null leaves them out.
     */
    @f_2("/api/khl_mobile/register_for_push_notifications.json")
    ym.f_2<Verify> registerPushNotifications(
            @t_2("locale") String locale,
            @t_2("deviceid") String deviceId,
            @t_2("installid") String installId,
            @t_2("mastercard_id") Integer mastercardId,
            @t_2("stage_id") Integer seasonId,
            @t_2("app_id") String appId,
            @t_2("token") String apnsToken,
            @t_2("token_type") TokenType tokenType,
            @t_2("event_id") Integer eventId,
            @t_2("types[]") String[] types
    );

}
