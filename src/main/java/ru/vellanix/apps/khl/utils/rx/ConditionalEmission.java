/*
 * Holds a shared allow/deny switch, denied at first, and offers a Single transformer that holds
 * back each result until emission is allowed.
 */
package ru.vellanix.apps.khl.utils.rx;

import com.jakewharton.rxrelay.BehaviorRelay;

import rx.Single;

public final class ConditionalEmission {

    private final BehaviorRelay<Boolean> mEmissionAllowed = BehaviorRelay.create(false);

    public void allowEmission() {
        mEmissionAllowed.call(true);
    }

    public void disallowEmission() {
        mEmissionAllowed.call(false);
    }

    public <T> Single.Transformer<T, T> emitIfAllowed() {
        return single -> SingleOperatorConditionalEmission.emitFromSingleIfAllowd(single, mEmissionAllowed);
    }
}
