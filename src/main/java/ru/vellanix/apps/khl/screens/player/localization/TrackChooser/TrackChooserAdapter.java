/*
 * List adapter over a private copy of audio tracks, rendering each track through a
 * TrackChooserItemHolder. The collapsed view and the dropdown rows share one layout and differ
 * only in the flag passed to bind. Each row view keeps its holder in its tag, so a recycled view
 * is rebound instead of inflated again.
 */
package ru.vellanix.apps.khl.screens.player.localization.TrackChooser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.model.AudioTrack;

public class TrackChooserAdapter extends BaseAdapter {

    private final ArrayList<AudioTrack> mAudioTracks = new ArrayList<>();

    @Override
    public int getCount() {
        return mAudioTracks.size();
    }

    @Override
    public AudioTrack getItem(int position) {
        return mAudioTracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow a track when setData changes the list.
        return position;
    }

    private TrackChooserItemHolder getHolder(View convertView, ViewGroup parent) {
        TrackChooserItemHolder holder;
        if (convertView == null) {
            holder = TrackChooserItemHolder.create(parent);
            // Storing the holder in the tag lets the else branch recover it from a recycled
            // convertView.
            holder.itemView.setTag(holder);
        } else {
            holder = (TrackChooserItemHolder) convertView.getTag();
        }

        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TrackChooserItemHolder holder = getHolder(convertView, parent);
        holder.bind(getItem(position), false);
        return holder.itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final TrackChooserItemHolder holder = getHolder(convertView, parent);
        holder.bind(getItem(position), true);
        return holder.itemView;
    }

    /**
     * Copies the given items into the adapter's own list, treats null as empty, then notifies the
     * widget so it redraws.
     */
    public void setData(List<AudioTrack> tracks) {
        mAudioTracks.clear();
        if (tracks != null) {
            mAudioTracks.addAll(tracks);
        }
        notifyDataSetChanged();
    }
}
