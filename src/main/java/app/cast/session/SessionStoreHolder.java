/*
 * Keeps a single final reference to a session manager supplied at construction.
 */
package app.cast.session;

public class SessionStoreHolder {

    private final com.google.android.gms.cast.framework.SessionManager store;

    public SessionStoreHolder(com.google.android.gms.cast.framework.SessionManager store) {
        this.store = store;
    }
}
