/*
 * Immutable snapshot of the login flow: whether a request is running, whether the user counts as
 * authorized, and the error, if there is one. The model publishes one of these for each change,
 * and the presenter reads the three fields to choose between loading, routing and showing an
 * error. Equality and hashing cover all three fields.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

final class AuthStateNotification {

    private final boolean isAuthInProgress;
    private final boolean isAuthorized;
    /**
     * Null unless a state reports a failure; an AuthException here means the favourite-team check
     * failed, not the login itself.
     */
    private final Throwable authError;

    public Throwable getAuthError() {
        return authError;
    }

    public boolean isAuthInProgress() {
        return isAuthInProgress;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public AuthStateNotification(boolean isAuthInProgress, boolean isAuthorized, Throwable authError) {
        this.isAuthInProgress = isAuthInProgress;
        this.isAuthorized = isAuthorized;
        this.authError = authError;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AuthStateNotification)) return false;
        AuthStateNotification other = (AuthStateNotification) o;
        if (this.isAuthInProgress() != other.isAuthInProgress()) return false;
        if (this.isAuthorized() != other.isAuthorized()) return false;
        final Object this$authError = this.getAuthError();
        final Object other$authError = other.getAuthError();
        // Two null errors count as equal. Otherwise the error's own equals decides, which
        // Throwable inherits from Object, so two separate exceptions differ unless a subclass
        // overrides it.
        if (this$authError == null ? other$authError != null : !this$authError.equals(other$authError))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Each boolean maps to 79 or 97 and a null error maps to 43; e.g. in progress, not
        // authorized, no error gives ((1*59+79)*59+97)*59+43 = 486144.
        result = result * PRIME + (this.isAuthInProgress() ? 79 : 97);
        result = result * PRIME + (this.isAuthorized() ? 79 : 97);
        final Object $authError = this.getAuthError();
        result = result * PRIME + ($authError == null ? 43 : $authError.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "StateNotification(isAuthInProgress=" + this.isAuthInProgress() + ", isAuthorized=" + this.isAuthorized() + ", authError=" + this.getAuthError() + ")";
    }
}
