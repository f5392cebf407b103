/*
 * Stream kinds of a Video; parcels store ordinals, so declaration order matters.
 */
package ru.vellanix.apps.khl.player.model.entities;

public enum VideoType {
    MP4, HLS, WV_CLASSIC, WV_MODULAR, DASH
}
