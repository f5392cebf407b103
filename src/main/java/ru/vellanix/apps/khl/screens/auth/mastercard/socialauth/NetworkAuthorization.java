/*
 * Immutable result of a social login: the network, its access token and the returned user profile.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import lombok.Data;
import ru.vellanix.apps.khl.model.SocialNetworkUser;

@Data
final class NetworkAuthorization {
    private final ModelHelper.Network socialNetwork;
    private final String token;
    private final SocialNetworkUser user;
}
