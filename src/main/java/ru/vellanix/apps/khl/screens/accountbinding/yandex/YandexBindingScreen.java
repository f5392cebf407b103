package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import mvp.ActivityResultParser;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class YandexBindingScreen extends ActivityResultParser {

    /**
     * A value of -1 means the screen shows no toolbar subtitle.
     */
    private final int subtitleResId;

    public YandexBindingScreen(int subtitleResId) {
        this.subtitleResId = subtitleResId;
    }
}
