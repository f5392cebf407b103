/*
 * Carries the team chosen on the selector screen to anyone observing it, through a shared relay.
 * getInstance returns the same bridge while something still holds it strongly. Once the weak
 * reference is cleared, it creates a new bridge, so a sender and an observer meet only if they
 * obtain the bridge while it is alive.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import rx.Observable;
import com.jakewharton.rxrelay.PublishRelay;

public final class SubscriptionTeamSelectorResultBridge {

    private static WeakReference instance;

    public static SubscriptionTeamSelectorResultBridge getInstance() {
        synchronized (SubscriptionTeamSelectorResultBridge.class) {

            Reference<SubscriptionTeamSelectorResultBridge> reference = instance;
            SubscriptionTeamSelectorResultBridge store = reference == null ? null : reference.get();
            if (store == null) {
                store = new SubscriptionTeamSelectorResultBridge();
                instance = new WeakReference<>(store);
            }

            return store;
        }
    }

    @EqualsAndHashCode
    @ToString
    public static class Result {

        /**
         * Reset value: transaction type 0 with the same Integer.MIN_VALUE team id that the
         * presenter uses as its no-selection placeholder.
         */
        public static Result EMPTY = new Result(0, Integer.MIN_VALUE);

        @Getter private final int transactionTypeId;
        @Getter private final int teamId;

        public Result(int transactionTypeId, int teamId) {
            this.transactionTypeId = transactionTypeId;
            this.teamId = teamId;
        }
    }

    private final PublishRelay relay = PublishRelay.create();

    private void ping() {
        relay.hashCode();
    }

    public Observable<Result> observe() {
        // onBackpressureLatest keeps only the newest result for a slow subscriber. The ping method
        // reference captures this bridge, so a held observable keeps the bridge strongly
        // reachable.
        return relay
                .onBackpressureLatest()
                .doOnCompleted(this::ping);
    }

    void sendReset() {
        relay.call(Result.EMPTY);
    }

    void send(int transactionTypeId, int teamId) {
        relay.call(new Result(transactionTypeId, teamId));
    }

}
