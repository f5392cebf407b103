/*
 * Carries the event for the promo code screen across a Bundle. toBundle stores it as a
 * Serializable under a class-derived key, and fromBundle reads it back and rejects a bundle
 * without it.
 */
package ru.vellanix.apps.khl.screens.promocode;

import android.os.Bundle;

import ru.vellanix.apps.khl.screens.mvp.BaseParams;

import java.io.Serializable;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.utils.AndroidUtils;

@lombok.Getter
@lombok.ToString
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.AllArgsConstructor
public class PromocodeParams extends BaseParams implements Serializable {

    private static final String TAG = AndroidUtils.simpleNameOf(PromocodeParams.class);

    /**
     * The key is the class's simple name plus ".event", so the writer and reader use the same key.
     */
    private static final String EVENT_KEY = TAG + ".event";

    /**
     * Lombok adds a null check to the constructor, so both construction paths end with a non-null
     * event.
     */
    @lombok.NonNull
    private final Event event;

    public static PromocodeParams fromBundle(final Bundle bundle) {
        final Event event = (Event)bundle.getSerializable(EVENT_KEY);
        if (event == null) {
            throw new IllegalArgumentException("bundle hasn't " + EVENT_KEY);
        }
        return new PromocodeParams(event);
    }

    @Override
    public void toBundle(Bundle outState) {
        outState.putSerializable(EVENT_KEY, this.event);
    }
}
