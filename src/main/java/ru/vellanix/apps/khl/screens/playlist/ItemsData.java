package ru.vellanix.apps.khl.screens.playlist;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
class ItemsData {

    private final Object items;

    private final boolean hasNextItems;
}
