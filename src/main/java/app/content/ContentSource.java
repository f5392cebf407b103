package app.content;

import ym.f_2;

/**
 * Source of content as a stream, optionally bypassing any local cache.
 */
public interface ContentSource {
    f_2 load(boolean forceNetworkRequest);
}
