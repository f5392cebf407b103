/*
 * Raised by the tracker when fine location permission is missing.
 */
package location;

public final class LocationUnavailableException extends Throwable {}
