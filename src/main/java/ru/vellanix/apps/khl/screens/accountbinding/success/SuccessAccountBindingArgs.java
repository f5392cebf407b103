/*
 * Navigation arguments for the success screen: a toolbar subtitle resource id (-1 means none),
 * plus a promo code and a bonus flag that decide where continue leads.
 */
package ru.vellanix.apps.khl.screens.accountbinding.success;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Getter
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public final class SuccessAccountBindingArgs extends Parameters {

    private final int subtitleResId;

    private final String promoCode;

    private final boolean bonus;
}
