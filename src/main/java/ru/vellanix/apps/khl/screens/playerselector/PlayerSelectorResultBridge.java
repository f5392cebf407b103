package ru.vellanix.apps.khl.screens.playerselector;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Set;

import ec.c_2;

import lombok.NonNull;
import lombok.Value;
import lombok.experimental.NonFinal;

import ym.f_2;

/**
 * Passes selection results from the selector to observers in the app.
 */
public final class PlayerSelectorResultBridge {

    @Nullable
    private static WeakReference<PlayerSelectorResultBridge> instance;

    @NonNull
    private final c_2<PlayerSelectorResultBridge.Result> resultSubject = c_2.q1();

    @NonNull
    public static PlayerSelectorResultBridge getInstance() {
        // Locked so concurrent callers get the same instance.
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
    public f_2<PlayerSelectorResultBridge.Result> observeResults() {
        // Observers get a read-only view of the subject.
        return resultSubject.u0();
    }

    /**
     * An empty set means all players are selected.
     */
    void publishResult(@NonNull Set<Integer> playerIds) {
        resultSubject.d(new PlayerSelectorResultBridge.Result(playerIds));
    }

    @Value
    @NonFinal
    public static class Result {
        @NonNull
        Set<Integer> playerIds;
    }
}
