package app.cast.session;

import app.cast.session.s_2;

/**
 * Keeps a reference to the session store.
 */
public class SessionStoreHolder {

    private final s_2 store;

    public SessionStoreHolder(s_2 store) {
        this.store = store;
    }
}
