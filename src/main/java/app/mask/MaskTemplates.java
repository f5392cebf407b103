/*
 * Ready-made input masks, each an array of Slot built by four factories: digit, any-character,
 * wildcard and literal slots. Literal slots hold a fixed character and carry FIXED and
 * ALLOW_INSERTION, while the matching slots start empty with no flags and are tested through their
 * MatcherSet. Several separator literals also register code 14779 through allowCodes, which
 * Slot.allowsCode later reports.
 */
package app.mask;

public abstract class MaskTemplates {

    /**
     * One open slot that accepts any character.
     */
    public static final Slot[] ANY = new Slot[] { anySlot() };

    /**
     * Phone mask of 18 slots: literals '+' and '7', then 3 digits in parentheses, 3 digits, and
     * two pairs of digits split by dashes, for 10 digit slots in all. The '+' and '7' slots
     * register no allowed code.
     */
    public static final Slot[] PHONE_FULL = new Slot[]{
            literalSlot('+'),
            literalSlot('7'),
            literalSlot(' ').allowCodes(14779),
            literalSlot('(').allowCodes(14779),
            digitSlot(),
            digitSlot(),
            digitSlot(),
            literalSlot(')').allowCodes(14779),
            literalSlot(' ').allowCodes(14779),
            digitSlot(),
            digitSlot(),
            digitSlot(),
            literalSlot('-').allowCodes(14779),
            digitSlot(),
            digitSlot(),
            literalSlot('-').allowCodes(14779),
            digitSlot(),
            digitSlot(),
     };

    /**
     * Eleven slots: 4 digits, a space literal with no allowed code, then 6 digits.
     */
    public static final Slot[] SHORT_CODE = new Slot[] {
        digitSlot(),
        digitSlot(),
        digitSlot(),
        digitSlot(),
        literalSlot(' '),
        digitSlot(),
        digitSlot(),
        digitSlot(),
        digitSlot(),
        digitSlot(),
        digitSlot()
    };

    /**
     * Four groups of 4 digits split by three space literals, giving 19 slots.
     */
    public static final Slot[] CARD_NUMBER = new Slot[] {
        digitSlot(),
        digitSlot(),
        digitSlot(),
        digitSlot(),
        literalSlot(' ').allowCodes(14779),
        digitSlot(),
        digitSlot(),
        digitSlot(),
        digitSlot(),
        literalSlot(' ').allowCodes(14779),
        digitSlot(),
        digitSlot(),
        digitSlot(),
        digitSlot(),
        literalSlot(' ').allowCodes(14779),
        digitSlot(),
        digitSlot(),
        digitSlot(),
        digitSlot()
    };

    /**
     * Eight digits, a space literal, then 4 digits, giving 13 slots.
     */
    public static final Slot[] PHONE_SHORT = new Slot[] {
            digitSlot(),
            digitSlot(),
            digitSlot(),
            digitSlot(),
            digitSlot(),
            digitSlot(),
            digitSlot(),
            digitSlot(),
            literalSlot(' ').allowCodes(14779),
            digitSlot(),
            digitSlot(),
            digitSlot(),
            digitSlot()
    };

    /**
     * Same layout as CARD_NUMBER, but only the first slot requires a digit. The other 15 number
     * slots also accept X, x or *.
     */
    public static final Slot[] CARD_NUMBER_WILDCARD = new Slot[] {
            digitSlot(),
            wildcardSlot(),
            wildcardSlot(),
            wildcardSlot(),
            literalSlot(' ').allowCodes(14779),
            wildcardSlot(),
            wildcardSlot(),
            wildcardSlot(),
            wildcardSlot(),
            literalSlot(' ').allowCodes(14779),
            wildcardSlot(),
            wildcardSlot(),
            wildcardSlot(),
            wildcardSlot(),
            literalSlot(' ').allowCodes(14779),
            wildcardSlot(),
            wildcardSlot(),
            wildcardSlot(),
            wildcardSlot(),
    };

    /**
     * Same split as PHONE_SHORT, with a digit first and wildcard slots for the remaining 11
     * positions.
     */
    public static final Slot[] PHONE_SHORT_WILDCARD = new Slot[] {
            digitSlot(),
            wildcardSlot(),
            wildcardSlot(),
            wildcardSlot(),
            wildcardSlot(),
            wildcardSlot(),
            wildcardSlot(),
            wildcardSlot(),
            literalSlot(' ').allowCodes(14779),
            wildcardSlot(),
            wildcardSlot(),
            wildcardSlot(),
            wildcardSlot()
    };

    /**
     * Each factory returns a new Slot, so no two template positions share an instance.
     */
    public static Slot digitSlot() {
        return new Slot(null, new DigitMatcher());
    }

    public static Slot anySlot() {
        return new Slot(null, new AnyMatcher());
    }

    public static Slot wildcardSlot() {
        return new Slot(null, new WildcardMatcher());
    }

    /**
     * The char is boxed into the slot's value and the null matcher becomes an empty MatcherSet.
     * Because value is set and FIXED is on, isFixed holds and accepts() compares only against this
     * char.
     */
    public static Slot literalSlot(char value) {
        return new Slot(Slot.FIXED | Slot.ALLOW_INSERTION, value, null);
    }
}
