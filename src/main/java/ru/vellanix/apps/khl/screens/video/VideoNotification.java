/*
 * Immutable value with a builder, carrying a list of videos, whether more exist, and an error.
 */
package ru.vellanix.apps.khl.screens.video;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import ru.vellanix.apps.khl.model.Video;

@Data
@Builder(builderClassName = "Builder", toBuilder = true)
final class VideoNotification {
    private final List<Video> videos;
    private final boolean hasNext;
    private final Throwable error;
}
