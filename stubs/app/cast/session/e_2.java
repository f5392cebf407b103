// Stand-in for the static accessors of the cast framework's CastSession, which the served
// framework keeps internal. No Cast device or Play services cast module can be reached here, so a
// session never has a connected cast client or a progress listener, and results reported to it are
// dropped.
package app.cast.session;

import com.google.android.gms.tasks.Task;

import p8.h1_2;

public final class e_2 {

    private e_2() {
    }

    /**
     * The session's cast client; none without a device.
     */
    static h1_2 q(e_2 session) {
        return null;
    }

    /**
     * The session's progress listener; none without a device.
     */
    static ProgressListener r(e_2 session) {
        return null;
    }

    /**
     * Reports that the connection ended with the given error; there is no connection to end.
     */
    static void w(e_2 session, int error) {
    }

    /**
     * Reports the result of a launch or join request; no request is ever sent.
     */
    static void x(e_2 session, String tag, Task task) {
    }
}
