/*
 * Input filter that caps the length of a phone number as it is typed. The cap is 11 characters for
 * a number starting with 7 and 15 otherwise, with one more allowed when a leading plus is present.
 * For each edit it first works out the cap: from the inserted text when the edit starts at index
 * 0, and from the existing first characters otherwise. It then trims the inserted text to fit the
 * remaining room. It also drops a plus typed after the start and blocks some deletions at the
 * front.
 */
package ru.vellanix.apps.khl.widgets.text;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxPhoneLengthFilter  implements InputFilter {

    private static final String NOTHING = "";
    private static final String ORIGINAL = null;

    private static final int RU_LENGTH = 11;
    private static final int OTHER_LENGTH = 15;
    private static final int RU_WITH_PLUS_LENGTH = RU_LENGTH + 1;
    private static final int OTHER_WITH_PLUS_LENGTH = OTHER_LENGTH + 1;

    private static final char PLUS = '+';
    private static final char RU_CODE = '7';

    @Override
    public CharSequence filter(CharSequence newSequence, int newStart, int newEnd, Spanned finalSequence, int finalStart, int finalEnd) {
        int length = newEnd - newStart;
        // Empty insertion: a deletion, or a replacement with nothing.
        if (length == 0) {
            final boolean deleting = finalEnd - finalStart > 0 && finalSequence.length() > 0;
            // Deleting the first characters, or those right after a leading plus, is refused when
            // more than 11 characters would follow and the next one is 7. For example, removing
            // "1" from "17" followed by 11 more digits returns the removed text, so nothing
            // changes.
            if (deleting && (finalStart == 0 || finalStart == 1 && finalSequence.charAt(0) == '+')) {
                final int tailLength = finalSequence.length() - finalEnd;
                if (tailLength > RU_LENGTH && finalSequence.charAt(finalEnd) == RU_CODE) {
                    return finalSequence.subSequence(finalStart, finalEnd);
                }
            }
            return null;
        }
        int neededLength = 1;
        boolean replaceFirstRuToPlusRu;
        if (finalStart == 0) {
            final boolean startedWithPlus = finalSequence.length() > 0 && finalSequence.charAt(0) == PLUS;
            // Typing in front of an existing plus is dropped so the plus stays first.
            if (finalEnd == 0 && startedWithPlus) {
                return NOTHING;
            }
            boolean withPlus = newSequence.charAt(newStart) == PLUS;
            if (withPlus) {
                // A lone plus typed in front of an existing 7 makes +7, so the 12 cap applies.
                replaceFirstRuToPlusRu = length == 1 && finalSequence.length() > 0 && finalSequence.charAt(0) == RU_CODE;
                if (!replaceFirstRuToPlusRu) {
                    replaceFirstRuToPlusRu = length > 1 && newSequence.charAt(newStart + 1) == RU_CODE;
                }
                neededLength = replaceFirstRuToPlusRu ? RU_WITH_PLUS_LENGTH : OTHER_WITH_PLUS_LENGTH;
            } else {
                neededLength = newSequence.charAt(newStart) == RU_CODE ? RU_LENGTH : OTHER_LENGTH;
            }
        } else {
            // A plus typed past the start is stripped. If it was the whole insertion, the replaced
            // text is returned unchanged, leaving the field as it was.
            if (newSequence.charAt(newStart) == PLUS) {
                ++newStart;
                --length;
                if (length == 0) {
                    return finalSequence.subSequence(finalStart, finalEnd);
                }
            }
            if (finalSequence.charAt(0) == PLUS) {
                // With a plus already first, an edit right after it is judged by the new first
                // digit, and later edits by the existing second character.
                replaceFirstRuToPlusRu = finalStart == 1 && newSequence.charAt(newStart) == RU_CODE;
                if (!replaceFirstRuToPlusRu) {
                    replaceFirstRuToPlusRu = finalStart > 1 && finalSequence.length() > 1 && finalSequence.charAt(1) == RU_CODE;
                }
                neededLength = replaceFirstRuToPlusRu ? RU_WITH_PLUS_LENGTH : OTHER_WITH_PLUS_LENGTH;
            } else {
                neededLength = finalSequence.charAt(0) == RU_CODE ? RU_LENGTH : OTHER_LENGTH;
            }
        }
        // Room = cap minus the characters kept outside the replaced range. For example, with cap
        // 11, 10 characters present and nothing selected, pasting "123" gives room 1, so only "1"
        // is inserted.
        int optimalLength = neededLength - (finalSequence.length() - (finalEnd - finalStart));
        if (optimalLength <= 0) {
            return NOTHING;
        } else if (optimalLength >= newEnd - newStart) {
            return ORIGINAL;
        } else {
            int i = newStart + optimalLength;
            char l = newSequence.charAt(i - 1);
            // If the cut would split a surrogate pair, the high half is dropped too. When that
            // leaves nothing, the insertion is rejected.
            if (Character.isHighSurrogate(l)) {
                --i;
                if (i == newStart) {
                    return NOTHING;
                }
            }
            return newSequence.subSequence(newStart, i);
        }
    }
}
