/*
 * Immutable page of videos together with whether a further page exists.
 */
package ru.vellanix.apps.khl.screens.video;

import java.util.List;

import lombok.Value;

import ru.vellanix.apps.khl.model.Video;

@Value
class Videos {
    List<Video> videos;
    boolean hasNext;
}
