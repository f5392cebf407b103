package app.push;

import rx.Single;

public interface TokenSource {
    /**
     * Supplies the current messaging token through the returned handle.
     */
    Single<MessagingToken> provide();
}
