package app.push;

import ym.j_2;

public interface TokenSource {
    /**
     * Supplies the current messaging token through the returned handle.
     */
    j_2 provide();
}
