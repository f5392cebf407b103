package app.mask;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Allows to combine multiple matchers into one.
 */
public class MatcherSet extends HashSet implements Slot.CharMatcher {

    public MatcherSet(int size) {

        super(size);
    }

    public MatcherSet() {
        super();
    }

    /**
     * Packs a variable number of matchers into MatcherSet
     *
     * @param matchers one or more matchers to pack
     * @return new MatcherSet
     */
    public static MatcherSet of(Slot.CharMatcher... matchers) {

        // A null array gives an empty set, which rejects every character.
        if (matchers == null) {
            return new MatcherSet();
        }

        MatcherSet result = new MatcherSet(matchers.length);

        for (Slot.CharMatcher matcher : matchers) {
            // Nested sets are flattened; equal matchers collapse into one entry, e.g. two
            // DigitMatchers become a single member.
            if (matcher instanceof MatcherSet) {
                result.addAll((MatcherSet) matcher);
            } else {
                result.add(matcher);
            }
        }

        return result;
    }

    @Override
    public boolean matches(char c) {

        Iterator it = iterator();

        while (it.hasNext()) {
            Slot.CharMatcher matcher = (Slot.CharMatcher) it.next();
            if (matcher.matches(c)) {
                return true;
            }
        }

        return false;
    }
}
