/*
 * Immutable holder for an int that may be absent, with one shared empty instance. getValue throws
 * NoSuchElementException when nothing is present. Equality compares presence and value.
 */
package ru.vellanix.apps.khl.model.optional;

import java.util.NoSuchElementException;

public final class OptionalIntField {
    private static final OptionalIntField EMPTY = new OptionalIntField();
    private final boolean isPresent;
    private final int value;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof OptionalIntField)) {
            return false;
        }

        OptionalIntField objField = (OptionalIntField) obj;

        return isPresent == objField.isPresent && value == objField.value;
    }

    @Override
    public int hashCode() {
        int hashCode = 1;
        hashCode = hashCode * 59 + (isPresent ? 79 : 97);
        // The value is added as it is, so large values wrap on overflow. For example, present 5
        // gives (1*59+79)*59+5 = 8147.
        hashCode = hashCode * 59 + value;
        return hashCode;
    }

    /**
     * Empty stores 0, so it differs from new OptionalIntField(0) only through isPresent.
     */
    private OptionalIntField() {
        isPresent = false;
        value = 0;
    }

    public OptionalIntField(int value) {
        this.isPresent = true;
        this.value = value;
    }

    public int getValue() {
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
        return isPresent ? String.format("OptionalIntField(value=%s)", value) : "OptionalIntField.empty";
    }

    public static OptionalIntField empty() {
        return EMPTY;
    }
}
