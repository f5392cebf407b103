/*
 * Passes the chosen video type ids from the selector to subscribers through a PublishRelay, so
 * only subscribers present at publish time receive a result. One instance is shared while
 * something holds a strong reference to it; after it is garbage collected, getInstance creates a
 * new one.
 */
package app.ixvatro;

import java.lang.ref.WeakReference;
import java.util.Set;

import com.jakewharton.rxrelay.PublishRelay;

import lombok.Data;
import lombok.NonNull;

import rx.Observable;

public final class VideoTypeSelectorResultBridge {
    private static WeakReference<VideoTypeSelectorResultBridge> instanceRef;
    private final PublishRelay<Result> relay = PublishRelay.create();

    public static VideoTypeSelectorResultBridge getInstance() {
        synchronized(VideoTypeSelectorResultBridge.class) {
            VideoTypeSelectorResultBridge instance = instanceRef == null ? null : instanceRef.get();

            if(instance == null) {
                instance = new VideoTypeSelectorResultBridge();
                instanceRef = new WeakReference<>(instance);
            }
            return instance;
        }
    }

    void publish(Set<String> videoTypeIds) {
        relay.call(new Result(videoTypeIds));
    }

    public Observable<Result> getResults() {
        // A subscriber that falls behind receives only the newest result.
        return relay.onBackpressureLatest();
    }

    @Data
    public static class Result {
        @NonNull private final Set<String> videoTypeIds;
    }
}
