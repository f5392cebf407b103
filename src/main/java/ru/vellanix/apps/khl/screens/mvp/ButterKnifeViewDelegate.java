/*
 * View delegate that binds its annotated fields with ButterKnife in onViewCreated and releases
 * them in onDestroyView. The two calls must alternate, and a repeat of either one throws
 * IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.mvp;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Delegate that binds its views with {@link ButterKnife}.
 */
public abstract class ButterKnifeViewDelegate implements ViewDelegate {

    private Unbinder mUnbinder;
    private boolean mViewCreated = false;

    @Override
    public void onViewCreated(View view) {
        if (mViewCreated) {
            throw new IllegalStateException("method onViewCreated() called twice");
        }

        mUnbinder = ButterKnife.bind(this, view);
        mViewCreated = true;
    }

    @Override
    public void onDestroyView() {
        if (!mViewCreated) {
            throw new IllegalStateException("method onDestroyView() called twice");
        }
        mUnbinder.unbind();
        mUnbinder = null;
        // Resetting the flag lets the same delegate bind again to a newly created view.
        mViewCreated = false;
    }
}
