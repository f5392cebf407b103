/*
 * Holds a list of playlist items and a separately supplied total; Lombok generates the accessors
 * and equality.
 */
package ru.vellanix.apps.khl.model;

import java.util.List;

import lombok.Data;
import lombok.RequiredArgsConstructor;

@Data
@RequiredArgsConstructor
public final class Playlists {
    private final List<PlaylistsItem> data;

    private final long total;
}
