/*
 * Retrofit GET request to a URL supplied at call time, emitting the parsed Balancer response.
 */
package ru.vellanix.apps.khl.providers.realtimemessage.websocket;

import android.support.annotation.NonNull;

import retrofit2.http.GET;
import retrofit2.http.Url;

import ru.vellanix.apps.khl.model.realtimemessage.ws.Balancer;

import rx.Observable;

public interface BalancerApi {

    @GET
    Observable<Balancer> balancer(final @Url @NonNull String url);
}
