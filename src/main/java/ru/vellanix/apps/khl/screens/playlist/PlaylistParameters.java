package ru.vellanix.apps.khl.screens.playlist;

import bl.d_2;

import lombok.EqualsAndHashCode;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public final class PlaylistParameters extends d_2 {

    long playlistId;

    String playlistName;
}
