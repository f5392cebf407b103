/*
 * Immutable holder for a long that may be absent, with one shared empty instance. getValue throws
 * NoSuchElementException when nothing is present. Equality compares presence and value.
 */
package ru.vellanix.apps.khl.model.optional;

import java.util.NoSuchElementException;

public final class OptionalLongField {
    private static final OptionalLongField EMPTY = new OptionalLongField();
    private final boolean isPresent;
    private final long value;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof OptionalLongField)) {
            return false;
        }

        OptionalLongField objField = (OptionalLongField) obj;

        return isPresent == objField.isPresent && value == objField.value;
    }

    @Override
    public int hashCode() {
        int hashCode = 1;
        hashCode = hashCode * 59 + (isPresent ? 79 : 97);
        // Folds the high 32 bits onto the low ones before truncating to int. For example, 1L<<32
        // folds to 1, so it hashes like present 1L.
        hashCode = hashCode * 59 + (int) (value ^ (value >>> 32));
        return hashCode;
    }

    /**
     * Empty stores 0, so it differs from new OptionalLongField(0) only through isPresent.
     */
    private OptionalLongField() {
        isPresent = false;
        value = 0;
    }

    public OptionalLongField(long value) {
        this.isPresent = true;
        this.value = value;
    }

    public long getValue() {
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
        return isPresent ? String.format("OptionalLongField(value=%s)", value) : "OptionalLongField.empty";
    }

    public static OptionalLongField empty() {
        return EMPTY;
    }
}
