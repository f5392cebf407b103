/*
 * Adapts a SessionManagerListener to the v0_2 callback interface and passes on only events whose
 * session is an instance of the given class. Every callback unwraps its IObjectWrapper to a
 * Session, checks the class, and checks that the listener is non-null. It then calls the matching
 * listener method with the session cast to that class; otherwise the event is dropped silently.
 */
package app.cast.session;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import app.cast.session.v0_2;

public final class ClassFilteredCallback extends v0_2 {

    /**
     * May be null, in which case every callback does nothing, while m still wraps null.
     */
    private final SessionManagerListener listener;
    /**
     * Filter class. A null unwrapped session never passes isInstance, so such events are dropped,
     * while sessions of a subclass do pass.
     */
    private final Class sessionClass;

    public ClassFilteredCallback(SessionManagerListener listener, Class sessionClass) {
        this.listener = listener;
        this.sessionClass = sessionClass;
    }

    @Override
    public final IObjectWrapper m() {
        return ObjectWrapper.wrap(this.listener);
    }

    /**
     * Start success. The string is forwarded unchanged as the second listener argument.
     */
    @Override
    public final void H(IObjectWrapper wrapper, String sessionId) {
        // The Session cast throws ClassCastException if the unwrapped object is some other type.
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.onSessionStarted((Session) this.sessionClass.cast(session), sessionId);
            }
        }
    }

    /**
     * The ending notice carries only the session.
     */
    @Override
    public final void J1(IObjectWrapper wrapper) {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.onSessionEnding((Session) this.sessionClass.cast(session));
            }
        }
    }

    /**
     * Resume success. The boolean goes through unchanged.
     */
    @Override
    public final void V1(IObjectWrapper wrapper, boolean active) {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.onSessionResumed((Session) this.sessionClass.cast(session), active);
            }
        }
    }

    /**
     * Suspension. The int reason is forwarded as given.
     */
    @Override
    public final void X1(IObjectWrapper wrapper, int status) {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.onSessionSuspended((Session) this.sessionClass.cast(session), status);
            }
        }
    }

    /**
     * The starting notice carries only the session.
     */
    @Override
    public final void a2(IObjectWrapper wrapper) {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.onSessionStarting((Session) this.sessionClass.cast(session));
            }
        }
    }

    /**
     * Resuming notice. The string is forwarded as the resume argument.
     */
    @Override
    public final void e0(IObjectWrapper wrapper, String sessionId) {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.onSessionResuming((Session) this.sessionClass.cast(session), sessionId);
            }
        }
    }

    /**
     * Resume failure, passed on with its int status.
     */
    @Override
    public final void g1(IObjectWrapper wrapper, int status) {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.onSessionResumeFailed((Session) this.sessionClass.cast(session), status);
            }
        }
    }

    /**
     * Start failure, passed on with its int status.
     */
    @Override
    public final void m2(IObjectWrapper wrapper, int status) {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.onSessionStartFailed((Session) this.sessionClass.cast(session), status);
            }
        }
    }

    /**
     * Session end. The int is passed as the second argument of onSessionEnded.
     */
    @Override
    public final void y1(IObjectWrapper wrapper, int event) {
        Session session = (Session) ObjectWrapper.unwrap(wrapper);
        if(this.sessionClass.isInstance(session)) {
            if(this.listener != null) {
                this.listener.onSessionEnded((Session) this.sessionClass.cast(session), event);
            }
        }
    }
}
