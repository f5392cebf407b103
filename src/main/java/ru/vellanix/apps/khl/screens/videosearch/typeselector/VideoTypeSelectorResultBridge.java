/*
 * Process-wide channel through which the selector model hands its saved video type ids to whoever
 * subscribed to results.
 */
package ru.vellanix.apps.khl.screens.videosearch.typeselector;

import com.jakewharton.rxrelay.PublishRelay;

import java.lang.ref.WeakReference;
import java.util.Set;

import lombok.Data;
import lombok.NonNull;
import rx.Observable;

public final class VideoTypeSelectorResultBridge {

    /**
     * A weak reference only: once nothing else holds the bridge it can be collected, and
     * getInstance then creates a new one that earlier subscribers do not see.
     */
    private static WeakReference<VideoTypeSelectorResultBridge> INSTANCE_REF;

    /**
     * A PublishRelay does not replay, so only results emitted after subscribing are delivered.
     */
    private final PublishRelay<Result> mResultRelay = PublishRelay.create();

    public Observable<Result> results() {
        // If a subscriber falls behind, only the newest result is kept.
        return mResultRelay.onBackpressureLatest();
    }

    void setResult(Set<String> videoTypeIds) {
        mResultRelay.call(new Result(videoTypeIds));
    }

    @Data
    public static class Result {
        @NonNull
        private final Set<String> videoTypeIds;
    }

    public static VideoTypeSelectorResultBridge getInstance() {
        // Locking on the class keeps two concurrent callers from creating two separate bridges.
        synchronized (VideoTypeSelectorResultBridge.class) {
            VideoTypeSelectorResultBridge instance = INSTANCE_REF == null ? null : INSTANCE_REF.get();
            if (instance == null) {
                instance = new VideoTypeSelectorResultBridge();
                INSTANCE_REF = new WeakReference<>(instance);
            }
            return instance;
        }
    }
}
