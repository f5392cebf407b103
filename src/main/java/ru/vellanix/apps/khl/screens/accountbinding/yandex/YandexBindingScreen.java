/*
 * Holds the screen arguments: the toolbar subtitle resource id, where -1 means no subtitle. Lombok
 * supplies the getter and value equality.
 */
package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class YandexBindingScreen extends Parameters {

    private final int subtitleResId;

    public YandexBindingScreen(int subtitleResId) {
        this.subtitleResId = subtitleResId;
    }
}
