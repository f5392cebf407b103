/*
 * Character matcher that accepts every char. All instances compare equal and share one hash, so a
 * MatcherSet keeps only one of them.
 */
package app.mask;

/**
 * Matches any character.
 */
public class AnyMatcher implements Slot.CharMatcher {

    @Override
    public boolean matches(char c) {

        return true;
    }

    @Override
    public boolean equals(Object o) {

        return !(o == null || !(o instanceof AnyMatcher));
    }

    @Override
    public int hashCode() {

        return -56328;
    }
}
