/*
 * Immutable navigation arguments for the account binding screen: an integer mode and a showSuccess
 * flag. Lombok supplies the getters and an equality check that includes the superclass state.
 */
package ru.vellanix.apps.khl.screens.accountbinding.khl;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

@lombok.Getter
@lombok.EqualsAndHashCode(callSuper = true)
public final class AccountBindingArgs extends Parameters {

    private final int mode;

    private final boolean showSuccess;

    public AccountBindingArgs(int mode, boolean showSuccess) {
        this.mode = mode;
        this.showSuccess = showSuccess;
    }
}
