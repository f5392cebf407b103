package app.content;

import rx.Observable;

/**
 * Source of content as a stream, optionally bypassing any local cache.
 */
public interface ContentSource {
    Observable load(boolean forceNetworkRequest);
}
