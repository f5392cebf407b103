package result;

/**
 * Outcome of a local account-binding step: empty, or carrying the error that stopped it.
 */
public final class BindingResult {
    /**
     * Shared by every empty() call; new BindingResult(null) is also errorless, but a separate
     * object.
     */
    private static final BindingResult EMPTY = new BindingResult(null);

    private final Throwable error;

    public BindingResult(Throwable error) {
        this.error = error;
    }

    public static BindingResult empty() {
        return EMPTY;
    }

    public boolean hasError() {
        return error != null;
    }

    public Throwable getError() {
        return error;
    }
}
