package image.cache;

/**
 * Successful action notification callback.
 */
public interface SuccessCallback {

    /**
     * Takes no arguments; it signals only that the action succeeded.
     */
    void onSuccess();
}
