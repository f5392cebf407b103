/*
 * View side of the audio track screen; setTracks takes the items and an optional diff result, and
 * the dialog passes both to its adapter.
 */
package ru.vellanix.apps.khl.screens.audiotrack;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import mvp.MvpView;

public interface AudioTrackView extends MvpView {

    void setTracks(List items, DiffUtil.DiffResult callback);
}
