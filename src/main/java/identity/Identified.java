package identity;

/**
 * Marks a type that has an identity; it declares no members of its own.
 */
public interface Identified {
}
