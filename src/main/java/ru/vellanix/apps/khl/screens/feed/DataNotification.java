package ru.vellanix.apps.khl.screens.feed;

import java.util.List;

import lombok.Builder;
import lombok.Data;

/**
 * Lombok generates the builder; toBuilder lets a new notification copy this one and change only
 * the fields that differ.
 */
@Builder(builderClassName = "Builder", toBuilder = true, setterPrefix = "set")
@Data
final class DataNotification {
    private final List items;

    private final boolean hasNext;
    private final boolean updating;

    // Ошибка из-за которой данные не удалось обновить.
    private final Throwable updateError;

    // Ошибка из-за которой не удалось загрузить новую порцию пагинированных даных.
    private final Throwable paginatedLoadError;


    // Сравнение полей по ссылкам, без equals
    boolean sameAs(DataNotification other) {
        if (this == other)
            return true;
        if (other == null)
            return false;

        // Reference comparison, so two notifications holding equal but separately built lists
        // count as different.
        return hasNext == other.hasNext &&
            updating == other.updating &&
            items == other.items &&
            updateError == other.updateError &&
            paginatedLoadError == other.paginatedLoadError;
    }
}
