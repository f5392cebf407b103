/*
 * Declares one contract for types that expose a string identifier.
 */
package app.common;

public interface HasId {
    String getId();
}
