/*
 * Stateless checks for profile form input: names against a letter pattern, emails against
 * Android's address pattern, phones by characters and length, and birth dates by whether the age
 * is between one and two hundred years. Every method is static and returns only a boolean.
 */
package ru.vellanix.apps.khl.screens.profile;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import ru.vellanix.apps.khl.model.SimpleDate;

public abstract class ProfileValidator {
    /**
     * The first character must be a Latin or Cyrillic letter, and later ones may also be
     * whitespace, an apostrophe or a hyphen. For example, "Anna-Maria" matches, while "-Anna" and
     * the empty string do not.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("[а-яА-ЯёЁйЙa-zA-Z][а-яА-ЯёЁйЙa-zA-Z\\s'-]*");
    /**
     * One year is taken as 365 days (31,536,000,000 ms), with leap days ignored.
     */
    private static final long MIN_AGE_MILLIS = TimeUnit.DAYS.toMillis(365);
    private static final long MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(365 * 200);

    public static boolean isAgeValid(SimpleDate dateOfBirth, long currentTime) {
        Calendar dob = Calendar.getInstance();
        // clear zeroes the time-of-day fields, so the birth date becomes local midnight in the
        // default time zone rather than the current clock time.
        dob.clear();
        dob.set(Calendar.YEAR, dateOfBirth.getYear());
        // Calendar months are zero-based, so a 1-based month such as 3 for March becomes 2.
        dob.set(Calendar.MONTH, dateOfBirth.getMonth() - 1);
        dob.set(Calendar.DATE, dateOfBirth.getDay());
        long ms = currentTime - dob.getTimeInMillis();
        // Both bounds are exclusive, and a future birth date gives a negative difference and
        // fails.
        return ms > MIN_AGE_MILLIS && ms < MAX_AGE_MILLIS;
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNameValid(String name) {
        return NAME_PATTERN.matcher(name).matches();
    }

    /**
     * Checks the text against the same pattern as {@link #isNameValid(String)}
     */
    public static boolean isTextValid(String itemText) {
        return NAME_PATTERN.matcher(itemText).matches();
    }

    /**
     * Validates russian & international numbers by allowed chars and length only
     */
    public static boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        if (phone.charAt(0) == '+') {
            // Skip check for "+" sign, international number
            phone = phone.substring(1);
        }

        int length = phone.length();
        // Once a lone "+" is stripped the string is empty, which isDigitsOnly accepts, so the
        // length check is what rejects it.
        if (!TextUtils.isDigitsOnly(phone) || length <= 0) {
            return false;
        }

        // For example, "+79161234567" becomes 11 digits starting with 7 and passes, while "7916"
        // fails here.
        if (phone.charAt(0) == '7') {
            // Russian phone number
            return length == 11;
        }

        // Other numbers only need 1 to 15 digits; for example, "4930123456" passes and a 16-digit
        // string fails.
        return length <= 15;
    }
}
