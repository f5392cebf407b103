/*
 * Static steps shared by the social-auth model, each returned as an RxJava Single or Completable.
 * They read and check the current VK token and exchange it through khlClient for a
 * NetworkAuthorization. They log in or register through mastercardClient with a token hashed from
 * the social user id, and check the user's favourite team. Each network switch handles only VK and
 * throws Impossibru otherwise.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import androidx.annotation.NonNull;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKScope;

import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.NoSuchElementException;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.helpers.vk.VkHelper;
import ru.vellanix.apps.khl.model.SocialNetworkUser;
import ru.vellanix.apps.khl.model.mastercard.MastercardApiError;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.crypto.Crypto;

import rx.Completable;
import rx.Observable;
import rx.Single;

final class ModelHelper {

    /**
     * The constructor throws, so the class is used only through its static methods.
     */
    private ModelHelper() {
        throw new Impossibru();
    }

    // Мы можем взять и проверить токен, но нам нужно проверить его на соответствие нужным VKScope.
    @NonNull
    public static Single<String> currentVkToken(@NonNull VkHelper vkHelper, @NonNull Collection<VKScope> vkScopes) {

        // vkHelper.currentToken() is read once, when this method is called, not on subscription. A
        // null or invalid token is filtered out and becomes NoSuchElementException. A valid token
        // is then checked for the requested scopes and emitted only if that check completes.
        return Observable.just(vkHelper.currentToken())
                .filter(token -> token != null && token.isValid())
                .map(VKAccessToken::getAccessToken)
                .switchIfEmpty(Observable.error(new NoSuchElementException()))
                .toSingle()
                .flatMap(token -> checkVkToken(vkHelper, vkScopes)
                        .andThen(Single.just(token)));
    }

    // Если разрешений недостаточно, то ошибка.
    @NonNull
    private static Completable checkVkToken(@NonNull VkHelper vkHelper, @NonNull Collection<VKScope> vkScopes) {

        return vkHelper.hasScopes(vkScopes)
                .flatMapCompletable(hasScopes -> hasScopes ? Completable.complete() : Completable.error(new Throwable("token is not valid")));
    }

    @NonNull
    public static Single<NetworkAuthorization> networkAuthorization(
            @NonNull KhlApi khlClient,
            @NonNull Network network,
            @NonNull String token,
            @NonNull String email,
            @NonNull String hash) {

        // Only the token is sent. The user returned by proxyLoginViaVk is bundled with the network
        // and the token, and toSingle fails if the call emits no user or more than one.
        switch (network) {
            case VK:
                return khlClient.proxyLoginViaVk(token)
                        .map(user -> new NetworkAuthorization(network, token, user)).toSingle();

            default:
                throw new Impossibru();
        }
    }

    @NonNull
    public static Completable mastercardLogin(
            @NonNull MastercardClient mastercardClient,
            @NonNull NetworkAuthorization networkAuthorization) {

        // The token is derived from the social user id alone, so the same id always gives the same
        // token; registerMastercardUser derives it the same way.
        final String socialNetworkId = networkAuthorization.getUser().getUid();
        String mcToken = createMastercardToken(socialNetworkId);

        switch (networkAuthorization.getSocialNetwork()) {
            case VK:
                return mastercardClient.loginWithVk(socialNetworkId, mcToken);

            default:
                throw new Impossibru();
        }
    }

    @NonNull
    public static Completable registerMastercardUser(@NonNull MastercardClient mastercardClient,
                                                     @NonNull Network network,
                                                     @NonNull SocialNetworkUser socialNetworkUser,
                                                     long teamId) {

        String socialNetworkId = socialNetworkUser.getUid();
        String mcToken = createMastercardToken(socialNetworkId);
        String firstName = socialNetworkUser.getFirstName();
        String lastName = socialNetworkUser.getLastName();
        String photoUrl = socialNetworkUser.getAvatar();
        String email = null;

        switch (network) {
            case VK:
                // Registration sends the name and avatar from the social profile together with the
                // chosen team id; email and the sixth argument are passed as null.
                return mastercardClient.loginWithVkontakte(socialNetworkId, mcToken, email, firstName, lastName, null, photoUrl, teamId);

            default:
                throw new Impossibru();
        }
    }

    @NonNull
    public static Completable checkUserFavouriteTeam(@NonNull MastercardClient client) {
        // Completes only when the fetched user passes isFavouriteTeamAvailable. An empty result
        // becomes FavoriteTeamNotSelectedException, and fetch errors pass through unchanged.
        return client.fetchCurrentUser()
                .filter(ModelHelper::isFavouriteTeamAvailable)
                .switchIfEmpty(Observable.error(new FavoriteTeamNotSelectedException()))
                .toCompletable();
    }

    private static boolean isFavouriteTeamAvailable(@NonNull McUser mcUser) {
        // A team counts only if one is set and can no longer be changed; a team that is set but
        // still changeable fails the check.
        return mcUser.getFavouriteTeam() != null && !mcUser.isFavouriteTeamCanBeChanged();
    }

    @NonNull
    private static String createMastercardToken(@NonNull String socialNetworkId) {
        return Crypto.getMd5Hash(socialNetworkId + "MASTERCARD_TOKEN_SALT_PLACEHOLDER");
    }

    /**
     * True only for a MastercardApiError whose code is 401 (HTTP_UNAUTHORIZED).
     */
    public static boolean isUnauthorizedError(@NonNull Throwable throwable) {
        return throwable instanceof MastercardApiError
                && ((MastercardApiError)throwable).getCode() == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    @NonNull
    public static Throwable wrapVkError(int code) {
        return new Throwable("Error code is " + code);
    }

    enum Network {
        VK,
    }

}
