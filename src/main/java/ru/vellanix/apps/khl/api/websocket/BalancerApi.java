/*
 * Retrofit endpoint that fetches a Balancer from a full URL given per call and returns it as an
 * RxJava Observable.
 */
package ru.vellanix.apps.khl.api.websocket;

import retrofit2.http.GET;
import retrofit2.http.Url;

import ru.vellanix.apps.khl.model.ws.Balancer;

import rx.Observable;

public interface BalancerApi {

    @GET
    Observable<Balancer> balancer(@Url String url);
}
