/*
 * Row holder for calendar section headers. It holds one bound TextView, and bind sets that view's
 * text and background to match the section type.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

class CalendarHeaderHolder extends RecyclerView.ViewHolder {

    enum Type {
        FINISHED,
        CURRENT,
        SOON
    }

    @Bind(R.id.title)
    TextView mTitle;

    CalendarHeaderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Only CURRENT uses the blue header drawable; FINISHED and SOON share the plain one and differ
     * only in their title string.
     */
    void bind(Type type) {
        // The zero defaults are replaced in every case listed below; passing a null type makes the
        // switch throw instead.
        int background = 0;
        int title = 0;
        switch (type) {
            case CURRENT:
                background = R.drawable.block_header_blue;
                title = R.string.my_club_calendar_current_header;
                break;
            case FINISHED:
                background = R.drawable.block_header;
                title = R.string.my_club_calendar_finished_header;
                break;
            case SOON:
                background = R.drawable.block_header;
                title = R.string.my_club_calendar_soon_header;
        }
        mTitle.setText(title);
        mTitle.setBackgroundResource(background);
    }
}
