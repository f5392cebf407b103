package app.cast.session;

/**
 * A wrapper exception that simply embeds another exception.
 */
public final class WrappedException extends Exception {
    /**
     * The cause stays available through getCause.
     */
    public WrappedException(Exception ex) {
        super(ex);
    }
}
