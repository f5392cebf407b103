/*
 * Screen parameters naming a playlist by id and name; @Value makes them immutable, and equality
 * includes the Parameters part.
 */
package ru.vellanix.apps.khl.screens.playlist;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import lombok.EqualsAndHashCode;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public final class PlaylistParameters extends Parameters {

    long playlistId;

    String playlistName;
}
