package ru.vellanix.apps.khl.utils;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its owner weakly, so pending messages do not keep the owner alive.
 * getOwner() is null once the owner is collected or clearOwner() was called.
 */
public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> mOwnerRef;

    /**
     * Messages can outlive the owner, so handlers must check getOwner() for null.
     */
    protected WeakHandler(T owner) {
        mOwnerRef = new WeakReference<>(owner);
    }

    public T getOwner() {
        return mOwnerRef.get();
    }

    public void clearOwner() {
        mOwnerRef.clear();
    }
}
