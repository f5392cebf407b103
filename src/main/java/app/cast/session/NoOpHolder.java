/*
 * Stateless singleton; the private constructor leaves INSTANCE as its only instance.
 */
package app.cast.session;

public final class NoOpHolder {
    public static final NoOpHolder INSTANCE = new NoOpHolder();

    private NoOpHolder() {
    }
}
