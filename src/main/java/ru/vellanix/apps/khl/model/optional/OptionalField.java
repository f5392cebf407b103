/*
 * Generic immutable holder for a value that may be absent, where a present field may still hold
 * null. A single raw empty instance is shared by every type through an unchecked cast. getValue
 * throws NoSuchElementException when nothing is present.
 */
package ru.vellanix.apps.khl.model.optional;

import java.util.NoSuchElementException;

public final class OptionalField<T> {
    private static final OptionalField<?> EMPTY = new OptionalField<>();
    private final boolean isPresent;
    private final T value;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof OptionalField)) {
            return false;
        }

        OptionalField objField = (OptionalField) obj;

        // Values are compared with equals and two nulls count as equal. A present null still
        // differs from empty, because isPresent differs.
        return isPresent == objField.isPresent &&
                (value != null ? value.equals(objField.value) : objField.value == null);
    }

    @Override
    public int hashCode() {
        int hashCode = 1;
        hashCode = hashCode * 59 + (isPresent ? 79 : 97);
        // A null value hashes as 43. For example, empty gives (1*59+97)*59+43 = 9247.
        hashCode = hashCode * 59 + (value != null ? value.hashCode() : 43);
        return hashCode;
    }

    private OptionalField() {
        isPresent = false;
        value = null;
    }

    /**
     * @return empty OptionalField instance.
     */
    public static <T> OptionalField<T> empty() {
        // EMPTY stores no value, so getValue throws before any wrongly typed value could be read
        // through this cast.
        @SuppressWarnings("unchecked")
        OptionalField<T> empty = (OptionalField<T>) EMPTY;
        return empty;
    }

    public OptionalField(T value) {
        this.isPresent = true;
        this.value = value;
    }

    public T getValue() {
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
        return isPresent ? String.format("OptionalField(value=%s)", value) : "OptionalField.empty";
    }
}
