/*
 * A small closed set of auth states, idle and in progress, each with a shared static instance.
 */
package ru.evtatia.sdk.kassa.payments.userAuth;

public abstract class AuthState {

    /**
     * The int argument is ignored and this delegates to the no-arg constructor; both subclasses
     * reach it through super(0).
     */
    public AuthState(int i) {
        this();
    }

    public AuthState() {}

    public final static class AuthStateIdle extends AuthState {

        public final static AuthStateIdle AuthStateIdle = new AuthStateIdle();

        public AuthStateIdle() {
            super(0);
        }
    }

    public final static class AuthStateInProgress extends AuthState {

        public final static AuthStateInProgress AuthStateInProgress = new AuthStateInProgress();

        public AuthStateInProgress() {
            super(0);
        }
    }
}
