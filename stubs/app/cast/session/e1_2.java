// Stand-in for the cast framework's synthetic constructor marker that SessionProviderAdapter's
// constructor takes (always passed as null).
package app.cast.session;

public final class e1_2 {

    private e1_2() {
    }
}
