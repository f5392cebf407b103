package app.ixvatro;

import java.lang.ref.WeakReference;
import java.util.Set;

import ec.c_2;

import lombok.Data;
import lombok.NonNull;

import ym.f_2;

/**
 * Passes the saved selection from the selector to its listeners.
 */
public final class IxvaTroResultBridge {
    private static WeakReference<IxvaTroResultBridge> instanceRef;
    private final c_2<Result> relay = c_2.q1();

    /**
     * Reuses the live instance while anyone references it; after garbage collection a new one
     * replaces it with a fresh relay.
     */
    public static IxvaTroResultBridge getInstance() {
        synchronized(IxvaTroResultBridge.class) {
            IxvaTroResultBridge instance = instanceRef == null ? null : instanceRef.get();

            if(instance == null) {
                instance = new IxvaTroResultBridge();
                instanceRef = new WeakReference<>(instance);
            }
            return instance;
        }
    }

    /**
     * An empty set means that all types are selected.
     */
    void publish(Set<String> videoTypeIds) {
        relay.d(new Result(videoTypeIds));
    }

    public f_2<Result> getResults() {
        return relay.u0();
    }

    @Data
    public static class Result {
        @NonNull private final Set<String> videoTypeIds;
    }
}
