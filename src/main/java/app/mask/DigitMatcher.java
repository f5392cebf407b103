/*
 * Character matcher that accepts whatever Character.isDigit accepts, which includes non-ASCII
 * digits. Instances compare equal to any DigitMatcher and share one fixed hash.
 */
package app.mask;

/**
 * Matches digits.
 */
public class DigitMatcher implements Slot.CharMatcher {

    @Override
    public boolean matches(char c) {

        return Character.isDigit(c);
    }

    @Override
    public boolean equals(Object o) {

        return !(o == null || !(o instanceof DigitMatcher));
    }

    @Override
    public int hashCode() {

        return -56329;
    }
}
