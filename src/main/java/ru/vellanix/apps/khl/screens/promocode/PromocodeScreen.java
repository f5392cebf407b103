package ru.vellanix.apps.khl.screens.promocode;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import ru.vellanix.apps.khl.model.Event;

/**
 * The name the router and the video tab open the promo code dialog by; it builds a
 * PromocodeDialogFragment.
 */
public final class PromocodeScreen {

    /**
     * Not instantiable; the only entry point is builder().
     */
    private PromocodeScreen() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        public DialogFragment build(@NonNull Event event) {
            // Each call makes a new fragment. The event must be non-null.
            return PromocodeDialogFragment.factory().withEvent(event);
        }
    }
}
