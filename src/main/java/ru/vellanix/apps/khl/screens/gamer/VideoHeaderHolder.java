/*
 * Row holder for the video section header; it sets the title text once when created, so the
 * adapter never binds data to it.
 */
package ru.vellanix.apps.khl.screens.gamer;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ru.vellanix.apps.khl.R;

class VideoHeaderHolder extends RecyclerView.ViewHolder {

    VideoHeaderHolder(View itemView) {
        super(itemView);
        TextView title = (TextView) itemView.findViewById(R.id.title);
        title.setText(R.string.gamer_video_title);
    }
}
