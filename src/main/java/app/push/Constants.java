/*
 * Abstract class with no members, so it can only serve as a type or a base.
 */
package app.push;

public abstract class Constants {
}
