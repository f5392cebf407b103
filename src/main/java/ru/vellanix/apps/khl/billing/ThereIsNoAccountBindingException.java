/*
 * Error carrying the proposed binding variant that failed the Plus check. Lombok generates the
 * getter and superclass-aware equality.
 */
package ru.vellanix.apps.khl.billing;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
final class ThereIsNoAccountBindingException extends Throwable {

    private final int proposedBindingVariant;

    public ThereIsNoAccountBindingException(final int proposedBindingVariant) {
        this.proposedBindingVariant = proposedBindingVariant;
    }
}
