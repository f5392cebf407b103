package je;

/**
 * A program element that Modifiable describes; it declares no members of its own.
 */
public interface Element {
}
