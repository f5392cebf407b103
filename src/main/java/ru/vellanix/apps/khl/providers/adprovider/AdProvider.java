/*
 * Contract for getting a feed's video ad URL asynchronously.
 */
package ru.vellanix.apps.khl.providers.adprovider;

import rx.Single;

public interface AdProvider {

    String NO_AD_URL = "";

    Single<String> videoAdUrl(String feedId);

}
