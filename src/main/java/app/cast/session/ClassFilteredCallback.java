package app.cast.session;

import app.cast.session.r_2;
import app.cast.session.t_2;
import app.cast.session.v0_2;

/**
 * Adapts session events to a listener, forwarding only sessions that are instances of the given
 * class; all others are dropped without notice.
 */
public final class ClassFilteredCallback extends v0_2 {

    private final t_2 listener;
    private final Class sessionClass;

    public ClassFilteredCallback(t_2 listener, Class sessionClass) {
        this.listener = listener;
        this.sessionClass = sessionClass;
    }

    @Override
    public final f9.a_2 m() {
        return f9.b_2.z2(this.listener);
    }

    @Override
    public final void H(f9.a_2 wrapper, String sessionId) {
        // Unwraps the session from the binder wrapper; each callback below repeats the same class
        // check and null-listener guard.
        r_2 session = (r_2) f9.b_2.y2(wrapper);
        // A null session fails isInstance, so it is never forwarded.
        if(this.sessionClass.isInstance(session)) {
            // A null listener makes every callback a no-op instead of throwing.
            if(this.listener != null) {
                // The cast cannot fail here because isInstance already passed.
                this.listener.d((r_2) this.sessionClass.cast(session), sessionId);
            }
        }
    }

    @Override
    public final void J1(f9.a_2 wrapper) {
        r_2 session = (r_2) f9.b_2.y2(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.f((r_2) this.sessionClass.cast(session));
            }
        }
    }

    @Override
    public final void V1(f9.a_2 wrapper, boolean active) {
        r_2 session = (r_2) f9.b_2.y2(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.h((r_2) this.sessionClass.cast(session), active);
            }
        }
    }

    @Override
    public final void X1(f9.a_2 wrapper, int status) {
        r_2 session = (r_2) f9.b_2.y2(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.i((r_2) this.sessionClass.cast(session), status);
            }
        }
    }

    @Override
    public final void a2(f9.a_2 wrapper) {
        r_2 session = (r_2) f9.b_2.y2(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.e((r_2) this.sessionClass.cast(session));
            }
        }
    }

    @Override
    public final void e0(f9.a_2 wrapper, String sessionId) {
        r_2 session = (r_2) f9.b_2.y2(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.b((r_2) this.sessionClass.cast(session), sessionId);
            }
        }
    }

    @Override
    public final void g1(f9.a_2 wrapper, int status) {
        r_2 session = (r_2) f9.b_2.y2(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.g((r_2) this.sessionClass.cast(session), status);
            }
        }
    }

    @Override
    public final void m2(f9.a_2 wrapper, int status) {
        r_2 session = (r_2) f9.b_2.y2(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.a((r_2) this.sessionClass.cast(session), status);
            }
        }
    }

    @Override
    public final void y1(f9.a_2 wrapper, int event) {
        r_2 session = (r_2) f9.b_2.y2(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.c((r_2) this.sessionClass.cast(session), event);
            }
        }
    }
}
