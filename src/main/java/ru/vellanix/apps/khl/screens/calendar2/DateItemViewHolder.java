/*
 * Shows a date header row in the calendar list. The today style is chosen once at construction,
 * and bind() only sets the text.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.graphics.drawable.LevelListDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.mirerix.khl.R;

final class DateItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text)
    protected TextView mTextView;

    DateItemViewHolder(ViewGroup parent, boolean isToday) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_calendar_item_date, parent, false));
        ButterKnife.bind(this, itemView);
        // Level 1 styles today and level 0 other days; the layout's background must be a
        // LevelListDrawable for this cast to succeed.
        LevelListDrawable background = (LevelListDrawable) mTextView.getBackground();
        background.setLevel(isToday ? 1 : 0);
    }

    void bind(DateItemData item) {
        mTextView.setText(item.title);
    }
}
