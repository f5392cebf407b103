// Stand-in for the cast framework's synthetic constructor marker that ClientCallback's
// constructor takes (always passed as null).
package app.cast.session;

public final class s1_2 {

    private s1_2() {
    }
}
