/*
 * Digit matcher widened to also accept 'X', 'x' and '*'. It runs the digit test first, then scans
 * the wildcard chars.
 */
package app.mask;

import java.util.Arrays;

/**
 * Matches digits and wildcard characters.
 */
public class WildcardMatcher extends DigitMatcher {

    private static final char[] WILDCARD_CHARS = { 'X', 'x', '*' };

    private char[] chars = WILDCARD_CHARS;

    @Override
    public boolean matches(char c) {

        if (super.matches(c)) {
            return true;
        }

        for (char wildcardChar : chars) {
            if (wildcardChar == c) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // Because of the getClass comparison, only exact WildcardMatcher instances can be equal.
        // Equality and hash follow the contents of the chars array, not its identity.
        if (o == null || getClass() != o.getClass()) return false;

        WildcardMatcher that = (WildcardMatcher) o;

        return Arrays.equals(chars, that.chars);
    }

    @Override
    public int hashCode() {

        return Arrays.hashCode(chars);
    }
}
