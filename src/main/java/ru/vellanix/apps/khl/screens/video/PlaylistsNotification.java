/*
 * Holds one model emission: a playlist list, an error, or neither, which the presenter reads as
 * still loading.
 */
package ru.vellanix.apps.khl.screens.video;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder(builderClassName = "Builder", toBuilder = true)
final class PlaylistsNotification {
    private final List playlists;
    private final Throwable error;
}
