/*
 * Immutable holder for a boolean that may be absent, with one shared empty instance. getValue
 * throws NoSuchElementException when nothing is present. Equality and hashing use both the
 * presence flag and the value.
 */
package ru.vellanix.apps.khl.model.optional;

import java.util.NoSuchElementException;

public final class OptionalBooleanField {
    private static final OptionalBooleanField EMPTY = new OptionalBooleanField();
    private final boolean isPresent;
    private final boolean value;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof OptionalBooleanField)) {
            return false;
        }

        OptionalBooleanField objField = (OptionalBooleanField) obj;

        return isPresent == objField.isPresent && value == objField.value;
    }

    @Override
    public int hashCode() {
        int hashCode = 1;
        // Uses 59 as the multiplier and 79 or 97 for true or false. For example, present true
        // gives (1*59+79)*59+79 = 8221.
        hashCode = hashCode * 59 + (isPresent ? 79 : 97);
        hashCode = hashCode * 59 + (value ? 79 : 97);
        return hashCode;
    }

    /**
     * Empty keeps value false, so two empties also match on the value check in equals.
     */
    private OptionalBooleanField() {
        isPresent = false;
        value = false;
    }

    public OptionalBooleanField(boolean value) {
        this.isPresent = true;
        this.value = value;
    }

    public boolean getValue() {
        if (!isPresent) {
            throw new NoSuchElementException("No value present");
        }

        return value;
    }

    public boolean isPresent() {
        return isPresent;
    }

    @Override
    public String toString() {
        return isPresent ? String.format("OptionalBooleanField(value=%s)", value) : "OptionalBooleanField.empty";
    }

    public static OptionalBooleanField empty() {
        return EMPTY;
    }
}
