/*
 * Holds the immutable inputs of the success screen: a subtitle resource id, a promo code and a
 * flag. Lombok generates the getters, the all-fields constructor and value equality that includes
 * the superclass.
 */
package ru.vellanix.apps.khl.screens.accountbinding.success;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Getter
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public final class SuccessAccountBindingParameters extends Parameters {
    public static final int ID_NOT_SET = -1;

    private final int subtitleResId;
    private final String promocode;
    private final boolean hasYandexPlus;
}
