package core;

/**
 * Base type of content and config descriptions; it declares no members of its own.
 */
public interface Sourced {
}
