/*
 * Immutable Lombok value that pairs a Twitter auth token with two header strings, each exposed
 * through a generated getter.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import com.twitter.sdk.android.core.TwitterAuthToken;

import lombok.Value;

@Value
class TwitterAuthInfo {

    TwitterAuthToken token;

    String xAuthServiceProvider;

    String xVerifyCredentialsAuthorization;

}
