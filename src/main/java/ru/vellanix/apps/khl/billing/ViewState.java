/*
 * Immutable screen state with kind 0 for idle, 1 for loading and 2 for error with its throwable.
 * idle and loading return shared instances, while error creates a new one each call; equality
 * compares kind and error.
 */
package ru.vellanix.apps.khl.billing;

import lombok.NonNull;

final class ViewState {
    private static final ViewState LOADING = new ViewState(1, null);
    private static final ViewState IDLE = new ViewState(0, null);

    private final int kind;
    private final Throwable error;

    @NonNull
    public static ViewState error(@NonNull Throwable error) {
        return new ViewState(2, error);
    }

    @NonNull
    public static ViewState idle() {
        return IDLE;
    }

    @NonNull
    public static ViewState loading() {
        return LOADING;
    }

    public Throwable getError() {
        return error;
    }

    public int getKind() {
        return kind;
    }

    private ViewState(int kind, Throwable error) {
        this.kind = kind;
        this.error = error;
    }

    /**
     * Two error states are equal only if their throwables are equal, which by default means the
     * same instance.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ViewState)) return false;
        final ViewState other = (ViewState) o;
        if (this.getKind() != other.getKind()) return false;
        final Object this$error = this.getError();
        final Object other$error = other.getError();
        if (this$error == null ? other$error != null : !this$error.equals(other$error)) return false;
        return true;
    }

    /**
     * Example: idle hashes to (1·59+0)·59+43 = 3524 and loading to (1·59+1)·59+43 = 3583.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getKind();
        final Object $error = this.getError();
        result = result * PRIME + ($error == null ? 43 : $error.hashCode());
        return result;
    }
}
