/*
 * Abstract base for parameters that subclasses write into a Bundle; the final no-argument
 * toBundle() wraps that write in a new Bundle.
 */
package ru.vellanix.apps.khl.screens.mvp;

import android.os.Bundle;

/**
 * Parameters for a presenter.
 */
public abstract class BaseParams {

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        toBundle(bundle);

        return bundle;
    }

    public abstract void toBundle(Bundle bundle);
}
