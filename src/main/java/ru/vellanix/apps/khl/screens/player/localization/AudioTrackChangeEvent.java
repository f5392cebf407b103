/*
 * Immutable event that carries one chosen audio track, with Lombok generating its constructor,
 * getter, equality and string form.
 */
package ru.vellanix.apps.khl.screens.player.localization;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import ru.vellanix.apps.khl.model.AudioTrack;

@AllArgsConstructor
@EqualsAndHashCode
@ToString
@Getter
public class AudioTrackChangeEvent {

    private final AudioTrack mAudioTrack;
}
