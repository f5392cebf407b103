/*
 * Acts as a single process-wide entry point for REST requests, tracking which kinds of request are
 * in flight by integer key in a set. For feedback, the key stops a second send from starting until
 * the first one's completion callback removes it again.
 */
package ru.mirerix.khl.rest;

import android.content.Context;

import java.util.HashSet;

public enum RestManager {
    INSTANCE;

    /**
     * Equivalent to using INSTANCE directly; the enum guarantees a single instance.
     */
    public static RestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keys name request kinds, not individual requests, so at most one request of each kind is
     * tracked as ongoing.
     */
    private static final int KEY_HIGHLIGHTS = 1000;
    private static final int KEY_FEEDBACK = 2000;

    private HashSet<Integer> mOngoing = new HashSet<Integer>();

    // Only marks the request as ongoing; no fetch is started here.
    public void fetchHighlights(final Context ctx, String gameId) {
        final int key = KEY_HIGHLIGHTS;
        if (!mOngoing.contains(key)) {
            mOngoing.add(key);
        }
    }

    public void sendFeedback(final Context ctx, String mail, String text, final ServiceFinished callback) {
        final int key = KEY_FEEDBACK;
        if (!mOngoing.contains(key)) {
            mOngoing.add(key);
            // A call made while a feedback request is still ongoing is dropped silently, and its
            // callback is never invoked.
            FeedbackHandler.send(ctx, mail, text, new ServiceFinished() {
                @Override
                public void onFinished() {
                    // Callers may pass null when they do not need notice of completion.
                    if (callback != null) {
                        callback.onFinished();
                    }
                    // Removed only after the caller's callback returns, so a sendFeedback made
                    // from inside that callback is still ignored.
                    mOngoing.remove(key);
                }
            });
        }
    }

    /**
     * Signals only that a request has ended, never its outcome.
     */
    public interface ServiceFinished {
        public void onFinished();
    }
}
