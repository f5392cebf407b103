package ads;

import rx.Single;

/**
 * Интерфейс распределения меткм.
 *
 * @see AdUrlResolver
 */
public interface UrlResolver {
    /**
     * Resolves the ad tag URL for the given material URL.
     */
    Single resolveUrl(String adUrl);
}
