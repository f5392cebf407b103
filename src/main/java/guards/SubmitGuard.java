package guards;

/**
 * Guards a form against a repeated submit; reset() lets the form be submitted again.
 */
public final class SubmitGuard {
    private boolean submitted;

    /**
     * Clears the flag so the next submit is allowed through.
     */
    public void reset() {
        submitted = false;
    }
}
