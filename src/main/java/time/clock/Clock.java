package time.clock;

/**
 * Values are in milliseconds; the zero point depends on the implementation.
 */
public interface Clock {

    /**
     * @return Clock value in milliseconds.
     */
    long now();
}
