/*
 * Inflates the header layout once per holder and, on bind, sets its title text and background from
 * the header type.
 */
package ru.vellanix.apps.khl.screens.club.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class HeaderViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;

    HeaderViewHolder(ViewGroup parent) {
        super(createHeaderView(parent));
        titleView = (TextView) itemView.findViewById(R.id.title);
    }

    private static View createHeaderView(ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the view the parent's layout
        // parameters without adding it; RecyclerView adds the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.club_calendar_header_item, parent, false);
    }

    void bind(HeaderItem item) {
        int text, background;
        // FINISHED and SOON share the plain background and differ only in the title string.
        switch (item.getType()) {
            case CURRENT: {
                background = R.drawable.block_header_blue;
                text = R.string.club_calendar_current_header;
            } break;
            case FINISHED: {
                background = R.drawable.block_header;
                text = R.string.club_calendar_finished_header;
            } break;
            case SOON: {
                background = R.drawable.block_header;
                text = R.string.club_calendar_soon_header;
            } break;
            default: {
                // Not reached while the enum has exactly these three values, since the type is
                // never null; both resource ids become 0.
                text = background = 0;
            }
        }
        titleView.setText(text);
        titleView.setBackgroundResource(background);
    }
}
