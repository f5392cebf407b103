/*
 * Immutable inputs of the Yandex binding screen. The component passes the subtitle resource id to
 * YandexBindingScreen.
 */
package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Getter
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public final class YandexAccountBindingParameters extends Parameters {
    public static final int ID_NOT_SET = -1;

    private final int subtitleResId;
}
