/*
 * Loads common data and broadcasts the favorite team ids it contains. verifyAndLoad fetches a
 * token on the io scheduler, then loads data through the content source and keeps the first
 * emission. It switches to the main thread and posts a FavoriteTeamsUpdateEvent on EventBus.
 * getCachedFavoriteTeamIds reads the same ids synchronously from CommonDataStorage without any
 * network call.
 */
package ru.vellanix.apps.khl.utils;

import java.util.Arrays;

import app.content.ContentSource;
import lombok.AccessLevel;
import lombok.Data;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Verify;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class FavoriteTeams {

    private final KhlApi client;
    private final ContentSource commonDataProvider;

    public FavoriteTeams(@NonNull KhlApi client,
                         @NonNull ContentSource commonDataProvider) {
        this.client = client;
        this.commonDataProvider = commonDataProvider;
    }

    public static Integer[] getCachedFavoriteTeamIds() {
        return CommonDataStorage.getCachedCommonData().getFavoriteTeamsIds();
    }

    /**
     * The verify result is not used; the load through the content source is called with true and
     * only its first emission is taken.
     */
    private Observable<CommonData> fetchFavoriteTeams(Verify verify) {
        return commonDataProvider.load(true)
                .first();
    }

    private static void postCachedTeams(CommonData data) {
        postUpdate(data.getFavoriteTeamsIds());
    }

    public static void postUpdate(Integer[] favoriteTeamIds) {
        EventBus.post(new FavoriteTeamsUpdateEvent(favoriteTeamIds));
    }

    /**
     * Nothing runs until the returned Observable is subscribed. The event is posted on the main
     * thread, before subscribers receive the same data.
     */
    public Observable<CommonData> verifyAndLoad(Integer clientId, Integer age, Integer subscriptionKhlMedia) {
        return client.fetchTokenWithFallback(clientId, age, subscriptionKhlMedia)
                .subscribeOn(Schedulers.io())
                .flatMap((verify) -> fetchFavoriteTeams(verify))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> postCachedTeams(data));
    }

    /**
     * Lombok generates the getter, equals, hashCode and toString; the private constructor can
     * still be called from the enclosing class through postUpdate.
     */
    @Data
    @RequiredArgsConstructor(access = AccessLevel.PRIVATE)
    public static class FavoriteTeamsUpdateEvent {

        private final Integer[] favoiriteTeams;
    }
}
