/*
 * Immutable result of loading the selectable variants, carrying a list, an error, or neither. The
 * presenter checks the error first and treats a null list as still loading; Lombok's
 * @EqualsAndHashCode compares instances by both fields.
 */
package ru.vellanix.apps.khl.screens.multiselector;

import java.util.List;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public final class VariantsNotification<T> {

    public Throwable getError() {
        return this.error;
    }

    final List<T> variants;
    
    final Throwable error;

    public List<T> getVariants() {
        return this.variants;
    }

    @Override
    public String toString() {
        return "VariantsNotification(variants=" + this.getVariants() + ", error=" + this.getError() + ")";
    }

    public VariantsNotification(List<T> variants, Throwable error) {
        this.variants = variants;
        this.error = error;
    }
}
