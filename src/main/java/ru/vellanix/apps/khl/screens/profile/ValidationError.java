/*
 * Holds the result of validating each profile field inside a Throwable, so the result can be
 * thrown or passed on as an error while still recording which fields were invalid and which were
 * empty.
 */
package ru.vellanix.apps.khl.screens.profile;

import lombok.Getter;
import lombok.experimental.Accessors;

/**
 * Lombok generates one getter per field. Fluent accessors take the field's own name, such as
 * isEmailValid(), with no get prefix.
 */
@Accessors(fluent = true)
@Getter
final class ValidationError extends Throwable {

    private final boolean isEmailValid;

    private final boolean isEmailEmpty;

    private final boolean isFirstNameValid;

    private final boolean isFirstNameEmpty;

    private final boolean isLastNameValid;

    private final boolean isLastNameEmpty;

    private final boolean isPhoneValid;

    private final boolean isPhoneEmpty;

    /**
     * Birth date has only a validity flag; unlike the other fields it has no empty flag.
     */
    private final boolean isBirthDateValid;

    public ValidationError(boolean isEmailValid, boolean isEmailEmpty,
                           boolean isFirstNameValid, boolean isFirstNameEmpty,
                           boolean isLastNameValid, boolean isLastNameEmpty,
                           boolean isPhoneValid, boolean isPhoneEmpty,
                           boolean isBirthDateValid) {
        this.isEmailValid = isEmailValid;
        this.isEmailEmpty = isEmailEmpty;
        this.isFirstNameValid = isFirstNameValid;
        this.isFirstNameEmpty = isFirstNameEmpty;
        this.isLastNameValid = isLastNameValid;
        this.isLastNameEmpty = isLastNameEmpty;
        this.isPhoneValid = isPhoneValid;
        this.isPhoneEmpty = isPhoneEmpty;
        this.isBirthDateValid = isBirthDateValid;
    }
}
