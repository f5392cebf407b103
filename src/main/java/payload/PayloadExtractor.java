package payload;

/**
 * Looks up one value of a push payload by its key.
 */
public interface PayloadExtractor<T> {
    /**
     * Takes and returns the same type: the key and its value share T.
     */
    T apply(T key);
}
