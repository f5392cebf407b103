/*
 * View holder for one audio track row, inflated from track_chooser_item, with its TextView bound
 * by ButterKnife. bind sets the title, then picks the text colour and the left icon from whether
 * the row is in the dropdown or the collapsed view. Only its itemView field is used from the
 * RecyclerView.ViewHolder base.
 */
package ru.vellanix.apps.khl.screens.player.localization.TrackChooser;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.AudioTrack;

final class TrackChooserItemHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.text)
    TextView mText;

    TrackChooserItemHolder(View itemView) {
        super(itemView);
        // This must run in the constructor, because bind writes to mText and would otherwise find
        // it null.
        ButterKnife.bind(this, itemView);
    }


    void bind(AudioTrack audioTrack, boolean isDropdown) {
        Resources res = itemView.getResources();
        mText.setText(audioTrack.getTitle());
        if (isDropdown) {
            // The dropdown uses a colour state list, so row colour can change with state, while
            // the collapsed view uses one fixed colour.
            mText.setTextColor(res.getColorStateList(R.color.audio_track_selector));
        } else {
            mText.setTextColor(res.getColor(R.color.videoplayer_control));
        }

        int i = isDropdown ? R.drawable.audio_track_icon : R.drawable.ic_mic_gray;
        // Only the left slot gets a drawable, and the zeros leave the top, right and bottom slots
        // empty.
        mText.setCompoundDrawablesWithIntrinsicBounds(i, 0, 0, 0);
    }

    static TrackChooserItemHolder create(@NonNull ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent gives correct layout params, and attachToRoot false lets the list
        // widget attach the returned view itself.
        final View v = inflater.inflate(R.layout.track_chooser_item, parent, false);
        return new TrackChooserItemHolder(v);
    }
}
