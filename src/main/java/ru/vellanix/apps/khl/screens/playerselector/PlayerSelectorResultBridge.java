/*
 * Carries the final set of chosen player ids out of the selector to whoever subscribes.
 * getInstance hands out one shared instance as long as something still holds it strongly; after it
 * is collected, the next call creates a fresh instance with a new relay. Results reach only the
 * subscribers present at publish time, and a slow consumer keeps just the latest one.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Set;

import com.jakewharton.rxrelay.PublishRelay;

import lombok.NonNull;
import lombok.Value;
import lombok.experimental.NonFinal;

import rx.Observable;

public final class PlayerSelectorResultBridge {

    @Nullable
    private static WeakReference<PlayerSelectorResultBridge> instance;

    @NonNull
    private final PublishRelay<PlayerSelectorResultBridge.Result> resultSubject = PublishRelay.create();

    @NonNull
    public static PlayerSelectorResultBridge getInstance() {
        synchronized (PlayerSelectorResultBridge.class) {
            PlayerSelectorResultBridge i = instance == null ? null : instance.get();
            if (i == null) {
                i = new PlayerSelectorResultBridge();
                instance = new WeakReference<>(i);
            }
            return i;
        }
    }

    @NonNull
    public Observable<PlayerSelectorResultBridge.Result> observeResults() {
        return resultSubject.onBackpressureLatest();
    }

    /**
     * Package-private, so only this package publishes; lombok's NonNull makes a null set throw
     * before anything is sent.
     */
    void publishResult(@NonNull Set<Integer> playerIds) {
        resultSubject.call(new PlayerSelectorResultBridge.Result(playerIds));
    }

    @Value
    @NonFinal
    public static class Result {
        @NonNull
        Set<Integer> playerIds;
    }
}
