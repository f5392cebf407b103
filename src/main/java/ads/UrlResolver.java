package ads;

import ym.j_2;

/**
 * Интерфейс распределения меткм.
 *
 * @see AdUrlResolver
 */
public interface UrlResolver {
    /**
     * Resolves the ad tag URL for the given material URL.
     */
    j_2 resolveUrl(String adUrl);
}
