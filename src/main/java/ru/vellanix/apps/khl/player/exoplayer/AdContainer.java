package ru.vellanix.apps.khl.player.exoplayer;

import android.view.View;
import android.view.ViewGroup;

/**
 * Интерфейс для хранения информации о рекламном плеере.
 */
public interface AdContainer {
    /**
     * @return - контейнер для рекламной вьюхи.
     */
    ViewGroup getAdViewGroup();

    /**
     * Возвращает массив оверлеев для плеера.
     *
     * @return - оверлеи для рекламного плеера.
     */
    View[] getAdOverlayViews();
}
