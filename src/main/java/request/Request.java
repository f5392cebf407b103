package request;

/**
 * A request an ItemLoader loads items for; it declares no members of its own.
 */
public interface Request {
}
