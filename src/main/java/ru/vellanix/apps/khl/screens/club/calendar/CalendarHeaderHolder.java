/*
 * Section header row inflated from its own layout; bind picks the title text and background from
 * the header type.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.vellanix.apps.khl.R;

final class CalendarHeaderHolder extends RecyclerView.ViewHolder {

    private final TextView mTitle;

    CalendarHeaderHolder(ViewGroup parent) {
        super(createView(parent));
        // Looked up once per holder, so the header layout must contain a TextView with id title.
        mTitle = itemView.findViewById(R.id.title);
    }

    void bind(HeaderItem item) {
        int titleId;
        int backgroundId;

        // CURRENT gets the blue header background, while SOON and FINISHED share the plain one.
        // The default branch is reached only by a header type with no case here, and it sets both
        // resource ids to 0.
        switch (item.getType()) {
            case CURRENT:
                titleId = R.string.club_calendar_current_header;
                backgroundId = R.drawable.block_header_blue;
                break;
            case SOON:
                titleId = R.string.club_calendar_soon_header;
                backgroundId = R.drawable.block_header;
                break;
            case FINISHED:
                titleId = R.string.club_calendar_finished_header;
                backgroundId = R.drawable.block_header;
                break;
            default:
                titleId = 0;
                backgroundId = 0;
                break;
        }
        mTitle.setText(titleId);
        mTitle.setBackgroundResource(backgroundId);
    }

    private static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.club_calendar_header_item, parent, false);
    }
}
