/*
 * Hands the chosen teams from the picker back to whoever listens. It is a process-wide instance
 * held only weakly, and results are not replayed to late subscribers.
 */
package ru.vellanix.apps.khl.screens.videosearch.teamselector;

import com.jakewharton.rxrelay.PublishRelay;

import java.lang.ref.WeakReference;
import java.util.Set;

import lombok.Data;
import lombok.NonNull;
import rx.Observable;

public final class VideoSearchTeamSelectorResultBridge {

    /**
     * Weak, so the bridge can be collected once no listener or model holds it strongly;
     * getInstance then creates a fresh one.
     */
    private static WeakReference<VideoSearchTeamSelectorResultBridge> INSTANCE_REF;

    private final PublishRelay<Result> mResultRelay = PublishRelay.create();

    public Observable<Result> results() {
        // Only the newest pending result is kept when a subscriber falls behind.
        return mResultRelay.onBackpressureLatest();
    }

    void setResult(Set<Integer> selectedTeamIds) {
        mResultRelay.call(new Result(selectedTeamIds));
    }

    public static VideoSearchTeamSelectorResultBridge getInstance() {
        // Guarded by the class lock so two threads can't each create their own bridge when the
        // reference is empty or cleared.
        synchronized (VideoSearchTeamSelectorResultBridge.class) {
            VideoSearchTeamSelectorResultBridge instance = INSTANCE_REF == null ? null : INSTANCE_REF.get();
            if (instance == null) {
                instance = new VideoSearchTeamSelectorResultBridge();
                INSTANCE_REF = new WeakReference<>(instance);
            }
            return instance;
        }
    }

    @Data
    public static class Result {

        private final Set<Integer> selectedTeamIds;

        public Result(@NonNull Set<Integer> selectedTeamIds) {
            // A null set fails here at construction, not later when a listener reads it.
            if (selectedTeamIds == null) {
                throw new NullPointerException("selectedTeamIds is marked non-null but is null");
            }
            this.selectedTeamIds = selectedTeamIds;
        }
    }
}
