/*
 * Static checks for profile input. Names are matched against a letters-first pattern and email
 * against Android's address pattern. Phone numbers are checked by digit count, with a stricter
 * rule for numbers starting with 7. The birth date is checked by the age it implies relative to a
 * supplied current time.
 */
package ru.vellanix.apps.khl.screens.profile;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import ru.vellanix.apps.khl.model.SimpleDate;

public final class ProfileFieldsValidator {

    /**
     * Must start with a Latin or Cyrillic letter; later characters may also be whitespace, hyphens
     * or apostrophes, so an empty string fails.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("[а-яА-ЯёЁйЙa-zA-Z][а-яА-ЯёЁйЙa-zA-Z\\s\\-']*");

    /**
     * Ages use fixed 365-day years, so leap days are ignored; the upper bound is 200 × 365 = 73000
     * days.
     */
    private static final long MIN_USER_AGES_MS = TimeUnit.DAYS.toMillis(365);

    private static final long MAX_USER_AGES_MS = TimeUnit.DAYS.toMillis(365 * 200);

    private static final char PLUS = '+';

    private static final char RU_CODE = '7';

    private static final int OTHER_PHONE_MAX_LENGTH = 15;

    private static final int RU_PHONE_LENGTH = 11;

    public static boolean isFirstNameValid(final String firstName) {
        return NAME_PATTERN.matcher(firstName).matches();
    }

    public static boolean isLastNameValid(final String lastName) {
        return NAME_PATTERN.matcher(lastName).matches();
    }

    public static boolean isEmailValid(final String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        // Only one leading plus is stripped. "+" alone becomes empty, and the length check below
        // then rejects it.
        if (phone.charAt(0) == PLUS) {
            phone = phone.substring(1);
        }

        int phoneLength = phone.length();

        if (!TextUtils.isDigitsOnly(phone) || phoneLength <= 0) {
            return false;
        }

        // A number starting with 7 must have exactly 11 digits, counted after any plus. Other
        // numbers may have 1 to 15 digits.
        if (phone.charAt(0) == RU_CODE) {
            return phoneLength == RU_PHONE_LENGTH;
        } else {
            return phoneLength <= OTHER_PHONE_MAX_LENGTH;
        }
    }

    /**
     * Builds midnight of the given date in the default time zone, with month 1–12 shifted to
     * Calendar's zero-based month. The date passes only when the elapsed time is strictly between
     * 365 and 73000 days.
     */
    public static boolean isBirthdateValid(SimpleDate date, long currentTimeMillis) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, date.getYear());
        calendar.set(Calendar.MONTH, date.getMonth() - 1); // Calendar constants are zero based
        calendar.set(Calendar.DAY_OF_MONTH, date.getDay());

        long dateMillis = calendar.getTimeInMillis();
        long diff = currentTimeMillis - dateMillis;

        return (diff > MIN_USER_AGES_MS && diff < MAX_USER_AGES_MS);
    }
}
